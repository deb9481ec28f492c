/*
 * Hooks client chat in three places. Outgoing commands and outgoing chat both pass through
 * handleAction, which handles the internal accept and reject actions locally and cancels sending
 * them. Incoming chat in the share format gets a line of clickable Accept and Reject buttons.
 * Their RunCommand events come back through the outgoing command hook, and an accept builds a
 * Coordinate that DataManager stores. The echo filter reads the last-share time and name that
 * ScreenOpener keeps.
 */
package me.evvavan.coordsaver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.evvavan.coordsaver.ui.ScreenOpener;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

/**
 * 채팅 수신과 클라이언트 발신 동작(ALLOW_COMMAND/CHAT)을 가로채어 처리합니다.
 * 상호 작용 버튼(!coordsaver_accept 등) 클릭 시 서버 패킷 전송 없이 클라이언트 내부에서 즉시 명령어를 가로채어 동작을 수행합니다.
 */
public class ShareAcceptHandler {

    // 한국어/영어 전파 메시지 포맷 양식에 대응하는 정규식 파서
    private static final Pattern SHARE_PATTERN = Pattern.compile("\\[(?:좌표공유|CoordShare)\\] (.*?) \\(([-\\d\\.]+),\\s*([-\\d\\.]+),\\s*([-\\d\\.]+)\\) in (.*)");

