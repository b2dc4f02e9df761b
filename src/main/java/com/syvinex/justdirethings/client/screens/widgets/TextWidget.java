/*
 * A widget that passes its font, the value of m_6035_() and a point computed from its position and
 * size fields to m_93215_ in colour 0xFFFFFF; m_142291_ writes nothing.
 */
package com.syvinex.justdirethings.client.screens.widgets;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class TextWidget extends AbstractWidget //Doesnt do anything but get drawn
{
    private final Font font;

    public TextWidget(int pX, int pY, int pWidth, int pHeight, Component pMessage, Font font) {
        super(pX, pY, pWidth, pHeight, pMessage);
        this.font = font;

        this.f_93623_ = false;
    }

    public void m_6303_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTicks) {
        // Integer division applies: with f_93620_ = 100 and f_93618_ = 41, x = 100 + 20 = 120;
        // with f_93621_ = 10 and f_93619_ = 20, y = 10 + (20 - 9) / 2 = 15.
        m_93215_(pPoseStack, font, m_6035_(), f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 9) / 2, 0xFFFFFF);
    }

    public void m_142291_(NarrationElementOutput narrationElementOutput) {
    }
}
