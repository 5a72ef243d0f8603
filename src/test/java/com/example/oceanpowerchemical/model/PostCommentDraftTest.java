/*
 * Stores a reply draft with LitePal and finds it by post id and user id. It then overwrites the
 * draft in place through update(id) and deletes it, checking after each step how many rows match.
 */
package com.example.oceanpowerchemical.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reply draft kept through LitePal, read back and rewritten the way the post screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostCommentDraftTest {

    @Before
    public void init() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Every draft made here shares post 42 and user 7, so all lookups below use the same pair.
     */
    private static PostCommentDraft draft(String text) {
        PostCommentDraft draft = new PostCommentDraft();
        draft.setPostid(42);
        draft.setUserid(7);
        draft.setCommentContent(text);
        return draft;
    }

    @Test
    public void savedDraftIsFoundAndUpdatedByPostAndUser() {
        PostCommentDraft draft = draft("first words");
        assertTrue(draft.save());

        // LitePal takes the placeholder values as strings, even though the columns hold numbers.
        List<PostCommentDraft> found = LitePal.where("postid=? and userid=?", "42", "7").find(PostCommentDraft.class);
        assertEquals(1, found.size());
        assertEquals(draft.getId(), found.get(0).getId());
        assertEquals("first words", found.get(0).getCommentContent());
        // The same post with another user matches nothing, so the user id is part of the lookup.
        assertEquals(0, LitePal.where("postid=? and userid=?", "42", "8").find(PostCommentDraft.class).size());

        // A new, unsaved draft is written onto the existing row's id, so the count stays 1 and
        // only the content changes.
        draft("more words").update(found.get(0).getId());
        found = LitePal.where("postid=? and userid=?", "42", "7").find(PostCommentDraft.class);
        assertEquals(1, found.size());
        assertEquals("more words", found.get(0).getCommentContent());

        LitePal.delete(PostCommentDraft.class, found.get(0).getId());
        assertEquals(0, LitePal.where("postid=? and userid=?", "42", "7").find(PostCommentDraft.class).size());
    }
}
