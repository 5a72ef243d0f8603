package com.example.oceanpowerchemical.jmessage.jutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.oceanpowerchemical.application.CINAPP;

/**
 * Chat-related values kept in the app's SharedPreferences: the cached login name and avatar
 * path, the current chat room and the user's role in it, the share message, and the remaining
 * cloud-disk space in bytes.
 */
public class SharePreferenceManager {
    private static final String NAME = "JChatConfigs";
    private static final String CACHED_USERNAME = "cached_username";
    private static final String CACHED_AVATAR_PATH = "cached_avatar_path";
    private static final String ROOM_OWNER = "room_owner";
    private static final String CHAT_ROOM_ID = "chat_room_id";
    private static final String ROOM_POWER = "room_power";
    private static final String SHENGYU_SPACE = "shengyu_space";

    private static SharedPreferences sp() {
        return CINAPP.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        sp().edit().putString(CACHED_USERNAME, username).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp().edit().putString(CACHED_AVATAR_PATH, path).apply();
    }

    public static String getCachedAvatarPath() {
        return sp().getString(CACHED_AVATAR_PATH, null);
    }

    /** The user's role in the current room: "1" owner, "2" keeper, "0" or empty a member. */
    public static String getRoomOwner() {
        return sp().getString(ROOM_OWNER, "");
    }

    public static void setRoomOwner(String owner) {
        sp().edit().putString(ROOM_OWNER, owner).apply();
    }

    public static long getChatRoomId() {
        return sp().getLong(CHAT_ROOM_ID, 0L);
    }

    public static void setChatRoomId(long roomId) {
        sp().edit().putLong(CHAT_ROOM_ID, roomId).apply();
    }

    /** The text of a file share to send into a chat. */
    public static void setRoomPower(String power) {
        sp().edit().putString(ROOM_POWER, power).apply();
    }

    public static void setShengyuSpace(long bytes) {
        sp().edit().putLong(SHENGYU_SPACE, bytes).apply();
    }

    public static long getShengyuSpace() {
        return sp().getLong(SHENGYU_SPACE, 0L);
    }
}
