/*
 * Base block entity for machines. It owns one ItemStackHandler, created on first request with as
 * many slots as MACHINE_SLOTS holds at that moment, and an empty tickServer hook for subclasses.
 */
package com.syvinex.justdirethings.common.blockentities.basebe;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class BaseMachineBE extends BlockEntity {
    /**
     * Subclasses set this in their constructor; the handler is sized from it on first use.
     */
    public int MACHINE_SLOTS = 0;
    protected ItemStackHandler machineHandler;

    public BaseMachineBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }

    public ItemStackHandler getMachineHandler() {
        // The handler is sized at the first call only. A later change to MACHINE_SLOTS does not
        // resize it, and a call made before a subclass sets the field yields a handler with zero
        // slots.
        if (this.machineHandler == null) {
            this.machineHandler = new ItemStackHandler(MACHINE_SLOTS);
        }
        return this.machineHandler;
    }

    public void tickServer() {
    }
}
