/*
 * Holds server response codes, storage key names, payment channel names and a third-party app id
 * as string constants. Response codes are strings rather than ints, so a caller has to compare
 * them with equals against the string it receives. The keys come in two styles, zero-padded
 * numbers such as "0001" and readable names such as "key_uid". All of the key strings are
 * distinct, so no two constants refer to the same entry.
 */
package com.comm.showlife.utils;

/**
 * 基础参数
 */
public class Constants {

    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信的AppId

    /**
     * "200" and "100" are separate constants, so a check against one of them does not match the
     * other.
     */
    public static final String RES_CODE_SUCCESS = "200";
    public static final String RES_CODE_SUCCESS_100 = "100";
    public static final String RES_CODE_OTHER = "-1";
    public static final String RES_CODE_ERROR = "500";
    public static final String RES_CODE_USER_NOT_XISTS = "1";
    public static final String RES_CODE_PASSWORD_ERROR = "2";
    public static final String RES_CODE_TOKEN_EXPIRED = "3";
    public static final String RES_CODE_306 = "306";
    public static final String RES_CODE_308 = "308";
    public static final String RES_CODE_FORBIDDEN = "403";
    public static final String RES_CODE_PAYPASSWORD_ERROR = "101";
    public static final String RES_CODE_NOT_PAYPASSWORD = "551";
    public static final String RES_CODE_804 = "804";


    /**
     * A new numbered key must not reuse a number already used here, or it would share an entry
     * with the existing key.
     */
    public static final String DATA_KEY_CURRENT_USER = "0001";
    public static final String DATA_KEY_NICKNAME = "0002";
    public static final String DATA_KEY_TOKEN = "0003";//获取token
    public static final String DATA_KEY_UID = "key_uid";//获取UID


    public final static String DATA_KEY_IMUSERNAME = "0004"; // 环信im用户名
    public final static String DATA_KEY_IMPASSWORD = "0005"; // 环信im用户密码
    public final static String DATA_KEY_USER_PHONE = "0006";
    public final static String DATA_KEY_VERSON_CODE = "0007";
    public final static String DATA_KEY_VERSION_UPDATE = "0008";
    public final static String DATA_KEY_HXIMID = "0009";
    public final static String DATA_KEY_HXPSW = "0010";
    public final static String DATA_KEY_PERSIONAL_JSON = "0011";//获取个人信息
    public final static String DATA_KEY_VERSION = "0012";
    public final static String CHECK_TIME = "0013";

    //检查版本
    public final static String DATA_KEY_VERSION_NEED_UPDATE = "version_need_update";
    public static final String DATA_KEY_ORDER_ID = "order_id";
    public static final String DATA_KEY_ORDER_PAY_TYPE = "order_pay_type";


    //支付的类型和状态
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Public, unlike the two channel names above, which only this class can read.
     */
    public static final String DATA_KEY_ORDER_VISAPAY_TYPE = "hlstring";

    //地区语言key
    public final static String DATA_KEY_LANGUAGE = "key_language";
    public final static String DATA_KEY_addTag = "key_addtag";

    public final static String DATA_KEY_setTag = "key_settag";



    //视频或者商品列表筛选，用来记录点了那个按钮
    public static int GoodsListLayoutManagerStatue = 1;
   


}
