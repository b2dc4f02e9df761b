/*
 * Lists dire smithing recipes in JEI as one row of three input slots, an arrow and an output slot.
 * The constructor builds the drawables once, and `draw` only adds the arrow over a blank
 * background. `setRecipe` expands every template, base and addition choice into parallel lists,
 * computing one output per combination. It then links the four slots so JEI cycles them together
 * and matching entries stay aligned.
 */
package com.syvinex.justdirethings.client.jei;

import com.syvinex.justdirethings.datagen.recipes.DireSmithingRecipe;
import com.syvinex.justdirethings.setup.Registration;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

@SuppressWarnings("removal")
public class DireSmithingRecipeCategory implements IRecipeCategory<DireSmithingRecipe> {
    /**
     * JEI key for this category; `getUid` and `getRecipeClass` read from it so all three stay
     * consistent.
     */
    public static final RecipeType<DireSmithingRecipe> TYPE = RecipeType.create("justdirethings", "dire_smithing", DireSmithingRecipe.class);
    /**
     * Size of the blank background: the four 18-pixel slots and the arrow all fit inside 108 by
     * 28.
     */
    public static final int width = 108;
    public static final int height = 28;

    private final IDrawable background;
    private final IDrawable icon;
    private final Component localizedName;
    private final IDrawableStatic slot;
    private final IDrawableStatic arrow;

    public DireSmithingRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(width, height);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(Registration.DireSmithingTable.get()));
        this.localizedName = Registration.DireSmithingTable.get().m_49954_();
        this.slot = guiHelper.getSlotDrawable();
        this.arrow = JEIIntegration.createRecipeArrow(guiHelper);
    }

    @Override
    public RecipeType<DireSmithingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public ResourceLocation getUid() {
        return getRecipeType().getUid();
    }

    @Override
    public Class<? extends DireSmithingRecipe> getRecipeClass() {
        return getRecipeType().getRecipeClass();
    }

    @Override
    public Component getTitle() {
        return localizedName;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void draw(DireSmithingRecipe recipe, IRecipeSlotsView recipeSlotsView, PoseStack poseStack, double mouseX, double mouseY) {
        // Drawn at x 61, between the addition slot ending near x 55 and the output slot at x 91.
        arrow.draw(poseStack, 61, 6);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DireSmithingRecipe recipe, IFocusGroup focuses) {
        ItemStack[] templates = getItemsOrEmpty(recipe.getTemplate());
        ItemStack[] bases = getItemsOrEmpty(recipe.getBase());
        ItemStack[] additions = getItemsOrEmpty(recipe.getAddition());
        // Product of the three choice counts; `getItemsOrEmpty` makes each length at least 1, so
        // an empty ingredient never zeroes this and blanks the slots.
        int combinations = templates.length * bases.length * additions.length;

        List<ItemStack> templateStacks = new ArrayList<>(combinations);
        List<ItemStack> baseStacks = new ArrayList<>(combinations);
        List<ItemStack> additionStacks = new ArrayList<>(combinations);
        List<ItemStack> outputs = new ArrayList<>(combinations);

        // Each index maps to one combination, with the template varying fastest. With 2 templates,
        // 3 bases and 1 addition there are 6 combinations. For i = 5 that gives template 5 % 2 =
        // 1, base (5 / 2) % 3 = 2 and addition 5 / 6 = 0.
        for (int i = 0; i < combinations; i++) {
            ItemStack template = templates[i % templates.length];
            ItemStack base = bases[(i / templates.length) % bases.length];
            ItemStack addition = additions[i / (templates.length * bases.length)];

            templateStacks.add(template);
            baseStacks.add(base);
            additionStacks.add(addition);
            // The output is computed from a container holding exactly this combination, so index i
            // in all four lists describes one craft.
            outputs.add(recipe.m_5874_(new SimpleContainer(template, base, addition)));
        }

        // Slots sit 18 pixels apart, and the slot texture is offset by -1 so the 16-pixel item is
        // framed by the 18-pixel border.
        IRecipeSlotBuilder templateSlot = builder.addSlot(RecipeIngredientRole.INPUT, 1, 6)
                .setBackground(slot, -1, -1)
                .addItemStacks(templateStacks);
        IRecipeSlotBuilder baseSlot = builder.addSlot(RecipeIngredientRole.INPUT, 19, 6)
                .setBackground(slot, -1, -1)
                .addItemStacks(baseStacks);
        IRecipeSlotBuilder additionSlot = builder.addSlot(RecipeIngredientRole.INPUT, 37, 6)
                .setBackground(slot, -1, -1)
                .addItemStacks(additionStacks);
        IRecipeSlotBuilder outputSlot = builder.addSlot(RecipeIngredientRole.OUTPUT, 91, 6)
                .setBackground(slot, -1, -1)
                .addItemStacks(outputs);
        // Linking keeps the four lists stepping through the same index, so a focused item only
        // shows combinations that contain it.
        builder.createFocusLink(templateSlot, baseSlot, additionSlot, outputSlot);
    }

    /**
     * Swaps an ingredient with no matching stacks for a one-element array, keeping the combination
     * count and modulo divisors non-zero.
     */
    private static ItemStack[] getItemsOrEmpty(Ingredient ingredient) {
        ItemStack[] items = ingredient.m_43908_();
        return items.length == 0 ? new ItemStack[]{ItemStack.f_41583_} : items;
    }
}
