/*
 * For any stack with an item fluid handler, draws a gauge over the slot from the contents and
 * capacity of tank 0: a black 13 by 2 backdrop first, then a one-pixel-high bar in the fluid's
 * colour on top of it.
 */
package com.syvinex.justdirethings.client.itemcustomrenders;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;

/**
 * Draws a 13 pixel bar along the bottom of an item slot, filled like the stack's tank.
 */
public class FluidbarDecorator {
    public static void render(ItemStack stack, int xOffset, int yOffset) {
        stack.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY).ifPresent(handler -> {
            FluidStack fluid = handler.getFluidInTank(0);
            // An empty tank draws nothing at all, not even the backdrop.
            if (fluid.isEmpty()) return;
            int x = xOffset + 2;
            int y = yOffset + 13;
            PoseStack poseStack = new PoseStack();
            GuiComponent.m_93172_(poseStack, x, y, x + 13, y + 2, 0xFF000000);
            // The width is round(13 * amount / capacity); a tank holding 4000 of 8000 gives 6.5,
            // which rounds to 7. OR-ing in 0xFF000000 sets the top byte, so a tint of 0x80FF0000
            // is drawn as 0xFFFF0000.
            GuiComponent.m_93172_(poseStack, x, y, x + Math.round(13.0F * fluid.getAmount() / handler.getTankCapacity(0)), y + 1, fluid.getFluid().getAttributes().getColor(fluid) | 0xFF000000);
        });
    }
}
