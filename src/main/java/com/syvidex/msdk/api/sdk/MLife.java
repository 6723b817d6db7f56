/*
 * Lifecycle hooks that run CXLifeCycle's handling first and then pass the same event to the
 * Channel singleton, which forwards it to the channel SDK and keeps the activity. onCreate only
 * runs the base handling.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;

public class MLife extends CXLifeCycle {

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		Channel.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		// Channel is not told of creation; its SDK is started only through Channel.initYQ.
		super.onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		// The base handling runs before the channel SDK's onDestroy.
		Channel.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		Channel.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Channel.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		Channel.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Channel.getInstance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		Channel.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Channel.getInstance().onStop(activity);
	}
}
