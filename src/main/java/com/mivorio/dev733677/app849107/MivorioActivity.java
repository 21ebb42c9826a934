/*
 * Subclasses supply titles, layout and flags through abstract and overridable hooks, and onCreate
 * calls them in a fixed order: theme style, then the framework's own creation, then the window
 * feature, then initLayout.
 */
package com.mivorio.dev733677.app849107;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the gallery's screens: sets up the theme, the action bar and the layout from the hooks
 * that each screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Gates an optional feature on its option string. The activity argument is not consulted, and
     * a null option counts as enabled because only the exact string "none" disables.
     */
    public static class ActivityHelper {

        /**
         * An option of "none" turns the feature off.
         */
        public boolean isEnabled(Activity activity, String option) {
            return !"none".equals(option);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail style is applied before super.onCreate so that the window and the views
        // created afterwards are themed with it.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverrideStyle(), true);
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which is why this step
        // comes before initLayout.
        if (!usesActionBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initLayout();
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getSectionTitle();

    protected abstract void initLayout();

    protected abstract boolean isAdEnabled();

    protected boolean usesActionBar() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getDetailOverrideStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when the content ad is to be shown again; screens put it back in their layout.
     */
    public void onContentAdRefresh() {
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }
}
