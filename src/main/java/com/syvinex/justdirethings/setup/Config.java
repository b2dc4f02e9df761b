/*
 * Builds the COMMON config spec once, in the static initialiser, holding a single list:
 * restrict_phase, empty by default.
 */
package com.syvinex.justdirethings.setup;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RESTRICT_PHASE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The validator only checks that each element is a String. Entries must be full ids such
        // as minecraft:the_end, because MiscTools compares the whole string.
        RESTRICT_PHASE = builder.comment("Dimensions where players cannot phase through walls")
                .defineList("restrict_phase", List.of(), id -> id instanceof String);
        COMMON_CONFIG = builder.build();
    }
}
