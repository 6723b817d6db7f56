/*
 * Wraps a MessageTipAlertDialog and forwards every setter to it. Click listeners are adapted so
 * that callbacks receive this CommonDialog and not the inner dialog. Typical use is new
 * CommonDialog(ctx).setTitleText(t).setConfirmClickListener(l).show(), with the dialog closed
 * through dismissWithAnimation.
 */
package com.yq.fm.sdk.view;

import android.content.Context;

import com.yq.sdk.common.view.MessageTipAlertDialog;

/**
 * The SDK's message dialog: title, content, confirm and an optional cancel button. It is shown as a
 * MessageTipAlertDialog; unlike a Dialog, every setter here chains, setCancelable included.
 */
public class CommonDialog {

    /**
     * Created once per CommonDialog and never replaced, so all setters act on the same inner
     * dialog.
     */
    private final MessageTipAlertDialog dialog;

    public CommonDialog(Context context) {
        dialog = new MessageTipAlertDialog(context);
    }

    public CommonDialog setTitleText(String text) {
        dialog.setTitleText(text);
        return this;
    }

    public CommonDialog setContentText(String text) {
        dialog.setContentText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        dialog.setConfirmText(text);
        return this;
    }

    public CommonDialog setCancelClickListener(OnMessageTipClickListener listener) {
        dialog.setCancelClickListener(wrap(listener));
        return this;
    }

    public CommonDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        dialog.setConfirmClickListener(wrap(listener));
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismissWithAnimation() {
        dialog.dismissWithAnimation();
    }

    private MessageTipAlertDialog.OnMessageTipClickListener wrap(final OnMessageTipClickListener listener) {
        // A null listener is passed on as null, which leaves the inner dialog's own handling of a
        // missing listener in place.
        if (listener == null) {
            return null;
        }
        return new MessageTipAlertDialog.OnMessageTipClickListener() {
            @Override
            public void onClick(MessageTipAlertDialog messageTipDialog) {
                // Hands the callback this wrapper, so code in the listener can call
                // dismissWithAnimation on the object it received.
                listener.onClick(CommonDialog.this);
            }
        };
    }

    public interface OnMessageTipClickListener {
        void onClick(CommonDialog dialog);
    }
}
