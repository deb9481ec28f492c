package me.evvavan.coordsaver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 모드 환경 설정(언어, 사망 지점 자동 저장, 목적지 HUD)을 로컬 JSON 파일로 로드하고 저장하는 관리 클래스입니다.
 * 싱글톤(Singleton) 패턴을 적용하여 단 하나의 인스턴스만 관리합니다.
 */
public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // Relative like DataManager's files, so it resolves against the game's working directory.
    private static final File CONFIG_FILE = new File("config/coordsaver/config.json");
    private static ModConfig instance;

    private String language = "ko";
    private boolean autoSaveDeath = true;
    private boolean destinationHud = true;

    public static synchronized ModConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * 설정 파일을 읽습니다. 파일이 없거나 읽을 수 없으면 기본값을 사용합니다.
     */
    static ModConfig load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Gson returns null for an empty file, which falls through to the defaults.
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return new ModConfig();
    }

    /**
     * 현재 설정을 JSON 파일로 저장합니다.
     */
    public synchronized void save() {
        CONFIG_FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getLanguage() {
        // A file holding "language": null still reads as Korean.
        return language != null ? language : "ko";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isAutoSaveDeath() {
        return autoSaveDeath;
    }

    public void setAutoSaveDeath(boolean autoSaveDeath) {
        this.autoSaveDeath = autoSaveDeath;
    }

    public boolean isDestinationHud() {
        return destinationHud;
    }

    public void setDestinationHud(boolean destinationHud) {
        this.destinationHud = destinationHud;
    }
}
