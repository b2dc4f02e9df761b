/*
 * An automatic smithing machine with three input slots and one output slot that crafts from either
 * DireSmithingRecipe or vanilla UpgradeRecipe entries. Any write to the item handler sets
 * contentsChanged, and the next tickServer runs craft once. craft only fires when the output slot
 * is empty; it fills the output and takes one item from each input slot. insertSorted places an
 * incoming stack in whichever input slot, after rearranging the existing inputs if needed, keeps
 * the inputs on the way to some recipe. RecipeSlots gives both recipe kinds one
 * template/base/addition view, so the same matching code serves both.
 */
package com.syvinex.justdirethings.common.blockentities;

import com.syvinex.justdirethings.common.blockentities.basebe.BaseMachineBE;
import com.syvinex.justdirethings.common.capabilities.DireSmithingTableItemHandler;
import com.syvinex.justdirethings.datagen.recipes.DireSmithingRecipe;
import com.syvinex.justdirethings.setup.Registration;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.UpgradeRecipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public class DireSmithingTableBE extends BaseMachineBE {
    public static final int TEMPLATE_SLOT = 0;
    public static final int BASE_SLOT = 1;
    public static final int ADDITION_SLOT = 2;
    public static final int OUTPUT_SLOT = 3;
    // Every permutation of the three input slots, tried when rearranging inputs to fit a recipe
    private static final int[][] INPUT_ORDERS = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};

    /**
     * Starts true so the first server tick tries a craft with whatever the handler already holds.
     */
    private boolean contentsChanged = true;

    private LazyOptional<IItemHandler> lazySmithingHandler = LazyOptional.empty();

    public DireSmithingTableBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
        // Three input slots plus OUTPUT_SLOT.
        MACHINE_SLOTS = 4;
    }

    public DireSmithingTableBE(BlockPos pPos, BlockState pBlockState) {
        this(Registration.DireSmithingTableBE.get(), pPos, pBlockState);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // After invalidateCaps the optional is no longer present, so a later query builds a
            // fresh one instead of returning the invalidated one.
            if (!this.lazySmithingHandler.isPresent()) {
                this.lazySmithingHandler = LazyOptional.of(this::getSmithingHandler);
            }
            return this.lazySmithingHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        this.lazySmithingHandler.invalidate();
    }

    public IItemHandler getSmithingHandler() {
        return new DireSmithingTableItemHandler(this, getMachineHandler());
    }

    @Override
    public ItemStackHandler getMachineHandler() {
        if (this.machineHandler == null) {
            this.machineHandler = new ItemStackHandler(MACHINE_SLOTS) {
                @Override
                public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
                    // Routing through isValidInput makes OUTPUT_SLOT reject every stack, because
                    // its index falls into the default case.
                    return isValidInput(slot, stack);
                }

                @Override
                protected void onContentsChanged(int slot) {
                    // Only flags the change; the craft itself is deferred to tickServer, so
                    // several writes within one tick lead to a single craft attempt.
                    DireSmithingTableBE.this.contentsChanged = true;
                    DireSmithingTableBE.this.m_6596_();
                }
            };
        }
        return this.machineHandler;
    }

    @Override
    public void tickServer() {
        super.tickServer();
        if (this.contentsChanged) {
            // Cleared before craft because craft's own handler writes set the flag again; after a
            // successful craft the next tick tries once more, and it returns early while the
            // output is still occupied.
            this.contentsChanged = false;
            craft();
        }
    }

    public List<DireSmithingRecipe> getRecipes() {
        return this.f_58857_.m_7465_().m_44013_(Registration.DIRE_SMITHING_RECIPE_TYPE.get());
    }

    public List<UpgradeRecipe> getUpgradeRecipes() {
        return this.f_58857_.m_7465_().m_44013_(RecipeType.f_44113_);
    }

    public boolean isValidInput(int slot, ItemStack stack) {
        return switch (slot) {
            // The template slot only takes dire recipe templates, since upgrade recipes have no
            // template input.
            case TEMPLATE_SLOT -> getRecipes().stream().anyMatch(recipe -> recipe.isTemplateIngredient(stack));
            case BASE_SLOT -> getRecipes().stream().anyMatch(recipe -> recipe.isBaseIngredient(stack)) || isUpgradeInput(slot, stack);
            case ADDITION_SLOT -> getRecipes().stream().anyMatch(recipe -> recipe.isAdditionIngredient(stack)) || isUpgradeInput(slot, stack);
            default -> false;
        };
    }

    public boolean isUpgradeInput(int slot, ItemStack stack) {
        return switch (slot) {
            case BASE_SLOT -> getUpgradeRecipes().stream().anyMatch(recipe -> recipe.f_44518_.test(stack));
            case ADDITION_SLOT -> getUpgradeRecipes().stream().anyMatch(recipe -> recipe.m_44535_(stack));
            default -> false;
        };
    }

    public boolean isRecipeIngredient(ItemStack stack) {
        return getRecipeSlots().anyMatch(recipe -> recipe.isIngredient(stack));
    }

    public boolean acceptsInputs(ItemStack[] inputs) {
        return getRecipeSlots().anyMatch(recipe -> recipe.accepts(inputs));
    }

    public boolean acceptsUpgradeInputs(ItemStack[] inputs) {
        return getUpgradeRecipes().stream().map(RecipeSlots::of).anyMatch(recipe -> recipe.accepts(inputs));
    }

    private Stream<RecipeSlots> getRecipeSlots() {
        return Stream.concat(
                getRecipes().stream().map(RecipeSlots::of),
                getUpgradeRecipes().stream().map(RecipeSlots::of)
        );
    }

    public ItemStack insertSorted(ItemStack stack, boolean simulate) {
        // An empty stack counts as fully inserted.
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack[] inputs = getInputs();
        // With no empty slot and no slot the stack can merge into, nothing can go in, so the whole
        // stack is returned.
        if (Arrays.stream(inputs).noneMatch(input -> input.m_41619_() || ItemHandlerHelper.canItemStacksStack(stack, input))) return stack;

        // Only recipes that use this stack in some position are considered from here on.
        List<RecipeSlots> recipes = getRecipeSlots().filter(recipe -> recipe.isIngredient(stack)).toList();
        if (recipes.isEmpty()) return stack;

        // First choice is topping up a slot that already holds a matching stack with room,
        // provided the current layout can still become a recipe.
        for (int slot = 0; slot < 3; slot++) {
            if (!inputs[slot].m_41619_() && ItemHandlerHelper.canItemStacksStack(stack, inputs[slot]) && getRoom(slot, inputs[slot], stack) > 0
                    && canBecomeRecipe(inputs, recipes)) return insertInto(slot, inputs, stack, simulate);
        }

        // Otherwise every permutation of the existing inputs is tried, putting the stack in each
        // empty slot in turn; the first layout canBecomeRecipe approves is written, moving the
        // existing items to their new positions.
        for (int[] order : INPUT_ORDERS) {
            ItemStack[] arranged = new ItemStack[3];
            for (int slot = 0; slot < 3; slot++) {
                arranged[order[slot]] = inputs[slot];
            }
            for (int slot = 0; slot < 3; slot++) {
                if (!arranged[slot].m_41619_()) continue;
                arranged[slot] = stack;
                boolean fits = canBecomeRecipe(arranged, recipes);
                // Reset so the next empty slot, and the next permutation built from inputs, start
                // without the trial stack.
                arranged[slot] = ItemStack.f_41583_;
                if (fits) return insertInto(slot, arranged, stack, simulate);
            }
        }
        return stack;
    }

    /**
     * With simulate set, nothing is written but the same remainder is returned. For a stack of 20
     * and room for 6, the slot ends with existing + 6 and a stack of 14 comes back.
     */
    private ItemStack insertInto(int slot, ItemStack[] arranged, ItemStack stack, boolean simulate) {
        ItemStack existing = arranged[slot];
        int inserted = Math.min(stack.m_41613_(), getRoom(slot, existing, stack));
        if (!simulate) {
            ItemStackHandler handler = getMachineHandler();
            for (int i = 0; i < 3; i++) {
                // The other slots are rewritten because arranged may hold the existing inputs in a
                // permuted order.
                if (i != slot) handler.setStackInSlot(i, arranged[i]);
            }
            handler.setStackInSlot(slot, ItemHandlerHelper.copyStackWithSize(stack, existing.m_41613_() + inserted));
        }
        return ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - inserted);
    }

    private int getRoom(int slot, ItemStack existing, ItemStack stack) {
        // A slot limit of 64, a max stack size of 16 and 10 items already present leave room for
        // 6.
        return Math.min(getMachineHandler().getSlotLimit(slot), stack.m_41741_()) - existing.m_41613_();
    }

    /**
     * True if any accepting recipe still lacks an input, since more items could finish it. If
     * every accepting recipe is already complete, true only when getCraftResult actually produces
     * something. False when no recipe accepts the layout.
     */
    private boolean canBecomeRecipe(ItemStack[] inputs, List<RecipeSlots> recipes) {
        boolean complete = false;
        for (RecipeSlots recipe : recipes) {
            if (!recipe.accepts(inputs)) continue;
            if (!recipe.isComplete(inputs)) return true;
            complete = true;
        }
        return complete && !getCraftResult(new SimpleContainer(inputs)).m_41619_();
    }

    public ItemStack getCraftResult(Container inputs) {
        List<DireSmithingRecipe> recipes = this.f_58857_.m_7465_().m_44056_(Registration.DIRE_SMITHING_RECIPE_TYPE.get(), inputs, this.f_58857_);
        // Dire smithing recipes take precedence; the first match is used.
        if (!recipes.isEmpty()) return recipes.get(0).m_5874_(inputs);
        // Upgrade recipes take no template, so a filled template slot rules them out.
        if (!inputs.m_8020_(TEMPLATE_SLOT).m_41619_()) return ItemStack.f_41583_;
        // Upgrade recipes are matched against a two-slot container holding only the base and
        // addition.
        Container upgradeInputs = new SimpleContainer(inputs.m_8020_(BASE_SLOT), inputs.m_8020_(ADDITION_SLOT));
        List<UpgradeRecipe> upgradeRecipes = this.f_58857_.m_7465_().m_44056_(RecipeType.f_44113_, upgradeInputs, this.f_58857_);
        return upgradeRecipes.isEmpty() ? ItemStack.f_41583_ : upgradeRecipes.get(0).m_5874_(upgradeInputs);
    }

    private void craft() {
        ItemStackHandler handler = getMachineHandler();
        // Crafting waits until the output has been taken, so results never stack up in the output
        // slot.
        if (!handler.getStackInSlot(OUTPUT_SLOT).m_41619_()) return;
        ItemStack result = getCraftResult(new SimpleContainer(getInputs()));
        if (result.m_41619_()) return;
        handler.setStackInSlot(OUTPUT_SLOT, result);
        for (int slot = 0; slot < 3; slot++) {
            // One item is taken from each input slot, including the template slot.
            handler.extractItem(slot, 1, false);
        }
        this.f_58857_.m_46796_(1044, this.m_58899_(), 0);
    }

    private ItemStack[] getInputs() {
        ItemStackHandler handler = getMachineHandler();
        return new ItemStack[]{handler.getStackInSlot(TEMPLATE_SLOT), handler.getStackInSlot(BASE_SLOT), handler.getStackInSlot(ADDITION_SLOT)};
    }

    private record RecipeSlots(Ingredient template, Ingredient base, Ingredient addition) {
        private static RecipeSlots of(DireSmithingRecipe recipe) {
            return new RecipeSlots(recipe.getTemplate(), recipe.getBase(), recipe.getAddition());
        }

        private static RecipeSlots of(UpgradeRecipe recipe) {
            return new RecipeSlots(Ingredient.f_43901_, recipe.f_44518_, recipe.f_44519_);
        }

        private boolean accepts(ItemStack[] inputs) {
            // An empty slot counts as acceptable, so a partly filled layout passes as long as
            // every filled slot matches its ingredient.
            return (inputs[TEMPLATE_SLOT].m_41619_() || this.template.test(inputs[TEMPLATE_SLOT]))
                    && (inputs[BASE_SLOT].m_41619_() || this.base.test(inputs[BASE_SLOT]))
                    && (inputs[ADDITION_SLOT].m_41619_() || this.addition.test(inputs[ADDITION_SLOT]));
        }

        private boolean isComplete(ItemStack[] inputs) {
            // Unlike accepts, every slot must pass its ingredient test, whether it is empty or
            // not.
            return this.template.test(inputs[TEMPLATE_SLOT])
                    && this.base.test(inputs[BASE_SLOT])
                    && this.addition.test(inputs[ADDITION_SLOT]);
        }

        private boolean isIngredient(ItemStack stack) {
            // True if the stack fits any of the three positions, not a particular slot.
            return this.template.test(stack) || this.base.test(stack) || this.addition.test(stack);
        }
    }
}
