/*
 * Block for the dire smithing table. Every placed block gets a DireSmithingTableBE, and only the
 * side where level.f_46443_ is false gets a ticker, which forwards to that entity's tickServer.
 * Using the block on that side opens a DireSmithingTableContainer over the entity for the player.
 * The position sent with the menu is what the client-side factory in Registration uses to find the
 * same entity.
 */
package com.syvinex.justdirethings.common.blocks;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class DireSmithingTable extends Block implements EntityBlock {
    public DireSmithingTable() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76320_).m_60978_(2.5F));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DireSmithingTableBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // With f_46443_ set there is no ticker, so tickServer never runs on that side.
        if (level.f_46443_) return null;
        return (lvl, pos, blockState, blockEntity) -> {
            // The ticker is handed any block entity at the position; anything other than a
            // DireSmithingTableBE is passed over.
            if (blockEntity instanceof DireSmithingTableBE table) table.tickServer();
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A menu opens only when f_46443_ is false and the position really holds a
        // DireSmithingTableBE; in every other case nothing is opened, but a result is still
        // returned.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof DireSmithingTableBE table) {
            // The cast requires the player to be a ServerPlayer whenever f_46443_ is false.
            // Passing pos as the last argument writes it into the opening packet for the client's
            // constructor.
            NetworkHooks.openGui((ServerPlayer) player, new SimpleMenuProvider(
                    (windowId, playerInventory, p) -> new DireSmithingTableContainer(windowId, playerInventory, table),
                    new TranslatableComponent("screen.justdirethings.dire_smithing_table")), pos);
        }
        // The result depends only on the side flag, so it is the same whether or not a menu was
        // opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
