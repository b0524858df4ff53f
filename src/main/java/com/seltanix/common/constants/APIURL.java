/*
 * Builds the request addresses the app sends to its backend, plus a few outside pages. Fixed
 * endpoints are public static String fields joined from CJJ_Domain or another AppConstant host.
 * Endpoints that carry ids, pages or filters come from static methods, which join path segments
 * and query pairs onto CJJ_Domain when called. Many fields end in '/', '?' or '=', so the caller
 * finishes the address by appending a value. Three methods read the signed-in user's tel through
 * AuthManager.instance, and the car-search builders assemble a '|'-separated filter that is
 * percent-escaped as a last step.
 */
package com.seltanix.common.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.seltanix.activity.carsearch.SearchConditionsEntity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.network.auth.cjj.AuthManager;

/**
 * Registry of endpoint addresses. The fields are concatenated once, when the class is first
 * initialised, from the value CJJ_Domain has at that moment. The get… methods read CJJ_Domain
 * again on every call. Reassigning CJJ_Domain later therefore changes the method results but not
 * the field values. Most arguments are appended as given; the search-filter builders and the
 * keyword parameters rewrite characters.
 */
public class APIURL {

    /**
     * A format template rather than a finished address. It has two %s slots, openid first and
     * access_token second, so String.format must receive its arguments in that order. It is
     * absolute and does not depend on CJJ_Domain.
     */
    public static final String URL_GET_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?openid=%s&access_token=%s";

    /**
     * Java runs static initialisers in the order they appear, so this declaration must stay above
     * every field that concatenates it. Moved below them, those fields would begin with the text
     * null. It is not final, so any code may point it at another host, which changes only what the
     * methods return.
     */
    public static String CJJ_Domain = AppConstant.API_HOST;

    public static String Regist = CJJ_Domain + "/api/2.0/auth/register";

    /**
     * VCODE holds the same text as URL_POST_VCODE near the end of the class. They are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static String VCODE = CJJ_Domain + "/api/5.1.6/auth/send/code";

    public static String WX_Login = CJJ_Domain + "/api/2.0/auth/snslogin";
    public static String WX_Bind = CJJ_Domain + "/api/2.6/auth/snsbind";

    public static String Login = CJJ_Domain + "/api/2.0/auth/login";
    public static String Logout = CJJ_Domain + "/api/2.0/auth/logout";

    /**
     * Identical text to QueryUserStatus further down; the two fields are independent copies.
     */
    public static String CheckLogStatus = CJJ_Domain + "/api/2.0/auth/login-status";

    public static String ValidateVCode = CJJ_Domain + "/api/2.0/auth/validate-vcode";

    public static String HelpUrl = CJJ_Domain + "/home/help.htm";

    /**
     * Ends in '?', so whatever query pairs a caller appends become this address's query string.
     */
    public static String BindBaidu = CJJ_Domain + "/api/2.0/device/bind?";

    //忘记密码
    public static String LostPassword = CJJ_Domain + "/api/2.0/auth/lost-password";

    public static String SetUserInfo = CJJ_Domain + "/api/2.0/user/set_userinfo";

    // 推荐好友
    public static String RecomandFriend = CJJ_Domain + "/api/2.0/recommend_user";

    // 我的好友列表
    public static String Contacts = CJJ_Domain + "/api/3.0/contact";

    // 删除好友列表中的一个记录
    public static String DeleteContact = CJJ_Domain + "/api/2.0/contact/";

    // 添加好友
    public static String AddContact = CJJ_Domain + "/api/3.0/contact";

    public static String AddMarkName = CJJ_Domain + "/api/2.6/contact/marksname";

    // 上传通讯录
    public static String uploadAddress = CJJ_Domain + "/api/3.0/contact/address_book";

    // 推荐好友
    public static String RecommendFriend = CJJ_Domain + "/api/2.0/contact/recommand";


    // 关于我的消息
    public static String AboutMe = CJJ_Domain + "/api/2.0/events/aboutme?page=";


    /**
     * Read from the application's metadata when the class is first initialised, using
     * AppApplication.applicationContext as it stands at that moment. It must stay declared above
     * UserSource because static initialisers run in text order. Moved below, UserSource would
     * concatenate the still-unset value and contain channel=null. The value is appended to
     * UserSource without encoding.
     */
    static String channel = CommonUtil.getMetadataApplicationId(AppApplication.applicationContext, "UMENG_CHANNEL");
    // 提供接口用来让给服务器记录用户的来源。做推广用户。比如地推
    public static String UserSource = CJJ_Domain + "/api/2.0/user/source?channel=" + channel + "&version=" + SystemUtils.getVersion(AppApplication.applicationContext);

    public static String OriginsList = CJJ_Domain + "/api/2.0/origins/list";

    // 热门列表，使用同样的参数你可以得到和 Origins 相同的结果 (也可用于获取存在需求的车列表)
    public static String OriginsMatch = CJJ_Domain + "/api/2.0/origins/match/{demand_id}";

    // 添加车辆资源
    public static String AddCar = CJJ_Domain + "/api/3.0/origins/create";


    /**
     * Private and read only by getHisWeiDianMainUrl and getWeiDianMainUrl, so those two build on
     * the domain captured at class initialisation rather than the current CJJ_Domain.
     * getMyCarListUrl starts with the same store path but reads the domain at call time.
     */
    private static String WeiDianBaseUrl = CJJ_Domain + "/api/3.0/store/"; // 用户ID、手机号均可

    public static String OriginResourceUrl = CJJ_Domain + "/api/2.0/origins/"; // 获取车辆资源

    /**
     * XIAJIA, ShangJIA, DeleteCar, CarDetail and EditCar each end in '/', so an id the caller
     * appends becomes the final path segment. CarDetail plus an id gives the same text as
     * getOriginsDetailUrl(id) while CJJ_Domain is unchanged.
     */
    public static String XIAJIA = CJJ_Domain + "/api/2.0/origins/offline/";

    public static String ShangJIA = CJJ_Domain + "/api/2.0/origins/online/";

    public static String DeleteCar = CJJ_Domain + "/api/2.0/origins/delete/";

    public static String CarDetail = CJJ_Domain + "/api/2.0/origins/read/";

    public static String EditCar = CJJ_Domain + "/api/2.7/origins/update/";

    /**
     * Ends in '/', so the caller appends the rest of the path; getDemandProxiesUrl builds on the
     * same prefix at call time.
     */
    public static String DemandResourceUrl = CJJ_Domain + "/api/2.0/demands/"; // 获取需求，返回符合条件的需求详情

    public static String AddQiuGouURl = CJJ_Domain + "/api/3.0/demands/create"; // 添加求购

    /**
     * UPLOAD_IMAGE_URL and OKHTTPS_UPLOAD_IMAGE_URL hold the same text, and changing the path in
     * one does not change the other.
     */
    public static String UPLOAD_IMAGE_URL = CJJ_Domain + "/api/2.0/user/upload_image";
    public static String OKHTTPS_UPLOAD_IMAGE_URL = CJJ_Domain + "/api/2.0/user/upload_image";


    /**
     * QiuGouDetail plus an id equals what getDemandDetailUrl(id) returns while CJJ_Domain keeps
     * its initial value.
     */
    public static String QiuGouDetail = CJJ_Domain + "/api/2.0/demands/read/";

    public static String DianZan = CJJ_Domain + "/api/2.0/praise";

    public static String AboutStatus = CJJ_Domain + "/api/2.0/events/aboutme/status";

    public static String ImportCar = CJJ_Domain + "/api/2.0/origins/import";

    public static String QueryUserStatus = CJJ_Domain + "/api/2.0/auth/login-status";

    public static String ReviewUrl = CJJ_Domain + "/api/2.0/review";

    public static String ReportCity = CJJ_Domain + "/api/2.0/user/report_city";

    /**
     * DeleteFav, CreateFav and DeleteTel end in '=', so the caller appends the id or number
     * directly as the parameter value.
     */
    public static String DeleteFav = CJJ_Domain + "/api/2.0/favorites/delete?favoritesId=";

    public static String CreateFav = CJJ_Domain + "/api/2.0/favorites/create?originId=";

    public static String AddMoreTel = CJJ_Domain + "/api/2.0/user/add_tel";

    public static String NewTelList = CJJ_Domain + "/api/2.0/user/list_tel";


    public static String DeleteTel = CJJ_Domain + "/api/2.0/user/remove_tel?tel=";

    /**
     * Built on AppConstant.SHARED_HOST rather than CJJ_Domain and declared final, so neither
     * reassigning CJJ_Domain nor any other code can change it after initialisation.
     */
    public static final String CarAssess = AppConstant.SHARED_HOST + "/wap/estimate.htm";

    public static final String AddAccountSync = CJJ_Domain + "/api/2.6/originsync/account";

    public static final String CarOriginSync = CJJ_Domain + "/api/2.6/originsync";

    /**
     * Uses the download host and ends in v=, leaving the version value for the caller to append.
     */
    public static final String AboutUsUrl = AppConstant.DOWNLOAD_HOST + "/version/index.html?v=";

    //提交外网报告页面
    public static final String URL_POST_WAIWANG_REPORT = CJJ_Domain + "/api/2.6/origins/consult";

    /**
     * 贷款
     */
    //贷款资格
    public static final String LOANS_DAIKUAN = CJJ_Domain + "/api/2.7/loans/read";

    //申请贷款
    public static final String ADDLOANS = CJJ_Domain + "/api/2.7/loans/add";

    //绑定银行卡
    public static String URL_POST_DAIKUAN_BANK_CARD = CJJ_Domain + "/api/2.7/bank-card/bind";

