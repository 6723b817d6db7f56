/*
 * An EditText that reports presses of the back key before the input method consumes them.
 */
package com.yq.sdk.user.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框：软键盘显示时按返回键，先通知 BackListener
 */
public class MyEditText extends EditText {
    private BackListener backListener;

    public MyEditText(Context context) {
        super(context);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of the back key triggers the call, so one press reaches the listener
        // once. With no listener set, nothing extra happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        // The event still goes on to the default handling after the listener has run.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackListener {
        void back(TextView tv);
    }
}
