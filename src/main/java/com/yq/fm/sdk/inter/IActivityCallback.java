package com.yq.fm.sdk.inter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 所有Activity生命周期回调接口
 *
 */
public interface IActivityCallback {

	/**
	 * 回调 Activity onCreate
	 */
	public void onCreate();

	/**
	 * 回调 Activity onRequestPermissionsResult
	 *
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * 回调 Activity onNewIntent
	 *
	 * @param intent
	 *            intent
	 */
	public void onNewIntent(Intent intent);

	/**
	 * 回调 Activity onResume
	 */
	public void onResume();

	/**
	 * 回调 Activity onPause
	 */
	public void onPause();

	/**
	 * 回调 Activity onStop
	 */
	public void onStop();

	/**
	 * 回调 Activity onRestart
	 */
	public void onRestart();

	/**
	 * 回调 onDestroy
	 */
	public void onDestroy();

	/**
	 * 回调 Activity onStart
	 */
	public void onStart();

	/**
	 * 回调 Activity onActivityResult
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 回调 Activity onBackPressed
	 */
	public void onBackPressed();

	/**
	 * 回调 Activity onConfigurationChanged
	 * 
	 * @param newConfig
	 *            newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig);

	/**
	 * 回调 Activity onKeyDown
	 * 
	 * @param keyCode
	 *            keyCode
	 * @param event
	 *            event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
}
