/*
 * Drives the personal verification screen as the logged-in chemist. open builds the screen and
 * waits until et_content is filled from the server. The first test hands a picked image to
 * onActivityResult and waits for selectList to grow by one, then fills the title and submits. It
 * reopens the screen and checks the title, the state, the image's uploaded path and https path,
 * and the grid's height. The second test hands over one existing file and one missing file, and
 * expects a single added entry with the progress dialog pd closed.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.Activity;
import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal verification, with an image, is stored and shows again when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    private static Ruzhu_TouxianActivity open() {
        Ruzhu_TouxianActivity screen = Robolectric.buildActivity(Ruzhu_TouxianActivity.class).setup().visible().get();
        // A non-empty et_content marks that the saved verification has loaded. Reading selectList
        // before then would count the wrong number of images.
        OnServer.waitFor("the verification state", () -> screen.et_content.getText().length() > 0);
        return screen;
    }

    @Test
    public void aSubmittedVerificationWithItsImageShowsWhenTheScreenReopens() throws Exception {
        OnServer.login("chemist", "123456");
        String title = "高级工程师" + System.nanoTime();
        Ruzhu_TouxianActivity screen = open();
        // Images saved by earlier runs stay in the list. The count is taken so the new image can
        // be found at index images.
        int images = screen.selectList.size();

        File picture = File.createTempFile("certificate", ".png");
        // Writes a tiny file for the picker result. Its content is not checked by these
        // assertions.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setPictureType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picker screen is skipped: its result goes straight to onActivityResult, with the
        // request code the screen uses for images.
        screen.onActivityResult(Ruzhu_TouxianActivity.CHOOSE_REQUEST_CODE_IMAGE, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        OnServer.waitFor("the image upload", () -> screen.selectList.size() == images + 1);
        // The uploaded path is kept so it can be compared with what the reopened screen loads.
        String uploaded = screen.selectList.get(images).getUpdatedPath();

        screen.et_zhiwu.setText(title);
        screen.rb_rule.setChecked(true);
        screen.tv_ok.performClick();
        OnServer.waitFor("the submission", () -> screen.dialog != null && screen.dialog.isShowing());

        Ruzhu_TouxianActivity again = open();
        assertEquals(title, again.et_zhiwu.getText().toString());
        // A fresh submission must show the state 审核中.
        assertEquals("审核中", again.et_state.getText().toString());
        assertEquals(images + 1, again.selectList.size());
        assertEquals(uploaded, again.selectList.get(images).getUpdatedPath());
        // After reopening, the image's local path is the remote https one, not the temp file's
        // path.
        assertTrue(again.selectList.get(images).getmLocalMedia().getPath().startsWith("https://"));
        // The image grid must be taller than a third of the window, so the added image is laid out
        // at full size and not collapsed.
        assertTrue(again.noScrollVideogridview.getHeight() > again.getWindow().getDecorView().getHeight() / 3);
    }

    @Test
    public void aMissingPickedImageLeavesNoProgressUp() throws Exception {
        OnServer.login("chemist", "123456");
        Ruzhu_TouxianActivity screen = open();
        int images = screen.selectList.size();

        File picture = File.createTempFile("certificate", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // The second path has .gone appended and does not exist, so only one of the two picked
        // images can be added.
        for (String path : new String[]{picture.getPath(), picture.getPath() + ".gone"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setPictureType("image/png");
            picked.add(media);
        }
        screen.onActivityResult(Ruzhu_TouxianActivity.CHOOSE_REQUEST_CODE_IMAGE, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        OnServer.waitFor("the image upload", () -> screen.selectList.size() == images + 1);
        // Even with one image failing, the progress dialog must be closed once the other has been
        // added.
        assertFalse("the progress dialog stays up", screen.pd.isShowing());
    }
}
