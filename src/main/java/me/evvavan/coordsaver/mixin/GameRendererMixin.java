/*
 * Hooks the end of each GameRenderer.render call to print ScreenOpener's actionbar timer to the
 * console at most once per second. It then checks that a timer and text are pending and that the
 * client, font and window exist before going further.
 */
package me.evvavan.coordsaver.mixin;

import me.evvavan.coordsaver.ui.ScreenOpener;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class GameRendererMixin {
    /**
     * Static, so the one-second throttle is shared by every renderer instance; starting at 0 makes
     * the first frame always log.
     */
    private static long lastLogTime = 0;

    @Inject(method = "render", at = @At("TAIL"))
    public void onRenderTail(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        long now = System.currentTimeMillis();
        if (now - lastLogTime > 1000) {
            System.out.println("[좌표저장모드] [DEBUG] GameRenderer render called! Timer: " + ScreenOpener.customActionbarTimer);
            lastLogTime = now;
        }
        if (ScreenOpener.customActionbarTimer <= 0 || ScreenOpener.customActionbarText == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null || mc.getWindow() == null) {
            return;
        }
    }
}
