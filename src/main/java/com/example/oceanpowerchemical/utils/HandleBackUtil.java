/*
 * Walks a fragment manager's fragments from the last added to the first and stops at the first
 * visible one that implements HandleBackInterface and returns true from onBackPressed. The public
 * overloads choose the activity's manager or a fragment's child manager, so a fragment can pass
 * the back key on to its own children.
 */
package com.example.oceanpowerchemical.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.example.oceanpowerchemical.interfaces.HandleBackInterface;

import java.util.List;

/**
 * Offers the back key to the visible fragments, topmost first. True when one of them took it.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // Going backwards offers the key first to the most recently added fragments.
        // getUserVisibleHint skips pages a pager holds off screen, and the null check covers empty
        // slots in the list.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child.getUserVisibleHint()
                    && child instanceof HandleBackInterface && ((HandleBackInterface) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
