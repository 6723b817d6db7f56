package com.yq.sdk.pay.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yq.sdk.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信小程序支付：解析 fgpay:// 地址并通过微信的 provider 拉起小程序
 */
public class WxUtils {

	private static Map<String, String> explainUrl(String urlstr) {
		if (TextUtils.isEmpty(urlstr)) {
			Log.e("NBSDK", "url 为空");
			return null;
		}
		/*去掉 fgpay:// 前缀后按 & 分割取参数*/
		String body = urlstr.substring("fgpay://".length());
		String[]  data = body.split("&");
		Map<String, String> map = new HashMap<String, String>();

		if(data != null && data.length>0){
			for(int i=0;i<data.length;i++){
				String info = data[i];
				if (info.contains("=")) {
					String[] params_content = info.split("=");
					/*path 的值本身包含 = ，需要重新拼接*/
					if ("path".equals(params_content[0])) {
						map.put(params_content[0], params_content[1]+"="+params_content[2]);
					}else{
						map.put(params_content[0], params_content[1]);
					}
				}
			}
		}else {
			Log.e("yq sdk ==>", "小程序参数为空");
			return null;
		}
		return map;

	}

	public static void openMiniProgramPay(Activity act, String url){
		Map<String, String> map = explainUrl(url);
		if (map == null) {
			LogUtils.e("解析url失败");
			return;
		}

		String appId = map.get("appId");
		String userName = map.get("lcxId");

		String appName = null;
		try{
			PackageManager pm = act.getPackageManager();
			// The app name is the string resource behind labelRes. Any failure leaves appName
			// null, and the path then gets no gameName.
			ApplicationInfo applicationInfo  = pm.getPackageInfo(act.getPackageName(), 0).applicationInfo;
			int stringId = applicationInfo.labelRes;
			appName = act.getResources().getString(stringId);
		}catch (Exception e){
			e.printStackTrace();
		}
		LogUtils.i("appName:"+appName);

		String path = map.get("path");
		if (!TextUtils.isEmpty(appName)) {
			path += "&gameName="+appName;
		}
		String type = map.get("type");

		LogUtils.i("启动小程序支付：","appId:"+appId,"userName:"+userName,"path:"+path,"miniprogramType:"+type);
		// The four values travel as selection arguments, in the order the inline labels give.
		// Projection, selection and sort order are all null.
		Cursor cursor = act.getContentResolver().query(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"),
				null,
				null,
				new String[]{
						appId, //小程序ID
						userName, //小程序的原始ID
						path, //页面路径
						type},  //版本类型
				null);

		if(cursor != null) {
			LogUtils.i("query 不为空");
			cursor.close();
		}
		// The calling page is finished even when the provider returned no cursor, so this method
		// reports no failed launch back.
		act.finish();


	}
}
