// Stand-in for Fabric API's ClientReceiveMessageEvents; the host fires CHAT for a player's chat
// line. The signed message and chat type, which the mod never reads, are left as Object.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>();

    public interface Chat {
        void onReceiveChatMessage(Component message, Object signedMessage, GameProfile sender, Object params, Instant receptionTimestamp);
    }
}
