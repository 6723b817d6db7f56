/*
 * Holds shared string constants: the fully qualified class names of the two user activities,
 * layout, view-id and drawable resource names kept as plain strings, the keyword used to recognise
 * verification texts, and the log tag.
 */
package com.yq.sdk.user.constants;

import com.yq.sdk.user.activity.EdittextActivity;
import com.yq.sdk.user.activity.UserContainerActivity;

public class UserConstant {

    /**
     * Built from Class.getName(), so the entries follow renames or package moves of the two
     * activity classes instead of holding literal text.
     */
    public static final String[] ACTIVITYS = new String[]{UserContainerActivity.class.getName(), EdittextActivity.class.getName()};
    public static final String LAYOUT_FLOAT_VIEW_NAME = "yq_temp_float";
    public static final String LAYOUT_QUICK_POPUPWINDOW = "yq_layout_quick_popupwindow";
    public static final String LAYOUT_QUICK_PHONE_REG_POPUPWINDOW = "yq_layout_quick_phone_reg_popupwindow";
    public static final String LAYOUT_exit_popupwindow = "yq_layout_exit_popupwindow";
    /**
     * Loginhelper.getSmsFromPhone only parses an inbox message whose body contains this keyword
     * and a full-width comma, so changing it changes which texts are read as verification codes.
     */
    public static final String KEYWORD_SMS_VERIFY_CODE = "软件";
    public static final String LAYOUT_TEMP_TOURIST_FLOAT = "yq_temp_tourist_float";
    public static final String ID_FLOW_LOGO = "yq_flow_logo";
    public static final String ID_FLOW_IMG_LOGO_VIEW = "yq_flow_img_logo_view";
    public static final String ID_LINEAR_QUICK_REG = "yq_linear_quick_reg";
    public static final String ID_TV_QUICK_REG_BACKHOME = "yq_tv_quick_reg_backhome";
    public static final String ID_TV_QUICK_REG_INFO = "yq_tv_quick_reg_info";
    public static final String ID_TV_QUICK_REG_OTHERPHONE = "yq_tv_quick_reg_otherPhone";
    public static final String ID_TV_QUICK_REG_LOADTITLE = "yq_tv_quick_reg_loadtitle";
    public static final String ID_TV_QUICK_POPUPWINDOW_TITLE = "yq_tv_quick_popupwindow_title";
    public static final String ID_TV_QUICK_POPUPWINDOW_INFO = "yq_tv_quick_popupwindow_info";
    public static final String ID_TV_QUICK_POPUPWINDOW_CANCEL = "yq_tv_quick_popupwindow_cancel";
    public static final String ID_TV_QUICK_POPUPWINDOW_OK = "yq_tv_quick_popupwindow_ok";
    public static final String DRAWABLE_NEW_FLOAT = "yq_new_float";

    /**
     * Unlike the entries above, these ids carry no yq_ prefix, so they must match resource names
     * exactly as written here.
     */
    public static final String ID_TV_SHEQU = "tv_shequ";
    public static final String ID_TV_KEFU = "tv_kefu";
    public static final String ID_TV_HIDEVIEW = "tv_hideview";
    public static final String ID_LL_MENU = "ll_menu";
    public static final String ID_TV_IDENTIFY = "tv_identify";
    public static final String ID_TV_PCENTER = "tv_pcenter";

    public static final String GLOBALTAG = "yq"; // Log统一tag


}
