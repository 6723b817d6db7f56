/*
 * Checks the server for a newer H5 UI package, then either reuses the copy already unpacked on
 * disk or downloads and unzips the new one. CheckUpData is the entry point. It shows a dialog,
 * posts a signed map of app and device fields, and hands the response's data object to getUIData.
 * getUIData compares the server's "new" version with the "Dist_VER" value in SharedPreferences and
 * calls CheckZip when the local copy can't be reused. One CommonAlertDialog is shared and retyped
 * across these steps, and every outcome reaches the init listener as 1 for success or 0 for
 * failure.
 */
package com.yq.sdk.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.DownloadDist;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.http.YQHttpManage;
import com.yq.sdk.common.interfaces.YQHttpListener;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.common.interfaces.YQUIDownloadListener;
import com.yq.sdk.common.view.CommonAlertDialog;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadUIUtils {
	private Activity mActivity;
	private YQInitListener mInitListener;
	/**
	 * Holds the "Dist_VER" entry, the version of the UI package last unzipped successfully.
	 */
	private SharedPreferences sPrefernces;
	/**
	 * Shared by CheckUpData, getUIData and CheckZip; set back to null by closeCommonAlterDialog,
	 * after which the next call builds a new one.
	 */
	private CommonAlertDialog mCommonAlertDialog;
	private DownloadDist downloadDist;
	private boolean isLocal = false;
	private boolean isHtml = false;
	private YQUIDownloadListener mUIDownloadListener;

	public DownLoadUIUtils(Activity activity, YQInitListener initListener, @NonNull SharedPreferences sPrefernces,
			YQUIDownloadListener uiDownloadListener) {
		super();
		this.mActivity = activity;
		this.mInitListener = initListener;
		this.sPrefernces = sPrefernces;
		this.mUIDownloadListener = uiDownloadListener;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void CheckZip(final String url, File file, final String newVersion) {
		if (mCommonAlertDialog == null) {
			// Reuses the dialog left by CheckUpData, switching it from the progress style to the
			// download style.
			mCommonAlertDialog = new CommonAlertDialog(mActivity, CommonAlertDialog.DOWNLOAD_TYPE);
		} else {
			mCommonAlertDialog.changeAlertType(CommonAlertDialog.DOWNLOAD_TYPE);
		}
		mCommonAlertDialog.setTitleText("下载中..");
		mCommonAlertDialog.show();
		File zipDir = DownloadDist.getDistDir(mActivity, YQConstant.ZIP_DIST_FOLDER_NAME);
		downloadDist = new DownloadDist(mActivity);
		LogUtils.d("下载地址：" + url);
		downloadDist.download(url, zipDir.getAbsolutePath(), new DownloadDist.DownloadCallBack() {
			// Total size in KB, set by begin and used as the denominator in progress.
			private int mMaxLength;

			@Override
			public void progress(int progress) {
				if (mCommonAlertDialog != null) {
					// Both values are in KB, so the quotient times 100 is a percentage; for
					// example, 250 of 1000 KB gives 0.25 and p = 25.
					int p=(int) (SDKDataUtils.div(SDKUtils.byteToKb(progress), mMaxLength, 2)*100);
					mCommonAlertDialog.getRoundProgressBar().setProgress(p);
				}
			}

			@Override
			public void begin(int max) {
				mMaxLength = SDKUtils.byteToKb(max);
				if (mCommonAlertDialog != null) {
					// The bar's maximum is fixed at 100 because progress reports a percentage, not
					// a byte count.
					mCommonAlertDialog.getRoundProgressBar().setMax(100);
					mCommonAlertDialog.show();

				}
			}

			@Override
			public void finish(String path, File file) {
				if (mCommonAlertDialog != null) {
					mCommonAlertDialog.dismissWithAnimation();
				}
				// The unzip target is the same dist folder that getUIData checks on later runs, so
				// it is created here if missing.
				final File distFile = DownloadDist.getDistDir(mActivity, YQConstant.DIST_DIST_FOLDER_NAME);
				if (!distFile.exists()) {
					distFile.mkdirs();
				}
				LogUtils.i("解压后的文件路径：" + distFile.getAbsolutePath());
				AsyncUnzipUtils asyncUnzipUtils = new AsyncUnzipUtils(file, distFile) {
					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							if (mInitListener != null) {
								mInitListener.initListener(1, "初始化成功");
							}
							// Recording the version here is what lets the next getUIData call skip
							// the download.
							save("Dist_VER", newVersion);
							// The package name is taken from the first entry of the dist folder,
							// the same way getUIData reads it.
							YQConstant.DIST_NAME = distFile.listFiles()[0].getName();// 包的名字
							if (isLocal) {
								YQUrlConstant.PayUrl = UrlManager.getTwolevelUrl(YQUrlConstant.PAYCENTER);
							}
							LogUtils.i("数据包解压成功");
							if (mUIDownloadListener != null) {
								mUIDownloadListener.complete();
							}

						} else {
							if (mInitListener != null) {
								mInitListener.initListener(0, "初始化失败" + "    " + "参数错误");
							}
							LogUtils.e("数据包解压是失败");
						}
					}

				};
				// Unzipping runs on the task's background work, and the result is handled in
				// onPostExecute above.
				asyncUnzipUtils.execute();

			}

			@Override
			public void error(String error) {
				// A download error leaves the stored version unchanged and reports failure with
				// code 0.
				if (mCommonAlertDialog != null) {
					mCommonAlertDialog.dismissWithAnimation();
				}
				SDKUtils.toast(mActivity.getApplicationContext(), "下载出错");
				if (mInitListener != null) {
					mInitListener.initListener(0, "初始化失败");
				}
			}
		});
	}

	private void closeCommonAlterDialog() {
		LogUtils.w("closeCommonAlterDialog");
		if (mCommonAlertDialog != null) {
			mCommonAlertDialog.dismissWithAnimation();
			// Nulling the field makes the next caller create a fresh dialog instead of retyping
			// one that was already dismissed.
			mCommonAlertDialog = null;
		}
	}

	/**
	 * A null object means the response had no data section, which counts as an initialisation
	 * failure.
	 */
	private void getUIData(JSONObject object) {
		if (object == null) {
			closeCommonAlterDialog();
			if (mInitListener != null) {
				mInitListener.initListener(0, "返回信息为空");
			}
		} else {
			String version = sPrefernces.getString("Dist_VER", "");// 用来判断更新ui
			String newVersion = "";
			String updateUrl = "";
			// "new", "updateURL" and "payWayURL" are required: getString throws when one is
			// missing and the method returns after reporting failure. "checkUrl" is optional and
			// defaults to an empty string.
			try {
				newVersion = object.getString("new");
				updateUrl = object.getString("updateURL");
				YQUrlConstant.PayUrl = object.getString("payWayURL");// 接口
				YQUrlConstant.QueryOrderURL = object.has("checkUrl") ? object.getString("checkUrl") : "";
			} catch (Exception e) {
				e.printStackTrace();
				closeCommonAlterDialog();
				if (mInitListener != null) {
					mInitListener.initListener(0, "初始化失败" + "    " + "参数错误");
				}
				return;
			}
			LogUtils.d("UI下载信息：" + object);
			File distDir = DownloadDist.getDistDir(mActivity, YQConstant.DIST_DIST_FOLDER_NAME);
			// The dist path is published before the version check, so it is set on both the reuse
			// path and the download path.
			YQConstant.DIST_PATH = distDir.getAbsolutePath();
			if (distDir.exists() && distDir.listFiles().length > 0) {
				for (File f : distDir.listFiles()[0].listFiles()) {
					if (f.getName().endsWith(".html")) {
						isHtml = true;
						LogUtils.d("本地是否有html文件存在" + isHtml);
						break;
					}
				}
			}
			isHtml = UrlManager.existHtml(mActivity);

			// The local UI is reused only when the versions match ignoring case, the dist folder
			// exists and is not empty, and HTML is present. For example, a stored "1.2", a server
			// "1.2" and an HTML file present means no download.
			if (newVersion.equalsIgnoreCase(version) && distDir.exists() && distDir.listFiles().length > 0 && isHtml) {
				if (mCommonAlertDialog != null) {
					mCommonAlertDialog.dismissWithAnimation();
				}
				if (mInitListener != null) {
					mInitListener.initListener(1, "初始化成功");
				}
				LogUtils.d("显示本地已有UI");
				// The dialog stays non-null after this dismissal, so a later CheckUpData retypes
				// it instead of creating a new one.
				YQConstant.DIST_NAME = distDir.listFiles()[0].getName();
			} else {
				LogUtils.d("进入UI更新+ishtml :" + isHtml);
				CheckZip(updateUrl, distDir, newVersion);
			}
		}

	}

	private void save(String key, String value) {
		SharedPreferences.Editor editor = sPrefernces.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the new version is stored before onPostExecute
		// continues.
		editor.commit();
	}

	/**
	 * Does nothing at all, not even a listener call, when the activity is null.
	 */
	public void CheckUpData() {
		if (mActivity != null) {
			if (mCommonAlertDialog == null) {
				mCommonAlertDialog = new CommonAlertDialog(mActivity, CommonAlertDialog.PROGRESS_TYPE);
			} else {
				mCommonAlertDialog.changeAlertType(CommonAlertDialog.PROGRESS_TYPE);
			}
			mCommonAlertDialog.getProgressHelper()
					.setBarColor(mActivity.getResources().getColor(ResourcesUtils.colorId("progressbar_color")));
			mCommonAlertDialog.setTitleText("检索中..").show();
			LogUtils.w("CheckUpData,mCommonAlertDialog(检索中) show");
			// Starts from the shared base fields. manufacturer, version and sdkVersion are put
			// again below with the same sources, so those entries are simply replaced.
			Map<String, String> map = EnvelopedDataUtil.commonData(mActivity);
			map.put("platform", "2");
			map.put("AppVersionCode", SDKUtils.getAppVersionCode(mActivity, mActivity.getPackageName()) + "");
			map.put("AppVersionName", SDKUtils.getAppVersionName(mActivity, mActivity.getPackageName()));
			map.put("androidId", PhoneUtils.getAndroidId(mActivity));
			map.put("manufacturer", PhoneUtils.getManufacturer(mActivity));
			map.put("version", SDKUtils.getVersion(mActivity));
			map.put("sdkVersion", YQConstant.initParams.getSdkVersionName());
			// Signing comes after every put, so all fields above are in the map passed to
			// signMapData.
			map = SDKDataUtils.signMapData(map);
			LogUtils.d("CheckUpData", UrlManager.getCheckH5UpdateUrl(), map);
			YQHttpManage.getInstance().post(UrlManager.getCheckH5UpdateUrl(), map, new YQHttpListener() {

				@Override
				public void succeed(final String response) {
					LogUtils.d("CheckUpData", response);
					try {
						JSONObject result = new JSONObject(response);
						// Only code 0 counts as success, and only then is the data object read.
						if (result.getInt("code") == 0) {
							JSONObject object = result.getJSONObject("data");
							getUIData(object);
						} else {
							closeCommonAlterDialog();
							if (mInitListener != null) {
								mInitListener.initListener(0, "初始化失败" + "    " + "参数错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						closeCommonAlterDialog();
						if (mInitListener != null) {
							mInitListener.initListener(0, "初始化失败" + "    " + "参数错误");
						}
					}

				}

				@Override
				public void fail(String msg) {
					LogUtils.e("CheckUpData", msg);
					closeCommonAlterDialog();
					if (mInitListener != null) {
						mInitListener.initListener(0, "初始化失败");
					}
				}
			});
		}

	}
}
