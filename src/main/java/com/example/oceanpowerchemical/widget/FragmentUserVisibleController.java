/*
 * The hosting fragment calls activityCreated, resume, pause and setUserVisibleHint from its
 * matching lifecycle methods. Changes go out through onVisibleToUserChanged, whose second argument
 * is true when resume or pause caused them. Hint changes are also passed down to child fragments
 * that implement the callback.
 */
package com.example.oceanpowerchemical.widget;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Tells a fragment in a ViewPager when it really becomes visible to the user: visible hint and
 * resumed state together. A hint that arrives while the parent fragment is hidden is held back
 * (waiting) until the parent is shown.
 */
public class FragmentUserVisibleController {
    public Fragment fragment;
    public UserVisibleCallback callback;
    public boolean waitingShowToUser;

    public FragmentUserVisibleController(Fragment fragment, UserVisibleCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Handles a hint that was set before the view was created. If the parent is not visible yet,
     * the hint goes back to false and the fragment waits until the parent's
     * setUserVisibleHint(true) releases it.
     */
    public void activityCreated() {
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (parent instanceof UserVisibleCallback && !((UserVisibleCallback) parent).isVisibleToUser()) {
                callback.setWaitingShowToUser(true);
                callback.callSuperSetUserVisibleHint(false);
            }
        }
    }

    public void resume() {
        if (fragment.getUserVisibleHint()) {
            // Only fragments whose hint is true report here, so a page that is hidden in its pager
            // stays silent on resume and pause.
            callback.onVisibleToUserChanged(true, true);
        }
    }

    public void pause() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        Fragment parent = fragment.getParentFragment();
        // A child asked to show while its parent is hidden keeps a false hint and waits; nothing
        // is reported and children are not touched.
        if (isVisibleToUser && parent instanceof UserVisibleCallback && !((UserVisibleCallback) parent).isVisibleToUser()) {
            callback.setWaitingShowToUser(true);
            callback.callSuperSetUserVisibleHint(false);
            return;
        }
        // Before resume nothing is reported; resume reports the change later if the hint is still
        // true.
        if (fragment.isResumed()) {
            callback.onVisibleToUserChanged(isVisibleToUser, false);
        }
        if (fragment.getActivity() != null && fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof UserVisibleCallback) {
                    UserVisibleCallback c = (UserVisibleCallback) child;
                    // Showing releases children that are waiting. Hiding marks visible children as
                    // waiting, so they come back with the parent. Children that were already
                    // hidden stay hidden.
                    if (isVisibleToUser && c.isWaitingShowToUser()) {
                        c.setWaitingShowToUser(false);
                        child.setUserVisibleHint(true);
                    } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                        c.setWaitingShowToUser(true);
                        child.setUserVisibleHint(false);
                    }
                }
            }
        }
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public boolean isVisibleToUser() {
        // Both conditions must hold; children read this through their parent to decide whether to
        // wait.
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public interface UserVisibleCallback {
        void setWaitingShowToUser(boolean waitingShowToUser);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }
}
