/*
 * Decides night vision for one entity. Only the entity held in the static lightTexturePlayer field
 * can qualify. It then also needs a ToggleableTool in its head slot whose
 * canUseAbilityAndDurability check passes for NIGHTVISION on that helmet.
 */
package com.syvinex.justdirethings.util;

import com.syvinex.justdirethings.common.items.interfaces.Ability;
import com.syvinex.justdirethings.common.items.interfaces.ToggleableTool;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class NightVisionHelper {
    @Nullable
    public static Player lightTexturePlayer;

    private NightVisionHelper() {
    }

    public static boolean hasNightVision(LivingEntity livingEntity) {
        // This is a reference comparison, so any other entity, or an unset lightTexturePlayer,
        // yields false before equipment is checked.
        if (livingEntity != lightTexturePlayer) {
            return false;
        }

        ItemStack helmet = livingEntity.m_6844_(EquipmentSlot.HEAD);
        return helmet.m_41720_() instanceof ToggleableTool toggleableTool
                && toggleableTool.canUseAbilityAndDurability(helmet, Ability.NIGHTVISION);
    }
}
