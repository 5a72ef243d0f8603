/*
 * Reads and writes the private SharedPreferences file "MyPrefs". Each reader method returns a
 * field wrapper for one key, with the same default that MyPrefs declares. edit() returns a
 * MyPrefsEditor_ bound to the same preferences object, and its methods return editor fields for
 * the same keys. Those fields chain back to the editor, so several writes can be strung together.
 */
package com.example.oceanpowerchemical.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_ extends SharedPreferencesHelper {

    /**
     * Each instance opens the file by name, so separate instances see the same stored values.
     */
    public MyPrefs_(Context context) {
        super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    /**
     * A new editor wraps the same SharedPreferences this helper reads, so values written through
     * it are the ones the reader fields return.
     */
    public MyPrefsEditor_ edit() {
        return new MyPrefsEditor_(getSharedPreferences());
    }

    /**
     * Key strings here must equal those in MyPrefsEditor_ letter for letter, or reads and writes
     * reach different entries. Each default applies only while the key is absent from the file.
     */
    public StringPrefField vipId() {
        return stringField("vipId", "");
    }

    public BooleanPrefField isRegisterJmessage() {
        return booleanField("isRegisterJmessage", false);
    }

    public BooleanPrefField isLoginJmessage() {
        return booleanField("isLoginJmessage", false);
    }

    public IntPrefField messageCount() {
        return intField("messageCount", 0);
    }

    public BooleanPrefField isVoice() {
        return booleanField("isVoice", false);
    }

    public BooleanPrefField isYinsi() {
        return booleanField("isYinsi", false);
    }

    /**
     * The self-typed parameter lets every field setter return this editor, so calls like vipId()
     * then messageCount() can be chained.
     */
    public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {

        public MyPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MyPrefsEditor_> vipId() {
            return stringField("vipId");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isRegisterJmessage() {
            return booleanField("isRegisterJmessage");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isLoginJmessage() {
            return booleanField("isLoginJmessage");
        }

        public IntPrefEditorField<MyPrefsEditor_> messageCount() {
            return intField("messageCount");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isVoice() {
            return booleanField("isVoice");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isYinsi() {
            return booleanField("isYinsi");
        }

    }

}
