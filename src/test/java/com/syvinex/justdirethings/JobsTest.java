package com.syvinex.justdirethings;

import static org.junit.jupiter.api.Assertions.*;

import com.syvinex.justdirethings.client.events.PlayerEvents;
import com.syvinex.justdirethings.client.jei.*;
import com.syvinex.justdirethings.client.renderers.FluidContainerBakedModel;
import com.syvinex.justdirethings.client.screens.*;
import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;
import com.syvinex.justdirethings.common.curios.CuriosIntegration;
import com.syvinex.justdirethings.common.events.LivingEntityEvents;
import com.syvinex.justdirethings.common.fluids.JustDireFluidAttributes;
import com.syvinex.justdirethings.datagen.JustDireBlockTags;
import com.syvinex.justdirethings.datagen.recipes.DireSmithingRecipe;
import com.syvinex.justdirethings.setup.*;
import com.syvinex.justdirethings.util.*;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;
import mezz.jei.api.constants.RecipeTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.*;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.*;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.*;
import net.minecraftforge.fluids.capability.*;
import net.minecraftforge.items.*;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.*;

/**
 * A test a job, with the mod started by the stand-in loader (StartHost). The example datapack's
 * recipe makes a netherite_sword of paper, a diamond_sword and a netherite_ingot.
 */
class JobsTest {
    private static final BlockPos POS = ModHost.TABLE_POS;
    private static final Fluid DIRE_FLUID = new Fluid() {
        @Override
        protected FluidAttributes createAttributes() {
            return JustDireFluidAttributes.builder(0x80FF0000).build(this);
        }
    };
    private final List<Object> seen = new ArrayList<>();

    private static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    private static Ingredient of(String... ids) {
        return Ingredient.m_43929_(Arrays.stream(ids).map(id -> stack(id, 1).m_41720_()).toArray(Item[]::new));
    }

