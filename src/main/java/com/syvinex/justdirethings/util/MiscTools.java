/*
 * Checks a dimension key against a config list: the key's m_135782_ is turned into a string and
 * matched whole, so a key made from the_end becomes minecraft:the_end and matches that entry
 * exactly.
 */
package com.syvinex.justdirethings.util;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;

public class MiscTools {
    public static boolean isRestrictedDimension(ResourceKey<Level> dimension, ForgeConfigSpec.ConfigValue<List<? extends String>> restricted) {
        return restricted.get().contains(dimension.m_135782_().toString());
    }
}
