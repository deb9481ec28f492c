package me.evvavan.coordsaver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.evvavan.coordsaver.ui.ScreenOpener;

/**
 * 좌표 데이터를 로컬 JSON 파일로 로드하고 저장하는 관리 클래스입니다.
 * 싱글톤(Singleton) 패턴을 적용하여 단 하나의 인스턴스만 관리합니다.
 */
public class DataManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static DataManager instance;

    private final File baseDir;
    private final File worldsDir;
    private String currentContextId;
    private List<Coordinate> coordinates;

    public DataManager() {
        this.currentContextId = "";
        this.coordinates = new ArrayList<>();
        // This is a relative path, so it resolves against the game's working directory.
        this.baseDir = new File("config/coordsaver");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        this.worldsDir = new File(baseDir, "worlds");
        if (!worldsDir.exists()) {
            worldsDir.mkdirs();
        }

        // currentContextId is still "" here, so this first switch only loads and saves nothing.
        updateContext();
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * 현재 접속 중인 서버 또는 월드 환경이 변경되었는지 확인하고,
     * 만약 변경되었다면 이전 데이터를 저장 후 새로운 컨텍스트의 데이터를 주입합니다.
     */
    public synchronized void updateContext() {
        String newContextId = ScreenOpener.getCurrentServerOrWorldId();
        if (newContextId == null || newContextId.trim().isEmpty()) {
            newContextId = "default_world";
        }

        // On a world or server change, the old list is written to its own file before the new one
        // is loaded.
        if (!newContextId.equals(this.currentContextId)) {
            // 1. 이전 컨텍스트 데이터 내보내기
            if (!this.currentContextId.isEmpty() && !this.coordinates.isEmpty()) {
                saveCoordinates();
            }

            // 2. 컨텍스트 변경 및 신규 컨텍스트 데이터 로드
            this.currentContextId = newContextId;
            loadCoordinates();
        }
    }

    /**
     * 현재 컨텍스트에 맞는 저장 파일 객체를 반환합니다.
     */
    private File getCurrentDataFile() {
        if (currentContextId == null || currentContextId.trim().isEmpty()) {
            this.currentContextId = "default_world";
        }
        // The context id is used directly as the file name, for example "default_world.json".
        return new File(worldsDir, currentContextId + ".json");
    }

    /**
     * 저장되어 있는 모든 좌표 목록을 반환합니다.
     * @return 좌표 리스트
     */
    public synchronized List<Coordinate> getCoordinates() {
        updateContext();

        // 즐겨찾기 핀 고정 우선 순위로 정렬하여 반환 (즐겨찾기 상단, 그 외 생성순)
        List<Coordinate> sorted = new ArrayList<>(coordinates);
        // List.sort is stable, so pinned entries come first and each group keeps its insertion
        // order. Positions in this copy differ from the stored list once anything is pinned.
        sorted.sort((a, b) -> Boolean.compare(b.isPinned(), a.isPinned()));
        return sorted;
    }

    /**
     * JSON 파일에서 좌표 목록을 불러옵니다.
     * 현재 컨텍스트의 파일이 없고 기존 버전의 coordinates.json 이 존재하면 그 파일을 대신 읽습니다.
     */
    public synchronized void loadCoordinates() {
        File file = getCurrentDataFile();
        File oldFile = new File(baseDir, "coordinates.json");

        // A file left over from the older single-file layout is read only until this context has
        // its own file, which the next save creates.
        if (!file.exists() && oldFile.exists()) {
            file = oldFile;
        }

        if (!file.exists()) {
            this.coordinates = new ArrayList<>();
            return;
        }

        try (FileReader reader = new FileReader(file)) {
            Type listType = new TypeToken<ArrayList<Coordinate>>() {}.getType();
            // Gson returns null for an empty file, which is handled below as an empty list.
            List<Coordinate> loaded = GSON.fromJson(reader, listType);
            if (loaded != null) {
                this.coordinates = loaded;
            } else {
                this.coordinates = new ArrayList<>();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // After a read or parse failure the context starts with an empty list.
            this.coordinates = new ArrayList<>();
        }
    }

    /**
     * 현재 가지고 있는 좌표 목록을 JSON 파일로 저장합니다.
     */
    public synchronized void saveCoordinates() {
        File file = getCurrentDataFile();
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(coordinates, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 새로운 좌표를 추가하고 저장합니다.
     * @param coord 추가할 좌표 객체
     */
    public synchronized void addCoordinate(Coordinate coord) {
        // The context is refreshed first, so the new entry lands in the current world's file.
        updateContext();
        this.coordinates.add(coord);
        saveCoordinates();
    }

    /**
     * 인덱스를 기반으로 좌표를 삭제합니다.
     * @param index 삭제할 좌표의 리스트 인덱스
     */
    public synchronized void removeCoordinate(int index) {
        updateContext();
        // An out-of-range index is ignored and nothing is saved. The index refers to the stored
        // order, not the pinned-first order.
        if (index >= 0 && index < coordinates.size()) {
            this.coordinates.remove(index);
            saveCoordinates();
        }
    }

    /**
     * 좌표 객체를 기반으로 좌표를 삭제합니다.
     * @param coord 삭제할 좌표 객체
     */
    public synchronized void removeCoordinate(Coordinate coord) {
        updateContext();
        // Matches on name, world and x/y/z, and removes the first match only. The file is
        // rewritten even when nothing matched.
        this.coordinates.remove(coord);
        saveCoordinates();
    }

    /**
     * Unlike the other accessors, this does not refresh the context, so it may lag behind the
     * world actually joined.
     */
    public String getCurrentContextId() {
        return currentContextId;
    }
}
