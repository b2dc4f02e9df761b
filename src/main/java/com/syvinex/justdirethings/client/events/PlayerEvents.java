/*
 * Two static fields, shared by every caller, holding the server player and the action of the block
 * action currently in progress.
 */
package com.syvinex.justdirethings.client.events;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;

public class PlayerEvents {
    public static ServerPlayer serverBlockActionPlayer;
    public static ServerboundPlayerActionPacket.Action serverBlockAction;
}