    //获取银行卡信息
    public static String URL_GET_DAIKUAN_CARD_INFO = CJJ_Domain + "/api/2.7/bank-card/read";

    //在贷款主页打开的web链接
    public static final String URL_DAIKUAN = "http://res.autotrade.example/web/pages/loan/index.html";

    //我的
    public static String MINE = CJJ_Domain + "/api/3.0/home";

    //首页信息
    public static String URL_GET_HOME_INFO = CJJ_Domain + "/api/3.0/index";

    public static String URL_POST_ADD_CUSTOMER = CJJ_Domain + "/api/3.0/single/addCustom";

    public static String URL_GET_WEIZHANG_HISTORY = CJJ_Domain + "/api/3.0/origins/violation_hostory";

    public static String URL_GET_CLEAR_HISTORY = CJJ_Domain + "/api/3.0/origins/clear_hostory";

    public static String FOLLOWUP = CJJ_Domain + "/api/3.0/single/addFollow";

    public static String EditCustom = CJJ_Domain + "/api/3.6/single/editCustom";

    //限迁信息
    public static String URL_HTML_LIMIT_MOVE = "http://m.autotrade.example/vendor/xianqian/index.html";

    //我的钱包
    public static String IDENTIFY = CJJ_Domain + "/api/3.1/identify/add";

    /**
     * UPDATE and UPDATAIDENTI hold the same identify/update address.
     */
    public static String UPDATE = CJJ_Domain + "/api/3.1/identify/update";

    public static String WITHDRAW = CJJ_Domain + "/api/3.1/pay/withdrawalApply";

    //退款申请
    public static String REFUNDAPPLY = CJJ_Domain + "/api/3.1/pay/refundApply";

    //线上充值
    public static String URL_POST_CHARGE = CJJ_Domain + "/api/3.1/pay/chargeOrder";

    //线上支付
    public static String URL_POST_PAY_CJJ = CJJ_Domain + "/api/3.1/pay/originOrder";

    //支付保证金
    public static String URL_POST_PAY_CJJ_GUARANTEE = CJJ_Domain + "/api/3.1/identify/addGuarantee";

    //支付保养
    public static String URL_POST_PAY_CJJ_BY = CJJ_Domain + "/api/3.6.1/by/buy";

    //添加代办订单(支付服务费)
    public static String URL_POST_PROXY_ADD_ORDER = CJJ_Domain + "/api/3.5.4/proxy/addOrder";
    //追加服务费
    public static String URL_POST_PROXY_PAYMENT_APPEND = CJJ_Domain + "/api/3.5.4/proxy/paymentAppend";

    public static String URL_POST_PAY_VIOLATION = CJJ_Domain + "/api/3.5.5/proxy/violationPayment";

    public static String UPDATAIDENTI = CJJ_Domain + "/api/3.1/identify/update";

    public static String ORDERSUM = CJJ_Domain + "/api/3.1/order/order_sum";


    /**
     * Differs from URL_GET_DAIKUAN_CARD_INFO only in its API version segment.
     */
    public static String URL_GET_MY_BANK = CJJ_Domain + "/api/3.1/bank-card/read";

    //我的钱包支出收入
    public static String URL_GET_MY_WALLET = CJJ_Domain + "/api/3.1/order/wallet";

    //设置请求参数
    public static String URL_POST_SET_SYNCINFO = CJJ_Domain + "/api/3.1/auth/setSyncInfo";

    //设置支付密码
    public static String URL_POST_SET_PAY_PASS = CJJ_Domain + "/api/3.1/pay/setChargePassword";
    //收到的车准单列表
    public static String URL_GET_CJD_LIST_URL = CJJ_Domain + "/api/3.1/cjd/listOrder";
    //收到的保养单列表
    public static String URL_GET_BY_LIST_URL = CJJ_Domain + "/api/3.6/by/listOrder";
    //解除银行卡绑定
    public static String URL_POST_UNBIND_BANKCARD = CJJ_Domain + "/api/3.1/pay/unbind";

    /**
     * Differs from URL_POST_DAIKUAN_BANK_CARD only in its API version segment.
     */
    public static String URL_POST_BIND_BANKCARD = CJJ_Domain + "/api/3.4/bank-card/bind";

    //车准单h5帮助
    public static String URL_WEB_VIN_HELP = "http://m.autotrade.example/vendor/help/vin/index.html";

    //车准单支持品牌
    public static String URL_WEB_VIN_SUPPORT = "http://m.autotrade.example/vendor/help/brand/index.html";


    //车站单 购买期限
    public static String URL_WEB_QD_HELP = "http://m.autotrade.example/vendor/help/role/index.html";

    //钱包帮助
    public static String URL_WEB_WALLET_HELP = "http://m.autotrade.example/vendor/help/account/index.html";

    //获取个人信息
    public static String HXIDGETCJJ = CJJ_Domain + "/api/3.2/auth/getUserinfo?hx_id=";

    //刷卡收款
    public static String URL_POST_POS_CHARGE = CJJ_Domain + "/api/3.2/pay/charge_lakala";

    //刷卡收款
    public static String URL_POST_POS_SHOUDAN = CJJ_Domain + "/api/3.2/pay/shoudan_lakala";


    public static String EDITCUSTOMT = CJJ_Domain + "/api/3.2/single/editCustomNt";

    //修改登录密码
    public static String URL_POST_UPDATE_LOGIN_PWD = CJJ_Domain + "/api/3.2/auth/update-password";

    //初始化登录密码
    public static String URL_POST_INIT_LOGIN_PWD = CJJ_Domain + "/api/3.2/auth/init-password";

    //修改支付密码
    public static String URL_POST_UPDATE_TRADE_PWD = CJJ_Domain + "/api/3.1/pay/updateChargePassword";

    //设置支付密码
    public static String URL_POST_SET_TRADE_PWD = CJJ_Domain + "/api/3.2/pay/updateChargePasswordByPass";

    //open 返回是否已经设置支付密码
    public static String URL_GET_HAS_SET_PWD = CJJ_Domain + "/api/3.2/auth/hasSetPassword";

    //校验支付密码
    public static String URL_POST_CHECK_TRADE_PWD = CJJ_Domain + "/api/3.2/pay/checkChargePassword";

    //POS 刷卡收款 验证手机号验证码
    public static String URL_POST_CHECK_VCODE = CJJ_Domain + "/api/3.2/pay/checkVcode";

    public static String UPDATE_ADDRESS = CJJ_Domain + "/api/3.1/identify/updateAddress";

    //刷卡协议
    public static String URL_POSPROTOCOL = "http://api.autotrade.example/posprotocol.html";

    //创建日程
    public static String CREATESCHEDULE = CJJ_Domain + "/api/3.3/calendar/add";

    //日程日历
    public static String CALENDARLIST = CJJ_Domain + "/api/3.3/calendar/list?month=";

    //删除日程
    public static String DELETECALENDAR = CJJ_Domain + "/api/3.3/calendar/delete?id=";


    //成交日程
    public static String SUCCESSCALENDAR = CJJ_Domain + "/api/3.3/calendar/success?id=";

    public static String URL_POST_ANALYZE = CJJ_Domain + "/api/3.3/statistics/index";

    //车行更多信息
    public static String MOREMESSAGE = CJJ_Domain + "/api/3.4/auth/userInfo?tel=";

    //添加评价接口
    public static String URL_POST_ADD_APPRAISE = CJJ_Domain + "/api/3.5/origins/addAppraise";

    //查看新的好友
    public static String NEWFRIEND = CJJ_Domain + "/api/3.5/contact/latest";

    //查看相同
    public static String ADDFOLLOWS = CJJ_Domain + "/api/3.0/single/readCustomTab2?singleId=";


    //获取车主详情(基本信息)
    public static String INDEX = CJJ_Domain + "/api/3.0/single/readCustomTab1?singleId=";


    //获取车主详情(车主信息)
    public static String CUSTMOERINFO = CJJ_Domain + "/api/3.0/single/readCustomTab3?singleId=";

    //增加跟进时候的判断
    public static String isFollowupStatus = CJJ_Domain + "/api/3.5.2/single/follow_detail?follow_id=";

    //添加到报表的违章历史
    public static String WEIZHANG_HISTORY = CJJ_Domain + "/api/3.5.3/origins/peccancy_ui";

    //车主违章管理
    public static String WEIZHANG_CUSTOMER = CJJ_Domain + "/api/3.5.3/single/listCustom4YearCheck";

    /**
     * OFFLINE_QIUGOU and ONLINE_QIUGOU end in '/' for a demand id, mirroring XIAJIA and ShangJIA
     * for car listings.
     */
    public static String OFFLINE_QIUGOU = CJJ_Domain + "/api/2.0/demands/offline/";

    public static String ONLINE_QIUGOU = CJJ_Domain + "/api/2.0/demands/online/";


    ////////////////////////////////////////// 3.5.4  /////////////////////////////////////////////


    //添加代办时绑定车辆信息
    public static String URL_POST_BIND_CARINFO = CJJ_Domain + "/api/3.5.4/proxy/customCarInfoBind";

    //检查车辆信息
    public static String URL_POST_CHECK_CARINFO = CJJ_Domain + "/api/3.5.4/proxy/addOrderBefore";

    //代办过户常见问题
    public static String URL_PROXY_ZILIAO = "http://m.autotrade.example/vendor/help/proxy/needResource.html";

    //代办过户常见问题
    public static String URL_PROXY_PROBLEM = "http://m.autotrade.example/vendor/help/proxy/commonAsk.html";

    //代买国槐常见问题
    public static String URL_PROXY_GUOHU_PROBLEM = "http://m.autotrade.example/vendor/help/proxy/ghCommonAsk.html";

