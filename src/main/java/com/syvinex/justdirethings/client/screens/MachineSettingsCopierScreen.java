/*
 * Screen whose title is the stack's m_41786_ text; its m_7856_ override adds a single TextWidget
 * that shows the same text at x 0 and y 10, f_96543_ wide and 20 high.
 */
package com.syvinex.justdirethings.client.screens;

import com.syvinex.justdirethings.client.screens.widgets.TextWidget;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

public class MachineSettingsCopierScreen extends Screen {
    private final ItemStack stack;

    public MachineSettingsCopierScreen(ItemStack stack) {
        super(stack.m_41786_());
        this.stack = stack;
    }

    @Override
    protected void m_7856_() {
        this.m_142416_(new TextWidget(0, 10, this.f_96543_, 20, this.stack.m_41786_(), this.f_96547_));
    }
}
