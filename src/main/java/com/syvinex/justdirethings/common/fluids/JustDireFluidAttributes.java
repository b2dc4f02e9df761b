/*
 * Builds fluid attributes that share one set of still, flowing and overlay textures and differ
 * only by tint colour. Callers pick a colour, and optionally a factory that creates the attributes
 * object from the finished builder and fluid. By default that factory is this class's constructor,
 * so the fluids never vaporize.
 */
package com.syvinex.justdirethings.common.fluids;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.FluidStack;

public class JustDireFluidAttributes extends FluidAttributes {
    private static final ResourceLocation STILL_TEXTURE = new ResourceLocation("justdirethings", "block/fluid_source");
    private static final ResourceLocation FLOW_TEXTURE = new ResourceLocation("justdirethings", "block/fluid_flowing");
    private static final ResourceLocation OVERLAY_TEXTURE = new ResourceLocation("justdirethings", "block/fluid_overlay");

    protected JustDireFluidAttributes(FluidAttributes.Builder builder, Fluid fluid) {
        super(builder, fluid);
    }

    /**
     * Passes the constructor reference as the factory, so the built attributes are instances of
     * this class.
     */
    public static FluidAttributes.Builder builder(int tintColor) {
        return builder(tintColor, JustDireFluidAttributes::new);
    }

    public static FluidAttributes.Builder builder(int tintColor, BiFunction<FluidAttributes.Builder, Fluid, FluidAttributes> factory) {
        // The empty anonymous subclass is what lets this class call the protected Builder
        // constructor.
        return new FluidAttributes.Builder(STILL_TEXTURE, FLOW_TEXTURE, factory) {
        }.overlay(OVERLAY_TEXTURE).color(tintColor).sound(SoundEvents.f_11781_, SoundEvents.f_11778_);
    }

    /**
     * Returns false for every position, reader and stack.
     */
    @Override
    public boolean doesVaporize(BlockAndTintGetter reader, BlockPos pos, FluidStack fluidStack) {
        return false;
    }
}
