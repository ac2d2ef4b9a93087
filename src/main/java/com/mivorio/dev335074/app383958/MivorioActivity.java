/*
 * Subclasses supply their layout, parent screens and analytics labels through the abstract
 * methods. onCreate uses them in order: theme, content, action bar, then analytics setup. The
 * parent named by getParentClassNamesArray both turns on the up arrow and is the screen the home
 * button returns to. One ItemBindingUtils is created on first request and is shared by every
 * instance through a static field.
 */
package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme passed in ThemeResourceId, sets up the action bar
 * and reports each start and stop of the screen to analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    abstract protected void setContentView();
    abstract protected boolean isParentReachable();
    abstract public String[] getParentClassNamesArray();
    abstract protected boolean isDetailActivity();
    abstract protected boolean isToolbarEnabled();
    abstract protected String getActivityTypeForAnalytics();
    abstract protected String getActivityTitleForAnalytics();

    private static ItemBindingUtils itemBindingUtils;

    /**
     * Whether the app's configured theme (the app_theme string) is the named one.
     */
    public static class ThemeHelper {
        /**
         * Compares with the app_theme string resource; theme must not be null.
         */
        public boolean isTheme(Activity activity, String theme) {
            return theme.equals(activity.getString(R.string.app_theme));
        }
    }

    /**
     * A parent screen is reachable only under the named theme.
     */
    public static class ParentReachabilityChecker extends ThemeHelper {
        public boolean isReachable(Activity activity, String theme) {
            return isTheme(activity, theme);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it; 0, the default when the extra is absent, keeps the activity's existing theme.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Detail screens always get the up arrow; other screens get it only when a parent
                // class name is reachable.
                actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || getParentClassName() != null);
            } else {
                actionBar.hide();
            }
        }

        AnalyticsHelper.init(getApplicationContext());
        AnalyticsHelper.updateOptOut(this);
    }

    /**
     * The first class named by getParentClassNamesArray, or null when no parent is reachable.
     */
    private String getParentClassName() {
        String[] names = isParentReachable() ? getParentClassNamesArray() : null;
        // A null array, an empty array and an empty first name all give null; for example {"",
        // "X"} gives null, not "X".
        return names != null && names.length > 0 && !names[0].equals("") ? names[0] : null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen is reported as its type and its title joined by one space.
        AnalyticsHelper.onActivityStart(this, getActivityTypeForAnalytics() + " " + getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.onActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is checked first, so it opens whether or not a parent exists.
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        String parent = getParentClassName();
        if (item.getItemId() == android.R.id.home && parent != null) {
            // CLEAR_TOP returns to a parent already in the task by closing the screens above it;
            // finish also ends this screen when the parent starts fresh.
            startActivity(new Intent().setClassName(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        // Home without a reachable parent, and any other item, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new ItemBindingUtils();
        }
        return itemBindingUtils;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * No screen takes its colours from its pictures.
     */
    protected boolean isAutomaticBackgroundColorEnabled(Context context) {
        return false;
    }

    /**
     * AppTheme.primaryColor 0 means the theme's own colours are used.
     */
    protected boolean usingToolbarColorsFromTheme() {
        return AppTheme.primaryColor == 0;
    }

    protected void onToolbarColorsFromTheme() {
        // Passes on the theme's colorPrimary and colorPrimaryDark, each 0 when the theme lacks it.
        onToolbarColorsReady(ThemeUtils.resolveColor(this, R.attr.colorPrimary),
                ThemeUtils.resolveColor(this, R.attr.colorPrimaryDark));
    }

    /**
     * Does nothing here; a subclass can override it to apply the colours.
     */
    protected void onToolbarColorsReady(int toolbarColor, int statusBarColor) {
    }
}
