/*
 * Static fields shared by every caller. Each pair of calls brackets one step so that code running
 * inside it can read the entity, or the player, source, amount and slots involved. A second start
 * before the matching end replaces the values from the first.
 */
package com.syvinex.justdirethings.common.events;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Holds the campfire damage and the armor damage in progress, each set by its start call and
 * cleared by its end call.
 */
public class LivingEntityEvents {
    public static Entity campfireDamageEntity;
    public static Player armorDamagePlayer;
    public static DamageSource armorDamageSource;
    public static float armorDamageAmount;
    /**
     * The array is stored as passed, not copied.
     */
    public static int[] armorDamageSlots;

    public static void startCampfireDamage(Entity entity) {
        campfireDamageEntity = entity;
    }

    public static void endCampfireDamage() {
        campfireDamageEntity = null;
    }

    public static void onArmorDamage(Player player, DamageSource damageSource, float amount, int[] slots) {
        armorDamagePlayer = player;
        armorDamageSource = damageSource;
        armorDamageAmount = amount;
        armorDamageSlots = slots;
    }

    public static void finishArmorDamage() {
        armorDamagePlayer = null;
        armorDamageSource = null;
        // A float field cannot be cleared to null, so 0 marks that no armor damage is in progress.
        armorDamageAmount = 0.0F;
        armorDamageSlots = null;
    }
}
