/*
 * Holds one saved point as a name, a world name and three coordinates, plus a pin flag that is the
 * only mutable field. The constructors trim the name and fill in default labels. The getters
 * repeat that fallback, so an instance filled without a constructor still reports defaults. The
 * share text built here is the exact format that ShareAcceptHandler parses back out of chat.
 */
package me.evvavan.coordsaver;

import java.util.Locale;
import java.util.Objects;

/**
 * 저장될 좌표 데이터 구조를 정의하는 모델 클래스입니다.
 * Gson 직렬화 및 역직렬화를 지원합니다.
 */
public class Coordinate {
    private final String name;
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;
    private boolean pinned;

    public Coordinate(String name, String worldName, double x, double y, double z) {
        this(name, worldName, x, y, z, false);
    }

    public Coordinate(String name, String worldName, double x, double y, double z, boolean pinned) {
        // A null or blank name becomes the default label, and any other name is stored trimmed, so
        // "  Base " is kept as "Base".
        this.name = name != null && !name.trim().isEmpty() ? name.trim() : "새 좌표";
        this.worldName = worldName != null ? worldName : "overworld";
        this.x = x;
        this.y = y;
        this.z = z;
        this.pinned = pinned;
    }

    public String getName() {
        return name != null && !name.trim().isEmpty() ? name : "새 좌표";
    }

    public String getWorldName() {
        return worldName != null ? worldName : "overworld";
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void togglePinned() {
        this.pinned = !this.pinned;
    }

    /**
     * 정돈된 좌표 텍스트를 가져옵니다.
     * (소수점 첫째 자리까지 출력)
     */
    public String getFormattedCoords() {
        // Rounds each axis to one decimal, so 12.34 prints as 12.3, and formats with the default
        // locale.
        return String.format("%.1f, %.1f, %.1f", x, y, z);
    }

    /**
     * 친구에게 전파할 바닐라 스타일 공유 메시지를 생성합니다.
     */
    public String getFormattedShareMessage() {
        String lang = "ko";
        try {
            lang = ModConfig.getInstance().getLanguage();
        } catch (Throwable ignored) {}

        // The language falls back to "ko" if the config lookup throws, and any value other than
        // "ko" gets the English prefix.
        String prefix = lang.equals("ko") ? "[좌표공유]" : "[CoordShare]";
        // Locale.ROOT keeps '.' as the decimal mark so the receiving regex can read the numbers,
        // e.g. "[CoordShare] Base (12.3, 64.0, -5.0) in overworld".
        return String.format(Locale.ROOT, "%s %s (%.1f, %.1f, %.1f) in %s", prefix, getName(), x, y, z, getWorldName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Coordinate that = (Coordinate) o;
        // The pin flag is left out, so a pinned and an unpinned copy are equal. Double.compare
        // treats NaN as equal to itself and 0.0 as different from -0.0.
        return Double.compare(that.x, x) == 0 &&
               Double.compare(that.y, y) == 0 &&
               Double.compare(that.z, z) == 0 &&
               Objects.equals(getName(), that.getName()) &&
               Objects.equals(getWorldName(), that.getWorldName());
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with the same getter defaults.
        return Objects.hash(getName(), getWorldName(), x, y, z);
    }
}