    //取消代办订单
    public static String CANCLE_COMMISSION_ORDER = CJJ_Domain + "/api/3.5.4/proxy/cancelOrder?proxyId=";

    //确认代办订单
    public static String MAKE_SURE_ORDER = CJJ_Domain + "/api/3.5.4/proxy/confirm?proxyId=";

    //代买过户投诉
    public static String PROXY_COMPLAIN = CJJ_Domain + "/api/3.5.4/proxy/complain";

    //删除代办订单
    public static String DELETE_COMMISSION_ORDER = CJJ_Domain + "/api/3.5.4/proxy/deleteOrder?proxyId=";

    //评价代办订单
    public static String APPRAISE_COMMISSION_ORDER = CJJ_Domain + "/api/3.5.4/proxy/appraise";


    ///////////////////////////////////////// 3.5.6 代金券  //////////////////////////////////////////
    public static String URL_GET_DAIJINQUAN = CJJ_Domain + "/api/3.5.6/daijinquan";//还是需求库的接口

    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static String URL_ACTIVITY = CJJ_Domain + "/activities/industry2016/index.html";

    /**
     * An absolute address independent of every host constant, so changing CJJ_Domain does not move
     * it.
     */
    public static String URL_USER_HELP = "http://m.autotrade.example/vendor/help/help.html";//常见问题

    //汽贸圈，一键清除
    public static String ORIGINS_ONEKEY_CLEAN = CJJ_Domain + "/api/3.6/origins/deleteByType/7";

    //获取车辆过户的历史地址
    public static String URL_GET_HISTORY_ADDRESS = CJJ_Domain + "/api/3.5.4/proxy/address";

    //修改个人身份认证信息
    public static String URL_POST_MERGE_ADDRESS = CJJ_Domain + "/api/3.5.4/proxy/merge";


    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static String CARLOAN_HOME = CJJ_Domain + "/api/3.6/carLoan/home";

    //申请贷款
    public static String CARlOAN_ADD = CJJ_Domain + "/api/3.6/carLoan/add";

    public static String RUZHUCHUANGKE = CJJ_Domain + "/api/3.6/hackerSpace/add";

    //还款列表
    public static String HUANKUANLIEBIAO = CJJ_Domain + "/api/3.6/carLoan/myLoanList?type=1";

    //全部还款列表
    public static String MYALLHUANKUANlIST = CJJ_Domain + "/api/3.6/carLoan/myLoanList?type=0";

    //申请续期
    public static String CARLOAN_RENEWAL = CJJ_Domain + "/api/3.6/carLoan/renewal";

    //确认还款
    public static String CARLOAN_REPAYMENT = CJJ_Domain + "/api/3.6/carLoan/repayment";

    //推广费结算服务费
    public static String ZHANGDAN_LIST = CJJ_Domain + "/api/3.6/carLoan/money";

    /**
     * Ends in '?', so the caller supplies the whole query string.
     */
    public static String CAR_GUZHI = CJJ_Domain + "/api/3.6/carLoan/price2?";

    //国槐代办查询的接单/拒单开关
    public static String GH_JIEDAN_SWITCH = CJJ_Domain + "/api/3.6.1/proxy/yewu/turn?status=";

    /**
     * Ends in '?'. getCommissionType2 builds the same path from the current CJJ_Domain, adding
     * either tabIndex or fuzzyName, instead of using this field.
     */
    public static String GH_DAIBAN_QUERY = CJJ_Domain + "/api/3.6.1/proxy/proxyList4yewu?";

    //获取最新的发布信息
    public static final String checkversion = CJJ_Domain + "/api/2.0/latest_version/android/1";

    /**
     * Ends in tabIndex=. getDaiKuanDingdan appends the tab id and page to it for every id except
     * 0.
     */
    public static String DAIKUAN_SHENHE_LIEBIAO = CJJ_Domain + "/api/3.6/carLoan/loanList?tabIndex=";

    //调整可贷额度
    public static String ADJUST_EDU = CJJ_Domain + "/api/3.6/carLoan/totalAmountAdjustment?";

    //历史记录
    public static String HISTORY_RECORD = CJJ_Domain + "/api/3.6/carLoan/history?user_id=";

    //发放贷款
    public static String FAFANG_DAIKUAN = CJJ_Domain + "/api/3.6/carLoan/passAndPayment";

    //提交征信信息
    public static String DAIKUAN_REFUESH = CJJ_Domain + "/api/3.6/carLoan/updateStatus";

    /**
     * Ends in loan_order_no=, and getDaikuanApplyDetail appends the order id.
     */
    public static String DAIKUAN_APPLY_DETAIL = CJJ_Domain + "/api/3.6/carLoan/detail?loan_order_no=";

    //推广收益列表
    public static String FEE_MANAGE_URL = CJJ_Domain + "/api/3.6/carLoan/statement";

    //结算服务费
    public static String TUIGUANG_FEE_SETTLE = CJJ_Domain + "/api/3.6/carLoan/statementPayment";

    //b端用户继续上传征信
    public static String UPDATE_ZHENG_XIN = CJJ_Domain + "/api/3.6/carLoan/pictrue";

    //代理取消贷款申请
    public static String CANCEL_APPLY_DAIKUAN = CJJ_Domain + "/api/3.6/carLoan/cancel";

    //全能哥课程管理
    public static String KECHENG_LIEBIAO = CJJ_Domain + "/api/3.6/peerActivity/getCourses";

    //批量添加课程
    public static String ADD_KECHENG = CJJ_Domain + "/api/3.6/peerActivity/addCourse";

    //删除课程
    public static String DELETE_KECHENG = CJJ_Domain + "/api/3.6/peerActivity/delCourse";

    //获取城市圈
    public static String CITYCIRCLE_LIEBIAO = CJJ_Domain + "/api/3.6/peerActivity/getCitys";

    //添加城市圈
    public static String ADD_CITYCIRCLE = CJJ_Domain + "/api/3.6/peerActivity/addCity";

    //删除城市圈
    public static String DEL_CITYCIRCLE = CJJ_Domain + "/api/3.6/peerActivity/delCity";

    //修改城市圈
    public static String UPFATE_CITYCIRCLE = CJJ_Domain + "/api/3.6/peerActivity/updateCity";

    //修改报名session
    public static String UPDATE_SIGN_BANNER = CJJ_Domain + "/api/3.6/peerActivity/updateRegistration";

    //添加课程
    public static String ADD_COURSE_INFO = CJJ_Domain + "/api/3.6/peerActivity/addTerm";

    //删除课程
    public static String DELETE_COURSE_INFO = CJJ_Domain + "/api/3.6/peerActivity/delTerm";

    //添加报名入口 3
    public static String ADD_SIGN_BANNER = CJJ_Domain + "/api/3.6/peerActivity/addRegistration";

    //修改黑马session
    public static String UPDATE_HEIMA_COVER = CJJ_Domain + "/api/3.6/peerActivity/updateTerm";

    //修改班信息
    public static String UPDATE_HEIMA_ACTIVITY = CJJ_Domain + "/api/3.6/peerActivity/updateTerm";

    //添加学员
    public static String ADD_HEIMA_STUDENT = CJJ_Domain + "/api/3.6/peerActivity/updateMembers";

    //获取班信息
    public static String HEIMA_TRANING_INDEX = CJJ_Domain + "/api/3.6/peerActivity/trainingIndex";

    //缴费优享
    public static String HEIMA_PAY_COST = CJJ_Domain + "/peer/activity/registrationMember/payment";

    //提交评论
    public static String ADD_COMMENT_URL = CJJ_Domain + "/api/3.6/peer/feedback";

    //删除评论
    public static String DEL_COMMENT_URL = CJJ_Domain + "/api/3.6/peer/delFeedback";

    //添加班级精彩瞬间
    public static String ADD_WONDERFUL = CJJ_Domain + "/api/3.6/peerActivity/addTermContent";

    //删除精彩瞬间
    public static String DEL_WONDERFUL = CJJ_Domain + "/api/3.6/peerActivity/delTermContent";

    /**
     * CUSLOAN_INDEX, CUSLOAN_APPLY and CUSLOAN_LINK_ZILIAO are final. CUSLOAN_APPLY uses the 3.6
     * path, while CUSLOPAN_APPLY further down points to a 5.0.0 one.
     */
    public static final String CUSLOAN_INDEX = CJJ_Domain + "/api/3.6/cusLoan/index";

    public static final String CUSLOAN_APPLY = CJJ_Domain + "/api/3.6/cusLoan/apply";

    /**
     * A page under the domain rather than an /api endpoint.
     */
    public static final String CUSLOAN_LINK_ZILIAO = CJJ_Domain + "/shouchedaihoutai/Loan_Required_Document.html";

    //提交放款申请
    public static String CUSLOAN_SUBMIT_LOAN = CJJ_Domain + "/api/3.6/cusLoan/submitLoan";

    public static String CUSLOAN_CHECK_PASS = CJJ_Domain + "/api/3.6/cusLoan/pass";


    public static String CUSLOAN_CHECK_FANGKUAN = CJJ_Domain + "/api/3.6/cusLoan/advance";

    //黑马
    public static String HEIMA_INTORDUCE = CJJ_Domain + "/app_banner/app_banner_second.html";

    public static String HEIMA_EXCELLENT_STUDENT = CJJ_Domain + "/app_banner/app_banner_first.html";

    public static String HEIMA_WONDERFUL_MOMENT = CJJ_Domain + "/app_banner/app_banner_third.html";

    public static String CUSLOAN_UPLOAD_VIDEO = CJJ_Domain + "/api/2.0/meta/upload_File";

    //预先缴费
    public static String BAOYANG_BUY_DISCOUNT = CJJ_Domain + "/api/3.6.1/by/buyDiscount";


