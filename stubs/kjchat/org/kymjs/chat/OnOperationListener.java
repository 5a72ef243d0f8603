// Stand-in for KJChatKeyboard's OnOperationListener: what the keyboard reports to its screen.
package org.kymjs.chat;

import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;

public interface OnOperationListener {
    void send(String content);

    void selectedFace(Faceicon content);

    void selectedEmoji(Emojicon content);

    void selectedBackSpace(Emojicon back);

    void selectedFunction(int index);
}
