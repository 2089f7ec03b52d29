package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.epawa.R;

/** The transitions of the screens an activity starts. */
public class NavigationAnimationUtils {

    public enum NavigationAnimationType {
        /** The new screen slides in from the right, the current one out to the left. */
        LATERAL
    }

    /** Sets the transition of the activity just started from activity. */
    public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
        // Call right after startActivity so the pending transition is replaced. A null type keeps
        // the system's default transition.
        if (type == NavigationAnimationType.LATERAL) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