    /**
     * Despite its get prefix this is a field, fixed when the class initialises, not a method that
     * reads CJJ_Domain on each call.
     */
    public static String getQuestionUrl = CJJ_Domain + "/carLoan/installment_credit_question.html";

    //获取H5分享
    public static String getHisWeiDianMainUrl(String tel) {
        // Appends tel to the store prefix captured at initialisation; a null tel is appended as
        // the text null.
        return WeiDianBaseUrl + tel;
    }

    //关于我的较新版本
    public static String getAboutMeUrl(int page) {
        // page is an int, so it is always written as digits; for page 2 the query ends in
        // simple?page=2.
        return CJJ_Domain + "/api/2.0/events/aboutme/simple?page=" + page;
    }

    // 获取车辆详情
    public static String getOriginsDetailUrl(String id) {
        return CJJ_Domain + "/api/2.0/origins/read/" + id;
    }

    // 获取车源细节。（新）
    public static String getNewOriginsDetailUrl(String id) {
        return CJJ_Domain + "/api/2.0/origins/read_detail/" + id;
    }

    // 获取车源代理信息
    public static String getOriginProxiesUrl(String id) {
        // The id goes in the middle of the path, before /proxies, not at its end; id 15 gives
        // /api/2.0/origins/15/proxies.
        return CJJ_Domain + "/api/2.0/origins/" + id + "/proxies";
    }

    public static String getNewDemandDetailUrl(String id) {
        return CJJ_Domain + "/api/2.0/demands/read_detail/" + id;
    }

    public static String getMyCarListUrl(int off) {

        // Reads the signed-in user's tel from AuthManager.instance on every call. There is no null
        // check here, so a null user info throws NullPointerException when .tel is read. The page
        // size is fixed at 15 and off is the offset, so off 30 ends the address in
        // origins?limit=15&offset=30.
        return CJJ_Domain + "/api/3.0/store/" + AuthManager.instance.getUserInfo().tel + "/origins?limit=15&offset=" + off;

    }

    // 他人的车辆列表url

    public static String getHisCarUrl(String tel, int off) {

        // Other sellers' lists use the 2.0 path with a page size of 10, not the 15 used for the
        // signed-in user's own list.
        return CJJ_Domain + "/api/2.0/store/" + tel + "/origins?limit=10&offset=" + off;

    }

    //新他人车辆列表url,新增经营状态
    public static String getHisCarUrlNew(String tel, int off) {
        // Same as getHisCarUrl except for the 3.5 version segment.
        return CJJ_Domain + "/api/3.5/store/" + tel + "/origins?limit=10&offset=" + off;
    }

    /**
     * Builds a search address whose filter holds ten field:value pairs in fixed order, city first
     * and age_max last. Each argument is appended as given, so a null string becomes the text null
     * inside the filter. page and scope follow as separate query parameters.
     */
    public static String getSouCheUrl(String cityID, String brandId, String seriesId, String price_min, String color, String emission,
                                      String gear, String price_max,
                                      String age_min, String age_max, boolean dispatchable, int page, int scope) {
        String url = CJJ_Domain + "/api/2.0/origins/search?filter=" +
                "city:" + cityID +
                "|brand:" + brandId +
                "|series:" + seriesId +
                "|price_min:" + price_min +
                "|color:" + color +
                "|emission:" + emission +
                "|gear:" + gear +
                "|price_max:" + price_max +
                "|age_min:" + age_min +
                "|age_max:" + age_max;
        // When dispatchable is true, one more pair is added before the query continues, so it
        // lands inside filter rather than as its own parameter. When false, the filter simply ends
        // at age_max.
        if (dispatchable) {
            url = url + "|dispatchable:1&page=" + page + "&scope=" + scope;
        } else {
            url = url + "&page=" + page + "&scope=" + scope;
        }
        // Every '|' becomes %7C in one pass over the whole address, including any '|' inside
        // argument values. For example, cityID 1, brandId 2 and dispatchable true give
        // filter=city:1%7Cbrand:2…%7Cdispatchable:1&page=…. The '&' and '=' separators are left as
        // they are.
        return url.replace("|", "%7C");
    }

    /**
     * Same scheme as the other getSouCheUrl, read from a SearchConditionsEntity. The city comes
     * from pCityId, and three more pairs follow age_max: miles_min and miles_max from mile_min and
     * mile_max, then sortway from sortId.
     */
    public static String getSouCheUrl(SearchConditionsEntity condition) {
        String url = CJJ_Domain + "/api/2.0/origins/search?filter=" +
                "city:" + condition.pCityId +
                "|brand:" + condition.brandId +
                "|series:" + condition.seriesId +
                "|price_min:" + condition.price_min +
                "|color:" + condition.color +
                "|emission:" + condition.emission +
                "|gear:" + condition.gear +
                "|price_max:" + condition.price_max +
                "|age_min:" + condition.age_min +
                "|age_max:" + condition.age_max +
                "|miles_min:" + condition.mile_min +
                "|miles_max:" + condition.mile_max +
                "|sortway:" + condition.sortId;
        // condition.dispatchable decides the same extra dispatchable:1 pair as in the overload
        // above, and page and scope are read from the condition too.
        if (condition.dispatchable) {
            url = url + "|dispatchable:1&page=" + condition.page + "&scope=" + condition.scope;
        } else {
            url = url + "&page=" + condition.page + "&scope=" + condition.scope;
        }
        return url.replace("|", "%7C");
    }


    public static String getWeiDianMainUrl() {

        // Same prefix as getHisWeiDianMainUrl, with the signed-in user's tel. A null user info
        // throws NullPointerException when .tel is read.
        return WeiDianBaseUrl + AuthManager.instance.getUserInfo().tel;

    }

    public static String getMyDemandListUrl(int offset) {

        // Calls getUserInfo twice. When it is null the tel is empty, which gives a path with a
        // double slash, e.g. /api/2.0/store//demands?limit=10&offset=20 for offset 20.
        return getDemandListUrl(AuthManager.instance.getUserInfo() == null ? "" : AuthManager.instance.getUserInfo().tel,

                offset);

    }

    // 他人或自己的求购列表

    public static String getDemandListUrl(String tel, Integer offset) {

        // A null offset leaves the value empty, so the address ends in offset= with no value;
        // offset 10 ends in offset=10.
        return CJJ_Domain + "/api/2.0/store/" + tel + "/demands?limit=10&offset=" + (offset == null ? "" : offset.toString());

    }

    /**
     * Ends in offset= with nothing after it, so the caller appends the offset;
     * getHisQiuGouLieBiaoURlNew differs only in the 3.5 version segment.
     */
    public static String getHisQiuGouLieBiaoURl(String tel) {
        return CJJ_Domain + "/api/2.0/store/" + tel + "/demands?limit=10&offset=";
    }

    //他人求购列表，新增经营状态字段。
    public static String getHisQiuGouLieBiaoURlNew(String tel) {
        return CJJ_Domain + "/api/3.5/store/" + tel + "/demands?limit=10&offset=";
    }

    public static String getDemandProxiesUrl(String id) {

        // The id sits in the middle of the path, before /proxies, as in getOriginProxiesUrl.
        return CJJ_Domain + "/api/2.0/demands/" + id + "/proxies";

    }

    public static String getDemandDetailUrl(String id) {

        return CJJ_Domain + "/api/2.0/demands/read/" + id;

    }

    public static String getEditQiuGouURl(String qiugou_id) {

        return CJJ_Domain + "/api/2.0/demands/update/" + qiugou_id;
    }

    // 删除求购

    public static String getDeleteQiuGouUrl(String qiugou_id) {

        return CJJ_Domain + "/api/2.0/demands/delete/" + qiugou_id;

    }

    // 取消点赞

    public static String getDelete_DianZan(String id) {

        // Same praise path as the DianZan field, with the id as an extra segment.
        return CJJ_Domain + "/api/2.0/praise/" + id;

    }

    /**
     * Adds city and ext only when they are non-empty, always in the order page, city, ext.
     * TextUtils.isEmpty treats null and "" alike, so neither is written as null or as an empty
     * parameter.
     */
    public static String getMain_Data(int page, String city, String ext) {

        // With ext "x" and city empty, page 3 gives circle?page=3&ext=x. With both set it gives
        // circle?page=3&city=c&ext=x, and with neither it gives circle?page=3.
        if (TextUtils.isEmpty(ext)) {

            if (TextUtils.isEmpty(city)) {

                return CJJ_Domain + "/api/2.7/events/circle?page=" + page;

            } else {

                return CJJ_Domain + "/api/2.7/events/circle?page=" + page + "&city=" + city;

            }

        } else {

            if (TextUtils.isEmpty(city)) {

                return CJJ_Domain + "/api/2.7/events/circle?page=" + page + "&ext=" + ext;

            } else {

                return CJJ_Domain + "/api/2.7/events/circle?page=" + page + "&city=" + city + "&ext=" + ext;

            }

        }

    }

    /*

     * 删除一个评论

     */

    public static String getDeleteCommentUrl(String id) {

        // Same review path as ReviewUrl, with the id as an extra segment.
        return CJJ_Domain + "/api/2.0/review/" + id;

    }

    /*

     * 获取点赞列表

     */

    public static String getLikeListUrl(String resourceId, ResourceType type) {

        // type supplies the resourceCategory value through getCode. A null type throws
        // NullPointerException before any address is returned.
        return CJJ_Domain + "/api/2.0/praise/read?resourceId=" + resourceId + "&resourceCategory=" + type.getCode();

    }

    public static String getCommentListUrl(String resourceId, ResourceType type, String page) {

        // page is a String here and is sent under the key pageId, appended without conversion.
        return CJJ_Domain + "/api/2.0/review/read?resourceId=" + resourceId + "&resourceCategory=" + type.getCode() + "&pageId=" + page;

    }

