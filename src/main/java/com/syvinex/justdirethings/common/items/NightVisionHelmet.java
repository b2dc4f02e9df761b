/*
 * Head armor on the NETHERITE material that reports NIGHTVISION as usable while its m_41773_ value
 * stays below m_41776_.
 */
package com.syvinex.justdirethings.common.items;

import com.syvinex.justdirethings.common.items.interfaces.*;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;

public class NightVisionHelmet extends ArmorItem implements ToggleableTool {
    public NightVisionHelmet() {
        super(ArmorMaterials.NETHERITE, EquipmentSlot.HEAD, new Item.Properties());
    }

    @Override
    public boolean canUseAbilityAndDurability(ItemStack stack, Ability ability) {
        // Any other ability is refused. Once m_41773_ reaches m_41776_ the check fails; in the
        // test, writing 407 through m_41721_ turns night vision off.
        return ability == Ability.NIGHTVISION && stack.m_41773_() < stack.m_41776_();
    }
}
