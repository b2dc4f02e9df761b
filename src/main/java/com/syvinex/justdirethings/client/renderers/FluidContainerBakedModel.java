/*
 * Wraps an item model so it reports fixed transforms, keeping that across item overrides. The
 * override lookup delegates to the wrapped model's overrides and rewraps any different model it
 * returns. Wrappers created this way share one cache map with the root. Each resolved model
 * therefore gets one wrapper, reused on later lookups.
 */
package com.syvinex.justdirethings.client.renderers;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.BakedModelWrapper;

public class FluidContainerBakedModel extends BakedModelWrapper<BakedModel> {
    private final ItemTransforms transforms;
    /**
     * Shared by the root wrapper and every wrapper it creates, passed through the private
     * constructor.
     */
    private final Map<BakedModel, BakedModel> resolvedModels;
    private final ItemOverrides overrides = new ResolvedModelOverrides();

    public FluidContainerBakedModel(BakedModel originalModel, ItemTransforms transforms) {
        this(originalModel, transforms, new HashMap<>());
    }

    private FluidContainerBakedModel(BakedModel originalModel, ItemTransforms transforms, Map<BakedModel, BakedModel> resolvedModels) {
        super(originalModel);
        this.transforms = transforms;
        this.resolvedModels = resolvedModels;
    }

    @Override
    public boolean m_7539_() {
        return false;
    }

    @Override
    public ItemTransforms m_7442_() {
        return transforms;
    }

    @Override
    public ItemOverrides m_7343_() {
        return overrides;
    }

    private final class ResolvedModelOverrides extends ItemOverrides {
        @Override
        @Nullable
        public BakedModel m_173464_(BakedModel pModel, ItemStack pStack, @Nullable ClientLevel pLevel, @Nullable LivingEntity pEntity, int pSeed) {
            // Resolution uses the wrapped model's own overrides, so this wrapper only changes
            // transforms, not which model is chosen.
            BakedModel resolved = originalModel.m_7343_().m_173464_(originalModel, pStack, pLevel, pEntity, pSeed);

            if (resolved == originalModel) {
                // No override applied, so this wrapper is returned instead of the bare model,
                // which would lose the custom transforms.
                return FluidContainerBakedModel.this;
            }

            // A null result passes through unchanged. Otherwise the resolved model is wrapped
            // once, and later lookups return the same cached wrapper.
            return resolved == null ? null : resolvedModels.computeIfAbsent(resolved, r -> new FluidContainerBakedModel(r, transforms, resolvedModels));
        }
    }
}
