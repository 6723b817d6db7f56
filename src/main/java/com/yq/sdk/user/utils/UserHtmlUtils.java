/*
 * Picks the page the user container activity loads for a type. Login, exit and user center load
 * local files from the dist folder, while the ball card loads a remote URL. getInstance is a lazy
 * singleton with double-checked locking.
 */
package com.yq.sdk.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.utils.HtmlUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.activity.UserContainerActivity;

import java.io.File;

public class UserHtmlUtils extends HtmlUtils {
	private static UserHtmlUtils instance;
	
	private UserHtmlUtils() {
		
	}
	/**
	 * 获得实例
	 */
	public static UserHtmlUtils getInstance() {
		if(instance==null) {
			synchronized (UserHtmlUtils.class) {
				if(instance==null) {
					instance=new UserHtmlUtils();
				}
			}
		}
		return instance;
	}
	
	/*
	 * 0:登录页面
	 * 1:close_app 页面
	 * 2:大uc中心
	 * 7:悬浮球卡片
	 */
	@Override
	public String getH5Path(Activity act, int type, Intent intent, SharedPreferences sp) {
		String path = null;
		String localhtml = "file:///" + YQConstant.DIST_PATH + File.separator
				+ YQConstant.DIST_NAME + File.separator;
		String htmlDir = localhtml + "html" + File.separator;
		switch (type) {
		case UserContainerActivity.TYPE_LOGIN:// 登录页
			String login = htmlDir + YQUrlConstant.first_login;
			String index = localhtml + YQUrlConstant.INDEX;
			String index2 = localhtml + YQUrlConstant.INDEX2;
			// A login path is set only for a UserContainerActivity; any other activity gets null.
			if (act instanceof UserContainerActivity) {
				String yqUserJson = ((UserContainerActivity) act).getUserInfo();
				String flag=sp.getString("flag", "0");
				
				// A two-character user JSON, or flag "0" on a first launch, picks the first-login
				// page; otherwise index2 is used.
				if (yqUserJson.length()==2||(flag.equals("0")&&YQUserCenter.getInstance().isfrist)) {//判断是第一次登录
					path = login;
					
				} else {
					path = index2;//首页
				}
				// A pending logout overrides both choices with index, and clearing the flag makes
				// this apply only once.
				if(YQUserCenter.getInstance().isLogout){//判断是不是登出
					path=index;
				} 
				YQUserCenter.getInstance().isLogout=false;
			}
			break;
		case UserContainerActivity.TYPE_EXIT:// close_app 页面
			LogUtils.i("加载 close_app.html");
			path = htmlDir+YQUrlConstant.CLOSE_APP;
			break;
		case UserContainerActivity.TYPE_USER_CENTER://大uc中心
			LogUtils.i("加载 big_userCenter.html");
			path = htmlDir+YQUrlConstant.BIG_USERCENTER;
			break;
		case UserContainerActivity.TYPE_BALLCARD://悬浮球卡片
			path = UrlManager.getTwolevelUrl(YQUrlConstant.BALLCARD);
			break;
		}
		// Types without a case return null.
		return path;
	}
}
