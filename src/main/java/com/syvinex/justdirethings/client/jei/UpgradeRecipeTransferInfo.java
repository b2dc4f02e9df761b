/*
 * Lets JEI's recipe transfer button fill a dire smithing table from vanilla smithing recipes.
 * Every recipe is accepted. Stacks go into the three input slots, and player inventory slots are
 * used as the source.
 */
package com.syvinex.justdirethings.client.jei;

import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;

import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.UpgradeRecipe;

/**
 * Allows JEI "+" button to MOVE inputs of Upgrade Recipes.
 */
public class UpgradeRecipeTransferInfo implements IRecipeTransferInfo<DireSmithingTableContainer, UpgradeRecipe> {

    @Override
    public Class<DireSmithingTableContainer> getContainerClass() {
        return DireSmithingTableContainer.class;
    }

    @Override
    public RecipeType<UpgradeRecipe> getRecipeType() {
        return RecipeTypes.SMITHING;
    }

    @Override
    public Class<UpgradeRecipe> getRecipeClass() {
        return UpgradeRecipe.class;
    }

    @Override
    public ResourceLocation getRecipeCategoryUid() {
        return this.getRecipeType().getUid();
    }

    @Override
    public boolean canHandle(DireSmithingTableContainer container, UpgradeRecipe recipe) {
        // No per-recipe check: every smithing recipe is offered for transfer into this container.
        return true;
    }

    @Override
    public List<Slot> getRecipeSlots(DireSmithingTableContainer container, UpgradeRecipe recipe) {
        // Base and addition slots first, then the template slot
        return List.of(container.m_38853_(1), container.m_38853_(2), container.m_38853_(0));
    }

    @Override
    public List<Slot> getInventorySlots(DireSmithingTableContainer container, UpgradeRecipe recipe) {
        // Skips container slots 0 to 3, the three inputs and the result, so only the remaining
        // slots are searched for items. The list returned is a view of the container's slot list.
        return container.f_38839_.subList(4, container.f_38839_.size());
    }

}
