/*
 * Declares six keys and their defaults for one private preference store. The store is read and
 * written through MyPrefs_, which repeats the same keys and defaults.
 */
package com.example.oceanpowerchemical.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * With UNIQUE scope the file is named after the interface, which matches the "MyPrefs" file that
 * MyPrefs_ opens.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPrefs {
    @DefaultString("")
    String vipId();
    @DefaultBoolean(false)
    boolean isRegisterJmessage();
    @DefaultBoolean(false)
    boolean isLoginJmessage();
    @DefaultInt(0)
    int messageCount();
    @DefaultBoolean(false)
    boolean isVoice();
    @DefaultBoolean(false)
    boolean isYinsi();
}
