/*
 * Each method takes the arguments of the Activity callback it is named after, so a host activity
 * can forward them unchanged.
 */
package com.yq.sdk.common.interfaces;

import android.content.Intent;

/**
 * 游戏Activity生命周期回调
 */
public interface YQLifeCycle {

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
