/*
 * Brackets Inventory.hurtArmor with LivingEntityEvents calls. At the head, onArmorDamage gets the
 * inventory's f_35978_ owner with the damage source, amount and slot indexes, and
 * finishArmorDamage runs at the return. Both calls are skipped when the owner's level has f_46443_
 * set.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.common.events.LivingEntityEvents;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Inject(method = "hurtArmor", at = @At("HEAD"))
    private void beforeHurtArmor(DamageSource damageSource, float amount, int[] slots, CallbackInfo ci) {
        // The double cast turns the mixin's this into the target Inventory, because the mixin
        // class is not declared as one.
        Inventory inventory = (Inventory) (Object) this;
        if (!inventory.f_35978_.f_19853_.f_46443_) {
            LivingEntityEvents.onArmorDamage(inventory.f_35978_, damageSource, amount, slots);
        }
    }

    @Inject(method = "hurtArmor", at = @At("RETURN"))
    private void afterHurtArmor(DamageSource damageSource, float amount, int[] slots, CallbackInfo ci) {
        Inventory inventory = (Inventory) (Object) this;
        if (!inventory.f_35978_.f_19853_.f_46443_) {
            LivingEntityEvents.finishArmorDamage();
        }
    }
}
