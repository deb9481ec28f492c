// Stand-in for the game client's connection: online players, and a server stand-in that records
// what reaches it after Fabric's ALLOW_CHAT / ALLOW_COMMAND listeners let it through.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class ClientPacketListener {
    private final List<PlayerInfo> onlinePlayers = new ArrayList<>();
    /** Chat lines and commands (with a leading slash) that reached the server. */
    public final List<String> sentToServer = new ArrayList<>();

    public List<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    public void sendChat(String message) {
        for (ClientSendMessageEvents.AllowChat listener : ClientSendMessageEvents.ALLOW_CHAT.listeners()) {
            if (!listener.allowSendChatMessage(message)) return;
        }
        sentToServer.add(message);
    }

    public void sendCommand(String command) {
        for (ClientSendMessageEvents.AllowCommand listener : ClientSendMessageEvents.ALLOW_COMMAND.listeners()) {
            if (!listener.allowSendCommandMessage(command)) return;
        }
        sentToServer.add("/" + command);
    }
}