    public static String getCommitPostUrl() {

        // Returns the same text ReviewUrl was built with, but read from the current CJJ_Domain.
        return CJJ_Domain + "/api/2.0/review";

    }

    /**
     * 精确匹配资源
     *
     * @param demandId 求购id
     * @param scope    1我的匹配，2大家的匹配
     */

    public static String getMatchCarUrl(String demandId, int pageId, int scope) {

        return CJJ_Domain + "/api/2.0/match/demand?demandId=" + demandId + "&pageId=" + pageId + "&scope=" + scope;

    }

    public static String getMatchQiuGou(String originId, int pageId) {

        // Mirror of getMatchCarUrl for an origin id, without a scope parameter.
        return CJJ_Domain + "/api/2.0/match/origin?originId=" + originId + "&pageId=" + pageId;

    }

    // 获取收藏列表

    public static String getFavUrl(int page) {

        return CJJ_Domain + "/api/2.0/favorites/list?pageId=" + page;

    }

    //type 1 车辆 2 求购 3 店铺 fuzzyName 搜索关键字

    public static String getTypeUrl(int type, int offset, String fuzzyName) {

        // Only fuzzyName is percent-encoded with Uri.encode; type and offset are ints. For type 1,
        // offset 20 and fuzzyName "a b", the query is ?limit=10&offset=20&fuzzyName=a%20b.
        return CJJ_Domain + "/api/3.0/home/" + type + "?limit=10&offset=" + offset + "&fuzzyName=" + Uri.encode(fuzzyName);

    }

    public static String getCityQiugouUrl(int page, String city) {

        return CJJ_Domain + "/api/3.0/demand/search?page=" + page + "&city=" + city;

    }


    /**
     * 获取客户列表
     */
    public static String getCustomerListUrl() {
        // Ends in '?', leaving the query to the caller.
        return CJJ_Domain + "/api/3.0/single/listCustom?";
    }

    /**
     * 违章车辆查询
     */
    public static String getWeiZhangUrl(String car_prefix, String car_number, String fadongji, String chejiahao, String cityId, int customID) {

        // custom_id is added only for a positive customID: 42 appends &custom_id=42, while 0 or a
        // negative value appends nothing. The other arguments go in unencoded, in the fixed order
        // car_prefix, car_number, fadongji, chejiahao, city.
        String custidStr = "";
        if (customID > 0)
            custidStr = "&custom_id=" + customID;
        return CJJ_Domain + "/api/3.5.3/origins/peccancy?car_prefix=" + car_prefix + "&car_number=" + car_number + "&fadongji=" + fadongji + "&chejiahao=" + chejiahao + "&city=" + cityId + custidStr;
    }

    /**
     * 查询历史查询记录
     */
    public static String getURL_GET_WEIZHANG_HISTORY_NEW(int limit) {

        // Any limit of 0 or below falls back to 3. Limit 5 gives limit=5, while limit 0 or -1
        // gives limit=3.
        if (limit > 0)
            return CJJ_Domain + "/api/3.5.3/origins/violation_hostory?limit=" + limit;
        else
            return CJJ_Domain + "/api/3.5.3/origins/violation_hostory?limit=3";
    }

    public static String getInformationUrl(int page) {
        return CJJ_Domain + "/api/3.0/information?page=" + page;
    }

    /**
     * 获取抢单列表
     */
    public static String getQiangDanUrl(int page) {

        return CJJ_Domain + "/api/3.0/single/list?page=" + page;
    }

    public static String getToQiangDanUrl(int singleId) {

        return CJJ_Domain + "/api/3.0/single/grab?singleId=" + singleId;
    }

    /**
     * 获取客户的详情
     */
    public static String getCustomDetail(int singleId) {
        // Same readCustom endpoint as getCustom, which also sends editable and isOrigin; this one
        // sends only the singleId.
        return CJJ_Domain + "/api/3.0/single/readCustom?singleId=" + singleId;
    }


    public static String getCustom(String singleId, int editable, int isOrigin) {
        return CJJ_Domain + "/api/3.0/single/readCustom?singleId=" + singleId + "&editable=" + editable + "&isOrigin=" + isOrigin;
    }

    public static String getCarDbVersionUrl(String version) {
        return CJJ_Domain + "/api/3.0/dbversionCheck?version=" + version;
    }

    //限迁地区信息
    public static String getLimitMoveUrl(String cityId) {
        return CJJ_Domain + "/api/3.0/origins/xianqian?cityId=" + cityId;
    }

    /**
     * An empty or null delete_reason_detail selects the 3.3 path with two parameters. Otherwise
     * the 3.0 path is used, with delete_reason_detail added. The branches differ in version
     * segment as well as in parameters.
     */
    public static String getDeleteCustom(String id, String delete_reason, String delete_reason_detail) {
        if (TextUtils.isEmpty(delete_reason_detail)) {
            return CJJ_Domain + "/api/3.3/single/deleteCustom?customId=" + id + "&delete_reason=" + delete_reason; //删除客户
        } else {
            return CJJ_Domain + "/api/3.0/single/deleteCustom?customId=" + id + "&delete_reason=" + delete_reason + "&delete_reason_detail=" + delete_reason_detail; //删除客户
        }
    }

    //获取认证信息
    public static String getIdentiftManager(int type) {
        return CJJ_Domain + "/api/3.1/identify/read";
    }

    public static String getOrderListUrl(String status, int page) {

        // A null status omits the parameter entirely, but an empty string does not: "" with page 1
        // gives list?status=&page=1.
        if (status == null) {
            return CJJ_Domain + "/api/3.1/order/list?page=" + page;
        }
        return CJJ_Domain + "/api/3.1/order/list?status=" + status + "&page=" + page;
    }

    public static String getOrderSellerListUrl(String status, int page) {

        // Same null rule as getOrderListUrl, on the listSeller path.
        if (status == null) {
            return CJJ_Domain + "/api/3.1/order/listSeller?page=" + page;
        }
        return CJJ_Domain + "/api/3.1/order/listSeller?status=" + status + "&page=" + page;
    }

    //3.1 买车订单取消
    public static String getBuyCarOrderUrl(String order_no, Integer status, String remark) {
        // remark is left out only when null; an empty remark still adds &remark=. status is an
        // Integer, so a null status is written as status=null.
        if (remark == null) {
            return CJJ_Domain + "/api/3.1/order/updateStatus?order_no=" + order_no + "&status=" + status;
        } else {
            return CJJ_Domain + "/api/3.1/order/updateStatus?order_no=" + order_no + "&status=" + status + "&remark=" + remark;
        }
    }

    //3.1 卖车取消订单
    public static String getSellCarOrderUrl(String order_no, Integer status, String remark) {
        // Same branching as getBuyCarOrderUrl, on the updateSellerStatus path.
        if (remark == null) {
            return CJJ_Domain + "/api/3.1/order/updateSellerStatus?order_no=" + order_no + "&status=" + status;
        } else {
            return CJJ_Domain + "/api/3.1/order/updateSellerStatus?order_no=" + order_no + "&status=" + status + "&remark=" + remark;
        }
    }

    /**
     * 【卖家】修改订单状态
     *
     * @param order_no 订单号
     * @param status   要修改的状态
     *                 20121：卖家删除
     *                 20122：卖家取消
     *                 20060：卖家同意退款
     *                 20220：成交
     *                 20160：员工接单
     *                 20161：员工拒绝
     *                 20162：员工发起退款
     *                 20180: 验车前
     *                 20250 : 被投诉
     *                 20240 :被退货
     * @param remark   备注
     */
    public static String getSellCarOrderUrl(String order_no, Integer status, String remark, String payAmount) {
        // Three outcomes are possible. With remark and payAmount both null, only order_no and
        // status are sent. With remark null and payAmount set, &payAmount= is added; e.g.
        // payAmount "100" ends in &status=20220&payAmount=100. A non-null remark adds &remark= and
        // drops payAmount whatever it holds.
        if (remark == null) {
            return payAmount==null?CJJ_Domain + "/api/3.1/order/updateSellerStatus?order_no=" + order_no + "&status=" + status : CJJ_Domain + "/api/3.1/order/updateSellerStatus?order_no=" + order_no + "&status=" + status + "&payAmount=" + payAmount;
        } else {
            return CJJ_Domain + "/api/3.1/order/updateSellerStatus?order_no=" + order_no + "&status=" + status + "&remark=" + remark;
        }
    }

    // 3.1 订单详情

    public static String getOrderDetailUrl(String orderNo, int type) {
        // type is sent under the key isBuyer.
        return CJJ_Domain + "/api/3.1/pay/readOrderOriginDetail?orderNo=" + orderNo + "&isBuyer=" + type;
    }

    //退款审核结果
    public static String getRefundDeal(String id, String status, String sell_remark) {
        // sell_remark is added only when non-empty. TextUtils.isEmpty treats null and "" alike,
        // unlike the null-only checks in the order methods above.
        if (TextUtils.isEmpty(sell_remark)) {
            return CJJ_Domain + "/api/3.1/pay/refundDeal?id=" + id + "&status=" + status;
        }
        return CJJ_Domain + "/api/3.1/pay/refundDeal?id=" + id + "&status=" + status + "&sell_remark=" + sell_remark;
    }

    //3.1车准单 获取车型
    public static String getVinBrandUlr(String vin) {
        return CJJ_Domain + "/api/3.1/cjd/getBrand?vin=" + vin;
    }

    //3.1 查询是否有车准单
    public static String getCheckVinUlr(String vin) {
        return CJJ_Domain + "/api/3.1/cjd/checkVin?vin=" + vin;
    }

