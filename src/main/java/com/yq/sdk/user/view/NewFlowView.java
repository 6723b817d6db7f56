/*
 * Picks the full-menu floating view layout by name and passes it to the parent constructor, adding
 * no behavior of its own.
 */
package com.yq.sdk.user.view;

import android.content.Context;

import com.yq.sdk.user.constants.UserConstant;

/**
 * Floating logo for a signed-in (non-tourist) user. It docks, fades and drags like
 * TouristFlowView, with the full menu: tv_pcenter 0, tv_shequ 1, tv_kefu 2, tv_hideview 3,
 * tv_identify 4.
 */
public class NewFlowView extends TouristFlowView {

    public NewFlowView(Context context) {
        super(context, UserConstant.LAYOUT_FLOAT_VIEW_NAME);
    }
}
