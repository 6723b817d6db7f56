package com.syvidex.sdk.wrapper.runtime;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.yq.djmxzl.R;

/**
 * Moves on to RuntimeActivity once every listed permission is granted, or once a refusal has
 * been asked again and refused again.
 */
public class SplashActivity extends Activity {

	// 需要进行检测的权限数组
	private static String[] PERMISSIONS_STORAGE = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	/** Set when a refusal has been asked again; a second refusal is not asked once more. */
	private boolean askedAgain;

	final Runnable mStartRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, RuntimeActivity.class);
			startActivity(intent);
			finish();
		}
	};

	private static final int CHECK_EXTERNAL_STORAGE= 10010;

	/**
	 * Returns false at the first permission that is not granted.
	 */
	boolean isgranted(){
		for (String s: PERMISSIONS_STORAGE){
			if(ActivityCompat.checkSelfPermission(this,s) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// Asks on every create, even if the permissions are already granted. The result callback
		// decides whether to proceed.
		ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A refusal is asked again once; refused again (a permanent refusal comes back at once
		// without a prompt), the game opens without it.
		if(requestCode == REQUEST_EXTERNAL_STORAGE && (isgranted() || askedAgain)){
			startActivity(new Intent(this, RuntimeActivity.class));
			finish();
		}else {
			askedAgain = true;
			ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
		}
	}

}
