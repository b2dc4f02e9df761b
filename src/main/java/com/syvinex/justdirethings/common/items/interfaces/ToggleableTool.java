/*
 * Contract for items that decide, per stack, whether a given Ability may be used right now.
 */
package com.syvinex.justdirethings.common.items.interfaces;

import net.minecraft.world.item.ItemStack;

public interface ToggleableTool {
    /**
     * True for an ability the tool has, while the stack has durability left.
     */
    boolean canUseAbilityAndDurability(ItemStack stack, Ability ability);
}
