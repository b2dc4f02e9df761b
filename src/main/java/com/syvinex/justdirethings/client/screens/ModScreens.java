/*
 * Client-side helper that opens the machine settings copier screen for the given item stack.
 */
package com.syvinex.justdirethings.client.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class ModScreens {
    public static void openMachineSettingsCopierScreen(ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new MachineSettingsCopierScreen(stack));
    }
}
