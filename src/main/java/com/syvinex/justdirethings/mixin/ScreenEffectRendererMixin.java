/*
 * Adds a screen overlay for the mod's fluids just before renderScreenEffect checks
 * LocalPlayer.isOnFire. It reads the fluid recorded by EntityFluidOnEyesMixin through
 * FluidOnEyesHolder. When the player's m_204029_ test against FluidTags.f_13131_ fails and that
 * fluid's attributes are JustDireFluidAttributes, it calls the shadowed m_110725_ with the same
 * arguments.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.common.fluids.JustDireFluidAttributes;
import com.syvinex.justdirethings.util.FluidOnEyesHolder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.tags.FluidTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {
    /**
     * Shadow stub: calls are bound to ScreenEffectRenderer's own static method, so this
     * AssertionError body does not run once the mixin is applied.
     */
    @Shadow
    private static void m_110725_(Minecraft pMinecraft, PoseStack pPoseStack) {
        throw new AssertionError();
    }

    @Inject(method = "renderScreenEffect", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;isOnFire()Z"))
    private static void onRenderScreenEffect(Minecraft minecraft, PoseStack poseStack, CallbackInfo ci) {
        // The cast depends on the Entity mixin making every entity implement FluidOnEyesHolder.
        if (!minecraft.f_91074_.m_204029_(FluidTags.f_13131_) && ((FluidOnEyesHolder) minecraft.f_91074_).justdirethings$getFluidOnEyes().getAttributes() instanceof JustDireFluidAttributes) {
            m_110725_(minecraft, poseStack);
            RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
