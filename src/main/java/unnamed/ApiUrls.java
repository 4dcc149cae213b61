/*
 * Builds the request addresses for the app's HTTP API: a shared instance keeps an Android Context
 * and uses it to read the current token and city whenever a URL is built. Methods ending in Path
 * return only a route fragment such as "/address/mine", with no host, app code or token. Methods
 * ending in Url return a complete address on the fixed API host, with the route in the r parameter
 * plus the app code and token, and sometimes extra fixed or caller-supplied query parameters. The
 * token URL is the exception: it carries a time and signature instead of a token.
 */
package unnamed;

import android.content.Context;

import desire.MD5Util;

import java.util.List;

import org.apache.http.NameValuePair;

public class ApiUrls {
    /**
     * Cached by getInstance; once set it is returned for every later call, whatever Context those
     * calls pass.
     */
    private static ApiUrls instance;
    /**
     * Only used to reach the application object that holds the current token and city.
     */
    private Context context;

    /**
     * Public, so callers can also build separate instances that bypass the cached one in
     * getInstance.
     */
    public ApiUrls(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance on the first call; the Context passed then is the one
     * kept, and later arguments are ignored.
     */
    public static ApiUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUrls(context);
        }
        return instance;
    }

    /**
     * Appends each pair as "&name=value" in list order, as given with no escaping, so callers must
     * pass URL-ready text; for example, with url "U" and pairs (a,1),(b,2) the result is
     * "U&a=1&b=2". A null or empty list returns url unchanged.
     */
    private String appendParams(List<NameValuePair> params, String url) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                builder.append("&");
                builder.append(params.get(i).getName());
                builder.append("=");
                builder.append(params.get(i).getValue());
            }
            return url + builder.toString();
        } else {
            return url;
        }
    }

    /**
     * Read fresh on every call, so each URL built carries the token current at that moment rather
     * than one fixed when this object was created.
     */
    private String getToken() {
        return ValueConverter.getApp(context).getToken();
    }

    /**
     * Like getToken, read at call time, so a city change is reflected in the next URL built.
     */
    private String getCity() {
        return ValueConverter.getApp(context).getCity();
    }

    // 终端用户相关接口URL
    public String getMemberInfoUrl() {
        return "http://tg.example/api.php?r=/member/info&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 终端用户签到接口URL
    public String getSigninPath() {
        // Path fragments such as this one are bare route names; whoever sends the request must add
        // the host, app code and token.
        return "/signin/signin";
    }

    // 我的地址接口URL
    public String getAddressListPath() {
        return "/address/mine";
    }

    // 地址信息接口URL
    public String getAddressInfoPath() {
        return "/address/info";
    }

    // 保存地址接口URL
    public String getAddressSavePath() {
        return "/address/save";
    }

    // 删除地址接口URL
    public String getAddressDeletePath() {
        return "/address/delete";
    }

    // 快递列表接口URL
    public String getExpressListPath() {
        return "/express/all";
    }

    // 我的优惠券接口URL
    public String getCouponListPath() {
        return "/coupon/mine";
    }

    // 检查优惠券接口URL
    public String getCouponCheckUrl() {
        return "http://tg.example/api.php?r=/coupon/ckcoupon&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 优惠券信息接口URL
    public String getCouponInfoPath() {
        return "/coupon/info";
    }

    // 获取抽奖验证码接口URL
    public String getPrizeVcodeUrl() {
        return "http://tg.example/api.php?r=/prize/getvcode&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getVfSendPath() {
        return "/account/vfsend";
    }

    // 校验抽奖验证码接口URL
    public String getPrizeCheckVcodeUrl() {
        return "http://tg.example/api.php?r=/prize/checkvcode&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 初始化抽奖信息接口URL
    public String getPrizeInitUrl() {
        return "http://tg.example/api.php?r=/prize/iniz&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 获取抽奖结果接口URL
    public String getPrizeResultUrl() {
        return "http://tg.example/api.php?r=/prize/presult&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 获取奖品列表接口URL
    public String getPrizeListUrl() {
        return "http://tg.example/api.php?r=/prize/plist&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 支付方式列表接口URL
    public String getPaymentListPath() {
        return "/payment/all";
    }

    // 货到付款接口URL
    public String getCodPaymentPath() {
        return "/payment/cod";
    }

    // kuaibillmobile 支付接口URL
    public String getKuaiBillPaymentPath() {
        return "/payment/kuaibillmobile";
    }

    // 易宝支付接口URL
    public String getYeepayPaymentPath() {
        return "/payment/yeepay";
    }

    // 获取广告信息接口URL
    public String getAdPath() {
        return "/ad/d0";
    }


    // 支付结果验证接口URL
    public String getPaymentVerifyUrl() {
        return "http://tg.example/api.php?r=/payment/verify&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 订单详情接口URL
    public String getOrderInfoPath() {
        return "/order/info";
    }

    // 获取最新版本接口URL
    public String getVersionQueryUrl() {
        // Besides the token, this request carries a fixed build number, which is the client build
        // reported to the version query.
        return "http://tg.example/api.php?r=/version/query&appcode=YOUR_APP_CODE&token=" + getToken() + "&build=20150424";
    }

    // 提交意见反馈URL
    public String getFeedbackPath() {
        return "/feedback/dofeedback";
    }

    // 获取联系方式接口URL
    public String getContactInfoUrl() {
        return "http://tg.example/api.php?r=/contact/info&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 签名为 "秒级时间戳:密钥" 的小写MD5
    public String getTokenUrl() {
        // Seconds since the epoch; the same value is used both in the signed text and in the time
        // parameter, so the two always match.
        long time = System.currentTimeMillis() / 1000;
        // Signs the text "seconds:key", for example time 1000 gives "1000:" followed by the key,
        // hashed with MD5 and lowercased.
        String sign = MD5Util.md5(time + ":" + "YOUR_APP_CODE/YOUR_APP_SECRET").toLowerCase();
        // Carries no token parameter: the request is authenticated by the app code, time and sign
        // alone.
        return "http://tg.example/api.php?r=/token/get&appcode=YOUR_APP_CODE&time=" + time + "&sign=" + sign;
    }

    public String getWalletUrl(String order) {
        // The order value is appended last and as given, with no escaping.
        return "http://tg.example/api.php?r=/payment/wallet&appcode=YOUR_APP_CODE&token=" + getToken() + "&order=" + order;
    }

    // 获取产品列表接口（参数列表不拼接到URL中）
    public String getAllProductsUrl(List<NameValuePair> params) {
        // Asks the server for a fixed set of product fields through rps-fields and narrows the
        // list to the city held at call time.
        String url = "http://tg.example/api.php?r=/product/all&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown" + "&city=" + getCity();
        return url;
    }

    //获取支付帮助的Url
    public String getPaymentHelpUrl(){
        return "http://tg.example/api.php?r=/payment/help&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 获取用户当前返利等级信息接口
    public String getRebatePercentPath() {
        return "/rebate/getpercent";
    }

    // 获取直推返利汇总数据接口
    public String getRebateSumListPath() {
        return "/rebate/getsumlist";
    }

    // 获取指定用户的返利详细数据接口
    public String getRebateAnybodyListPath() {
        return "/rebate/getanybodylist";
    }


    public String getCatalogMixedUrl() {
        return "http://tg.example/api.php?r=/catalog/mixed&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 获取大图信息接口URL
    public String getLargeImageUrl(String id) {
        // Requests the image at 450x268; the id is appended last and as given.
        return "http://tg.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=450&height=268&view=image&id=" + id;
    }

    public String getOrderCreateUrl(List<NameValuePair> params) {
        String url = "http://tg.example/api.php?r=/order/create&appcode=YOUR_APP_CODE&token=" + getToken();
        // Any caller pairs are appended after the token via appendParams.
        return appendParams(params, url);
    }

    public String getHotCatalogPath() {
        return "/catalog/hot";
    }

    public String getSmallImageUrl(String id) {
        // Same image route as getLargeImageUrl but at 265x160.
        return "http://tg.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=265&height=160&view=image&id=" + id;
    }

    // 订单写入
    public String getOrderPutUrl(List<NameValuePair> params) {
        String url = "http://tg.example/api.php?r=/order/put&appcode=YOUR_APP_CODE&token=" + getToken();
        return appendParams(params, url);
    }

    // 获取所有专题信息URL
    public String getSpecialAllPath() {
        return "/special/all";
    }

    // 支付网关
    public String getPaymentGatewayUrl(List<NameValuePair> params) {
        String url = "http://tg.example/api.php?r=/payment/gateway&appcode=YOUR_APP_CODE&token=" + getToken();
        return appendParams(params, url);
    }

    // 获取单个专题信息URL
    public String getSpecialOnePath() {
        return "/special/one";
    }

    // 获取我的订单接口的URL
    public String getOrderMineUrl(List<NameValuePair> params) {
        // The rps-join value is written already percent-escaped, so it goes out as is; caller
        // pairs from appendParams follow it.
        String url = "http://tg.example/api.php?r=/order/mine&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]";
        return appendParams(params, url);
    }

    // 获取所有排序条件接口的URL
    public String getSortKeysUrl() {
        return "http://tg.example/api.php?r=/sort/keys&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 获取城市列表接口URL
    public String getCityListUrl() {
        return "http://tg.example/api.php?r=/place/citys&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 地址定位接口URL
    public String getGeoUrl() {
        // The current city is appended, so the lookup uses whatever city the app holds when this
        // is called.
        return "http://tg.example/api.php?r=/place/geo&appcode=YOUR_APP_CODE&token=" + getToken() + "&city=" + getCity();
    }

    // 热卖产品接口URL
    public String getHotProductPath() {
        return "/product/hot";
    }

    // 推荐产品接口URL
    public String getRecommendProductPath() {
        return "/product/recommend";
    }

    // 评论列表接口URL
    public String getCommentListPath() {
        return "/comment/all";
    }

    // 评论提交接口URL
    public String getCommentSavePath() {
        return "/comment/save";
    }

    // 商家列表接口URL
    public String getSellerListPath() {
        return "/seller/all";
    }

    // 商家信息接口URL
    public String getSellerInfoPath() {
        return "/seller/info";
    }

    // 商品信息接口URL
    public String getProductInfoPath() {
        return "/product/info";
    }

    // 我的收藏接口URL
    public String getFavoriteListPath() {
        return "/member/favoritelist";
    }

    // 添加收藏接口URL
    public String getAddFavoritePath() {
        return "/member/addfavorite";
    }

    // 利是抽奖接口URL
    public String getHongbaoLotteryPath() {
        return "/hongbao/lottery";
    }

    // 删除收藏接口URL
    public String getDelFavoritePath() {
        return "/member/delfavorite";
    }

    // 用户名密码登录URL
    public String getLoginUrl() {
        // The login routes below send the token held at the time of the call.
        return "http://tg.example/api.php?r=/account/login&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 腾讯登录URL
    public String getTencentLoginUrl() {
        return "http://tg.example/api.php?r=/account/tencentlogin&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    //  手机号账号接口URL
    public String getPhoneLoginUrl() {
        return "http://tg.example/api.php?r=/account/phone&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 修改密码接口URL
    public String getUpdatePasswordPath() {
        return "/member/updatepassword";
    }

    public String getRegisterPhonePath() {
        return "/account/register_phone";
    }


    // 账号注册URL
    public String getRegisterUrl() {
        return "http://tg.example/api.php?r=/account/register&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    // 安全登出URL
    public String getLogoutUrl() {
        return "http://tg.example/api.php?r=/account/logout&appcode=YOUR_APP_CODE&token=" + getToken();
    }

}
