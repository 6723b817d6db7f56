/*
 * Shows a full-screen edit box that collects one line of input and returns it to the calling
 * activity as its result. onCreate builds the view in code, then readEditParams configures the box
 * from the launching intent's extras, then initView starts watching the soft keyboard. Three paths
 * end the screen through closeEditTextActivity: the edit box's back callback, an Enter key event,
 * and the keyboard closing after it was open. Each path returns RESULT_OK with the trimmed text
 * under the editContent extra, so the caller cannot tell a cancel from a confirm.
 */
package com.yq.sdk.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.user.utils.KeyboardUtils;
import com.yq.sdk.user.view.MyEditText;

import java.util.Timer;
import java.util.TimerTask;

public class EdittextActivity extends Activity {

    /**
     * Created by setContainerView and shared by every other method here.
     */
    private MyEditText et;
    LinearLayout containerviewLayout;
    String val;
    String TAG = "Edittext";
    int minLength;
    /**
     * False means masked input: readEditParams switches to a password type and the logs print ***
     * instead of content. Bundle.getBoolean returns false for a missing extra, so masking is the
     * default.
     */
    boolean visibility;
    /**
     * Last keyboard height seen by the listener in initView; a later height of 0 below this value
     * counts as the keyboard closing.
     */
    private int oldHeight = 0;


    MyEditText.BackListener backListener = new MyEditText.BackListener() {
        @Override
        public void back(TextView tv) {
            closeEditTextActivity();

        }
    };

    /**
     * Trims before returning, so "  42 " comes back as "42" and all-blank input as an empty
     * string.
     */
    private void closeEditTextActivity() {

        //回调
        String content = et.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("editContent", content);
        // 密码模式下不记录输入内容
        Log.e(TAG, "content:" + (visibility ? content : "***"));
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Sets the hint from the placeholder. The length filter caps input at maxLength characters, or
     * at 18 when none was given.
     */
    private void setHintAndMaxLength(String prompt, int maxLength) {
        SpannableString ss = new SpannableString(prompt);
        //定义hint的值
        SpannedString ssRet = new SpannedString(ss);
        et.setHint(ssRet);
        //设置文本最大值
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength > 0 ? maxLength : 18)};
        et.setFilters(filters);

    }

    /**
     * Does nothing when there is no intent or no extras, leaving the number input type from
     * setContainerView and no length filter.
     */
    private void readEditParams() {
        LogUtils.d("获取编辑框参数");
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String type = bundle.getString("type", ""); //number|
                String placeholder = bundle.getString("placeholder", ""); //占位符
                visibility = bundle.getBoolean("visibility"); //是否显示输入内容
                minLength = bundle.getInt("minLength"); //最小文本长度
                // getInt yields 0 for a missing extra, and setHintAndMaxLength treats 0 or any
                // negative value the same as a missing one.
                int maxLength = bundle.getInt("maxLength"); //最大文本长度
                val = bundle.getString("val"); //预输入的文本内容
                // 密码模式下不记录参数内容
                Log.e(TAG, "bundle:" + (visibility ? bundle.toString() : "***"));

                String editType = "";
                // Only number, text and cn are recognised. Any other type, including the empty
                // default, leaves editType empty, so the next switch's default keeps the current
                // input type.
                switch (type) {
                    case "number":
                        editType = "number";

                        break;
                    case "text":
                        editType = "text";

                        break;
                    case "cn":
                        editType = "cn";

                        break;

                }

                switch (editType) {

                    case "number":
                        Log.e(TAG, "编辑框，number 数字");
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "cn":
                        Log.e(TAG, "编辑框，cn 中文");
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;

                    case "text":
                        Log.e(TAG, "编辑框，text 数字字母");
                        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

                        break;
                    default:
                        break;
                }
                // Runs after the type switch and replaces its result, so type number with
                // visibility false still ends up as masked text input.
                if (!visibility) {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Called before setText, so the length filter is already in place when the preset
                // text goes in.
                setHintAndMaxLength(placeholder, maxLength);
                if (!TextUtils.isEmpty(val)) {
                    Log.e(TAG, "laile  val:" + (visibility ? val : "***"));

                    et.setText(val);

                    // Puts the cursor after the preset text so that typing appends to it.
                    et.setSelection(val.length());

                }
            }
        }
    }

    private void initView() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                boolean visible = KeyboardUtils.isSoftInputVisible(EdittextActivity.this);
                LogUtils.i("onSoftInputChanged -》 height:" + height, "soft input is visible :" + visible);

                //键盘隐藏
                if (height == 0 && height < oldHeight && !visible) {
                    closeEditTextActivity();
                } else {
                    oldHeight = height;
                }


            }
        });


    }

    /**
     * The layout is built in code, and the edit box fills the screen.
     */
    private View setContainerView() {
        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);

        et = new MyEditText(this);
        et.setFocusable(true);
        //自动全选
        et.selectAll();
        //设置编辑类型
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        //用户是否可以通过触屏或方向键选择定位在文本编辑框中。
        et.setFocusableInTouchMode(true);

        et.requestFocus();
        et.setBackListener(backListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerviewLayout.addView(et, params);
        return containerviewLayout;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        LogUtils.i("dispatchKeyEvent -》 " + (event == null ? " null " : event.getKeyCode()));
        // Only the key code is checked, so both the press and the release of Enter reach
        // closeEditTextActivity. Returning true keeps the event from reaching the edit box.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            closeEditTextActivity();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edit box must exist before readEditParams and initView, because both use et.
        setContentView(setContainerView());

        Log.e(TAG, "获取编辑框参数");
        readEditParams();
        initView();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(this.getClass().getName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // The keyboard is toggled 90 ms after the window gains focus. The task runs on a Timer
        // thread; a new Timer is made on each focus gain and cancelled once its task has run.
        if (hasFocus) {
            // 延迟弹出
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) EdittextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open, so a focus gain while the keyboard is already up hides it.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    timer.cancel();
                }
            }, 90);
        }
    }

}
