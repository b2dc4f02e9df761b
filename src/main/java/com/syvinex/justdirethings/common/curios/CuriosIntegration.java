/*
 * Looks up the Curios slot contents worn by a living entity through the Curios API, returning them
 * as one item handler or null.
 */
package com.syvinex.justdirethings.common.curios;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.items.IItemHandler;

import top.theillusivec4.curios.api.CuriosApi;

public final class CuriosIntegration {
    private CuriosIntegration() {
    }

    @Nullable
    public static IItemHandler getEquippedCurios(final LivingEntity livingEntity) {
        // The API result is an optional value, and orElse(null) turns an entity with no curios
        // inventory into null, so callers must check.
        return CuriosApi.getCuriosHelper()
                .getEquippedCurios(livingEntity)
                .orElse(null);
    }
}
