/*
 * Central table of server addresses and request names, built once when the class is first loaded.
 * Domain and the three hosts read from system properties are fixed at that moment. API, API_URL
 * and the info URLs are joined from Domain at the same time, so assigning Domain later does not
 * change them. The remaining constants are either bare request names such as "user.login", or path
 * fragments that carry no host.
 */
package com.comm.showlife.api;

/**
 * 各个接口地址
 *
 */
public final class API {

    /**
     * ===========================================================
     * APP API
     * ===========================================================
     */
    /**
     * 是否开启调试模式
     */
    public static boolean isDebug = true;

    /**
     * 服务器域名
     */
    public static String Domain = System.getProperty("api.domain", "https://store.example");

    public static String API = Domain+"/api.php?";

    public static String API_URL = API + "&method=";

    /**
     * Read from the "api.open" system property when the class loads, falling back to the given
     * prefix if the property is unset.
     */
    public static String OPEN_API = System.getProperty("api.open", "http://open.");

    public static String MCH_API = "https://merchant.";

    /**
     * The MCH_API_* paths start with "/" and hold no host, so whatever uses them has to supply
     * one.
     */
    public static String MCH_API_CreatOrder = "/v1/merchant/InsertMchOrderInfo";

    public static String MCH_API_QueryOrder = "/v1/order/GetOrderInfo";

    public static String MCH_API_CreatAlipayOrder = "/api/v2/orders/ccmct_pay";

    public static String MCH_API_CreatPaynowOrder = "/api/v2/orders/paynow";

    public static String MCH_API_GetWechatPayParams = "/api/v2/orders/uni_pay";

    /**
     * 获取访问令牌
     */
    public static String CUMS_API_GetAccessToken = System.getProperty("api.cums", "https://api-mop.chinaums.com") + "/v1/token/access";

    /**
     * 创建微信预下単
     */
    public static String CUMS_API_CreateWXPreOrder = System.getProperty("api.cums", "https://api-mop.chinaums.com") + "/v1/netpay/wx/app-pre-order";

    /**
     * 创建支付宝预下单
     */
    public static String CUMS_API_CreateAliPreOrder = System.getProperty("api.cums", "https://api-mop.chinaums.com") + "/v1/netpay/trade/precreate";

    /**
     * 创建银联下单
     */
    public static String CUMS_API_CreateUniPreOrder = System.getProperty("api.cums", "https://api-mop.chinaums.com") + "/v1/netpay/uac/app-order";

    /**
     * A fixed URL that does not depend on Domain or on any system property.
     */
    public static final String GetAddressForPostcodeUrl = "https://geo.example/locate.php";

    /**
     * A full URL to the public ip-api.com JSON endpoint, kept apart from the app's own server.
     */
    public static final String GetOtherGpsUrl = "http://ip-api.com/json";

    /**
     * ===========================================================
     * APP API END
     * ===========================================================
     */

    /**
     * ===========================================================
     * 服务器接口
     * ===========================================================
     */

    public static final String INTRODUCTION = API + "ct=info&ac=about";

    public static final String NOVICE = API + "ct=info&ac=news";

    public static final String DESCRIPTION = API + "ct=info&ac=instruction";

    public static final String USER_AGREEMENT = API + "ct=info&ac=user";

