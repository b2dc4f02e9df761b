package com.syvinex.justdirethings.client.events;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;

public class PlayerEvents {
    @Nullable
    public static ServerPlayer serverBlockActionPlayer;
    @Nullable
    public static ServerboundPlayerActionPacket.Action serverBlockAction;
}
