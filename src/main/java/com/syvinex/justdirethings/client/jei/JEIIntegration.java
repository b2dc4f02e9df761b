/*
 * JEI plugin for the dire smithing table. It registers one DireSmithingRecipeCategory and fills it
 * with the recipes listed under DIRE_SMITHING_RECIPE_TYPE. The table is marked as the catalyst for
 * that category and for JEI's vanilla smithing category. A transfer handler lets JEI move
 * ingredients from the player into the table. createRecipeArrow gives the category a drawable cut
 * from the vanilla smithing texture.
 */
package com.syvinex.justdirethings.client.jei;

import com.syvinex.justdirethings.JustDireThings;
import com.syvinex.justdirethings.setup.Registration;

import mezz.jei.api.*;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.*;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class JEIIntegration implements IModPlugin {
    private static final ResourceLocation SMITHING_LOCATION = new ResourceLocation("textures/gui/container/smithing.png");

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation(JustDireThings.MODID, "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new DireSmithingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The list is read through Minecraft.m_91087_().f_91073_, so that field must already hold
        // a level when JEI calls this, otherwise the chain throws a NullPointerException.
        registration.addRecipes(DireSmithingRecipeCategory.TYPE, Minecraft.m_91087_().f_91073_.m_7465_().m_44013_(Registration.DIRE_SMITHING_RECIPE_TYPE.get()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // One stack serves as catalyst for both categories; registering it twice is what makes the
        // table appear under vanilla smithing as well.
        ItemStack table = new ItemStack(Registration.DireSmithingTable.get());
        registration.addRecipeCatalyst(table, DireSmithingRecipeCategory.TYPE);
        registration.addRecipeCatalyst(table, RecipeTypes.SMITHING);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // UpgradeRecipeTransferInfo decides which menu slots JEI may fill from the player's
        // inventory when a recipe is transferred.
        registration.addRecipeTransferHandler(new UpgradeRecipeTransferInfo());
    }

    public static IDrawableStatic createRecipeArrow(IGuiHelper guiHelper) {
        // The rectangle is given in pixels of SMITHING_LOCATION, so the arrow shows whatever that
        // texture holds at that spot.
        return guiHelper.createDrawable(SMITHING_LOCATION, 102, 48, 22, 15);
    }
}
