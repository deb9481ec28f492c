package me.evvavan.coordsaver;

import me.evvavan.coordsaver.ui.KeyMappingManager;
import me.evvavan.coordsaver.ui.ScreenOpener;
import me.evvavan.coordsaver.ui.hud.DestinationHudOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public class CoordinateSaverMod implements ClientModInitializer {

    public static final String MOD_ID = "coordsaver";

    @Override
    public void onInitializeClient() {
        // 모드 초기화 및 환경 설정 로드
        DataManager.getInstance();
        // Created eagerly so the data folders exist and config is loaded before the first tick or
        // HUD frame.
        ModConfig.getInstance();

        // 키 바인딩 등록 - 호환성을 위해 try-catch로 감싸서 실행
        try {
            // Each registration is guarded separately, so one failing hook doesn't stop the rest
            // from loading.
            KeyMappingManager.register();
        } catch (Throwable e) {}

        // 클라이언트 틱 이벤트를 구독하여 바인딩 키 입력을 감지하고 GUI를 오픈
        try {
            ClientTickEvents.START_CLIENT_TICK.register(ScreenOpener::onClientTick);
        } catch (Throwable e) {}

        // 좌표 전송/수신 리스너 등록
        ShareAcceptHandler.register();

        // 목적지 HUD 등록
        try {
            // Registered under the id "coordsaver:destination_hud".
            HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "destination_hud"), new DestinationHudOverlay());
        } catch (Throwable t) {
            System.err.println("[좌표저장모드] Failed to register DestinationHudOverlay: " + t.getMessage());
        }

        System.out.println("[좌표저장모드] Client Mod Initialized (v26.3.0.1)!");
    }
}
