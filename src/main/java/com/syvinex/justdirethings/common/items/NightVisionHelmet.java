package com.syvinex.justdirethings.common.items;

import com.syvinex.justdirethings.common.items.interfaces.Ability;
import com.syvinex.justdirethings.common.items.interfaces.ToggleableTool;

import java.util.EnumSet;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

public class NightVisionHelmet extends ArmorItem implements ToggleableTool {
    public NightVisionHelmet() {
        super(ArmorMaterials.NETHERITE, EquipmentSlot.HEAD, new Item.Properties());
    }

    @Override
    public EnumSet<Ability> getAbilities() {
        return EnumSet.of(Ability.NIGHTVISION);
    }
}
