/*
 * Abstract base that makes each screen return the list of screen class names; it adds nothing else
 * to AppCompatActivity.
 */
package com.mivorio.dev852650.app974792;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen names the screens of the app, as entries of
 * R.array.activity_000_classes.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();
}
