/*
 * Fixes the order of setup. onCreate applies the stored theme before the base class builds the
 * window, then initLayout sets content, title, up-navigation and the content ad from overridable
 * hooks. The hooks chain: getActivityTitle calls getTitleText, which calls getScreenName, and
 * shouldShowContentAd calls shouldShowAd, which calls isRated. A subclass overrides whichever
 * level it needs.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

/**
 * Template of the app's screens: a screen gives its layout, title, theme and ad choices through
 * the protected methods, and calls initLayout() in onCreate once the base has run.
 */
public abstract class MivorioActivity extends DashboardActivity {

    /**
     * Decides from an ad network name whether ads are shown; "none" means no ads.
     */
    public static class AdPolicy {
        public boolean shouldShow(Context context, String name) {
            // The literal is compared against the name, so a null name also counts as showing ads.
            return !"none".equals(name);
        }
    }

    /**
     * Resolves an ad flag from an ad network name; "none" means no ads.
     */
    public static class FlagResolver {
        public boolean resolve(Context context, String name) {
            // Same rule as AdPolicy.shouldShow, with null giving true; context is not read.
            return !"none".equals(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initLayout() {
        // Content is set first, so the toolbar and contentAdLayout that later steps use already
        // exist.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be null when the window has none; up-navigation is then skipped.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        initContentAd();
    }

    protected abstract void setContentLayout();

    protected String getActivityTitle() {
        return getTitleText();
    }

    protected String getTitleText() {
        return getScreenName();
    }

    protected String getScreenName() {
        // Unless a subclass overrides one of the three title hooks, the title is the class's
        // simple name.
        return getClass().getSimpleName();
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected boolean usesToolbar() {
        return true;
    }

    protected boolean shouldShowAd() {
        // isRated returns false, so no content ad shows unless a subclass overrides one of these
        // two methods.
        return isRated();
    }

    protected boolean isRated() {
        return false;
    }

    public int getThemeResId() {
        // Preferences are read on every call, so a theme chosen on one screen applies to each
        // screen created afterwards.
        return ThemeResolver.resolveTheme(this);
    }

    public void initContentAd() {
    }

    @Override
    protected boolean shouldHideActionBar() {
        return !usesToolbar();
    }

    @Override
    protected boolean shouldShowContentAd() {
        return shouldShowAd();
    }
}
