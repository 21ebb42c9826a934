/*
 * Starts an activity from a given intent through one static call; the class cannot be
 * instantiated.
 */
package com.mivorio.dev733677.app849107;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
