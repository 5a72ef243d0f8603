// Stand-in for the JMessage IM SDK: a chat room.
package cn.jpush.im.android.api.model;

public class ChatRoomInfo {
    private final long roomId;
    private final String name;

    public ChatRoomInfo(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
