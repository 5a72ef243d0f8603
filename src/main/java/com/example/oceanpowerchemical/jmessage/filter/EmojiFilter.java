/*
 * Overlays emoji images on an EditText's text: filter strips EmojiSpan objects from the start
 * offset to the end, then rescans that tail with EmojiDisplay's matcher and has EmojiDisplay span
 * each match. Icon size is the font height, measured once.
 */
package com.example.oceanpowerchemical.jmessage.filter;

import android.text.Spannable;
import android.widget.EditText;

import com.example.oceanpowerchemical.jmessage.keyboard.EmoticonsKeyboardUtils;
import com.example.oceanpowerchemical.jmessage.keyboard.interfaces.EmoticonFilter;
import com.sj.emoji.EmojiDisplay;
import com.sj.emoji.EmojiSpan;

import java.util.regex.Matcher;

public class EmojiFilter extends EmoticonFilter {

    public int emojiSize = -1;

    @Override
    public void filter(EditText editText, CharSequence text, int start, int before, int count) {
        // -1 means not yet measured, so only the first call measures.
        emojiSize = emojiSize == -1 ? EmoticonsKeyboardUtils.getFontHeight(editText) : emojiSize;
        clearSpan(editText.getText(), start, text.toString().length());
        Matcher m = EmojiDisplay.getMatcher(text.toString().substring(start,
                text.toString().length()));
        if (m != null) {
            while (m.find()) {
                String emoji = m.group();
                // Only the first code point keys the image, e.g. U+1F600 gives "1f600".
                int code = Character.codePointAt(emoji, 0);
                String unicode = Integer.toHexString(code);
                // Match offsets are relative to the substring; start 5 plus a match at 2..4 gives
                // 7..9.
                int s = start + m.start();
                int e = start + m.end();
                EmojiDisplay.emojiDisplay(editText.getContext(), editText.getText(), unicode, emojiSize, s, e);
            }
        }
    }

    private void clearSpan(Spannable spannable, int start, int end) {
        if (start == end)
            return;
        EmojiSpan[] spans = spannable
                .getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }
}
