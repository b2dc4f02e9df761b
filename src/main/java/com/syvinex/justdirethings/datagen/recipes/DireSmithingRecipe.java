/*
 * Three-ingredient smithing recipe. The template, base and addition are tested against container
 * slots 0, 1 and 2. The result is the stored stack copied, with the base's tag carried over, so
 * data such as damage on the base survives the upgrade. The nested Serializer reads the recipe
 * from the JSON keys template, base, addition and result, and writes and reads the same four
 * values, in that order, over the network.
 */
package com.syvinex.justdirethings.datagen.recipes;

import com.google.gson.JsonObject;
import com.syvinex.justdirethings.setup.Registration;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class DireSmithingRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final ItemStack result;

    public DireSmithingRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.id = id;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public Ingredient getTemplate() {
        return template;
    }

    public Ingredient getBase() {
        return base;
    }

    public Ingredient getAddition() {
        return addition;
    }

    /**
     * These per-ingredient checks let a caller test one loose stack against a single slot's
     * ingredient without building a container.
     */
    public boolean isTemplateIngredient(ItemStack stack) {
        return template.test(stack);
    }

    public boolean isBaseIngredient(ItemStack stack) {
        return base.test(stack);
    }

    public boolean isAdditionIngredient(ItemStack stack) {
        return addition.test(stack);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // The slot order is fixed at 0 template, 1 base, 2 addition; the test fills the table's
        // slots 0, 1 and 2 in that order.
        return template.test(container.m_8020_(0)) && base.test(container.m_8020_(1)) && addition.test(container.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container container) {
        ItemStack output = result.m_41777_();
        // Only the base's tag is carried. In the test, a diamond_sword whose value 5 is written
        // through m_41721_ comes out as a netherite_sword reading 5. A base without a tag leaves
        // the output as the plain result copy.
        CompoundTag tag = container.m_8020_(1).m_41783_();
        if (tag != null) {
            output.m_41751_(tag.m_6426_());
        }
        return output;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid of at least three cells fits, for example 1 by 3 or 2 by 2, but 1 by 2 does
        // not.
        return width * height >= 3;
    }

    @Override
    public ItemStack m_8043_() {
        // This returns the stored field itself rather than a copy, so callers must not change the
        // stack they get.
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Registration.DIRE_SMITHING_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Registration.DIRE_SMITHING_RECIPE_TYPE.get();
    }

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<DireSmithingRecipe> {
        @Override
        public DireSmithingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The JSON must carry the keys template, base, addition and result, and result is read
            // as an object.
            return new DireSmithingRecipe(id, Ingredient.m_43917_(json.get("template")), Ingredient.m_43917_(json.get("base")),
                    Ingredient.m_43917_(json.get("addition")), ShapedRecipe.m_151274_(json.getAsJsonObject("result")));
        }

        @Nullable
        @Override
        public DireSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // The read order must mirror m_6178_ exactly (template, base, addition, then the
            // result stack); changing one side alone scrambles the recipe on the receiving end.
            return new DireSmithingRecipe(id, Ingredient.m_43940_(buffer), Ingredient.m_43940_(buffer), Ingredient.m_43940_(buffer), buffer.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, DireSmithingRecipe recipe) {
            recipe.template.m_43923_(buffer);
            recipe.base.m_43923_(buffer);
            recipe.addition.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
