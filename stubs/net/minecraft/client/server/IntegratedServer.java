// Stand-in for the game client's integrated (singleplayer) server: only the world's name.
package net.minecraft.client.server;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        this.worldData = new WorldData(levelName);
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public record WorldData(String levelName) {
        public String getLevelName() {
            return levelName;
        }
    }
}
