/*
 * Publishes, in static fields on PlayerEvents, which player and action are being handled while
 * ServerPlayerGameMode.handleBlockBreakAction runs. At the head it stores the shadowed f_9245_
 * player and the packet action. At the return it clears only the player, so serverBlockAction
 * keeps the last action after the call ends.
 */
package com.syvinex.justdirethings.mixin;

import com.syvinex.justdirethings.client.events.PlayerEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayerGameMode.class)
public abstract class ServerPlayerGameModeMixin {
    @Shadow @Final protected ServerPlayer f_9245_;

    @Inject(method = "handleBlockBreakAction", at = @At("HEAD"))
    private void onHandleBlockBreakAction(BlockPos blockPos, ServerboundPlayerActionPacket.Action action, Direction direction, int maxBuildHeight, CallbackInfo ci) {
        PlayerEvents.serverBlockActionPlayer = this.f_9245_;
        PlayerEvents.serverBlockAction = action;
    }

    /**
     * A null serverBlockActionPlayer means no break action is being handled, whatever
     * serverBlockAction still holds.
     */
    @Inject(method = "handleBlockBreakAction", at = @At("RETURN"))
    private void afterHandleBlockBreakAction(BlockPos blockPos, ServerboundPlayerActionPacket.Action action, Direction direction, int maxBuildHeight, CallbackInfo ci) {
        PlayerEvents.serverBlockActionPlayer = null;
    }
}
