/*
 * Saves a small bitmap through BitmapLoader under a user id. It checks the returned path is
 * FileHelper's avatar path for that id, the file is not empty, and SharePreferenceManager caches
 * the path. A null bitmap must give a null path.
 */
package com.example.oceanpowerchemical.jmessage.jutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /** As LoginNewActivity.bittofile: the avatar is saved under the user id and its path cached. */
    @Test
    public void avatarIsSavedUnderUserIdAndPathCached() {
        // A 4 by 4 bitmap is enough to write a non-empty file. The id is passed as the string
        // "42".
        String avatarPath = BitmapLoader.saveBitmapToLocal(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 42 + "");
        assertEquals(FileHelper.getUserAvatarPath("42"), avatarPath);
        assertTrue(new File(avatarPath).length() > 0);
        SharePreferenceManager.setCachedAvatarPath(avatarPath);
        assertEquals(avatarPath, SharePreferenceManager.getCachedAvatarPath());
    }

    @Test
    public void noBitmapGivesNoPath() {
        assertNull(BitmapLoader.saveBitmapToLocal(null, "42"));
    }
}
