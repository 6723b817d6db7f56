/*
 * BaseDialog subclass whose constructors store a title resource, a message, a cancel flag and a
 * callback; onCreate builds the view from tn_dialog. The public constructors choose the tips
 * title, and TNConfirmDialog uses the protected one to set its own title.
 */
package com.syvidex.sdk.views.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvidex.sdk.views.dialog.BaseDialog;
import com.yq.djmxzl.R;

/**
 * A tips dialog: a title, a message, a confirm button and, when asked for, a cancel button. A
 * button first closes the dialog, then calls its callback.
 */
public class TNTipsDialog extends BaseDialog {

    public interface TipsCallback {
        void onConfirm();

        void onCancel();
    }

    public interface TipsConfirmCallback {
        void onConfirm();
    }

    private final int title;
    private final CharSequence msg;
    private final boolean isShowCancel;
    private final TipsCallback callback;

    /**
     * Mind the argument order: here the cancel flag comes before the message, unlike in the
     * protected constructor.
     */
    public TNTipsDialog(Context context, boolean isShowCancel, String msg, TipsCallback callback) {
        this(context, R.string.tn_tips_title, msg, isShowCancel, callback);
    }

    /** Only a confirm button. */
    public TNTipsDialog(Context context, String msg, final TipsConfirmCallback callback) {
        // Wraps the one-method callback. onCancel is empty and the cancel button is hidden, so
        // only confirm reaches it; the callback is called without a null check.
        this(context, false, msg, new TipsCallback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected TNTipsDialog(Context context, int title, CharSequence msg, boolean isShowCancel, TipsCallback callback) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.isShowCancel = isShowCancel;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tn_dialog);
        ((TextView) findViewById(R.id.tn_title)).setText(title);
        ((TextView) findViewById(R.id.tn_message)).setText(msg);
        View cancel = findViewById(R.id.tn_cancel);
        // The hidden cancel button still gets its listener, but a GONE view receives no clicks.
        cancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is dismissed first, a callback that shows another dialog or
                // ends the activity finds this one already closed.
                dismiss();
                callback.onCancel();
            }
        });
        findViewById(R.id.tn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm();
            }
        });
    }
}