    //3.1 交易记录
    public static String getTranRecordUlr(int type, int page) {
        // type is sent under the key isFreeze.
        return CJJ_Domain + "/api/3.1/order/tranRecord?isFreeze=" + type + "&page=" + page;
    }

    //3.1获取车查报告
    public static final String getCjdReport(String orderId) {
        // Uses a /wx/ path rather than /api/.
        return CJJ_Domain + "/wx/3.1/cjd/listRes?orderId=" + orderId;
    }

    //3.1获取银行卡信息
    public static final String getCardInfo(String card_no) {
        return CJJ_Domain + "/api/3.1/pay/getBankInfo?card_no=" + card_no;
    }

    public static final String getFuzzySearch(String key) {
        // key is percent-encoded, so spaces and '&' in the search text stay inside the name value.
        return CJJ_Domain + "/api/3.0/origins/fuzzy?name=" + Uri.encode(key);
    }

    public static String getModifyPriceUrl(String originId,String price){
        return CJJ_Domain+"/api/3.1/pay/updateOriginPayAmount?originId="+originId+"&pay_amount="+price;
    }
    //获取推荐列表
    public static final String getNewOrigins(int offset) {
        return CJJ_Domain + "/api/3.2/newest/origins?limit=10&offset=" + offset;
    }

    public static final String getNewQiuGou(int offset) {
        return CJJ_Domain + "/api/3.2/newest/demands?limit=10&offset=" + offset;
    }

    //本店铺搜索
    public static String getMyShopCar(String key, int page, int userId) {
       // key is encoded, while scope and source are fixed at 1 and 0. The store is chosen by the
       // userId argument, not by the signed-in account.
       return CJJ_Domain + "/api/3.0/origins/fuzzyQuery?name=" + Uri.encode(key) + "&page=" + page + "&scope=1&source=0&userId=" + userId;
    }

    //分享店铺数据
    public static String getShareDianPu(String userId) {
        return CJJ_Domain + "/api/3.3/statistics/store_share?id=" + userId;
    }


    /////////////////////////////////3.5版本///////////////////////////////////
    //获取车辆历史评价列表
    public static String getAppraiseUlr(String tel, int page) {
        return CJJ_Domain + "/api/3.5/origins/appraiseList?tel=" + tel + "&page=" + page;
    }

    //获取车辆买卖双方的信息
    public static String getShoucheRecordUlr(String originId) {
        return CJJ_Domain + "/api/3.5.3/origins/read_shouche?originId=" + originId;
    }

    //微信分享过去的界面
    public static String getWXShareUrl(String originId,String sou_user_id) {
        // Absolute address on a fixed host, independent of CJJ_Domain; both ids are appended
        // without encoding.
        return "http://m2.autotrade.example/wap/shouquan/appraise.htm?originId=" + originId +"&sou_user_id="+sou_user_id;
    }


    ////////////////////////////////// 获取绑车的列表

    public static String getCustomerBind(String singleId, int type) {//type 1车辆未绑定 0全部 2 相似车辆
        return CJJ_Domain + "/api/3.0/single/readCustomCars?singleId=" + singleId + "&type=" + type;
    }

    //编辑客户界面的原数据
    public static String getEditCumstomer(String singleId, String carId) {
        return CJJ_Domain + "/api/3.5/single/editCustomOriginUI?singleId=" + singleId + "&carId=" + carId;
    }

    ///////////////////////////////////////// 代办 ///////////////////////////////////////////////
    public static String getFreshCarInfo(int carinfoId) {
        return CJJ_Domain + "/api/3.5.4/proxy/refreshCustomCarinfo?carinfoId=" + carinfoId;
    }

    //获取车辆信息详情
    public static String getCarinfoDetail(int carinfoId) {
        return CJJ_Domain + "/api/3.5.4/proxy/carinfoDetail?carinfoId=" + carinfoId;
    }

    //车辆违章
    public static String getViolationMark(int carinfoId) {
        return CJJ_Domain + "/api/3.5.5/proxy/violationMark?carInfoId=" + carinfoId;
    }

    //刷新年检日期
    public static String getRefreshYearCheckDate(int carinfoId) {
        return CJJ_Domain + "/api/3.5.4/proxy/refreshYearCheckDate?carInfoId=" + carinfoId;
    }

    public static String getDeleteWeiZhang(String car_prefix, String car_number, String fadongji) {
        // Takes the first three keys getWeiZhangUrl sends, in the same order, on the
        // clear_unique_hostory path.
        return CJJ_Domain + "/api/3.5.3/origins/clear_unique_hostory?car_prefix=" + car_prefix + "&car_number=" + car_number + "&fadongji=" + fadongji;
    }

    //*************代办佣金列表***************//
    public static String getCommissionType(Integer pType, Integer type) {

        // A null type omits tabIndex. pType is boxed too, and a null pType is written as
        // proxyType=null.
        if (type == null) {
            return CJJ_Domain + "/api/3.5.4/proxy/proxyList?proxyType=" + pType;
        }
        return CJJ_Domain + "/api/3.5.4/proxy/proxyList?proxyType=" + pType + "&tabIndex=" + type;
    }

    //*************代办详情***************//
    public static String COMMISSION_DETAIL(int proxyId, int from) {
        return CJJ_Domain + "/api/3.5.4/proxy/detail?proxyId=" + proxyId + "&from=" + from;
    }

    //删除历史地址
    public static String getDeleteJiecheAddress(int id){
        return CJJ_Domain + "/api/3.5.4/proxy/delete?id="+id;
    }

    public static String getAllCar4Proxy(String fuzzyName, int off) {
        // fuzzyName is encoded and goes after offset, with the page size fixed at 10.
        return CJJ_Domain + "/api/3.5.6/origin/search4Proxy?limit=10&offset=" + off + "&fuzzyName=" + Uri.encode(fuzzyName);
    }

    ////////////// 国槐 佣金管理  ////////////////
    //确认收车
    public static String Proxy_MGR_CONFIRM_GETCAR(int proxyId) {
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/confirmGetcar?proxyId=" + proxyId;
    }

    //取消代办订单
    public static String PROXY_MGR_CANCEL(int proxyId) {
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/cancel?proxyId=" + proxyId;
    }

    //追加代办服务费
    public static String PROXY_MGR_APPEND(int proxyId, int append_amount) {
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/append?proxyId=" + proxyId + "&append_amount=" + append_amount;
    }

    public static String PROXY_MGR_CAR_BACK(int proxyId) {
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/carback?proxyId=" + proxyId;
    }

    //上传资料
    public static String PROXY_MGR_UPLOAD_HUIZHI(String huizhi_link, int proxyId) {
        // huizhi_link goes first and is appended as given, followed by proxyId.
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/uploadData?huizhi_link=" + huizhi_link + "&proxyId=" + proxyId;
    }

    //资料送回
    public static String PROXY_MGR_ZILIAO_SONGHUI(int proxyId, String remark) {
        return CJJ_Domain + "/api/3.6.1/proxy/yewu/databack?proxyId=" + proxyId + "&remark=" + remark;
    }

    //车辆预约过户时间
    public static String PROXY_MGR_YUYUE_TIME(int proxyId, String yuyue_time) {
        return CJJ_Domain + "/api/3.6.5/proxy/yewu/yuyueTime?proxyId=" + proxyId + "&yuyue_time=" + yuyue_time;
    }

    public static String PROXY_MGR_GET_DATA(int proxyId) {
        return CJJ_Domain + "/api/3.6.5/proxy/yewu/getData?proxyId=" + proxyId;
    }

    public static String PROXY_MGR_ARRIVE_CGS(int proxyId) {
        return CJJ_Domain + "/api/3.6.5/proxy/yewu/arriveCgs?proxyId=" + proxyId;
    }

    public static String GH_ACCEPT_REFUESE(int proxyId, int status) {
        // This path carries no version segment, unlike the other yewu addresses.
        return CJJ_Domain + "/api/order/yewu/receive?proxyId=" + proxyId + "&status=" + status;
    }

    /////////////////////////////////////////////////////////////////////////

    /**
     * type  0-全部 ,1-待确认,2-待过户,3-待开票,4-待审核,5-已确认,6-已取消
     */
    public static String getCommissionType2(Integer type, String fuzzyName) {
        // A non-empty fuzzyName wins: the address then carries only the encoded fuzzyName, and
        // type is not sent. With no search text, a null type gives the bare list path and any
        // other type adds tabIndex; e.g. type 2 gives proxyList4yewu?tabIndex=2.
        if (TextUtils.isEmpty(fuzzyName)) {
            if (type == null) {
                return CJJ_Domain + "/api/3.6.1/proxy/proxyList4yewu";
            }
            return CJJ_Domain + "/api/3.6.1/proxy/proxyList4yewu?tabIndex=" + type;
        }
        return CJJ_Domain + "/api/3.6.1/proxy/proxyList4yewu?fuzzyName=" + Uri.encode(fuzzyName);
    }

    //生成红包url
    public static String getHongBaoShareUrl(String orderid) {
        return CJJ_Domain + "/api/3.6.1/proxy/hongBao?orderId=" + orderid;
    }

    //////////////////////////////////////车贷//////////////////////////////////////
    public static String getDaiKuanDingdan(int id, int page) {//0待审核 1已通过 2已拒绝 3 已取消 4 预审核 5 已放款，6还款中 7未还款 8已完成,9 已失效 10 待结算 11 已结算 1未通过预审
        // The same endpoint comes from two sources. id 0 is built from the current CJJ_Domain,
        // while any other id is appended to DAIKUAN_SHENHE_LIEBIAO, whose domain was fixed at
        // class initialisation. With the domain unchanged, id 0 and page 1 give
        // loanList?tabIndex=0&pageId=1, and id 5 and page 1 give loanList?tabIndex=5&pageId=1.
        if (id == 0) {
            return CJJ_Domain + "/api/3.6/carLoan/loanList?tabIndex=" + 0 + "&pageId=" + page;//首页为待审核
        }
        return DAIKUAN_SHENHE_LIEBIAO + id + "&pageId=" + page;
    }

