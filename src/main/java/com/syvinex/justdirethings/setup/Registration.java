package com.syvinex.justdirethings.setup;

import static com.syvinex.justdirethings.JustDireThings.MODID;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.blocks.DireSmithingTable;
import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;
import com.syvinex.justdirethings.common.items.FluidCanister;
import com.syvinex.justdirethings.common.items.NightVisionHelmet;
import com.syvinex.justdirethings.datagen.recipes.DireSmithingRecipe;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Registration {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITIES, MODID);
    private static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, MODID);
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MODID);
    private static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registry.f_122914_, MODID);
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MODID);

    public static void init(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        CONTAINERS.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
        RECIPE_TYPES.register(modEventBus);
        ATTRIBUTES.register(modEventBus);
    }

    public static final RegistryObject<Block> DireSmithingTable = BLOCKS.register("dire_smithing_table", DireSmithingTable::new);
    public static final RegistryObject<Item> DireSmithingTable_ITEM = ITEMS.register("dire_smithing_table", () -> new BlockItem(DireSmithingTable.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<DireSmithingTableBE>> DireSmithingTableBE = BLOCK_ENTITIES.register("dire_smithing_table",
            () -> BlockEntityType.Builder.m_155273_(DireSmithingTableBE::new, DireSmithingTable.get()).m_58966_(null));
    public static final RegistryObject<MenuType<DireSmithingTableContainer>> DireSmithingTable_Container = CONTAINERS.register("dire_smithing_table",
            () -> IForgeMenuType.create((windowId, inv, data) -> new DireSmithingTableContainer(windowId, inv, data.m_130135_())));

    public static final RegistryObject<RecipeSerializer<DireSmithingRecipe>> DIRE_SMITHING_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register("dire_smithing", DireSmithingRecipe.Serializer::new);
    public static final RegistryObject<RecipeType<DireSmithingRecipe>> DIRE_SMITHING_RECIPE_TYPE = RECIPE_TYPES.register("dire_smithing", () -> new RecipeType<>() {
        @Override
        public String toString() {
            return MODID + ":dire_smithing";
        }
    });

    public static final RegistryObject<Item> FluidCanister = ITEMS.register("fluid_canister", FluidCanister::new);
    public static final RegistryObject<Item> NightVisionHelmet = ITEMS.register("night_vision_helmet", NightVisionHelmet::new);

    public static final RegistryObject<Attribute> PHASE = ATTRIBUTES.register("phase", () -> new RangedAttribute("justdirethings.phase", 0.0D, 0.0D, 1.0D).m_22084_(true));
}
