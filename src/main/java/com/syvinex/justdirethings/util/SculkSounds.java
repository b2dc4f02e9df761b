/*
 * Supplies three sculk sound events. Each prefers the sound registered under the wildbackport
 * namespace with the given path and falls back to the vanilla SoundEvents constant.
 */
package com.syvinex.justdirethings.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.registries.ForgeRegistries;

public final class SculkSounds {
    private SculkSounds() {
    }

    public static SoundEvent blockBreak() {
        return wildBackport("block.sculk.break", SoundEvents.f_144214_);
    }

    public static SoundEvent blockSpread() {
        return wildBackport("block.sculk.spread", SoundEvents.f_144217_);
    }

    public static SoundEvent shriekerShriek() {
        return wildBackport("block.sculk_shrieker.shriek", SoundEvents.f_144212_);
    }

    private static SoundEvent wildBackport(String path, SoundEvent fallback) {
        // The registry lookup runs on every call, so the result follows whatever the registry
        // holds at that moment.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("wildbackport", path));
        return sound != null ? sound : fallback;
    }
}