    /**
     * ADJUST_EDU already ends in '?', so the first parameter follows without '&'. Example:
     * loanUserId 7, amount 50000 gives
     * "...totalAmountAdjustment?loanUserId=7&amount=50000&password=", followed by the password
     * URL-encoded, so the server reads it as passed.
     */
    public static String getAdjustEduUrl(int loanUserId, long amount, String password) {
        return ADJUST_EDU + "loanUserId=" + loanUserId + "&amount=" + amount + "&password=" + Uri.encode(password);

    }

    public static String getHistoryRecordUrl(int id) {
        // HISTORY_RECORD ends in user_id=, so id 9 gives history?user_id=9 on the domain captured
        // at initialisation.
        return HISTORY_RECORD + id;
    }

    public static String getDaikuanApplyDetail(String loan_order_id) {//申请详情
        return DAIKUAN_APPLY_DETAIL + loan_order_id;
    }


    ////////////////////////////////////////////////////全能哥///////////////////////////////////////////
    public static String getCityUserUrl(int cityId, int pageId) {
        return CJJ_Domain + "/api/3.6/peerActivity/getUsers?cityId=" + cityId + "&pageId=" + pageId;
    }

    public static String getTraningTremDetail(int id) {
        return CJJ_Domain + "/api/3.6/peerActivity/termDetail?id=" + id;
    }

