/*
 * Mod entry point the loader constructs. It hooks every deferred register and the COMMON config
 * spec to the mod event bus, then registers this instance on the same bus. One of its two
 * listeners adds the PHASE attribute to an entity type; the other, on the client, pairs the
 * table's menu type with DireSmithingTableScreen.
 */
package com.syvinex.justdirethings;

import com.syvinex.justdirethings.client.screens.DireSmithingTableScreen;
import com.syvinex.justdirethings.setup.*;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(JustDireThings.MODID)
public class JustDireThings {
    public static final String MODID = "justdirethings";

    public JustDireThings() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        Registration.init(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_CONFIG);
        // The listeners below are instance methods, so they only receive events because the
        // instance, not the class, is registered here.
        modEventBus.register(this);
    }

    @SubscribeEvent
    public void addPlayerAttributes(EntityAttributeModificationEvent event) {
        // Registering PHASE alone is not enough for an entity to carry it; this event attaches it
        // to EntityType.f_20532_.
        event.add(EntityType.f_20532_, Registration.PHASE.get());
    }

    @SubscribeEvent
    public void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the pairing later on the main thread rather than on the parallel setup
        // thread.
        event.enqueueWork(() -> MenuScreens.m_96206_(Registration.DireSmithingTable_Container.get(), DireSmithingTableScreen::new));
    }
}
