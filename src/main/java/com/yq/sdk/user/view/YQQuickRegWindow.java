/*
 * Shows a modal dialog with three clickable views and a loading area, reporting choices through
 * YQRegBackListener as codes 0, 1 and 2. The constructor inflates the layout, wires the views to
 * onClick and consumes every key so Back does not close it. The back-home and other-phone views
 * dismiss the dialog before reporting, while a tap on the info text reports without closing.
 * showLoad and the text setters let the caller update the loading state and labels while the
 * dialog is open.
 */
package com.yq.sdk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yq.sdk.common.utils.ResourcesUtils;
import com.yq.sdk.user.constants.UserConstant;
import com.yq.sdk.user.interfaces.YQRegBackListener;

public class YQQuickRegWindow extends Dialog implements View.OnClickListener {
    View tvBackHome, tvOtherPhone;
    View linearLoad;
    TextView textInfo, tvloadtitle;
   
    YQRegBackListener mRegBackListener;
    Context mContext;

    public YQQuickRegWindow(Context context) {
        this(context, ResourcesUtils.styleId("yq_full_screen_dialog"));
    }

    public YQQuickRegWindow(Context context, int theme) {
        super(context, theme);
        setContentView(ResourcesUtils.layoutId(UserConstant.LAYOUT_QUICK_PHONE_REG_POPUPWINDOW));
        this.mContext = context;
        textInfo = findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_REG_INFO));
        tvloadtitle = findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_REG_LOADTITLE));
        tvBackHome =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_REG_BACKHOME));
        linearLoad =  findViewById(ResourcesUtils.viewId(UserConstant.ID_LINEAR_QUICK_REG));
        tvOtherPhone =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_REG_OTHERPHONE));

        tvBackHome.setOnClickListener(this);
        textInfo.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);

        // 拦截所有按键（包括返回键）
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, Back included.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The matches are by view ID, so each branch handles a single view.
        if (v.getId() == tvBackHome.getId()) {
            dismiss();
            if (mRegBackListener != null) mRegBackListener.back(0);
        } else if (v.getId() == textInfo.getId()) {
            // The info text is clickable too: it reports 2 and keeps the dialog open.
            if (mRegBackListener != null) mRegBackListener.back(2);
        } else if (v.getId() == tvOtherPhone.getId()) {
            dismiss();
            if (mRegBackListener != null) mRegBackListener.back(1);
        }
    }

    public void setListener(YQRegBackListener mRegBackListener) {
        this.mRegBackListener = mRegBackListener;
    }

    public void setLoadTitle(String title) {
        if (title != null) tvloadtitle.setText(title);
    }

    public void setTextInfo(String info) {
        if (info != null) textInfo.setText(info);
    }

    public void showLoad(boolean show) {
        // INVISIBLE keeps the loading area's space in the layout, so hiding it does not shift the
        // other views.
        if (show) linearLoad.setVisibility(View.VISIBLE);
        else linearLoad.setVisibility(View.INVISIBLE);
    }


}
