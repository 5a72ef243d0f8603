// Stand-in for KJChatKeyboard's DisplayRules.backspace: deletes the character (a whole emoji, which
// may be two chars) before the cursor, or the selection.
package org.kymjs.chat.emoji;

import android.text.Editable;
import android.widget.EditText;

public class DisplayRules {
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
