package com.syvinex.justdirethings.datagen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;

public class JustDireBlockTags {
    public static final TagKey<Block> PHASEDENY = BlockTags.create(ResourceLocation.fromNamespaceAndPath("justdirethings", "phase_deny"));
}
