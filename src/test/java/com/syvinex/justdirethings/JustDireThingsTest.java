/*
 * JUnit tests that drive the mod's features from the outside. ModHost provides a level holding a
 * dire smithing table at TABLE_POS, loaded from the example datapack plus one extra recipe. Client
 * pieces such as Minecraft, ItemRenderer and JeiRuntime are exercised directly. Many tests add
 * what they observe to seen and compare it with a single expected list at the end, so the order of
 * the adds is part of what is checked.
 */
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
import java.io.*;
import java.nio.file.Path;
import java.util.*;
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

/** The mod's features, one or more tests each; StartHost has started the mod through the stand-in loader. */
class JustDireThingsTest {
    private static final BlockPos POS = ModHost.TABLE_POS;
    /**
     * A single fluid instance with tint 0x80FF0000, shared by the canister, vaporize and overlay
     * tests; the overlay test edits its tags and then clears them.
     */
    private static final Fluid DIRE_FLUID = new Fluid() {
        @Override
        protected FluidAttributes createAttributes() {
            return JustDireFluidAttributes.builder(0x80FF0000).build(this);
        }
    };
    /**
     * Starts empty in every test, because JUnit creates a new instance for each test method.
     */
    private final List<Object> seen = new ArrayList<>();

    private static ItemStack stack(String id) {
        // Ids without a namespace, such as paper, resolve under minecraft.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    private static Ingredient of(String... ids) {
        // An ingredient that matches any of the listed items.
        return Ingredient.m_43929_(Arrays.stream(ids).map(id -> stack(id).m_41720_()).toArray(Item[]::new));
    }

