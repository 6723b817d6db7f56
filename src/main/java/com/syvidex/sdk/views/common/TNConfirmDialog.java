/*
 * Tips dialog with the confirm title resource; the cancel flag and both callbacks are passed
 * straight on to TNTipsDialog.
 */
package com.syvidex.sdk.views.common;

import android.content.Context;

import com.yq.djmxzl.R;

/**
 * A dialog that asks the user to confirm a message (plain or styled text), with an optional cancel
 * button.
 */
public class TNConfirmDialog extends TNTipsDialog {

    public interface ConfirmCallback extends TipsCallback {
    }

    public TNConfirmDialog(Context context, CharSequence msg, boolean isShowCancel, ConfirmCallback callback) {
        super(context, R.string.tn_confirm_title, msg, isShowCancel, callback);
    }
}
