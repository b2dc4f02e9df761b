package com.syvinex.justdirethings.client.itemcustomrenders;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;

/**
 * Draws a fill bar along the bottom of an item slot for stacks that hold fluid.
 */
public class FluidbarDecorator {
    private static final int BAR_WIDTH = 13;

    public static void render(ItemStack stack, int xOffset, int yOffset) {
        stack.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY).ifPresent(handler -> {
            FluidStack fluid = handler.getFluidInTank(0);
            int capacity = handler.getTankCapacity(0);
            if (fluid.isEmpty() || capacity <= 0) return;
            // E.g. 4000 of 8000 fills Math.round(13 * 0.5) = 7 pixels.
            int width = Math.round(BAR_WIDTH * (float) fluid.getAmount() / capacity);
            int color = fluid.getFluid().getAttributes().getColor(fluid) | 0xFF000000;
            PoseStack poseStack = new PoseStack();
            int x = xOffset + 2;
            int y = yOffset + 13;
            GuiComponent.m_93172_(poseStack, x, y, x + BAR_WIDTH, y + 2, 0xFF000000);
            GuiComponent.m_93172_(poseStack, x, y, x + width, y + 1, color);
        });
    }
}
