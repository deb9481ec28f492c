/*
 * Catches raw key events at the start of KeyboardHandler.keyPress, ahead of binding processing, as
 * another route to the Shift-plus-binding shortcut. A key counts when its value is 9 or it matches
 * the offhand-swap or mod binding. Shift counts if either the event or ScreenOpener reports it.
 */
package me.evvavan.coordsaver.mixin;

import me.evvavan.coordsaver.ui.KeyMappingManager;
import me.evvavan.coordsaver.ui.ScreenOpener;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void onKeyPress(long windowPointer, int action, KeyEvent keyEvent, CallbackInfo ci) {
        try {
            // Only handle key press actions
            if (action != 1) {
                return;
            }
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.getWindow() == null) {
                return;
            }
            // Drops events whose window handle differs from the client's own window.
            if (windowPointer != mc.getWindow().handle()) {
                return;
            }

            boolean isShiftDown = keyEvent.hasShiftDown() || ScreenOpener.isShiftDown(mc);
            boolean isFKey = (keyEvent.key() == 9);

            try {
                if (mc.options != null && mc.options.keySwapOffhand != null && mc.options.keySwapOffhand.matches(keyEvent)) {
                    isFKey = true;
                }
                if (KeyMappingManager.getKeyMapping() != null && KeyMappingManager.getKeyMapping().matches(keyEvent)) {
                    isFKey = true;
                }
            } catch (Throwable ignored) {
                // Ignore non-critical binding check errors
            }

            // cancelOffhandSwap runs before the screen check, so it is called even when another
            // screen is open and the coordinate screen is not opened.
            if (isShiftDown && isFKey) {
                // Override immediately
                ScreenOpener.cancelOffhandSwap(mc);

                // Do not open coordinate screen if another full UI Screen is active
                if (mc.gui.screen() != null) {
                    return;
                }

                // Without a player and level the event is not cancelled and falls through to
                // normal handling.
                if (mc.player != null && mc.level != null) {
                    // Cancel the regular keyboard handling so no item swap occurs
                    ci.cancel();
                    ScreenOpener.openCoordinateScreen();
                }
            }
        } catch (Throwable t) {
            // Silently ignore
        }
    }
}
