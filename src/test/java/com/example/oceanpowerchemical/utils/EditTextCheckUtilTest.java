/*
 * Checks that each EditTextCheckUtil.textChangeListener reports, on every change, whether all
 * fields of the edited field's own group hold text. Two listeners form the groups phone and code
 * plus pwd; the callback is static, so the one set by setChangeListener receives the reports of
 * both.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditTextCheckUtilTest {

    /** As FoundPwdActivity.setEdit: two groups, one static callback that restyles both buttons. */
    @Test
    public void reportsWhetherEveryFieldOfTheEditedGroupHasText() {
        Application app = RuntimeEnvironment.getApplication();
        EditText phone = new EditText(app), code = new EditText(app), pwd = new EditText(app);
        new EditTextCheckUtil.textChangeListener(new Button(app)).addAllEditText(phone);
        new EditTextCheckUtil.textChangeListener(new Button(app)).addAllEditText(code, pwd);
        final List<Boolean> reports = new ArrayList<>();
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                reports.add(isHasContent);
            }
        });
        code.setText("1234");
        pwd.setText("   ");
        pwd.setText("secret");
        phone.setText("13800000000");
        phone.setText("");
        // Traced: code filled with pwd empty gives false; pwd of only spaces gives false, so blank
        // counts as empty; pwd "secret" gives true; phone filled gives true, being alone in its
        // group; phone cleared gives false.
        assertEquals("[false, false, true, true, false]", reports.toString());
    }
}
