/*
 * Key for the block tag justdirethings:phase_deny; in the phasing test, tagging stone with it
 * turns a passable block into a vertical collision.
 */
package com.syvinex.justdirethings.datagen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;

public class JustDireBlockTags {
    public static final TagKey<Block> PHASEDENY = BlockTags.create(new ResourceLocation("justdirethings", "phase_deny"));
}