    /**
     * 登录
     */
    public static String LOGIN = "user.login";
    /**
     * 第三方登录
     */
    public static String LOGIN_THIRD = "user.openLogin";
    /**
     * 验证码
     */
    public static final String SMS = "user.sendSmsCode";
    /**
     * From here on every constant is a bare "module.action" request name with no host or query
     * prefix. Unlike LOGIN and LOGIN_THIRD above, which are not final and can be reassigned at
     * runtime, these are all final.
     */
    public static final String UN_READ_COUNT = "index.getCount";//未读消息
    public static final String USER_INFO = "my.userInfo";//账号信息
    public static final String GET_PAYEE_INFO = "my.getPayeeInfo";//获取收款人信息
    public static final String GET_MERCHANT_INFO = "league.getStore";
    public static final String HOME = "index.channel";
    public static final String HOME_SUB = "index.subChannel";
    public static final String CATALOGUE = "goods.getAllCategory";//分类
    public static final String GOODS_LIST = "goods.getGoodsByCategoryId";//产品列表
    public static final String GOODS_KEY_WORK_LIST = "index.getGoodsByKeyword";//产品关键字搜索列表
    public static final String GOODS_DETAIL = "goods.goodsDetail";//产品详情
    public static final String GOODS_COMMENT = "goods.getGoodsComment";//产品评论
    public static final String GOODS_ADD_CART = "goods.addCartGoods";//加入购物车
    public static final String PAY = "pay.pay";//支付
    public static final String REGISTER = "user.reg";//注册
    public static final String MESSAGE = "my.inform";//信息
    public static final String ORDER_LIST = "order.getOrderList";//订单列表
    public static final String COLLECTION = "cms.collectList";//收藏列表
    public static final String ADDRESS = "my.addressList";//地址
    public static final String COUPON = "my.getNowAction";//优惠券列表
    public static final String CART_LIST = "goods.listCartGoods";//购物车
    public static final String CART_DELETE = "goods.delCartGoods";//删除购物车商品
    public static final String CART_GOODS_CLEAR = "goods.clearCartGoods";//清空购物车
    public static final String ORDER_PREVIEW = "order.previewOrder";//订单预览
    public static final String ORDER_MAKE = "order.makeOrder";//提交订单
    public static final String FORGET_PSD = "user.forgetPassword";//忘记密码
    public static final String GOODS_COLLECTION = "cms.saveCollect";//收藏
    public static final String GOODS_COLLECTION_CHECK = "cms.checkCollect";//检查收藏
    public static final String ORDER_DETAIL = "order.orderDetail";//订单详情
    public static final String ORDER_DOWNLOAD = "order.getSuborder";//套餐订单详情
    public static final String ORDER_EVALUATE = "order.commentOrderGoods";//订单评论
    public static final String ORDER_REFUND = "order.refundOrder";//退款
    public static final String ORDER_EDIT = "order.editOrder";//修改订单
    public static final String ORDER_CANCEL_REFUND = "order.cancelRefundOrder";//撤销退款
    public static final String COLLECTION_CANCEL = "cms.delCollect";//取消收藏
    public static final String CASH_TRANSFER = "my.cardTransfer";//提现转账
    public static final String CASH_CARD_SAVE = "my.saveCardBinding";//保存银行卡
    public static final String INVITE_TEAM = "invite.inviter";//邀请创建团队
    public static final String JOIN_TEAM = "my.invited";//加入团队
    public static final String UPLOAD_IMAGE = "user.uploadImg";//上传头像
    public static final String MODIFY_USERINFO = "my.modifyUserInfo";//修改个人信息
    public static final String ADDRESS_EDIT = "my.saveAddress";//保存修改地址
    public static final String ADDRESS_DEFAULT = "my.setAddressDefault";//默认地址
    public static final String ADDRESS_DELETE = "my.delAddress";//删除地址
    public static final String CONTACT_PHONE = "goods.contact";//联系电话
    /**
     * EXIT_GROUPBUYREF and SET_GROUPBUYREF are a pair on the user module that clear and set the
     * same group-buy reference.
     */
    public static final String EXIT_GROUPBUYREF = "user.clearGroupbuyRef";
    public static final String SET_GROUPBUYREF = "user.setGroupbuyRef";
    public static final String PAY_CHECK_PASSWORD = "my.validatepaypwd";//检测支付密码
    public static final String PAY_SET_PASSWORD = "my.setpwdpay";//设置支付密码
    public static final String CASH_QUERY = "my.cardTransferQuery";//查询转账历史
    public static final String PAY_QUERY_PASSWORD = "my.checkpwdpay";//查询密码
    public static final String PAY_RESET_PASSWORD = "my.resetpaypwd";//重置支付密码
    public static final String POINT_TRANSFER = "my.transferPoint";//积分转账
    public static final String POINT_SIGN = "showup.showup";//每日签到
    public static final String GET_POINTS_LOG = "my.pointHistory";//取得积分日志
    public static final String GET_RED_PACKET_LOG = "my.redPacketList";
    public static final String SEND_RED_PACKET = "my.sendRedPacket";
    public static final String GET_RED_PACKET_INFO = "my.getRedPacketInfo";
    public static final String GET_CARD_LOG = "my.getCardLog";
    public static final String MODIFY_PHONE = "my.editPhone";//更换手机号
    public static final String GET_HEADMANINFO = "groupbuy.getHeadmanInfoByPhone";//获取团长信息
    public static final String Get_NearbyHeadman = "groupbuy.headmanNearby";//获取附近的团长
    public static final String MESSAGE_DETAIL = "my.informDetail";//查询消息详情
    public static final String MESSAGEWALL_LIST = "post.getPostList";//查询信息墙数据
    public static final String MESSAGEWALL_CREATE = "post.create";//发表贴子
    public static final String MESSAGEWALL_DEL = "post.destroy";//删除贴子
    public static final String MESSAGEWALL_LIKE = "post.goLike";//点赞
    public static final String MESSAGEWALL_COMMENT = "post.createComment";//发表评论
    public static final String MESSAGEWALL_DETAIL = "post.show";//查看贴子详情
    public static final String CASH_CARS_CONTENT = "my.getCardInfo";//银行卡信息
    public static final String APP_VERSION_UPDATE = "software.download";//app版本更新
    public static final String Merchant_TRANSFER = "league.payByStore";
    /**
     * The logout request name belongs to the user module, the same as login, registration and the
     * SMS code.
     */
    public static final String LOGIN_OUT = "user.loginOut";//登出

}
