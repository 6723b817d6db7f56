/*
 * Empty subclass taking all its behaviour from YQWxActivity, declared in this package.
 */
package com.yq.djmxzl.wxapi;

import com.yq.sdk.common.activity.YQWxActivity;

public class WXEntryActivity extends YQWxActivity {
}
