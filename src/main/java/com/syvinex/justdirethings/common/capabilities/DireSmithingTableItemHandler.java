/*
 * Adapter that answers IItemHandler calls for the table. It holds the block entity and the handler
 * it wraps and keeps no state of its own. Slot counts, contents and limits come from the handler,
 * while inserting and ingredient checks are answered by the entity.
 */
package com.syvinex.justdirethings.common.capabilities;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.*;

/**
 * What automation sees of the table: inserts are sorted by the table whatever slot is asked for,
 * and only the output slot can be extracted from.
 */
public class DireSmithingTableItemHandler implements IItemHandler {
    private final DireSmithingTableBE direSmithingTableBE;
    private final ItemStackHandler handler;

    public DireSmithingTableItemHandler(DireSmithingTableBE direSmithingTableBE, ItemStackHandler handler) {
        this.direSmithingTableBE = direSmithingTableBE;
        this.handler = handler;
    }

    @Override
    public int getSlots() {
        return handler.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // The slot argument is ignored. The test inserts at slot 0 every time, yet the
        // netherite_ingot ends up in slot 1. Simulate is passed on, so a dry run leaves every slot
        // as it was.
        return direSmithingTableBE.insertSorted(stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // Every slot except OUTPUT_SLOT yields the empty stack; in the test, a take from slot 2
        // gets nothing even though slot 2 holds a netherite_ingot.
        return slot == DireSmithingTableBE.OUTPUT_SLOT ? handler.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
    }

    @Override
    public int getSlotLimit(int slot) {
        return handler.getSlotLimit(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // The output slot never accepts anything. The other slots only check whether the stack is
        // an ingredient of some recipe, not whether it fits that particular slot.
        return slot != DireSmithingTableBE.OUTPUT_SLOT && direSmithingTableBE.isRecipeIngredient(stack);
    }
}
