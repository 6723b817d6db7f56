/*
 * Base class whose methods are all empty; CXGame calls them from its matching lifecycle methods,
 * and a subclass overrides only the events it needs.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, as CXGame forwards it; a platform that needs the events extends
 * this (built by name, so it keeps a public no-arg constructor).
 */
public class CXLifeCycle {

    /**
     * CXGame passes requestCode, resultCode and data on unchanged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
