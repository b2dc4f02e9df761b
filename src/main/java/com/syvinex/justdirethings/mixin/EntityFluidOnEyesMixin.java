/*
 * Gives every Entity a record of the fluid at its eyes and exposes it through FluidOnEyesHolder.
 * Each updateFluidOnEyes call first resets the record to Fluids.f_76191_. It then overwrites the
 * record with the fluid of the FluidState just before that state's getTags() is invoked. If that
 * call is never reached, the reset value stays.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.util.FluidOnEyesHolder;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityFluidOnEyesMixin implements FluidOnEyesHolder {
    /**
     * Starts as Fluids.f_76191_, so a read before any update never returns null.
     */
    @Unique
    private Fluid justdirethings$fluidOnEyes = Fluids.f_76191_;

    @Inject(method = "updateFluidOnEyes", at = @At("HEAD"))
    private void onUpdateFluidOnEyes(CallbackInfo ci) {
        this.justdirethings$fluidOnEyes = Fluids.f_76191_;
    }

    /**
     * The state is returned unchanged, so the method's own logic is unaffected and the hook only
     * observes it.
     */
    @ModifyVariable(method = "updateFluidOnEyes", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/material/FluidState;getTags()Ljava/util/stream/Stream;"))
    private FluidState onFluidOnEyes(FluidState fluidState) {
        this.justdirethings$fluidOnEyes = fluidState.m_76152_();
        return fluidState;
    }

    @Override
    public Fluid justdirethings$getFluidOnEyes() {
        return this.justdirethings$fluidOnEyes;
    }
}
