// Stand-in for KJChatKeyboard's Faceicon: a sticker image file.
package org.kymjs.chat.bean;

public class Faceicon {
    private final String path;

    public Faceicon(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
