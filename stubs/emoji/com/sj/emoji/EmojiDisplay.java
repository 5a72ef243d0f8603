// Stand-in for the emoji library's EmojiDisplay: finds emoji characters in text and marks each with
// an EmojiSpan that draws it at the given size.
package com.sj.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiDisplay {
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{3030}\\x{303D}\\x{3297}\\x{3299}]\\x{FE0F}?");

    public static Matcher getMatcher(CharSequence text) {
        return EMOJI.matcher(text);
    }

    /** Spans start..end of the text (the emoji whose code point is the hex string unicode). */
    public static void emojiDisplay(Context context, Spannable spannable, String unicode, int size, int start, int end) {
        spannable.setSpan(new EmojiSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
