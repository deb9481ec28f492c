/*
 * Intercepts three KeyMapping entry points so that pressing the offhand-swap binding or the mod's
 * own binding while Shift is held opens the coordinate screen instead of swapping items. setDown
 * and the static click run when a key goes down: each requires a player and level and no open
 * screen, then cancels the original call, asks ScreenOpener to undo any swap and opens the screen.
 * consumeClick covers presses already queued, reporting them as not consumed while Shift is down
 * so the swap action does not fire from them.
 */
package me.evvavan.coordsaver.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import me.evvavan.coordsaver.ui.KeyMappingManager;
import me.evvavan.coordsaver.ui.ScreenOpener;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyMapping.class)
public class KeyMappingMixin {

    @Inject(method = "setDown", at = @At("HEAD"), cancellable = true)
    private void onSetDown(boolean value, CallbackInfo ci) {
        // Releases are left untouched and reach the original method unchanged.
        if (!value) return; // Only handle key down

        try {
            // Casting through Object lets the mixin compare its own instance against the game's
            // KeyMapping fields by reference.
            KeyMapping self = (KeyMapping) (Object) this;
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.player == null || mc.level == null) return;
            if (mc.gui.screen() != null) return; // Only handle in-game

            boolean isTargetKey = false;
            // Binding lookups sit in their own try, so a failure there keeps whatever isTargetKey
            // already holds and the outer checks still run.
            try {
                if (mc.options != null && mc.options.keySwapOffhand != null && mc.options.keySwapOffhand == self) {
                    isTargetKey = true;
                }
                if (KeyMappingManager.getKeyMapping() != null && KeyMappingManager.getKeyMapping() == self) {
                    isTargetKey = true;
                }
            } catch (Throwable ignored) {}

            if (isTargetKey && ScreenOpener.isShiftDown(mc)) {
                System.out.println("[좌표저장모드] KeyMappingMixin setDown DETECTED Shift+F!");
                ci.cancel();
                ScreenOpener.cancelOffhandSwap(mc);
                ScreenOpener.openCoordinateScreen();
            }
        } catch (Throwable t) {
            // Silently ignore
        }
    }

    @Inject(method = "click", at = @At("HEAD"), cancellable = true)
    private static void onClick(InputConstants.Key key, CallbackInfo ci) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.player == null || mc.level == null) return;
            if (mc.gui.screen() != null) return;

            int keyCode = key.getValue();
            // click receives a raw key rather than a mapping, so besides testing the two bindings
            // with matches(key) it also accepts key value 9 directly.
            boolean isTargetKey = (keyCode == 9);

            try {
                if (mc.options != null && mc.options.keySwapOffhand != null && mc.options.keySwapOffhand.matches(key)) {
                    isTargetKey = true;
                }
                if (KeyMappingManager.getKeyMapping() != null && KeyMappingManager.getKeyMapping().matches(key)) {
                    isTargetKey = true;
                }
            } catch (Throwable ignored) {}

            if (isTargetKey && ScreenOpener.isShiftDown(mc)) {
                System.out.println("[좌표저장모드] KeyMappingMixin onClick DETECTED Shift+F!");
                ci.cancel();
                ScreenOpener.cancelOffhandSwap(mc);
                ScreenOpener.openCoordinateScreen();
            }
        } catch (Throwable t) {
            // Silently ignore
        }
    }

    @Inject(method = "consumeClick", at = @At("HEAD"), cancellable = true)
    private void onConsumeClick(CallbackInfoReturnable<Boolean> cir) {
        try {
            KeyMapping self = (KeyMapping) (Object) this;
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.options == null) return;

            // Unlike the other two hooks, this one does not require a player, a level or a closed
            // screen; any target binding polled while Shift is down returns false.
            boolean isTargetKey = (mc.options.keySwapOffhand == self);
            if (KeyMappingManager.getKeyMapping() != null && KeyMappingManager.getKeyMapping() == self) {
                isTargetKey = true;
            }

            if (isTargetKey && ScreenOpener.isShiftDown(mc)) {
                cir.setReturnValue(false);
            }
        } catch (Throwable t) {
            // Silently ignore
        }
    }
}
