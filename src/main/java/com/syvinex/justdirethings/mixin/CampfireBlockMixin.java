/*
 * Wraps CampfireBlock.entityInside so LivingEntityEvents can see campfire contact.
 * startCampfireDamage(entity) runs at the head and endCampfireDamage() at the return, both only
 * while the level's f_46443_ flag is false.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.common.events.LivingEntityEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireBlock.class)
public abstract class CampfireBlockMixin {
    @Inject(method = "entityInside", at = @At("HEAD"))
    private void beforeEntityInside(BlockState blockState, Level level, BlockPos blockPos, Entity entity, CallbackInfo ci) {
        if (!level.f_46443_) {
            LivingEntityEvents.startCampfireDamage(entity);
        }
    }

    /**
     * The RETURN injection fires at each normal return of entityInside, so every start call is
     * paired with an end call whichever path the body takes.
     */
    @Inject(method = "entityInside", at = @At("RETURN"))
    private void afterEntityInside(BlockState blockState, Level level, BlockPos blockPos, Entity entity, CallbackInfo ci) {
        if (!level.f_46443_) {
            LivingEntityEvents.endCampfireDamage();
        }
    }
}