    /**
     * Each hook is registered in its own try block, so one failed registration does not stop the
     * others.
     */
    public static void register() {
        // [1] 전송되는 모든 명령어 가로채기 (내부 명령 처리 후 서버 전송 차단)
        try {
            // Returning false stops the command from being sent, which is how clicked buttons stay
            // on the client.
            ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
                if (handleAction(command)) {
                    return false; // 서버로 패킷 전송 차단
                }
                return true;
            });
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] Failed to register outgoing command intercept: " + t);
        }

        // [2] 전송되는 일반 채팅 메시지 가로채기 (자신이 보낸 !coordsaver_accept 감추기)
        try {
            // Covers the same actions typed as plain chat, e.g. "!coordsaver_accept|...", which
            // would otherwise be broadcast.
            ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
                if (handleAction(message)) {
                    return false; // 채팅 패킷 전송 차단
                }
                return true;
            });
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] Failed to register outgoing chat intercept: " + t);
        }

        // [3] 수신되는 채팅 메시지 리스너
        try {
            ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
                String rawText = message.getString();
                // A cheap substring test runs before the regex, so ordinary chat skips matching.
                if (rawText.contains("[좌표공유]") || rawText.contains("[CoordShare]")) {
                    
                    // find() allows a chat prefix before the tag. "<Ann> [CoordShare] Base (12.3,
                    // 64.0, -5.0) in overworld" gives name "Base", coordinates "12.3", "64.0" and
                    // "-5.0", and world "overworld". The numbers stay text and are copied into the
                    // accept command unchanged.
                    Matcher m = SHARE_PATTERN.matcher(rawText.trim());
                    if (m.find()) {
                        String name = m.group(1).trim();
                        String x = m.group(2);
                        String y = m.group(3);
                        String z = m.group(4);
                        String world = m.group(5).trim();
                        
                        // 1. 최근 내가 직접 보냈던 메시지가 서버를 순환하여 재수신된 경우 스킵
                        if (System.currentTimeMillis() - ScreenOpener.lastSentShareTime < 4000 && name.equals(ScreenOpener.lastSentShareCoordName)) {
                            // Drops the echo of a share this client sent less than 4000 ms ago
                            // under the same name.
                            return;
                        }

                        Minecraft mc = Minecraft.getInstance();
                        if (mc.player != null && mc.player.getGameProfile() != null) {
                            String myName = mc.player.getGameProfile().name();
                            
                            // The sender is compared to the local profile both by equality and by
                            // name ignoring case, and any exception there is swallowed.
                            if (sender != null) {
                                try {
                                    // 2. 채팅 송신자가 자기 자신이면 무시
                                    if (sender.equals(mc.player.getGameProfile())) return;
                                    if (sender.name().equalsIgnoreCase(myName)) return;
                                } catch (Throwable ignored) {}
                            }
                            
                            // 3. 대화/귓속말 서식을 지닌 자신의 메시지 무시
                            if (rawText.startsWith("<" + myName + ">") || 
                                rawText.startsWith("[" + myName + " ->") || 
                                rawText.startsWith("You whisper to ") || 
                                rawText.startsWith("You -> ") ||
                                rawText.startsWith("내가 ") ||
                                rawText.startsWith("귀하가 ")) {
                                // Skips lines in the vanilla chat and whisper forms that show the
                                // local player as the author.
                                return;
                            }
                        }

                        // 현재 언어 버튼 표시
                        String lang = ModConfig.getInstance().getLanguage();
                        // § codes colour the labels: green bold for accept, red bold for reject.
                        String acceptText = lang.equals("ko") ? "§a§l[수락]" : "§a§l[Accept]";
                        String rejectText = lang.equals("ko") ? "§c§l[거절]" : "§c§l[Reject]";
                        String hoverAccept = lang.equals("ko") ? "좌표 저장하기" : "Save Coordinate";
                        String hoverReject = lang.equals("ko") ? "무시하기" : "Ignore";

                        // 명령어 구분자가 이름에 섞이지 않도록 처리
                        String safeName = name.replace("|", "");
                        
                        // Removing '|' from the name keeps it from adding extra fields when the
                        // command is split. For example, "A|B" becomes
                        // "/coordsaver_accept|AB|12.3|64.0|-5.0|overworld".
                        String acceptCommand = String.format("/coordsaver_accept|%s|%s|%s|%s|%s", safeName, x, y, z, world);
                        String rejectCommand = String.format("/coordsaver_reject|%s", safeName);

                        // 버튼 컴포넌트 직접 작성 (클릭 이벤트 ClickEvent.RunCommand 활용)
                        Component acceptBtn = Component.literal(acceptText).withStyle(Style.EMPTY
                                .withClickEvent(new ClickEvent.RunCommand(acceptCommand))
                                .withHoverEvent(new HoverEvent.ShowText(Component.literal(hoverAccept))));

                        Component rejectBtn = Component.literal(rejectText).withStyle(Style.EMPTY
                                .withClickEvent(new ClickEvent.RunCommand(rejectCommand))
                                .withHoverEvent(new HoverEvent.ShowText(Component.literal(hoverReject))));

                        // Builds the line " ↪ [Accept]  [Reject]" with two spaces between the
                        // buttons.
                        Component interactiveMsg = Component.literal(" ↪ ")
                                .append(acceptBtn)
                                .append(Component.literal("  "))
                                .append(rejectBtn);

                        // 클라이언트 채팅창에 버튼 메시지 출력
                        mc.execute(() -> {
                            // The message is shown later on the client thread, so the player is
                            // checked again there.
                            if (mc.player != null) {
                                try {
                                    ScreenOpener.sendMessage(mc.player, interactiveMsg);
                                } catch (Throwable ignored) {}
                            }
                        });
                    }
                }
            });
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] Failed to register chat listener: " + t);
        }
    }

    /**
     * Returns true for any accept or reject prefix, even a malformed one, so those texts are never
     * sent. Returns false for all other text.
     */
    private static boolean handleAction(String commandText) {
        if (commandText == null) return false;
        String cmd = commandText.trim();
        if (cmd.startsWith("/")) {
            // A leading slash is removed, so "/coordsaver_accept|…" and "coordsaver_accept|…" are
            // handled the same.
            cmd = cmd.substring(1).trim();
        }

        if (cmd.startsWith("coordsaver_accept|") || cmd.startsWith("!coordsaver_accept|")) {
            String[] parts = cmd.split("\\|");
            // The split above gives ["coordsaver_accept","AB","12.3","64.0","-5.0","overworld"].
            // Fewer than six parts saves nothing, and any parts past the sixth are ignored.
            if (parts.length >= 6) {
                String name = parts[1];
                try {
                    // A bad number throws NumberFormatException, which the catch below swallows,
                    // so nothing is saved.
                    double x = Double.parseDouble(parts[2]);
                    double y = Double.parseDouble(parts[3]);
                    double z = Double.parseDouble(parts[4]);
                    String world = parts[5];
                    
                    Coordinate coord = new Coordinate(name, world, x, y, z, false);
                    // The coordinate is added to the current world's list and written to disk at
                    // once.
                    DataManager.getInstance().addCoordinate(coord);

                    String lang = ModConfig.getInstance().getLanguage();
                    String msg = lang.equals("ko") ? "§a[좌표저장모드] ✅ '" + name + "' 좌표를 저장했습니다!" : "§a[CoordSaver] ✅ Saved '" + name + "'!";
                    
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.player != null) {
                        ScreenOpener.sendMessage(mc.player, msg);
                    }
                } catch (Exception ignored) {}
            }
            return true; // 전송 패킷 차단
        }

        // No separator is required, so any text that starts with this word counts as a reject, and
        // the name it carries is not read.
        if (cmd.startsWith("coordsaver_reject") || cmd.startsWith("!coordsaver_reject")) {
            String lang = ModConfig.getInstance().getLanguage();
            String msg = lang.equals("ko") ? "§7[좌표저장모드] ❌ 좌표 수신을 무시했습니다." : "§7[CoordSaver] ❌ Ignored shared coordinate.";
            
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                ScreenOpener.sendMessage(mc.player, msg);
            }
            return true; // 전송 패킷 차단
        }

        return false;
    }
}
