/*
 * A full-screen-themed popup that shows a title and an info message with a single OK button. The
 * layout is set and the views are found in the constructor, so the text setters work before the
 * window is shown. Every key event is swallowed, so only the OK button closes it.
 */
package com.yq.sdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.ResourcesUtils;

public class MessageWindow extends Dialog implements View.OnClickListener {
    Context mContext;

    TextView textTitle;
    TextView textInfo;

    public MessageWindow(Context context) {
        this(context, ResourcesUtils.styleId(YQConstant.STYLE_FULL_SCREEN_DIALOG));
    }

    /**
     * Views are looked up right after setContentView, and the theme argument allows a style other
     * than the default full-screen one.
     */
    public MessageWindow(Context context, int theme) {
        super(context, theme);
        setContentView(ResourcesUtils.layoutId(YQConstant.LAYOUT_LAYOUT_MESSAGE_POPUPWINDOW));
        mContext = context;

        textTitle = findViewById(ResourcesUtils.viewId(YQConstant.ID_TV_MESSAGE_POPUPWINDOW_TITLE));
        textInfo = findViewById(ResourcesUtils.viewId(YQConstant.ID_TV_MESSAGE_POPUPWINDOW_INFO));
        findViewById(ResourcesUtils.viewId(YQConstant.ID_TV_MESSAGE_POPUPWINDOW_OK)).setOnClickListener(this);

        // Consume every key event, so the back key cannot close the window
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every key code, the back key included, stops the default key
                // handling.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Uses dismiss rather than cancel, so no cancel listener is notified.
        dismiss();
    }

    public void setTextInfo(String info) {
        // A null leaves the current text unchanged.
        if (info != null) {
            textInfo.setText(info);
        }
    }

    public void setTextTitle(String title) {
        if (title != null) {
            textTitle.setText(title);
        }
    }
}
