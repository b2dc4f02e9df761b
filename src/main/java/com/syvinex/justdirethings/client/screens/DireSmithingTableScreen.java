/*
 * Screen for the dire smithing table. It draws the vanilla smithing texture and an armor stand
 * wearing the current result. It also shows hint tooltips when the inputs cannot combine.
 * Container slots 0 to 2 hold template, base and addition, and slot 3 holds the result. Each
 * frame, `m_6305_` rebuilds the armor stand preview only when the result differs from the cached
 * copy. The error overlay and tooltips ask the block entity whether the current inputs are
 * accepted.
 */
package com.syvinex.justdirethings.client.screens;

import com.syvinex.justdirethings.common.blockentities.DireSmithingTableBE;
import com.syvinex.justdirethings.common.containers.DireSmithingTableContainer;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Quaternion;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class DireSmithingTableScreen extends AbstractContainerScreen<DireSmithingTableContainer> {
    private static final ResourceLocation SMITHING_LOCATION = new ResourceLocation("textures/gui/container/smithing.png");
    private static final int PANEL_COLOR = 0xFFC6C6C6;
    private static final Component MISSING_TEMPLATE_TOOLTIP = new TranslatableComponent("justdirethings.screen.missing_template");
    private static final Component ERROR_TOOLTIP = new TranslatableComponent("justdirethings.screen.upgrade_error");
    private static final Quaternion ARMOR_STAND_ANGLE = Quaternion.m_175228_(0.43633232F, 0.0F, (float) Math.PI);
    protected DireSmithingTableBE direSmithingTableBE;

    private ArmorStand armorStandPreview;
    private ItemStack armorStandItem = ItemStack.f_41583_;

    public DireSmithingTableScreen(DireSmithingTableContainer smithingMenu, Inventory playerInventory, Component title) {
        super(smithingMenu, playerInventory, title);
        this.f_97728_ = 44;
        this.f_97729_ = 15;
        // The block entity field is only set when the menu's machine is a dire smithing table, and
        // stays unset otherwise.
        if (smithingMenu.baseMachineBE instanceof DireSmithingTableBE direSmithingTableBE) {
            this.direSmithingTableBE = direSmithingTableBE;
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The preview stand is created in the client level at the origin. Its fixed rotations are
        // set here once, not per frame.
        this.armorStandPreview = new ArmorStand(this.f_96541_.f_91073_, 0.0D, 0.0D, 0.0D);
        this.armorStandPreview.m_20088_().m_135381_(ArmorStand.f_31524_, (byte) 12);
        this.armorStandPreview.f_20883_ = 210.0F;
        this.armorStandPreview.m_146926_(25.0F);
        this.armorStandPreview.f_20885_ = this.armorStandPreview.m_146908_();
        this.armorStandPreview.f_20886_ = this.armorStandPreview.m_146908_();
        // Fills the stand from the current result so the first frame already shows it.
        this.updateArmorStandPreview(this.f_97732_.m_38853_(3).m_7993_());
    }

    @Override
    public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
        ItemStack resultItem = this.f_97732_.m_38853_(3).m_7993_();
        // Compares the live result against the copy stored by `updateArmorStandPreview`, so
        // equipment is only rebuilt when the result changes.
        if (!ItemStack.m_41728_(resultItem, this.armorStandItem)) {
            updateArmorStandPreview(resultItem);
        }

        this.m_7333_(pPoseStack);
        super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
        this.m_7025_(pPoseStack, pMouseX, pMouseY);
        // Runs last so the hint tooltip draws over the slots and the standard item tooltip.
        renderOnboardingTooltips(pPoseStack, pMouseX, pMouseY);
    }

    protected void m_7286_(PoseStack pPoseStack, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, SMITHING_LOCATION);
        this.m_93228_(pPoseStack, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        // A grey fill covers the middle of the vanilla texture. The next two blits then redraw
        // pieces of it at the left edge, at x 7 and y 7 and 23.
        m_93172_(pPoseStack, this.f_97735_ + 17, this.f_97736_ + 7, this.f_97735_ + 151, this.f_97736_ + 64, PANEL_COLOR);
        this.m_93228_(pPoseStack, this.f_97735_ + 7, this.f_97736_ + 7, 17, 7, 30, 16);
        this.m_93228_(pPoseStack, this.f_97735_ + 7, this.f_97736_ + 23, 17, 22, 30, 15);

        // Frames all four slots, including the result at index 3, by copying the 18-by-18 slot
        // border from texture position 26, 46.
        for (int i = 0; i <= 3; ++i) {
            Slot slot = this.f_97732_.m_38853_(i);
            this.m_93228_(pPoseStack, this.f_97735_ + slot.f_40220_ - 1, this.f_97736_ + slot.f_40221_ - 1, 26, 46, 18, 18);
        }

        this.m_93228_(pPoseStack, this.f_97735_ + 68, this.f_97736_ + 49, 102, 48, 22, 15);
        if (hasRecipeError()) {
            // The error overlay covers 28 by 21 at 65, 46, the same rectangle that
            // `renderOnboardingTooltips` tests for hovering.
            this.m_93228_(pPoseStack, this.f_97735_ + 65, this.f_97736_ + 46, 176, 0, 28, 21);
        }

        renderArmorStandPreview(this.f_97735_ + 141, this.f_97736_ + 75, 25);
    }

    private void updateArmorStandPreview(ItemStack pStack) {
        // A copy is stored so the per-frame comparison is not affected by later changes to the
        // slot's stack.
        this.armorStandItem = pStack.m_41777_();

        // Every equipment slot is cleared first, so a previous result never stays on the stand.
        for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
            this.armorStandPreview.m_8061_(equipmentSlot, ItemStack.f_41583_);
        }

        if (!pStack.m_41619_()) {
            ItemStack itemStack = pStack.m_41777_();
            // Armor goes in the slot the item declares; any other item is shown in the offhand.
            if (pStack.m_41720_() instanceof ArmorItem armorItem) {
                this.armorStandPreview.m_8061_(armorItem.m_40402_(), itemStack);
            } else {
                this.armorStandPreview.m_8061_(EquipmentSlot.OFFHAND, itemStack);
            }
        }
    }

    private void renderArmorStandPreview(int pPosX, int pPosY, int pScale) {
        PoseStack modelViewStack = RenderSystem.m_157191_();
        // The model-view push here is matched by the pop near the end, and the matrix is
        // re-applied after each. Skipping the pop would leave the offset on all later GUI drawing.
        modelViewStack.m_85836_();
        // A large z offset with the z axis flipped places the entity in front of the GUI layers.
        modelViewStack.m_85837_(pPosX, pPosY, 1050.0D);
        modelViewStack.m_85841_(1.0F, 1.0F, -1.0F);
        RenderSystem.m_157182_();
        PoseStack entityPoseStack = new PoseStack();
        entityPoseStack.m_85837_(0.0D, 0.0D, 1000.0D);
        entityPoseStack.m_85841_(pScale, pScale, pScale);
        entityPoseStack.m_85845_(ARMOR_STAND_ANGLE);
        Lighting.m_166384_();
        EntityRenderDispatcher entityRenderDispatcher = Minecraft.m_91087_().m_91290_();
        entityRenderDispatcher.m_114468_(false);
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        // Rendered into a buffer source that is flushed right after, so the stand is drawn before
        // the lighting and matrix are restored.
        RenderSystem.m_69890_(() -> {
            entityRenderDispatcher.m_114384_(this.armorStandPreview, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, entityPoseStack, bufferSource, 15728880);
        });
        bufferSource.m_109911_();
        // The shadow flag turned off above is turned back on before returning.
        entityRenderDispatcher.m_114468_(true);
        modelViewStack.m_85849_();
        RenderSystem.m_157182_();
        Lighting.m_84931_();
    }

    private void renderOnboardingTooltips(PoseStack pPoseStack, int pMouseX, int pMouseY) {
        Optional<Component> tooltip = Optional.empty();
        if (hasRecipeError()) {
            if (this.m_6774_(65, 46, 28, 21, pMouseX, pMouseY)) {
                tooltip = Optional.of(ERROR_TOOLTIP);
            }
        }

        // Checked after the error case, so the missing-template hint replaces the error text when
        // both apply. It is suppressed when the base or addition already forms an upgrade that
        // needs no template.
        if (this.f_97734_ != null && this.f_97734_.f_40219_ == 0 && !this.f_97734_.m_6657_() && !isUpgradeWithoutTemplate()) {
            tooltip = Optional.of(MISSING_TEMPLATE_TOOLTIP);
        }

        tooltip.ifPresent((component) -> {
            // Text is wrapped to 115 pixels, and each resulting line is drawn as one tooltip line.
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(component, 115);
            this.m_96617_(pPoseStack, lines, pMouseX, pMouseY);
        });
    }

    private boolean isUpgradeWithoutTemplate() {
        ItemStack[] inputs = getInputs();
        // True when at least one of base or addition is filled and the block entity accepts the
        // three inputs as an upgrade.
        return (!inputs[1].m_41619_() || !inputs[2].m_41619_()) && direSmithingTableBE.acceptsUpgradeInputs(inputs);
    }

    private boolean hasRecipeError() {
        ItemStack[] inputs = getInputs();
        ItemStack base = inputs[1];
        ItemStack addition = inputs[2];
        // No error is shown until both base and addition are filled.
        if (base.m_41619_() || addition.m_41619_()) return false;

        // Without a template, an error means the block entity rejects the inputs while one of them
        // is still a known upgrade input. A base alone that fits no upgrade is not flagged.
        if (inputs[0].m_41619_()) {
            return !direSmithingTableBE.acceptsInputs(inputs) &&
                    (direSmithingTableBE.isUpgradeInput(1, base) || direSmithingTableBE.isUpgradeInput(2, addition));
        }

        // With a template present, any input set that crafts an empty result counts as an error.
        return direSmithingTableBE.getCraftResult(new SimpleContainer(inputs)).m_41619_();
    }

    /**
     * Returns the stacks in template, base, addition order, the same order `hasRecipeError` and
     * the block entity checks index into.
     */
    private ItemStack[] getInputs() {
        return new ItemStack[]{
                this.f_97732_.m_38853_(0).m_7993_(),
                this.f_97732_.m_38853_(1).m_7993_(),
                this.f_97732_.m_38853_(2).m_7993_()
        };
    }
}
