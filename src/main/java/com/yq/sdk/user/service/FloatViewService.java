/*
 * Manages one floating window that holds either a tourist view or a regular-user view, attached
 * through WindowManager with shared layout params. initView builds both views and, only once, the
 * window params. showView reads the tourist flag from the user center and uses isRefresh to
 * re-show, swap or add the matching view. hideView and destoryView act on the type chosen at the
 * last showView, since isTourist is set nowhere else.
 */
package com.yq.sdk.user.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.interfaces.FloatEventListener;
import com.yq.sdk.user.view.NewFlowView;
import com.yq.sdk.user.view.TouristFlowView;

public class FloatViewService {
	private Context mContext;//上下文
	private NewFlowView mNFlowView;
	private TouristFlowView touristFlowView;
	private boolean isTourist;
	/**
	 * Values are 0 for nothing added, 1 for the tourist view added and 2 for the regular view
	 * added; showView branches on it to avoid adding a view twice.
	 */
	private int isRefresh=0; //0 未添加 1 添加的是游客 2添加的不是游客
	private static FloatViewService instance;
	/**
	 * 悬浮窗口显示参数
	 */
	LayoutParams windowParams;//窗口属性
	private WindowManager windowManager;
	private int mScreenWidth;// 当前窗口宽度
	private int mScreenHeight;// 当前窗口高度
	/**
	 * 进行初始化
	 */
	private FloatViewService(Context ctx) {
		this.mContext=ctx;
		initView();//初始化
	}
	public static FloatViewService getInstance(Context ctx) {
		// Only the first context is kept; later calls return the existing instance whatever ctx
		// they pass.
		if(instance==null) {
			LogUtils.e("sdk 初始化时 创建实例");
			instance = new FloatViewService(ctx);
		}
		return instance;
	}
	
    /**
     * Rebuilds both views on every call. Screen size and window params are set only once, while
     * windowParams is still null. Exceptions are swallowed, so a failure can leave fields null.
     */
    private void initView() {
    	try {
    		Log.d("yq sdk ==>", "悬浮窗 initView");
    		mNFlowView = new NewFlowView(mContext);
    		touristFlowView=new TouristFlowView(mContext);
    		// Params and screen size are computed on the first init only, so rebuilt views reuse
    		// the same window position.
    		if(windowParams==null) {
    			windowParams = new LayoutParams();
    			DisplayMetrics metric = new DisplayMetrics();
    			windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    			windowManager.getDefaultDisplay().getMetrics(metric);
    			mScreenWidth = metric.widthPixels;
    			mScreenHeight = metric.heightPixels;
    			windowParams = new LayoutParams();
    			windowParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    			windowParams.format = PixelFormat.RGBA_8888;
    			windowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
    					| LayoutParams.FLAG_NOT_FOCUSABLE
    					| LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
    			// Height is re-read from the display, and y puts the window's top at mid-height,
    			// e.g. a height of 1920 gives y = 960.
    			mScreenHeight = windowManager.getDefaultDisplay().getHeight();
    			//设置左上角 窗口初始位置--调整为左侧
    			windowParams.x = 0;
    			windowParams.y = mScreenHeight / 2;
    			windowParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    			windowParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    /**
     * 销毁
     */
    public void destoryView() {
    	try {
	    	// Passes when either view exists; the branch taken then depends on isTourist, not on
	    	// which view is non-null.
	    	if(touristFlowView!=null || (mNFlowView!=null&& windowManager!=null) ) {
				 Log.i("FloatView", "悬浮窗 destoryFlow");
				 if(isTourist) {
					 touristFlowView.destroy();
					 touristFlowView=null;
					 isRefresh=0;//销毁后记住把flag变回未添加状态
					 // Writes the tourist flag used for the destroyed view back onto the current
					 // user.
					 YQUserCenter.getInstance().getYQUser().setIsTourists(true);
				 }else {
					 mNFlowView.destroy();
					 mNFlowView=null;
					 isRefresh=0;//销毁后记住把flag变回未添加状态
					 YQUserCenter.getInstance().getYQUser().setIsTourists(false);
				 }
	    	}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
    }
    /**
     * 隐藏
     */
    public void hideView() {
    	LogUtils.w("hideView");
    	try {
    		// Only the view matching the last shown type is hidden; the other one is left
    		// untouched.
    		if(isTourist&&touristFlowView!=null) {
    			touristFlowView.hide();
    		}
    		if(!isTourist&&mNFlowView!=null) {
    			mNFlowView.hide();
    		}
    		Log.d("yq sdk ==>", "悬浮窗 hideView");
		} catch (Exception e) {
			e.printStackTrace();
		}
    
    }
    
/**
 * 设置悬浮窗状态点击事件监听
 */
    public void setListener(FloatEventListener listener) {
    	// Only views existing now get the listener; views rebuilt later by initView are created
    	// without it.
    	if(mNFlowView!=null) {
    		mNFlowView.setListener(listener);
    	}
    	if(touristFlowView!=null) {
    		touristFlowView.setListener(listener);
    	}
    	
    }
    /**
     * 展示悬浮窗
     */
    public void showView() {
    	LogUtils.w("showView");
    	try {
    		// initView rebuilds both views, so after the first call the second null check passes
    		// and initView does not run again.
    		if(mNFlowView==null) {
        		Log.d("yq sdk ==>", "悬浮窗 showView");
        		initView();
        	}
        	if(touristFlowView==null) {
        		initView();
        	}
        	Log.d("yq sdk ==>", "ishidefv："+YQUserCenter.getInstance().isHideFV);
        	// When the floating view is hidden by the user center, nothing is added and isTourist
        	// keeps its previous value.
        	if(!YQUserCenter.getInstance().isHideFV) {
        		isTourist=YQUserCenter.getInstance().getYQUser().isIsTourists();
        		Log.d("yq sdk ==>", "悬浮窗 showView isTourist? "+isTourist);
        		if(isTourist) {
        			Log.d("yq sdk ==>", "未添加，是游客 ");
        			if(isRefresh==1){//再次展示的时候 取消隐藏
        				touristFlowView.setVisibility(View.VISIBLE);
        			}else{
        				// The regular view is removed first, so that only one of the two views is
        				// in the window at a time.
        				if(isRefresh==2) {
                			windowManager.removeViewImmediate(mNFlowView);
                		}
        				touristFlowView.setParams(windowParams);
                		windowManager.addView(touristFlowView,windowParams);
                		isRefresh=1;//添加后的状态标志
        				touristFlowView.show();
        			}
        		}else {
        			Log.d("yq sdk ==>", "未添加，不是游客 "+"\nisRefresh:"+isRefresh);	
        			// The tourist view is removed, then isRefresh is still 1, so the else branch
        			// below adds the regular view.
        			if(isRefresh==1){ 
        				Log.d("yq sdk ==>", "isrefresh1 "+isRefresh);
        				windowManager.removeViewImmediate(touristFlowView);
        				Log.d("yq sdk ==>", "isrefresh2 "+isRefresh);
        			}
        			if(isRefresh==2) {//再次展示的时候 取消隐藏
        				mNFlowView.setVisibility(View.VISIBLE);
        			}else {
        				mNFlowView.setParams(windowParams);
        				windowManager.addView(mNFlowView, windowParams);
        				isRefresh=2;
        				mNFlowView.show();
        			}
        			
            		
        		}
        	}
    	}catch(Exception e) {
    		// Errors are swallowed, so a failure between remove and add can leave no view attached
    		// while isRefresh keeps its old value.
    		e.printStackTrace();
    	}
    
    }

}