    private static String id(ItemStack stack) {
        // Gives just the path of the item's key, or empty for an empty stack, so assertions
        // compare short names like netherite_sword.
        return stack.m_41619_() ? "empty" : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).path();
    }

    /** A table with the example's recipe: paper, diamond_sword and netherite_ingot make a netherite_sword. */
    private static Level table(String base, String addition, String result) throws Exception {
        // The extra UpgradeRecipe takes base, addition and result, with no template and a null id,
        // and sits beside the datapack's dire recipe.
        return ModHost.tableLevel(Path.of("example/datapack"), new UpgradeRecipe(null, of(base), of(addition), stack(result)));
    }

    private static ItemStackHandler slots(Level level) {
        // Reads the entity's own handler, so writes made through it bypass the sorting done by
        // insertSorted and the automation wrapper.
        return ((DireSmithingTableBE) level.m_7702_(POS)).getMachineHandler();
    }

    @Test
    void tableSortsOfferedItemsAndCraftsTheJsonRecipeOnATick() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // After the datapack path come four items, offered in that order. Only the diamond may be
        // refused, so the other three must settle into template, base and addition whatever order
        // they arrive in.
        ModHost.example(new String[]{"example/datapack", "minecraft:netherite_ingot", "minecraft:diamond", "minecraft:diamond_sword", "minecraft:paper"}, new PrintStream(out));
        assertEquals("Refused minecraft:diamond\nCrafted 1 x minecraft:netherite_sword\n", out.toString());
    }

    @Test
    void direRecipesAndTemplatelessUpgradesCraftKeepingTheBaseTag() throws Exception {
        Level level = table("diamond_sword", "netherite_ingot", "diamond");
        // The first pass uses paper, which matches the dire recipe; the second uses an empty
        // template, which only the template-free extra recipe can match.
        for (ItemStack template : List.of(stack("paper"), ItemStack.f_41583_)) {
            slots(level).setStackInSlot(0, template);
            slots(level).setStackInSlot(1, stack("diamond_sword"));
            // The value 5 written here must reappear on the output, which shows that the base's
            // tag is carried over.
            slots(level).getStackInSlot(1).m_41721_(5);
            slots(level).setStackInSlot(2, stack("netherite_ingot"));
            // The craft happens on the level tick advanced here.
            level.m_46463_();
            ItemStack output = slots(level).extractItem(3, 1, false);
            // Records the output's id, its m_41773_ value and what remains in the base slot; empty
            // in slot 1 shows the base was used up.
            seen.add(id(output) + output.m_41773_() + id(slots(level).getStackInSlot(1)));
        }
        assertEquals(List.of("netherite_sword5empty", "diamond5empty"), seen);
    }

    @Test
    void automationRearrangesInputsAndTakesOnlyTheOutput() throws Exception {
        IItemHandler table = table("netherite_ingot", "diamond", "paper").m_7702_(POS).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null).orElse(null);
        // The extra recipe takes netherite_ingot as its base, so this lands in slot 1.
        table.insertItem(0, stack("netherite_ingot"), false);
        // A simulated insert must leave slot 1 unchanged.
        table.insertItem(0, stack("diamond_sword"), true);
        assertEquals("netherite_ingot", id(table.getStackInSlot(1)));
        table.insertItem(0, stack("diamond_sword"), false);
        // After the real diamond_sword insert, slot 2 holds the netherite_ingot, yet taking from
        // slot 2 still yields nothing.
        assertEquals("emptynetherite_ingot", id(table.extractItem(2, 1, true)) + id(table.getStackInSlot(2)));
        // A netherite_sword is an ingredient of neither recipe, so it comes back.
        assertFalse(table.insertItem(0, stack("netherite_sword"), false).m_41619_());
    }

    @Test
    void usingTheTableOpensItsMenuAndScreen() throws Exception {
        Level level = table("diamond_sword", "netherite_ingot", "diamond");
        ServerPlayer player = new ServerPlayer(level);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new ClientLevel(level));
        // Uses the block directly with null state, hand and hit; the menu it opens is the one the
        // next lines drive through player.f_36096_.
        Registration.DireSmithingTable.get().m_6227_(null, level, POS, player, null, null);
        player.m_150109_().m_6836_(9, stack("diamond_sword"));
        // Menu index 4 is inventory slot 9, so this shift-click sends the diamond_sword through
        // insertSorted.
        player.f_36096_.m_7648_(player, 4);
        // The output slot, menu index 3, must not accept paper.
        assertFalse(player.f_36096_.m_38853_(3).m_5857_(stack("paper")));
        slots(level).setStackInSlot(2, stack("diamond"));
        // Two hover points on the open screen: the first must show the upgrade error and the
        // second the missing template.
        for (int mouseX : new int[]{72 + 70, 72 + 10}) {
            Minecraft.m_91087_().f_91080_.m_6305_(null, mouseX, 37 + 50, 0);
            seen.add(GuiComponent.lastTooltip.get(0).text());
        }
        assertEquals(List.of("justdirethings.screen.upgrade_error", "justdirethings.screen.missing_template"), seen);
    }

    @Test
    void jeiShowsEveryInputRowAndMovesSmithingInputsFromThePlayer() throws Exception {
        Level level = table("diamond_sword", "netherite_ingot", "diamond");
        // registerRecipes reads this client level, so it is set before JeiRuntime runs the plugin.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(level);
        JeiRuntime jei = new JeiRuntime(JEIIntegration.class);
        // Template and base each have several alternatives and the addition is
        // Ingredient.f_43901_, so the layout has to show every alternative, including an empty
        // addition.
        var recipe = new DireSmithingRecipe(null, of("paper", "diamond"), of("diamond_sword", "netherite_sword", "netherite_ingot"), Ingredient.f_43901_, stack("diamond"));
        var layout = new JeiRuntime.Layout((DireSmithingRecipeCategory) jei.categories.get(0), recipe);
        // Entry 4 of each slot's displayed list must be paper, netherite_ingot, empty and diamond,
        // which pins down how alternatives line up across slots.
        assertEquals(List.of("paper", "netherite_ingot", "empty", "diamond"), layout.slots.stream().map(slot -> id(slot.stacks().get(4))).toList());
        assertEquals(layout.slots, layout.linked);
        // Two catalysts: the table for the dire category and the same table for vanilla smithing.
        assertEquals(2, jei.catalysts.size());
        assertEquals(1, jei.recipes.get(DireSmithingRecipeCategory.TYPE).size());
        ServerPlayer player = new ServerPlayer(level);
        player.m_150109_().m_6836_(0, stack("diamond_sword"));
        player.m_150109_().m_6836_(9, stack("netherite_ingot"));
        // Transfers a plain smithing recipe: the diamond_sword in inventory slot 0 and the
        // netherite_ingot in slot 9 move into the table, and the addition slot 2 is then checked.
        jei.transfer(new DireSmithingTableContainer(1, player.m_150109_(), level.m_7702_(POS)), new UpgradeRecipe(null, of("diamond_sword"), of("netherite_ingot"), null));
        assertEquals("netherite_ingot", id(slots(level).getStackInSlot(2)));
    }

    @Test
    void canistersGetAFluidBarAndQuadsWithTheTintAlpha() {
        ItemStack canister = new ItemStack(Registration.FluidCanister.get());
        // Fills half of the 8000 capacity, so the bar width is round(6.5), which is 7.
        canister.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY).ifPresent(tank -> tank.fill(new FluidStack(DIRE_FLUID, 4000), IFluidHandler.FluidAction.EXECUTE));
        ItemRenderer renderer = new ItemRenderer(new ItemColors() {
            @Override
            public int m_92676_(ItemStack stack, int tintIndex) {
                return 0x80FF0000;
            }
        });
        renderer.renderGuiItemDecorations(null, canister, 10, 20, null);
        // Offsets 10 and 20 give x 10 + 2 = 12 and y 20 + 13 = 33; the bar ends at x 19 and y 34,
        // and the 0x80 top byte of the tint is forced to 0xFF.
        assertArrayEquals(new int[]{12, 33, 12 + 7, 34, 0xFFFF0000}, GuiComponent.lastFill);
        renderer.renderQuadList(new com.mojang.blaze3d.vertex.PoseStack(), (pose, quad, red, green, blue, alpha, light, overlay, existing) -> seen.add(alpha), List.of(new BakedQuad(0)), canister, 0, 0);
        // The quad's alpha must be the tint's top byte, 0x80 or 128, scaled to 128 / 255.
        assertEquals(List.of(128 / 255.0F), seen);
    }

    @Test
    void fluidContainerModelKeepsItsTransformsAcrossOverrides() {
        BakedModel resolved = new FluidContainerBakedModel(null, null);
        ItemTransforms transforms = new ItemTransforms();
        var wrapper = new FluidContainerBakedModel(new FluidContainerBakedModel(null, null) {
            @Override
            public ItemOverrides m_7343_() {
                return new ItemOverrides() {
                    @Override
                    public BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
                        return stack.m_41619_() ? model : resolved;
                    }
                };
            }
        }, transforms);
        // The inner overrides resolve any non-empty stack to resolved, and the wrapper must hand
        // back a model that carries the given transforms.
        BakedModel first = wrapper.m_7343_().m_173464_(wrapper, stack("paper"), null, null, 0);
        assertSame(transforms, first.m_7442_());
        // A second lookup for paper must return the very same object.
        assertSame(first, wrapper.m_7343_().m_173464_(wrapper, stack("paper"), null, null, 0));
        // For an empty stack the inner overrides return the model they were given, which here is
        // the wrapper itself.
        assertSame(wrapper, wrapper.m_7343_().m_173464_(wrapper, ItemStack.f_41583_, null, null, 0));
    }

    @Test
    void direFluidsNeverVaporizeAndGetAnOverlayOutsideWater() {
        // Even in a level keyed the_nether, the dire fluid must report that it does not vaporize.
        assertFalse(DIRE_FLUID.getAttributes().doesVaporize(new Level(new ResourceKey<>(null, new ResourceLocation("the_nether")), false, null), null, null));
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(new ClientLevel(new Level(Level.f_46428_, false, null)) {
            @Override
            public FluidState m_6425_(BlockPos pos) {
                // Every position in this level reports the dire fluid, so the player's eyes are
                // always inside it.
                return DIRE_FLUID.m_76145_();
            }
        });
        // On the first pass the fluid lacks f_13131_ and the underwater texture is drawn; that tag
        // is then added, and on the second pass nothing is drawn.
        for (int i = 0; i < 2; i++) {
            Minecraft.m_91087_().f_91074_.updateFluidOnEyes();
            GuiComponent.lastBlitTexture = null;
            ScreenEffectRenderer.renderScreenEffect(Minecraft.m_91087_(), null);
            seen.add(GuiComponent.lastBlitTexture);
            DIRE_FLUID.tags.add(FluidTags.f_13131_);
        }
        // Clears the shared fluid's tags so that no other test sees f_13131_ on it.
        DIRE_FLUID.tags.clear();
        assertEquals(Arrays.asList(new ResourceLocation("textures/misc/underwater.png"), null), seen);
    }

    @Test
    void campfireAndArmorDamageAreHeldWhileInProgressOnTheServer() {
        Player player = new Player(new Level(Level.f_46428_, false, null)) {
            // Each override records one static field at the moment the game calls it, capturing
            // the value that is live inside that step.
            @Override
            public ItemStack m_6844_(EquipmentSlot slot) {
                seen.add(LivingEntityEvents.armorDamagePlayer);
                return super.m_6844_(slot);
            }

            @Override
            public boolean m_6469_(DamageSource source, float amount) {
                return seen.add(LivingEntityEvents.campfireDamageEntity);
            }
        };
        // The campfire's entityInside must deal its damage while campfireDamageEntity names the
        // player.
        new CampfireBlock(true, 1, Properties.m_60939_(null)).entityInside(null, player.f_19853_, null, player);
        player.m_150109_().hurtArmor(null, 8, new int[]{3});
        seen.add(LivingEntityEvents.armorDamagePlayer);
        // Expected: the player from the campfire hit, the player during the armor step, then null
        // once armor damage has finished.
        assertEquals(Arrays.asList(player, player, null), seen);
    }

    @Test
    void blockBreakActionExposesThePlayerWhileItRuns() {
        ServerPlayer player = new ServerPlayer(new Level(Level.f_46428_, false, null) {
            @Override
            public boolean m_7471_(BlockPos pos, boolean isMoving) {
                return seen.add(PlayerEvents.serverBlockActionPlayer);
            }
        });
        // While the level's m_7471_ override runs, the field must name the player; once the action
        // returns it must be null again.
        player.f_8941_.handleBlockBreakAction(null, null, null, 256);
        seen.add(PlayerEvents.serverBlockActionPlayer);
        assertEquals(Arrays.asList(player, null), seen);
    }

    @Test
    void machineSettingsCopierScreenShowsTheStackName() {
        ModScreens.openMachineSettingsCopierScreen(stack("paper"));
        Minecraft.m_91087_().f_91080_.m_6305_(null, 0, 0, 0);
        // The last text drawn is the stack's m_41786_ value, here the paper's key.
        assertEquals("item.minecraft.paper", GuiComponent.lastText.m_6111_());
    }

    @Test
    void curiosHandlerIsThePlayersOwnOrNull() {
        Player player = new Player(null);
        // Two lookups on one player must return the same object, and an ArmorStand must get null.
        assertSame(CuriosIntegration.getEquippedCurios(player), CuriosIntegration.getEquippedCurios(player));
        assertNull(CuriosIntegration.getEquippedCurios(new ArmorStand(null, 0, 0, 0)));
    }

    @Test
    void energyCacheKeepsEachSideUntilInvalidated() {
        // An energy source reporting 100; every capability lookup records its side in seen.
        LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> () -> 100);
        BlockEntity machine = new BlockEntity(null, POS, null) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                seen.add(side);
                return energy.cast();
            }
        };
        Level level = new Level(Level.f_46428_, false, null) {
            @Override
            public BlockEntity m_7702_(BlockPos pos) {
                return machine;
            }
        };
        BlockEnergyCache cache = new BlockEnergyCache();
        assertEquals(100, cache.get(level, POS, null).getEnergyStored());
        cache.get(level, POS, null);
        energy.invalidate();
        // Three gets make only two lookups: the second is served from the cache, and the third,
        // after invalidate, looks up again and returns null.
        assertNull(cache.get(level, POS, null), "looked up again");
        assertEquals(Arrays.asList(null, null), seen);
    }

    @Test
    void nightVisionNeedsTheLightTexturePlayerInAToolHelmetWithDurability() {
        Player player = new Player(null);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Registration.NightVisionHelmet.get()));
        // The helmet counts only for the player set as lightTexturePlayer, so a bare new Player
        // fails.
        NightVisionHelper.lightTexturePlayer = player;
        assertTrue(NightVisionHelper.hasNightVision(player));
        assertFalse(NightVisionHelper.hasNightVision(new Player(null)));
        // Writing 407 through m_41721_ makes NightVisionHelmet's durability check fail, so night
        // vision stops.
        player.m_6844_(EquipmentSlot.HEAD).m_41721_(407);
        assertFalse(NightVisionHelper.hasNightVision(player));
    }

    @Test
    void phasingFollowsTheAttributeOutsideRestrictedDimensionsAndCollidesWhereDenied() {
        Player player = new Player(new Level(new ResourceKey<>(null, new ResourceLocation("the_end")), false, null));
        player.m_21051_(Registration.PHASE.get()).m_22100_(1);
        // A phase value of 1 in the_end lets the player through while that dimension is not
        // restricted.
        assertTrue(PhaseCollisionHelper.shouldPassThroughWalls(player));
        // The full id minecraft:the_end is needed, because MiscTools compares whole strings.
        Config.RESTRICT_PHASE.set(List.of("minecraft:the_end"));
        assertFalse(PhaseCollisionHelper.shouldPassThroughWalls(player));
        Block stone = new Block(Properties.m_60939_(null));
        player.f_19853_.m_7731_(new BlockPos(1, 2, 3), stone.m_49966_(), 3);
        VoxelShape shape = new VoxelShape(new AABB(1, 2, 3, 2, 3, 4));
        assertFalse(PhaseCollisionHelper.isVerticalCollision(shape, new AABB(0, 2, 0, 1, 4, 1), player));
        stone.tags.add(JustDireBlockTags.PHASEDENY);
        // The stone at (1, 2, 3) blocks the vertical move only once it carries the phase_deny tag.
        assertTrue(PhaseCollisionHelper.isVerticalCollision(shape, new AABB(0, 2, 0, 1, 4, 1), player));
        player.f_19853_.m_7731_(new BlockPos(-1, 2, 3), stone.m_49966_(), 3);
        // A second stone at (-1, 2, 3), with a shape from x -0.5 to 0, must also count as a
        // vertical collision.
        assertTrue(PhaseCollisionHelper.isVerticalCollision(new VoxelShape(new AABB(-0.5, 2, 3, 0, 3, 4)), new AABB(0, 2, 0, 1, 4, 1), player));
    }

    @Test
    void sculkSoundsPreferTheBackportedOnes() {
        // With no other sound registered, the vanilla f_144214_ is returned; once a sound with the
        // id below is in the registry, that sound is returned instead.
        assertSame(SoundEvents.f_144214_, SculkSounds.blockBreak());
        SoundEvent backported = new SoundEvent(new ResourceLocation("wildbackport:block.sculk.break"));
        ForgeRegistries.SOUND_EVENTS.register(backported.location(), backported);
        assertSame(backported, SculkSounds.blockBreak());
    }
}
