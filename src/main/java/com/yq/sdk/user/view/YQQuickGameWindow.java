/*
 * Shows a modal single-button notice dialog and reports a press through YQWindowBackListener. The
 * constructor inflates the quick popup layout, wires the OK view to onClick and consumes every key
 * so Back does not close it. onClick dismisses and then calls back(true); the title and info
 * setters ignore null.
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
import com.yq.sdk.user.interfaces.YQWindowBackListener;

public class YQQuickGameWindow extends Dialog implements View.OnClickListener {
    TextView textTitle, textInfo;
    View tvOk;
    YQWindowBackListener mYQWindowBackListener;
    Context mContext;

    public YQQuickGameWindow(Context context) {
        this(context, ResourcesUtils.styleId("yq_full_screen_dialog"));
    }


    public YQQuickGameWindow(Context context, int theme) {
        super(context, theme);
        setContentView(ResourcesUtils.layoutId(UserConstant.LAYOUT_QUICK_POPUPWINDOW));
        this.mContext = context;
        textTitle =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_TITLE));
        textInfo =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_INFO));
        tvOk =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_OK));
        tvOk.setOnClickListener(this);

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
        // Dismissed before the ID check, so the dialog closes even with no listener set.
        dismiss();
        if (v.getId() == tvOk.getId()) {
            if (mYQWindowBackListener != null)
                mYQWindowBackListener.back(true);
        }

    }

    public void setListener(YQWindowBackListener mYQWindowBackListener) {
        this.mYQWindowBackListener = mYQWindowBackListener;
    }

    public void setTextInfo(String info) {
        if (info != null) textInfo.setText(info);
    }

    public void setTextTitle(String title) {
        if (title != null) textTitle.setText(title);
    }
}
