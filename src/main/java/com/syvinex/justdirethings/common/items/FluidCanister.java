/*
 * Item whose every stack gets a FluidHandlerItemStack holding up to CAPACITY, 8000, of a single
 * fluid, with the contents kept on the stack itself; FluidbarDecorator reads that handler's tank
 * 0.
 */
package com.syvinex.justdirethings.common.items;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.*;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStack;

public class FluidCanister extends Item {
    public static final int CAPACITY = 8000;

    public FluidCanister() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new FluidHandlerItemStack(stack, CAPACITY);
    }
}
