/*
 * Changes client item rendering in two places. After a stack's GUI decorations are drawn,
 * FluidbarDecorator.render adds its bar for that stack. For FluidCanister stacks, renderQuadList
 * is replaced outright: each quad is drawn with a tint from the shadowed ItemColors, alpha
 * included. The vanilla body is then cancelled.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.client.itemcustomrenders.FluidbarDecorator;
import com.syvinex.justdirethings.common.items.FluidCanister;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public abstract class ItemRendererMixin {
    @Shadow @Final private ItemColors f_115097_;

    @Inject(method = "renderGuiItemDecorations(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V", at = @At("TAIL"))
    private void onRenderGuiItemDecorations(Font font, ItemStack stack, int xOffset, int yOffset, @Nullable String text, CallbackInfo ci) {
        FluidbarDecorator.render(stack, xOffset, yOffset);
    }

    @Inject(method = "renderQuadList", at = @At("HEAD"), cancellable = true)
    private void onRenderQuadList(PoseStack poseStack, VertexConsumer buffer, List<BakedQuad> quads, ItemStack stack, int packedLight, int packedOverlay, CallbackInfo ci) {
        // Any other item falls through to the unmodified vanilla quad rendering.
        if (!(stack.m_41720_() instanceof FluidCanister)) {
            return;
        }

        PoseStack.Pose pose = poseStack.m_85850_();
        for (BakedQuad quad : quads) {
            // Untinted quads keep -1, which is 0xFFFFFFFF, so all four channels become 1.0 and the
            // quad is drawn as is.
            int color = -1;
            if (quad.m_111304_()) {
                color = this.f_115097_.m_92676_(stack, quad.m_111305_());
            }

            // Unpacks ARGB. For 0x80FF0000, alpha is 128/255 ≈ 0.502, red is 1.0, and green and
            // blue are 0.0. The alpha byte is passed on too, so the item color can change a quad's
            // opacity.
            float alpha = (color >> 24 & 255) / 255.0F;
            float red = (color >> 16 & 255) / 255.0F;
            float green = (color >> 8 & 255) / 255.0F;
            float blue = (color & 255) / 255.0F;
            buffer.putBulkData(pose, quad, red, green, blue, alpha, packedLight, packedOverlay, true);
        }

        // Cancelling skips the rest of renderQuadList, so these quads are emitted only by this
        // loop.
        ci.cancel();
    }
}
