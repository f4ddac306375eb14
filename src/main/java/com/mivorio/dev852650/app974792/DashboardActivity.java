/*
 * Abstract base for dashboard screens. On creation it either hides the action bar or records where
 * this activity's class sits in the getActivityClasses list, then may attach a content ad, and
 * always initializes ad support. Its options menu adds an always-visible share item that launches
 * a share intent; other items go to ThemeResolver first and then to the superclass.
 */
package com.mivorio.dev852650.app974792;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView adImageView;
    /**
     * Position of this class in getActivityClasses, or -1 while unset or when no entry matches;
     * the initializer sets -1 so that onCreate runs the search.
     */
    int matchedIndex;

    {
        matchedIndex = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowContentAd();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the action bar is hidden the class-index search is skipped and matchedIndex stays
        // -1.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else if (matchedIndex == -1) {
            String[] matchClassNames = getActivityClasses();
            String myName = getClass().getName();
            int matchIndex = -1;
            // Entries are short names joined to the package name with a dot: package "com.example"
            // and entry "Home" match a class named "com.example.Home".
            String packageName = getPackageName() + ".";
            for (int i=0, j=matchClassNames.length; i<j; i++) {
                if (myName.equals(packageName + matchClassNames[i])) {
                    matchIndex = i;
                    break;
                }
            }
            matchedIndex = matchIndex;
        }

        if (shouldShowContentAd()) {
            final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdHelper.attachContentAd(this, contentAdLayout);
        }

        AdHelper.initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adImageView != null) {
            adImageView.setImageDrawable(null);
            adImageView.setBackgroundDrawable(null);
            adImageView = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the dashboard options menu and add a share item
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after inflation, so the share item comes on top of the inflated menu
        // entries; R.id.share is the id that onOptionsItemSelected checks.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.share) {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        }

        // Share is handled before anything else; otherwise ThemeResolver gets the item first, and
        // the superclass only sees it when ThemeResolver returns false.
        return ThemeResolver.handleMenuItem(this, item) ||super.onOptionsItemSelected(item);
    }
}
