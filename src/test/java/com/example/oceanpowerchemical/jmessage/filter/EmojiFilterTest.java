/*
 * Checks that EmojiFilter marks an emoji in an EditText with exactly one EmojiSpan, and does not
 * add a second one when run again.
 */
package com.example.oceanpowerchemical.jmessage.filter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sj.emoji.EmojiSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiFilterTest {

    @Test
    public void emojiGetsOneSpanAtItsOffsetEvenWhenFilteredAgain() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // Five chars: "ab", an emoji stored as a surrogate pair at offsets 2 and 3, then "c". So
        // the span is expected at 2 to 4.
        editText.setText("ab\uD83D\uDE00c");
        EmojiFilter filter = new EmojiFilter();

        filter.filter(editText, editText.getText(), 1, 0, 4);
        // The second identical call is what would show a duplicate span.
        filter.filter(editText, editText.getText(), 1, 0, 4);

        EmojiSpan[] spans = editText.getText().getSpans(0, 5, EmojiSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, editText.getText().getSpanStart(spans[0]));
        assertEquals(4, editText.getText().getSpanEnd(spans[0]));
    }
}