    private static String id(ItemStack stack) {
        return stack.m_41619_() ? "empty" : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).path();
    }

    private static Level table(Recipe<?>... recipes) throws Exception {
        return ModHost.tableLevel(Path.of("example/datapack"), recipes);
    }

    private static UpgradeRecipe upgrade(String base, String addition, ItemStack result) {
        return new UpgradeRecipe(null, of(base), of(addition), result);
    }

    private static IItemHandler automation(Level level) {
        return level.m_7702_(POS).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null).orElse(null);
    }

    private static ItemStackHandler slots(Level level) {
        return ((DireSmithingTableBE) level.m_7702_(POS)).getMachineHandler();
    }

    @Test
    void tableCraftsTheJsonRecipeOnATickKeepingTheBaseTag() throws Exception {
        Level level = table();
        ItemStack base = stack("diamond_sword", 2);
        base.m_41784_().m_128405_("Enchanted", 1);
        for (ItemStack input : List.of(base, stack("netherite_ingot", 2), stack("paper", 2))) automation(level).insertItem(0, input, false);
        level.m_46463_();
        ItemStack output = automation(level).extractItem(3, 64, false);
        assertEquals("netherite_sword", id(output));
        assertEquals(1, output.m_41783_().m_128451_("Enchanted"));
        assertEquals(1, slots(level).getStackInSlot(1).m_41613_(), "one of each input used");
    }

    @Test
    void direRecipesWinOverUpgradesWhichNeedNoTemplateAndCraftsWaitForTheOutput() throws Exception {
        // With a dire recipe for the same inputs, then with one for others.
        for (Ingredient base : List.of(of("diamond_sword"), of("paper"))) {
            Level level = table(upgrade("diamond_sword", "netherite_ingot", stack("diamond", 1)), new DireSmithingRecipe(null, Ingredient.f_43901_, base, of("netherite_ingot"), stack("paper", 1)));
            slots(level).setStackInSlot(0, stack("diamond", 1));
            slots(level).setStackInSlot(1, stack("diamond_sword", 2));
            slots(level).setStackInSlot(2, stack("netherite_ingot", 2));
            level.m_46463_();
            seen.add(id(slots(level).getStackInSlot(3)));
            slots(level).setStackInSlot(0, ItemStack.f_41583_);
            level.m_46463_();
            level.m_46463_();
            seen.add(id(slots(level).extractItem(3, 1, false)) + slots(level).getStackInSlot(1).m_41613_());
        }
        assertEquals(List.of("empty", "paper1", "empty", "diamond1"), seen);
    }

    @Test
    void automationSortsInputsOnTheWayToARecipe() throws Exception {
        IItemHandler table = automation(table(upgrade("netherite_ingot", "diamond", stack("paper", 1)), upgrade("diamond", "paper", ItemStack.f_41583_)));
        table.insertItem(0, stack("netherite_ingot", 1), false);
        assertEquals("netherite_ingot", id(table.getStackInSlot(1)));
        table.insertItem(0, stack("diamond_sword", 1), false);
        table.insertItem(0, stack("netherite_ingot", 3), false);
        assertEquals("diamond_sword", id(table.getStackInSlot(1)), "the ingot moved on to the addition slot");
        assertEquals(4, table.getStackInSlot(2).m_41613_());
        assertTrue(table.insertItem(0, stack("paper", 1), true).m_41619_());
        assertEquals("empty", id(table.getStackInSlot(0)), "simulating writes nothing");
        assertFalse(table.insertItem(0, stack("netherite_sword", 1), false).m_41619_());
        assertTrue(table.extractItem(2, 1, false).m_41619_());
        table = automation(table(upgrade("diamond", "paper", ItemStack.f_41583_)));
        table.insertItem(0, stack("diamond", 1), false);
        assertFalse(table.insertItem(0, stack("paper", 1), false).m_41619_(), "a complete set without a result");
    }

    @Test
    void usingTheTableOpensItsMenuAndScreen() throws Exception {
        Level level = table(upgrade("diamond_sword", "netherite_ingot", stack("diamond", 1)));
        ServerPlayer player = new ServerPlayer(level);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new ClientLevel(level));
        Registration.DireSmithingTable.get().m_6227_(null, level, POS, player, null, null);
        DireSmithingTableContainer menu = (DireSmithingTableContainer) player.f_36096_;
        assertEquals(40, menu.f_38839_.size());
        assertFalse(menu.m_38853_(3).m_5857_(stack("paper", 1)));
        player.m_150109_().m_6836_(9, stack("diamond_sword", 1));
        menu.m_7648_(player, 4);
        assertEquals("diamond_sword", id(slots(level).getStackInSlot(1)));
        menu.m_7648_(player, 1);
        assertEquals("diamond_sword", id(player.m_150109_().m_8020_(8)), "back to the player's last free slot");

        var screen = (DireSmithingTableScreen) Minecraft.m_91087_().f_91080_;
        slots(level).setStackInSlot(1, stack("diamond_sword", 1));
        slots(level).setStackInSlot(2, stack("diamond", 1));
        slots(level).setStackInSlot(3, stack("paper", 1));
        for (int mouseX : new int[]{72 + 70, 72 + 10}) {
            screen.m_6305_(null, mouseX, 37 + 50, 0);
            seen.add(GuiComponent.lastTooltip.get(0).text());
        }
        assertEquals(List.of("justdirethings.screen.upgrade_error", "justdirethings.screen.missing_template"), seen);
        slots(level).setStackInSlot(2, stack("netherite_ingot", 1));
        GuiComponent.clearDrawn();
        screen.m_6305_(null, 72 + 10, 37 + 50, 0);
        assertNull(GuiComponent.lastTooltip, "a vanilla upgrade needs no template");
        var preview = DireSmithingTableScreen.class.getDeclaredField("armorStandPreview");
        preview.setAccessible(true);
        assertEquals("paper", id(((ArmorStand) preview.get(screen)).m_6844_(EquipmentSlot.OFFHAND)));
    }

    @Test
    void jeiPluginShowsEveryInputRowAndMovesSmithingInputsFromThePlayer() throws Exception {
        Level level = table();
        Minecraft.m_91087_().f_91073_ = new ClientLevel(level);
        JeiRuntime jei = new JeiRuntime(JEIIntegration.class);
        assertEquals(level.m_7465_().m_44013_(Registration.DIRE_SMITHING_RECIPE_TYPE.get()), jei.recipes.get(DireSmithingRecipeCategory.TYPE));
        assertSame(Registration.DireSmithingTable_ITEM.get(), jei.catalysts.get(RecipeTypes.SMITHING).get(0).m_41720_());
        assertEquals(1, jei.catalysts.get(DireSmithingRecipeCategory.TYPE).size());
        assertEquals(new JeiRuntime.Drawable(new ResourceLocation("textures/gui/container/smithing.png"), 102, 48, 22, 15), JEIIntegration.createRecipeArrow(jei));
        var recipe = new DireSmithingRecipe(null, of("paper", "diamond"), of("diamond_sword", "netherite_sword", "netherite_ingot"), Ingredient.f_43901_, stack("netherite_sword", 1));
        JeiRuntime.Layout layout = JeiRuntime.layout((DireSmithingRecipeCategory) jei.categories.get(0), recipe);
        assertEquals(4, layout.linked.size());
        assertEquals(List.of("paper", "netherite_ingot", "empty", "netherite_sword"), layout.slots.stream().map(slot -> id(slot.stacks().get(4))).toList());

        ServerPlayer player = new ServerPlayer(level);
        var menu = new DireSmithingTableContainer(1, player.m_150109_(), level.m_7702_(POS));
        UpgradeRecipe upgrade = upgrade("diamond_sword", "netherite_ingot", stack("netherite_sword", 1));
        menu.m_38853_(0).m_5852_(stack("diamond_sword", 1));
        player.m_150109_().m_6836_(20, stack("netherite_ingot", 1));
        assertFalse(jei.transfer(menu, upgrade), "the table's own slots are no source");
        player.m_150109_().m_6836_(0, stack("diamond_sword", 2));
        assertTrue(jei.transfer(menu, upgrade));
        assertEquals(List.of("diamond_sword", "netherite_ingot", "diamond_sword"), List.of(id(slots(level).getStackInSlot(1)), id(slots(level).getStackInSlot(2)), id(player.m_150109_().m_8020_(0))));
    }

    @Test
    void canistersGetAFluidBarAndQuadsWithTheTintAlpha() {
        ItemStack canister = new ItemStack(Registration.FluidCanister.get());
        canister.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY).ifPresent(tank -> tank.fill(new FluidStack(DIRE_FLUID, 4000), IFluidHandler.FluidAction.EXECUTE));
        ItemRenderer renderer = new ItemRenderer(new ItemColors() {
            @Override
            public int m_92676_(ItemStack stack, int tintIndex) {
                return 0x80FF0000;
            }
        });
        GuiComponent.clearDrawn();
        renderer.renderGuiItemDecorations(null, stack("paper", 1), 10, 20, null);
        assertNull(GuiComponent.lastFill);
        renderer.renderGuiItemDecorations(null, canister, 10, 20, null);
        assertArrayEquals(new int[]{12, 33, 12 + 7, 34, 0xFFFF0000}, GuiComponent.lastFill, "half of 13 pixels");
        renderer.renderQuadList(new com.mojang.blaze3d.vertex.PoseStack(), (pose, quad, red, green, blue, alpha, light, overlay, readColor) -> seen.add(alpha), List.of(new BakedQuad(0), new BakedQuad(-1)), canister, 0, 0);
        assertEquals(List.of(128 / 255.0F, 1.0F), seen);
    }

    @Test
    void fluidContainerModelKeepsItsTransformsAcrossOverrides() {
        BakedModel resolved = model(null);
        ItemTransforms transforms = new ItemTransforms();
        var wrapper = new FluidContainerBakedModel(model(new ItemOverrides() {
            @Override
            public BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
                return stack.m_41619_() ? model : stack.m_41613_() == 1 ? resolved : null;
            }
        }), transforms);
        BakedModel first = wrapper.m_7343_().m_173464_(wrapper, stack("paper", 1), null, null, 0);
        assertSame(transforms, first.m_7442_());
        assertSame(first, wrapper.m_7343_().m_173464_(wrapper, stack("paper", 1), null, null, 0));
        assertSame(wrapper, wrapper.m_7343_().m_173464_(wrapper, ItemStack.f_41583_, null, null, 0));
        assertNull(wrapper.m_7343_().m_173464_(wrapper, stack("paper", 2), null, null, 0));
    }

    private static BakedModel model(ItemOverrides overrides) {
        return new BakedModel() {
            public boolean m_7539_() {
                return true;
            }

            public ItemTransforms m_7442_() {
                return new ItemTransforms();
            }

            public ItemOverrides m_7343_() {
                return overrides;
            }
        };
    }

    @Test
    void direFluidsNeverVaporizeAndGetAnOverlayOutsideWater() {
        var attributes = (JustDireFluidAttributes) DIRE_FLUID.getAttributes();
        assertEquals(new ResourceLocation("justdirethings:block/fluid_overlay"), attributes.getOverlayTexture());
        assertEquals(SoundEvents.f_11781_, attributes.getFillSound());
        Level nether = new Level(new ResourceKey<>(null, new ResourceLocation("the_nether")), false, null);
        assertTrue(FluidAttributes.builder(null, null).build(DIRE_FLUID).doesVaporize(nether, null, null));
        assertFalse(attributes.doesVaporize(nether, null, null));
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = new LocalPlayer(new ClientLevel(nether) {
            @Override
            public FluidState m_6425_(BlockPos pos) {
                return DIRE_FLUID.m_76145_();
            }
        });
        for (boolean taggedWater : new boolean[]{false, true}) {
            if (taggedWater) DIRE_FLUID.tags.add(FluidTags.f_13131_);
            minecraft.f_91074_.updateFluidOnEyes();
            GuiComponent.clearDrawn();
            ScreenEffectRenderer.renderScreenEffect(minecraft, null);
            seen.add(GuiComponent.lastBlitTexture);
        }
        DIRE_FLUID.tags.clear();
        assertEquals(Arrays.asList(new ResourceLocation("textures/misc/underwater.png"), null), seen);
    }

    @Test
    void campfireAndArmorDamageAreHeldWhileInProgressOnTheServer() {
        for (boolean clientSide : new boolean[]{false, true}) {
            Player player = new Player(new Level(Level.f_46428_, clientSide, null)) {
                @Override
                public boolean m_6469_(DamageSource source, float amount) {
                    return seen.add(LivingEntityEvents.campfireDamageEntity);
                }
            };
            new CampfireBlock(true, 1, Properties.m_60939_(null)).entityInside(null, player.f_19853_, null, player);
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(new ArmorItem(ArmorMaterials.NETHERITE, EquipmentSlot.HEAD, new Item.Properties()) {
                @Override
                public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
                    seen.add(LivingEntityEvents.armorDamagePlayer);
                    return amount;
                }
            }));
            player.m_150109_().hurtArmor(DamageSource.f_19305_, 8.0F, new int[]{3});
            seen.addAll(Arrays.asList(LivingEntityEvents.campfireDamageEntity, LivingEntityEvents.armorDamagePlayer));
        }
        assertEquals(Arrays.asList(seen.get(0), seen.get(0), null, null, null, null, null, null), seen);
        assertNotNull(seen.get(0));
    }

    @Test
    void blockBreakActionExposesThePlayerWhileItRuns() {
        ServerPlayer player = new ServerPlayer(new Level(Level.f_46428_, false, null) {
            @Override
            public boolean m_7471_(BlockPos pos, boolean isMoving) {
                return seen.add(PlayerEvents.serverBlockActionPlayer) && seen.add(PlayerEvents.serverBlockAction);
            }
        });
        player.f_8941_.handleBlockBreakAction(null, Action.START_DESTROY_BLOCK, null, 256);
        assertEquals(List.of(player, Action.START_DESTROY_BLOCK), seen);
        assertNull(PlayerEvents.serverBlockActionPlayer);
    }

    @Test
    void machineSettingsCopierScreenShowsTheStackNameCentred() {
        ModScreens.openMachineSettingsCopierScreen(new ItemStack(Registration.FluidCanister.get()));
        Minecraft.m_91087_().f_91080_.m_6305_(null, 0, 0, 0);
        assertInstanceOf(MachineSettingsCopierScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(new TranslatableComponent("item.justdirethings.fluid_canister"), GuiComponent.lastText);
        assertArrayEquals(new int[]{160, 15}, GuiComponent.lastTextAt);
    }

    @Test
    void curiosHandlerIsThePlayersOwnOrNull() {
        Player player = new Player(null);
        assertSame(CuriosIntegration.getEquippedCurios(player), CuriosIntegration.getEquippedCurios(player));
        assertNotSame(CuriosIntegration.getEquippedCurios(player), CuriosIntegration.getEquippedCurios(new Player(null)));
        assertNull(CuriosIntegration.getEquippedCurios(new ArmorStand(null, 0, 0, 0)));
    }

    @Test
    void energyCacheKeepsEachSideUntilInvalidated() {
        LazyOptional<IEnergyStorage> north = LazyOptional.of(() -> () -> 100);
        BlockEntity machine = new BlockEntity(null, POS, null) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                seen.add(side);
                return side == Direction.NORTH ? north.cast() : side == Direction.UP ? LazyOptional.<IEnergyStorage>of(() -> () -> 5).cast() : LazyOptional.empty();
            }
        };
        Level level = new Level(Level.f_46428_, false, null) {
            @Override
            public BlockEntity m_7702_(BlockPos pos) {
                return pos.equals(POS) ? machine : null;
            }
        };
        BlockEnergyCache cache = new BlockEnergyCache();
        assertEquals(100, cache.get(level, POS, Direction.NORTH).getEnergyStored());
        cache.get(level, POS, Direction.NORTH);
        cache.get(level, POS, Direction.UP);
        north.invalidate();
        assertNull(cache.get(level, POS, Direction.NORTH));
        cache.invalidatePos(POS);
        cache.get(level, POS, Direction.UP);
        assertNull(cache.get(level, POS.m_7494_(), Direction.UP));
        assertEquals(List.of(Direction.NORTH, Direction.UP, Direction.NORTH, Direction.UP), seen);
    }

    @Test
    void nightVisionNeedsTheLightTexturePlayerInAToolHelmetWithDurability() {
        Player player = new Player(null);
        ItemStack helmet = new ItemStack(Registration.NightVisionHelmet.get());
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        NightVisionHelper.lightTexturePlayer = player;
        assertTrue(NightVisionHelper.hasNightVision(player));
        assertFalse(NightVisionHelper.hasNightVision(new Player(null)));
        helmet.m_41721_(helmet.m_41776_());
        assertFalse(NightVisionHelper.hasNightVision(player));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(new ArmorItem(ArmorMaterials.NETHERITE, EquipmentSlot.HEAD, new Item.Properties())));
        assertFalse(NightVisionHelper.hasNightVision(player));
    }

    @Test
    void phasingFollowsTheAttributeOutsideRestrictedDimensionsAndCollidesWhereDenied() {
        Player player = new Player(new Level(new ResourceKey<>(null, new ResourceLocation("the_nether")), false, null));
        assertFalse(PhaseCollisionHelper.shouldPassThroughWalls(player));
        player.m_21051_(Registration.PHASE.get()).m_22100_(1.0D);
        assertTrue(PhaseCollisionHelper.shouldPassThroughWalls(player));
        Config.RESTRICT_PHASE.set(List.of("minecraft:the_nether"));
        assertFalse(PhaseCollisionHelper.shouldPassThroughWalls(player));
        Config.RESTRICT_PHASE.set(List.of());

        Block stone = new Block(Properties.m_60939_(null).m_60978_(1.5F));
        player.f_19853_.m_7731_(new BlockPos(1, 2, 3), stone.m_49966_(), 3);
        VoxelShape shape = new VoxelShape(new AABB(1, 2, 3, 2, 3, 4));
        AABB body = new AABB(0, 2, 0, 1, 4, 1);
        assertTrue(PhaseCollisionHelper.isVerticalCollision(shape, new AABB(0, 2.5, 0, 1, 4, 1), player));
        assertFalse(PhaseCollisionHelper.isVerticalCollision(shape, body, player));
        stone.tags.add(JustDireBlockTags.PHASEDENY);
        assertTrue(PhaseCollisionHelper.isVerticalCollision(shape, body, player));
        player.f_19853_.m_7731_(new BlockPos(1, 2, 3), new Block(Properties.m_60939_(null).m_60978_(-1.0F)).m_49966_(), 3);
        assertTrue(PhaseCollisionHelper.isVerticalCollision(shape, body, player));
    }

    @Test
    void sculkSoundsPreferTheBackportedOnes() {
        assertSame(SoundEvents.f_144214_, SculkSounds.blockBreak());
        SoundEvent backported = new SoundEvent(new ResourceLocation("wildbackport:block.sculk.break"));
        ForgeRegistries.SOUND_EVENTS.register(backported.location(), backported);
        assertSame(backported, SculkSounds.blockBreak());
    }
}
