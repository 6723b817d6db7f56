/*
 * Shows a modal two-button confirmation dialog from the exit layout and reports the choice through
 * DialogBackListener. The constructor inflates the layout, wires both buttons to onClick and
 * installs a key listener that consumes every key, so Back does not close it. onClick dismisses
 * first, then reports true for the OK view and false for the cancel view. The text setters skip
 * null, leaving the layout's own text.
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
import com.yq.sdk.user.interfaces.DialogBackListener;

public class YQDialog extends Dialog implements View.OnClickListener {
   TextView textTitle, textInfo, tvCancel, tvOk;
    DialogBackListener mDialogBackListener;
    Context mContext;

    public YQDialog(Context context) {
        // Uses the full-screen dialog style looked up by name.
        this(context, ResourcesUtils.styleId("yq_full_screen_dialog"));
    }

    public YQDialog(Context context, int theme) {
        super(context, theme);
        setContentView(ResourcesUtils.layoutId(UserConstant.LAYOUT_exit_popupwindow));
        this.mContext = context;
        textTitle =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_TITLE));
        textInfo =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_INFO));
        tvOk =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_OK));
        tvCancel =  findViewById(ResourcesUtils.viewId(UserConstant.ID_TV_QUICK_POPUPWINDOW_CANCEL));
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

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
        // Dismissed before the ID check, so a click on either button closes the dialog even with
        // no listener set.
        dismiss();
        if (v.getId() == tvOk.getId()) {
            if (mDialogBackListener != null)
                mDialogBackListener.back(true);
        } else if (v.getId() == tvCancel.getId()) {
            if (mDialogBackListener != null)
                mDialogBackListener.back(false);
        }

    }

    public void setCancelButtonTitle(String title) {
        if (title != null) tvCancel.setText(title);
    }

    public void setListener(DialogBackListener mDialogBackListener) {
        this.mDialogBackListener = mDialogBackListener;
    }

    public void setOKButtonTitle(String title) {
        if (title != null) tvOk.setText(title);
    }

    public void setTextInfo(String info) {
        if (info != null) textInfo.setText(info);
    }

    public void setTextTitle(String title) {
        if (title != null) textTitle.setText(title);
    }

    /**
     * Any argument may be null to keep that text as it is.
     */
    public void setTextTitles(String title, String info, String okTitle, String cancelTitle) {
        setTextTitle(title);
        setTextInfo(info);
        setOKButtonTitle(okTitle);
        setCancelButtonTitle(cancelTitle);
    }
}
