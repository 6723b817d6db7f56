/*
 * Full-screen dialog that shows a loading layout with a message line the caller can set. Its
 * style, layout and text view ids are looked up through ResourcesUtils using YQConstant keys.
 */
package com.yq.sdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.ResourcesUtils;

/**
 * Loading Dialog
 */
public class LoadingProgressDialog extends Dialog {

    private TextView messageTv;
    private DialogInterface.OnDismissListener listener;

    public LoadingProgressDialog(Context context) {
        super(context, ResourcesUtils.styleId(YQConstant.STYLE_FULL_SCREEN_DIALOG));
        setContentView(ResourcesUtils.layoutId(YQConstant.LAYOUT_LOADING_LAYOUT));
        // Must come after setContentView. It stays null if the layout lacks that view, and
        // setMessage then fails.
        messageTv = findViewById(ResourcesUtils.viewId(YQConstant.ID_TV_LOADING));
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The listener is only kept in this field and is not handed to the base Dialog.
        this.listener = listener;
    }
}