    public static String getWonderfulMonent(String id) {
        return CJJ_Domain + "/api/3.6/peerActivity/getTermContents?termId=" + id;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String getCusloanList(int tabIndex, int isAdmin, int page, String name) {
        // name is appended without encoding after tabIndex, isAdmin and page; a null name is
        // written as name=null.
        return CJJ_Domain + "/api/3.6/cusLoan/loanList?tabIndex=" + tabIndex + "&isAdmin=" + isAdmin + "&page=" + page + "&name=" + name;
    }

    public static String getCusLoanDetail(long id) {
        return CJJ_Domain + "/api/3.6/cusLoan/loanDetail?id=" + id;
    }

    public static String getCusloanConfirm(long id) {
        return CJJ_Domain + "/api/3.6/cusLoan/confirm?id=" + id;
    }

    public static String CUSLOAN_CHECK_FAIL(long id, String reason) {
        // reason is appended as given after the id.
        return CJJ_Domain + "/api/3.6/cusLoan/checkFail?id=" + id + "&reason=" + reason;
    }

    public static String CUSLOAN_CANCEL_APPLY(long id) {
        return CJJ_Domain + "/api/3.6/cusLoan/cancelApply?id=" + id;
    }

    public static String CUSLOAN_FANGKKUAN(long id) {
        return CJJ_Domain + "/api/3.6/cusLoan/pay?id=" + id;

    }

    public static String getLoanStream(String startTime, String endTime, int parternId) {
        // startTime and endTime are inserted as given, and the third argument is sent under the
        // key partnerId.
        return CJJ_Domain + "/api/3.6/carLoan/liuShui?startTime=" + startTime + "&endTime=" + endTime + "&partnerId=" + parternId;
    }

    public static String getBaoXianUrl() {

        // Reads the current CJJ_Domain. If it contains either test-host marker, the first fixed
        // external address is returned, otherwise the second. Neither result is built from
        // CJJ_Domain, so only the choice follows the domain.
        if (CJJ_Domain.contains("test.autotrade") || CJJ_Domain.contains("ppe.autotrade")) {
            return "http://m.baoxianduoduo.com/QybApp/Channel/IndexFromChannel";

        }
        return "http://www.baoxdd.com/QybApp/Channel/IndexFromChannel";
    }

    public static String QUOTA_INDEX(int page) {
        return CJJ_Domain + "/api/3.6/quota/index?page=" + page;
    }


    public static String quotaIndexMore(int type, int page, boolean tenancy, boolean rentPrice, String orderBy) {
        // orderBy is always written, and a null orderBy appears as orderBy=null.
        String result = CJJ_Domain + "/api/3.6/quota/more?type=" + type + "&page=" + page + "&orderBy=" + orderBy;
        // tenancy is checked first, so when both flags are true only &tenancy=tenancy is added.
        // rentPrice counts only when tenancy is false, and with both false neither parameter
        // appears.
        if (tenancy)
            result = result + "&tenancy=tenancy";
        else if (rentPrice)
            result = result + "&rentPrice=rentPrice";
        return result;
    }

    public static String getQuotaMatchList(int type, int page, String tenancy, long price) {
        // Here tenancy is a String value and price is a long sent as rentPrice, unlike the boolean
        // flags of quotaIndexMore.
        return CJJ_Domain + "/api/3.6/quota/match?tenancy=" + tenancy + "&rentPrice=" + price + "&type=" + type + "&page=" + page;
    }

    public static String getMineQuotaList(int type, int status, int page) {
        // A status of 0 or above is sent, while any negative value, such as -1, leaves the
        // parameter out.
        if (status >= 0)
            return CJJ_Domain + "/api/3.6/quota/owner?type=" + type + "&page=" + page + "&status=" + status;
        else
            return CJJ_Domain + "/api/3.6/quota/owner?type=" + type + "&page=" + page;
    }

    public static String getMineQuotaDetail(long id) {
        return CJJ_Domain + "/api/3.6/quota/detail?id=" + id;
    }


    public static String getQuotaDel(long id) {
        return CJJ_Domain + "/api/3.6/quota/delete?id=" + id;
    }

    public static String QUOTA_PUBLICSH = CJJ_Domain + "/api/3.6/quota/publish";
    public static String QUOTA_MODIFY = CJJ_Domain + "/api/3.6/quota/modify";


    ///////////////////////////////////////////////////////////////////////////////////////////
    //热门品牌车型的数据获取
    public static String CAR_HOTSEARCH = CJJ_Domain + "/api/4.0.0/hotsearch";

    //一个手机号一个账户 验证公司和个人
    public static String chehangIdentify = CJJ_Domain + "/api/4.0.0/dealership/identifyEnterprise";
    public static String gerenIdentify = CJJ_Domain + "/api/4.0.0/dealership/identifyIndividual";
    /**
     * Same identify/read text that getIdentiftManager returns, but fixed at initialisation.
     */
    public static String getIdentifyInfo = CJJ_Domain + "/api/3.1/identify/read";

    //工具车查报告失败接口
    public static String toolUnFinishMsg = CJJ_Domain + "/api/4.0.0/unfinishedOrders";
    //分享车详情页的短链接
    public static String getshortUrl = CJJ_Domain + "/api/4.1.0/meta/getShortUrl";
    //分享搜索结果的短链接
    public static String getShopShortUrl = CJJ_Domain + "/api/4.1.0/meta/getShortUrl";
    //获取搜索结果总数目
    public static String getOriginAmount(SearchConditionsEntity condition) {
        // Same filter keys as getSouCheUrl(condition), on a count endpoint, but miles_min and
        // miles_max come before age_min and age_max here. The rest matches, including the
        // dispatchable pair and the final %7C replacement.
        String url = CJJ_Domain + "/api/4.0.0/origins/getOriginsAmount?filter=" +
                "city:" + condition.pCityId +
                "|brand:" + condition.brandId +
                "|series:" + condition.seriesId +
                "|price_min:" + condition.price_min +
                "|color:" + condition.color +
                "|emission:" + condition.emission +
                "|gear:" + condition.gear +
                "|price_max:" + condition.price_max +
                "|miles_min:" + condition.mile_min +
                "|miles_max:" + condition.mile_max +
                "|age_min:" + condition.age_min +
                "|age_max:" + condition.age_max +
                "|sortway:" + condition.sortId;
        if (condition.dispatchable) {
            url = url + "|dispatchable:1&page=" + condition.page + "&scope=" + condition.scope;
        } else {
            url = url + "&page=" + condition.page + "&scope=" + condition.scope;
        }
        return url.replace("|", "%7C");
    }

    //车或者店铺的收藏接口

    public static String getCollectCar(String originId) {
        return CJJ_Domain + "/api/4.0.0/favorites/collectOrigin?originId=" + originId;
    }

    public static String delCollectCar(String favoritesId) {
        // Favourite ids are Strings for removal, while collecting a shop takes an int shopId.
        return CJJ_Domain + "/api/4.0.0/favorites/deleteOrigin?favoritesId=" + favoritesId;
    }

    public static String getCollectCarList(int pageId) {
        return CJJ_Domain + "/api/4.0.0/favorites/listOrigins?pageId=" + pageId;
    }

    public static String getCollectShop(int shopId) {
        return CJJ_Domain + "/api/4.0.0/favorites/collectShop?shopId=" + shopId;
    }

    public static String deleteCollectShop(String favoritesId) {
        return CJJ_Domain + "/api/4.0.0/favorites/deleteShop?favoritesId=" + favoritesId;
    }

    public static String getCollectShopList(int pageId) {
        return CJJ_Domain + "/api/4.0.0/favorites/listShops?pageId=" + pageId;
    }

    public static String updateShopBg(int bgid) {
        return CJJ_Domain + "/api/4.0.0/meta/updateshopbg?shopbackgroudId=" + bgid;
    }

    public static String MINIDAI_ADD_CREDIT = CJJ_Domain + "/api/4.1.0/miniLoan/addCredit";

    public static String MINIDAI_CREDIT_INFO = CJJ_Domain + "/api/4.1.0/miniLoan/CreditInfo";

    public static String MINIDAI_UPDATE_CREDIT_INFO = CJJ_Domain + "/api/4.1.0/miniLoan/updateCredit";

    public static String MINIDAI_UPDATE_LOAN_STATUS = CJJ_Domain + "/api/4.1.0/miniLoan/review";

    public static String HUANLEGU_PAY = CJJ_Domain + "/api/4.1.0/huanLeGuActivity/buyTicketPay";

    public static String HUANLEGU_TICKET_INFOS = CJJ_Domain + "/api/4.1.0/huanLeGuActivity/getTicketsInfoByQRCode";

    public static String HUANLEGU_TICKET_FANGPIAO = CJJ_Domain + "/api/4.1.0/huanLeGuActivity/updateTicketStatus";

    public static String CAR_SROURCE_RANK = CJJ_Domain + "/api/5.0.0/origins/ranking";

    public static String CUSLOAN_PRODUCT_LIST = CJJ_Domain + "/api/5.0.0/cusLoan/productlist";

    public static String BAOYANG_INDEX = CJJ_Domain + "/api/5.0.0/combos";

    /**
     * A 5.0.0 apply path, separate from the 3.6 CUSLOAN_APPLY field above.
     */
    public static String CUSLOPAN_APPLY = CJJ_Domain + "/api/5.0.0/cusLoan/apply";

    public static String sendSmsUrl(String id) {
        return CJJ_Domain + "/api/5.1.0/crawler/sendMsg?origin_id=" + id;
    }

    public static String KANJIA = CJJ_Domain + "/api/5.1.0/origins/bargain";

    public static final String JUBAO = CJJ_Domain + "/api/5.1.0/report/add";

    public static String URL_POST_PAY_DJ = CJJ_Domain + "/api/5.1.0/origins/buyCarOrder";

    public static String URL_POST_REFUND_DJ = CJJ_Domain + "/api/5.1.0/origins/orderRollback";

    /**
     * Ends in id=, so the order id is appended by the caller.
     */
    public static String URL_GET_FINAL_PRICE = CJJ_Domain + "/api/5.1.0/origins/getOrderBalance?id=";

    public static String URL_POST_CONFIRM_PRICE = CJJ_Domain + "/api/5.1.0/origins/orderFinsh";

    public static String URL_POST_APPRAISE = CJJ_Domain + "/api/5.1.0/origins/evaluation";

    public static String getDianPuUrl(String tel, int page, int dianPuType) {
        return CJJ_Domain + "/api/5.1.0/store?tel=" + tel + "&page=" + page + "&type=" + dianPuType;
    }

    public static String sellerConfirmOrderUrl = CJJ_Domain+"/api/5.1.0/origins/orderConfirm";

    public static String sellerChangePriceUrl = CJJ_Domain+"/api/5.1.0/origins/alterPrice";

    public static String getJiQiuDetailUrl(String id) {
        return CJJ_Domain + "/api/5.1.0/demands/detail?demandId=" + id;
    }

    public static String CJJ_POST_BUDEMSNDS = CJJ_Domain+"/api/5.1.0/by/byDemands";

    public static String OrderListUrl(int status, int page) {
        // status 0 leaves tagIndex out, and any other value, negative included, is sent; e.g.
        // status 2 and page 1 give buyerOrders?tagIndex=2&page=1.
        if (status == 0) {
            return CJJ_Domain + "/api/5.1.0/origins/buyerOrders?page=" + page;
        }
        return CJJ_Domain + "/api/5.1.0/origins/buyerOrders?tagIndex=" + status + "&page=" + page;
    }

    public static String orderDetailUrl(String orderNo) {
        return CJJ_Domain + "/api/5.1.0/origins/buyerOrderInfo?id=" + orderNo;
    }

    public static String sellerOrderListUrl(int status, int page) {
        // Same 0 rule as OrderListUrl, on the seller path.
        if (status == 0) {
            return CJJ_Domain + "/api/5.1.0/origins/sellerOrders?page=" + page;
        }
        return CJJ_Domain + "/api/5.1.0/origins/sellerOrders?tagIndex=" + status + "&page=" + page;
    }

    public static String sellerOrderDetailUrl(String orderNo) {
        return CJJ_Domain + "/api/5.1.0/origins/sellerOrderInfo?id=" + orderNo;
    }

    public static String getDemandsUrl(int page){
        return CJJ_Domain+"/api/5.1.0/demand/search?city&page="+page;
    }

    public static String getMyDemandsUrl(int page){
        return CJJ_Domain+"/api/5.1.0/demands/MyDemands?page="+page;
    }

    /**
     * Ends in page=, leaving the page number to the caller.
     */
    public static String CJJ_GET_ORDERS = CJJ_Domain + "/api/5.1.0/demand/orders?page=";

    public static String CJJ_GET_CONFIG = CJJ_Domain + "/api/5.1.0/push/config";

    public static String getFeedback(String content){
        // The content travels in the query string as the opinion value, encoded.
        return CJJ_Domain+"/api/5.1.0/feedback/add?opinion="+Uri.encode(content);
    }

    /**
     * URL_POST_SYSTEM_CONFIG and URL_POST_NIGHT_CONFIG share the setting path and differ only in
     * which mode key receives the value the caller appends.
     */
    public static String URL_POST_SYSTEM_CONFIG = CJJ_Domain + "/api/5.1.0/push/setting?dnd_mode=";

    public static String URL_POST_NIGHT_CONFIG = CJJ_Domain + "/api/5.1.0/push/setting?night_mode=";

    /**
     * Same text as VCODE.
     */
    public static String URL_POST_VCODE = CJJ_Domain + "/api/5.1.6/auth/send/code";

    public static String URL_POST_UPDATE_TEL = CJJ_Domain + "/api/5.1.1/auth/update-tel";

    public static String getMatchInfo(String id,int page){
        return CJJ_Domain+"/api/5.1.0/origins/matchlist?id="+id+"&page="+page;
    }

    public static String toTop(String id){
        return CJJ_Domain + "/api/5.1.1/origin/refreshTop?origin_id=" + id;
    }

    public static String TODAY_NEWCAR = CJJ_Domain+"/api/5.1.2/origins/todayNewCar";

    /**
     * Only brand, the two price bounds and sortway go into the filter. They are read from brand_id
     * and sortway, not from brandId and sortId. fuzzyName follows as its own parameter. Because
     * the search text is encoded, a '|' in it also becomes %7C.
     */
    public static String getYzdgList(SearchConditionsEntity condition,String content){
        String url= CJJ_Domain+"/api/5.1.3/searchOrginRent?page="+condition.page+"&filter=brand:"+condition.brand_id+"|price_min:"+condition.price_min+"|price_max:"+condition.price_max+"|sortway:"+condition.sortway+"&fuzzyName="+Uri.encode(content);
        return url.replace("|", "%7C");
    }

    public static String HOW_TO_EARN = CJJ_Domain+"/app_banner/method.html";

    /**
     * Fixed at page=0 with no filter, unlike getYzdgList, which adds page, filter and fuzzyName.
     */
    public static String YZDG_LIST = CJJ_Domain+"/api/5.1.3/searchOrginRent?page=0";

    /**
     * Ends in '/', so an id appended by the caller becomes the last path segment.
     */
    public static String YZDG_DETAIL = CJJ_Domain+"/api/5.1.3/originRentDetail/";

    public static String POSTER_LIST = CJJ_Domain + "/api/5.1.3/posterlist";

    public static String H5_YZDG_LIST = CJJ_Domain+"/wap/business/hire_purchase.htm";

    public static String H5_YZDG_DETAIL = CJJ_Domain+"/wap/business/carInfo.htm";

    /**
     * POSTER_COUNT, H5_QIUGOU_DETAIL and H5_CAR__CREDIT each end in '=', taking the value the
     * caller appends.
     */
    public static String POSTER_COUNT = CJJ_Domain + "/api/5.1.3/sharePosterCount?id=";

    public static String getMatchJiQiu(String demandId,int pageId){
        return CJJ_Domain+"/api/5.1.0/demand/matchlist?id="+demandId+"&page="+pageId;
    }

    public static String ADD_INVOICE = CJJ_Domain+"/api/5.1.4/invoice/add";

    public static String getInvoiceInfo(String originId){
        return CJJ_Domain+"/api/5.1.4/invoice/query?origin_id="+originId;
    }

    public static String H5_QIUGOU_DETAIL = CJJ_Domain+"/wap/business/wantBuy.htm?id=";

    public static String H5_PINGGU = CJJ_Domain+"/wap/share/DRcode.htm";

    public static String H5_SUPERMAN = CJJ_Domain+"/app_banner/secret.html";

    public static String removeReddot(String id){
        return CJJ_Domain+"/api/5.1.5/events/removeReddot?id="+id;
    }

    public static String POST_CHANGE_ADDR = CJJ_Domain+"/api/5.1.5/identify/edit";

    /**
     * Absolute address with its own port, independent of CJJ_Domain and the AppConstant hosts.
     */
    public static String POST_CRASH_LOG = "https://ppe.autotrade.example:8080/error/log/record";

    public static String GET_TASK_CENTER = CJJ_Domain + "/api/5.1.6/task/all";

    public static String GET_CAR_CENTER = CJJ_Domain + "/api/5.1.6/user/jifen";

    public static String H5_CAR__CREDIT = CJJ_Domain + "/wap/share/score.htm?user_id=";

    /**
     * A field despite its get prefix, fixed at initialisation like the other fields.
     */
    public static String getAdvisory = CJJ_Domain+"/api/5.1.6/meta/advisory";

}
