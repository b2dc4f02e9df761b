/*
 * Lets callers read the fluid at an entity's eyes, as recorded by EntityFluidOnEyesMixin.
 */
package com.syvinex.justdirethings.util;

import net.minecraft.world.level.material.Fluid;

public interface FluidOnEyesHolder {
    Fluid justdirethings$getFluidOnEyes();
}
