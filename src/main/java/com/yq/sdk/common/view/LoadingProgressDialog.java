package com.yq.sdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yq.sdk.common.utils.ResourcesUtils;

/**
 * Loading Dialog
 */
public class LoadingProgressDialog extends Dialog {

    private TextView messageTv;
    private Object tag;
    private DialogInterface.OnDismissListener listener;

    public LoadingProgressDialog(Context context) {
        // The style and layout are looked up through ResourcesUtils by these names.
        super(context, ResourcesUtils.styleId("yq_full_screen_dialog"));
        setContentView(ResourcesUtils.layoutId("yq_loading_layout"));
        messageTv = findViewById(ResourcesUtils.viewId("yq_tv_loading"));
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * The listener is only stored. It is not passed to Dialog, so Dialog does not call it on
     * dismiss.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }
}
