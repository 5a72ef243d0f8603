// Stand-in for KJChatKeyboard's Emojicon: one emoji character.
package org.kymjs.chat.bean;

public class Emojicon {
    private final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
