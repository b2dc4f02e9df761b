package com.syvinex.justdirethings.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Caches energy capabilities per position and side. An entry removes itself when its capability is
 * invalidated.
 */
public class BlockEnergyCache {

    private final Map<CacheKey, LazyOptional<IEnergyStorage>> cache = new HashMap<>();

    /**
     * Get energy capability for a block, cached.
     */
    @Nullable
    public IEnergyStorage get(Level level, BlockPos pos, @Nullable Direction side) {
        // A null side is a key of its own, separate from each Direction. Keys here and in
        // invalidatePos both pass through m_7949_, so they compare equal.
        CacheKey key = new CacheKey(pos.m_7949_(), side);

        LazyOptional<IEnergyStorage> cached = cache.get(key);
        // An entry that is no longer present counts as a miss and is looked up again.
        if (cached != null && cached.isPresent()) {
            return cached.orElse(null);
        }

        // Not cached or invalidated — look up the BlockEntity
        var be = level.m_7702_(pos);
        // Positions with no block entity are never cached, so each call checks the level again.
        if (be == null) {
            cache.remove(key);
            return null;
        }

        LazyOptional<IEnergyStorage> cap = be.getCapability(CapabilityEnergy.ENERGY, side);
        // Clears the old entry first so an absent capability leaves nothing behind.
        cache.remove(key);
        if (cap.isPresent()) {
            cache.put(key, cap);
            // Auto-invalidate when the capability is invalidated
            cap.addListener(opt -> cache.remove(key));
        }

        return cap.orElse(null);
    }

    /**
     * Invalidate all cached entries at a position (e.g. when a block is broken).
     */
    public void invalidatePos(BlockPos pos) {
        BlockPos immPos = pos.m_7949_();
        cache.entrySet().removeIf(e -> Objects.equals(e.getKey().pos(), immPos));
    }

    private record CacheKey(BlockPos pos, @Nullable Direction side) {}
}
