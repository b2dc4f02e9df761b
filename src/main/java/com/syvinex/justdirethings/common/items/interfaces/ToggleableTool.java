package com.syvinex.justdirethings.common.items.interfaces;

import java.util.EnumSet;

import net.minecraft.world.item.ItemStack;

public interface ToggleableTool {
    EnumSet<Ability> getAbilities();

    /**
     * True for an ability this tool has, while the stack still has durability left.
     */
    default boolean canUseAbilityAndDurability(ItemStack stack, Ability ability) {
        return getAbilities().contains(ability) && stack.m_41773_() < stack.m_41776_();
    }
}
