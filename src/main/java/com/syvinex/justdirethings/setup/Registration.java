/*
 * Registry holder for the mod. Seven DeferredRegisters, one per registry kind, collect suppliers
 * for the table block and its item, block entity type and menu type, the dire smithing recipe
 * serializer and type, the fluid canister, the night vision helmet and the phase attribute. init
 * must receive the mod event bus during mod construction, as JustDireThings does. Each
 * RegistryObject resolves through get() only after its registry has fired, so any supplier that
 * calls get() on another entry runs later than that entry.
 */
package com.syvinex.justdirethings.setup;

import static com.syvinex.justdirethings.JustDireThings.MODID;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.blocks.DireSmithingTable;
import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;
import com.syvinex.justdirethings.common.items.*;
import com.syvinex.justdirethings.datagen.recipes.DireSmithingRecipe;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public class Registration {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITIES, MODID);
    private static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, MODID);
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MODID);
    private static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registry.f_122914_, MODID);
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MODID);

    public static void init(IEventBus modEventBus) {
        // A DeferredRegister left out of this list never registers its entries, and get() on any
        // of them then fails.
        for (DeferredRegister<?> register : List.of(BLOCKS, ITEMS, BLOCK_ENTITIES, CONTAINERS, RECIPE_SERIALIZERS, RECIPE_TYPES, ATTRIBUTES)) {
            register.register(modEventBus);
        }
    }

    public static final RegistryObject<Block> DireSmithingTable = BLOCKS.register("dire_smithing_table", DireSmithingTable::new);
    /**
     * DireSmithingTable.get() sits inside the supplier, so it runs only when items are registered,
     * after the block already exists.
     */
    public static final RegistryObject<Item> DireSmithingTable_ITEM = ITEMS.register("dire_smithing_table", () -> new BlockItem(DireSmithingTable.get(), new Item.Properties()));
    /**
     * The built type is valid only for the DireSmithingTable block.
     */
    public static final RegistryObject<BlockEntityType<DireSmithingTableBE>> DireSmithingTableBE = BLOCK_ENTITIES.register("dire_smithing_table",
            () -> BlockEntityType.Builder.m_155273_(DireSmithingTableBE::new, DireSmithingTable.get()).m_58966_(null));
    /**
     * The client factory builds its menu from the position that NetworkHooks.openGui wrote when
     * DireSmithingTable opened it, then looks the entity up there.
     */
    public static final RegistryObject<MenuType<DireSmithingTableContainer>> DireSmithingTable_Container = CONTAINERS.register("dire_smithing_table",
            () -> IForgeMenuType.create((windowId, inv, data) -> new DireSmithingTableContainer(windowId, inv, data.m_130135_())));

    public static final RegistryObject<RecipeSerializer<DireSmithingRecipe>> DIRE_SMITHING_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register("dire_smithing", DireSmithingRecipe.Serializer::new);
    /**
     * The type is an anonymous RecipeType whose only addition is this toString, giving
     * justdirethings:dire_smithing, the same text as its registry name.
     */
    public static final RegistryObject<RecipeType<DireSmithingRecipe>> DIRE_SMITHING_RECIPE_TYPE = RECIPE_TYPES.register("dire_smithing", () -> new RecipeType<>() {
        @Override
        public String toString() {
            return MODID + ":dire_smithing";
        }
    });

    public static final RegistryObject<Item> FluidCanister = ITEMS.register("fluid_canister", FluidCanister::new);
    public static final RegistryObject<Item> NightVisionHelmet = ITEMS.register("night_vision_helmet", NightVisionHelmet::new);

    /**
     * The attribute ranges from 0 to 1 with a default of 0; the phasing test sets it to 1 on a
     * player to let them pass through walls.
     */
    public static final RegistryObject<Attribute> PHASE = ATTRIBUTES.register("phase", () -> new RangedAttribute("justdirethings.phase", 0.0D, 0.0D, 1.0D).m_22084_(true));
}
