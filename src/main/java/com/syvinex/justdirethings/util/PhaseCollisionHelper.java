/*
 * Helpers for the phase effect. shouldPassThroughWalls is true when the player's PHASE attribute
 * is above zero and the dimension is not restricted under Config.RESTRICT_PHASE.
 * isVerticalCollision treats a shape as a vertical collision in three cases: its block has a
 * negative m_60800_ value, the block is tagged PHASEDENY, or the shape's top lies within 0.75 of
 * the box's bottom.
 */
package com.syvinex.justdirethings.util;

import com.syvinex.justdirethings.datagen.JustDireBlockTags;
import com.syvinex.justdirethings.setup.Config;
import com.syvinex.justdirethings.setup.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PhaseCollisionHelper {
    private PhaseCollisionHelper() {
    }

    public static boolean shouldPassThroughWalls(Player player) {
        return player.m_21133_(Registration.PHASE.get()) > 0.0D
                && !MiscTools.isRestrictedDimension(player.f_19853_.m_46472_(), Config.RESTRICT_PHASE);
    }

    public static boolean isVerticalCollision(VoxelShape shape, AABB collisionBox, Player player) {
        Level level = player.f_19853_;
        // Math.floor rounds down, so -0.5 becomes -1, not 0.
        BlockPos blockPos = new BlockPos((int) Math.floor(shape.m_83288_(Direction.Axis.X)),
                (int) Math.floor(shape.m_83288_(Direction.Axis.Y)),
                (int) Math.floor(shape.m_83288_(Direction.Axis.Z)));
        BlockState blockState = level.m_8055_(blockPos);

        // Either condition returns true at once, so such blocks count as collisions whatever their
        // height relative to the box.
        if (blockState.m_60800_(level, blockPos) < 0 || blockState.m_204336_(JustDireBlockTags.PHASEDENY)) {
            return true;
        }

        // A shape top of 66.0 against a box bottom of 65.0 differs by 1.0, so it returns false.
        double maxY = shape.m_83297_(Direction.Axis.Y);
        double minY = collisionBox.f_82289_;
        // A shape top within 0.75 of the box bottom counts. For example, a shape top of 65.0 and a
        // box bottom of 64.5 differ by 0.5, which returns true.
        return Math.abs(maxY - minY) < 0.75;
    }
}
