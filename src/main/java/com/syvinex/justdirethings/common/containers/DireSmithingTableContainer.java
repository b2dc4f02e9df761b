/*
 * Menu for the dire smithing table, built on both sides over the entity's own item handler. The
 * layout is fixed: table slots at menu indices 0 to 3, the 27 main inventory slots at 4 to 30,
 * then the hotbar at 31 to 39. Shift-clicking moves table items into the player range. Player
 * items go through the entity's insertSorted, so they land in the slot the recipes call for rather
 * than in a fixed one.
 */
package com.syvinex.justdirethings.common.containers;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.blockentities.basebe.BaseMachineBE;
import com.syvinex.justdirethings.setup.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.*;

public class DireSmithingTableContainer extends AbstractContainerMenu {
    private static final int TABLE_SLOTS = 4;
    public BaseMachineBE baseMachineBE;

    public DireSmithingTableContainer(int windowId, Inventory playerInventory, BlockPos pos) {
        // Client path: the entity is looked up through the inventory's f_35978_.f_19853_ at pos,
        // and the other constructor casts it to BaseMachineBE.
        this(windowId, playerInventory, playerInventory.f_35978_.f_19853_.m_7702_(pos));
    }

    public DireSmithingTableContainer(int windowId, Inventory playerInventory, BlockEntity blockEntity) {
        super(Registration.DireSmithingTable_Container.get(), windowId);
        this.baseMachineBE = (BaseMachineBE) blockEntity;
        // The slots below wrap the entity's own handler object, so whatever passes through the
        // menu is also seen by the entity and by automation.
        ItemStackHandler handler = baseMachineBE.getMachineHandler();
        m_38897_(new SlotItemHandler(handler, DireSmithingTableBE.TEMPLATE_SLOT, 8, 47));
        m_38897_(new SlotItemHandler(handler, DireSmithingTableBE.BASE_SLOT, 26, 47));
        m_38897_(new SlotItemHandler(handler, DireSmithingTableBE.ADDITION_SLOT, 44, 47));
        m_38897_(new SlotItemHandler(handler, DireSmithingTableBE.OUTPUT_SLOT, 98, 47));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The inventory index is col + row * 9 + 9, which skips the hotbar: row 0, col 0
                // is inventory slot 9 and row 2, col 8 is slot 35. Screen positions step 18 pixels
                // from (8, 84).
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Inventory slots 0 to 8 go in last, at y 142, which makes them menu indices 31 to 39.
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid as long as the entity's m_58901_ is false.
        return !baseMachineBE.m_58901_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        // A slot with nothing to move yields the empty stack.
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        // The copy is taken before anything moves, so the caller is handed the stack as it was.
        ItemStack original = stack.m_41777_();
        if (index < TABLE_SLOTS) {
            // Table slots, the output included, move into menu indices TABLE_SLOTS up to the end;
            // if nothing fits, the empty stack is returned.
            if (!this.m_38903_(stack, TABLE_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            slot.m_5852_(stack);
        } else {
            // The cast needs the entity to be a DireSmithingTableBE, not just any BaseMachineBE.
            // In the test, a shift-click on menu index 4 (inventory slot 9) sends a diamond_sword
            // through here.
            ItemStack rest = ((DireSmithingTableBE) baseMachineBE).insertSorted(stack, false);
            // An unchanged count means insertSorted took nothing, so empty is returned and the
            // slot is left alone; otherwise the leftover replaces the slot's stack.
            if (rest.m_41613_() == stack.m_41613_()) return ItemStack.f_41583_;
            slot.m_5852_(rest);
        }
        return original;
    }
}
