/*
 * Wraps the app's REST endpoints as static methods that each build a fresh OkHttp client and
 * Retrofit HttpService, start one asynchronous call and hand the typed BaseResponse to the
 * caller's Callback. Control runs from a public method, which may first turn a request object into
 * a body with Gson or JSONObject or build multipart parts, into a private factory that picks the
 * headers through an interceptor, and then into createBaseicHttpService, which picks the base URL.
 * The only shared state is the set of static URL strings, read once from the wardrobe.server
 * system property when the class loads. Every method other than verifyCode and login takes a
 * session id, which is sent as the Authentication header.
 */
package com.lorvario.wardrobe.api;

import com.google.gson.Gson;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.BrandList;
import com.lorvario.wardrobe.model.CircleType;
import com.lorvario.wardrobe.model.ColorAndSize;
import com.lorvario.wardrobe.model.Contribution;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.CusUser;
import com.lorvario.wardrobe.model.FindStaff;
import com.lorvario.wardrobe.model.FollowLoveModel;
import com.lorvario.wardrobe.model.FollowStreet;
import com.lorvario.wardrobe.model.Friends;
import com.lorvario.wardrobe.model.FriendsStore;
import com.lorvario.wardrobe.model.GoodsInfo;
import com.lorvario.wardrobe.model.GoodsType;
import com.lorvario.wardrobe.model.HotTop;
import com.lorvario.wardrobe.model.ImageStoreByStreet;
import com.lorvario.wardrobe.model.IntegralStrategy;
import com.lorvario.wardrobe.model.IntegralStrategyByUser;
import com.lorvario.wardrobe.model.Labels;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.model.MyIntegral;
import com.lorvario.wardrobe.model.OfListOfStoreVO;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.model.OrderResponse;
import com.lorvario.wardrobe.model.PayforResult;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.model.SearchBrand;
import com.lorvario.wardrobe.model.SearchData;
import com.lorvario.wardrobe.model.SearchStore;
import com.lorvario.wardrobe.model.SearchStreet;
import com.lorvario.wardrobe.model.StoreGoods;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.model.StreetCircle;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.model.UserCoupon;
import com.lorvario.wardrobe.model.VersionInfoV0;
import com.lorvario.wardrobe.model.WXPayment;
import com.lorvario.wardrobe.model.request.AliResquest;
import com.lorvario.wardrobe.model.request.OrderRequest;
import com.lorvario.wardrobe.model.request.SearchRequest;
import com.lorvario.wardrobe.model.request.SureOrderRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every method here is static, so callers use Net without an instance; no client, service or
 * response is cached between calls.
 */
public class Net {

    /**
     * Base URL of the business host, reached only through the two-argument createHttpService and
     * createBaseicHttpService pair. getLabels, findGoodsType, getBrand, upload and uploadMore use
     * it. All seven URL fields read the same wardrobe.server property, so setting that property
     * gives every one of them the same value, with the fixed path appended for the last four.
     */
    private static String baseBusenessUrl=System.getProperty("wardrobe.server","https://service.wardrobe-app.example:8081/");
    /**
     * Public and non-final, so other code can read or reassign the image root; its default host
     * differs from those of both service URLs.
     */
    public static String imageBaseUrl=System.getProperty("wardrobe.server","https://img.wardrobe-app.example/");
    /**
     * Default base URL for every factory except the business one and the fixed-host one. Retrofit
     * requires a base URL that ends in '/', so a wardrobe.server value without a trailing slash
     * makes the Retrofit build in each call throw IllegalArgumentException.
     */
    private static String baseUrl=System.getProperty("wardrobe.server","https://service.wardrobe-app.example:8082/");
    /**
     * Full download address: the service root, then the download endpoint with a fixed type query.
     * The plain concatenation gives a valid path only when the root ends in '/'.
     */
    public static String DOWN_LOND=System.getProperty("wardrobe.server","https://service.wardrobe-app.example:8082/")+"api/versionUpdate/downloadApk?type=xedj";
    /**
     * agree, about and coupon_rule share the web root and differ only in the page name appended to
     * it. All of these fields are computed once when the class loads, so a later change to the
     * system property does not affect them.
     */
    public static String agree=System.getProperty("wardrobe.server","https://www.wardrobe-app.example/")+"userProtocols.html";
    public static String about=System.getProperty("wardrobe.server","https://www.wardrobe-app.example/")+"aboutUs.html";
    public static String coupon_rule=System.getProperty("wardrobe.server","https://www.wardrobe-app.example/")+"couponRule.html";

    /**
     * Sends the same headers as createHttpService(String) but routes them to the business host
     * through createBaseicHttpService(client, url). Each caller passes baseBusenessUrl for url.
     */
    private static HttpService createHttpService(final String sessionid,String url){
        // Connect and read timeouts are 30 seconds each. The write timeout keeps OkHttp's default,
        // and this factory also carries the file uploads.
        OkHttpClient client=new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rebuilds each outgoing request with the session token, clientType fixed
                        // to USER and a JSON content type. The interceptor captures sessionid when
                        // the factory runs, so each client is bound to one session. OkHttp's
                        // addHeader throws on a null value, so sessionid must not be null.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Authentication", sessionid)
                                .addHeader("clientType", "USER")
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .build());
                    }
                }).build();
        return createBaseicHttpService(client,url);
    }

    /**
     * Variant that also sends a storeId header. findStaff passes a real store id. findContribution
     * passes an empty string, which OkHttp accepts, so the header is still sent, with an empty
     * value.
     */
    private static HttpService createHeaderHttpService(final String sessionid,final String storeId){
        OkHttpClient client=new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Authentication", sessionid)
                                .addHeader("storeId",storeId)
                                .addHeader("clientType", "USER")
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .build());
                    }
                }).build();
        // Unlike the two-argument createHttpService, this goes to baseUrl, not the business host.
        return createBaseicHttpService(client);
    }


    /**
     * Factory behind most public methods: a session-authenticated JSON client against baseUrl.
     * Each call creates a new OkHttpClient, with its own connection pool and dispatcher, and a new
     * Retrofit instance, so no connections are reused from one request to the next.
     */
    private static HttpService createHttpService(final String sessionid){
        OkHttpClient client=new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Authentication", sessionid)
                                .addHeader("clientType", "USER")
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .build());
                    }
                }).build();
        return createBaseicHttpService(client);
    }

    /**
     * Header-free factory for calls made before a session exists, namely verifyCode and login. No
     * Authentication header is sent, only clientType and the JSON content type.
     */
    private static HttpService createHttpService(){
        OkHttpClient client=new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("clientType", "USER")
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .build());
                    }
                }).build();
        return createBaseicHttpService(client);
    }


        /**
         * Multipart factory. It sends the session under x-session-id instead of Authentication,
         * omits clientType and targets baseUrl rather than the business host.
         */
        private static HttpService createFileHttpService (final String sessionid){
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return chain.proceed(chain.request().newBuilder()
                                    .addHeader("x-session-id", sessionid)
                                    .addHeader("Content-Type", "multipart/form-data")
                                    .build());
                        }
                    }).build();
            return createBaseicHttpService(client);
        }


    // the url argument is not used; the business base url is always taken
    private static HttpService createBaseicHttpService(OkHttpClient client,String url){
        // The Gson converter parses each response body into the type that the matching HttpService
        // method declares. That type must agree with the Callback passed in, or the enqueue call
        // will not compile.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseBusenessUrl)
                .client(client)
                .build()
                .create(HttpService.class);
    }

    /**
     * Shared tail of every factory except the business-host and fixed-host ones: it binds the
     * given client to baseUrl.
     */
    private static HttpService createBaseicHttpService(OkHttpClient client){
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build()
                .create(HttpService.class);
    }

    /**
     * Standalone factory for a fixed external host. Its client has no interceptor and no explicit
     * timeouts, so OkHttp's defaults apply, and neither a session nor a clientType header is sent.
     */
    private static HttpService createFirHttpService(){
        OkHttpClient client=new OkHttpClient().newBuilder().build();
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.fir.im/")
                .client(client)
                .build()
                .create(HttpService.class);
    }

    /**
     * Fluent map builder for JSON request bodies. set returns the same map, so calls chain:
     * P.create(3).set("sex", s).set("labelsId", ids) yields a two-entry map. A repeated key keeps
     * only its last value, as with HashMap.put.
     */
    public static class P extends HashMap<String, Object> {
        public P(int initialCapcity) {
            super(initialCapcity);
        }

        /**
         * The argument is only a capacity hint passed to HashMap, not a limit; extra entries
         * simply trigger a resize.
         */
        public static P create(int initialCapcity){
            return new P(initialCapcity);
        }

        /**
         * Drops the previous value that put returns and returns the map itself instead. Null keys
         * and values are stored as HashMap allows.
         */
        public P set(String key, Object value){
            put(key, value);
            return this;
        }
    }

    /**
     *  发送验证码
     * @param phone       手机号
     * @param callback
     */
    public static void verifyCode(String phone, Callback<BaseResponse<Boolean>> callback){
        // The second argument is a fixed purpose code sent with every request; callers cannot
        // choose another.
        createHttpService().verifyCode(phone,"VERIFYCODE").enqueue(callback);
    }

    /**
     *  登录
     * @param phone       手机号
     * @param password    密码
     * @param deviceId    设备id
     * @param callback
     */
    public static void login(String phone,String password,String deviceId,Callback<BaseResponse<User>> callback){
        // Sent with no session header. password and deviceId are forwarded as given, with no
        // hashing or trimming in this method.
        createHttpService().login(phone,password,deviceId).enqueue(callback);
    }

    /**
     * 登出
     * @param sessionid    sessionid
     * @param callback
     */
    public static void logout(String sessionid,Callback<BaseResponse<Boolean>> callback){
        // The session to end is identified only through the Authentication header; the service
        // call itself takes no arguments.
        createHttpService(sessionid).logout().enqueue(callback);
    }


    /**
     *  添加标签
     * @param sessionid    sessionid
     * @param sex         性别
     * @param labelIds    标签id
     * @param callback
     */
    public static void addClientInfo(String sessionid,String sex,List<String> labelIds,Callback<BaseResponse<CusUser>> callback)
    {
        // HashMap rounds the capacity of 3 up to 4, which gives a resize threshold of 3, so the
        // two entries fit without a resize.
        P paramMap = P.create(3)
                .set("sex", sex)
                .set("labelsId", labelIds);
        // org.json converts the map into a JSON object. The key sent is labelsId, spelled
        // differently from the parameter labelIds.
        JSONObject jsonObject = new JSONObject(paramMap);
        // The body is built by hand as application/json rather than through the Gson converter, so
        // the service method receives a ready-made RequestBody.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        createHttpService(sessionid).addClientInfo(body).enqueue(callback);
    }


    /**
     *  会员中心
     * @param sessionid     sessionId
     * @param callback
     */
    public static void findUser(String sessionid,Callback<BaseResponse<User>> callback){
        // This overload takes only the session. The four-argument findUser is a paged search by
        // phone number with a different result type.
        createHttpService(sessionid).findUser().enqueue(callback);
    }

    /**
     *  会员中心
     * @param sessionid     sessionId
     * @param callback
     */
    public static void findContribution(String sessionid,Callback<BaseResponse<Contribution>> callback){
        // Goes through the storeId-header factory with an empty store id, so the request carries
        // an empty storeId header alongside Authentication.
        createHeaderHttpService(sessionid,"").findContribution().enqueue(callback);
    }

    /**
     *  修改用户信息
     * @param sessionid sessionid
     * @param user   用户
     * @param callback
     */
    public static void updateUser(String sessionid,User user,Callback<BaseResponse<String>> callback){
        // Gson serializes the whole User and by default leaves out null fields, so a field set to
        // null is missing from the body rather than sent as null. A new Gson is created on each
        // call.
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(user));
        createHttpService(sessionid).updateUser(body).enqueue(callback);
    }

    /**
     *  查询所有标签
     * @param sessionid sessionid
     * @param callback
     */
    public static void getLabels(String sessionid,Callback<BaseResponse<List<Labels>>> callback){
        // One of the business-host calls, routed there by the two-argument factory.
        createHttpService(sessionid,baseBusenessUrl).getLabels().enqueue(callback);
    }

    /**
     *  我的关注
     * @param sessionid sessionid
     * @param callback
     */
    public static void findMyFollow(String sessionid,String type,String keyword,String provinceCode,int page,int pageSize,String amapClientRetDesc,Callback<BaseResponse<OfListOfStoreVO>> callback){
        // All six query arguments are forwarded in the same order, with no defaulting or
        // validation of page or pageSize in this method.
        createHttpService(sessionid).findMyFollow(type,keyword,provinceCode,page,pageSize,amapClientRetDesc).enqueue(callback);
    }



    /**
     *  关注
     * @param sessionid sessionid
     * @param StoreId StoreId
     * @param callback
     */
    public static void followStore(String sessionid,String StoreId,Callback<BaseResponse<String>> callback){
        createHttpService(sessionid).followStore(StoreId).enqueue(callback);
    }


    /**
     *  取消关注
     * @param sessionid sessionid
     * @param StoreId StoreId
     * @param callback
     */
    public static void cancelFollowStore(String sessionid,String StoreId,Callback<BaseResponse<String>> callback){
        // Counterpart of followStore with the same argument. Each call is one independent request,
        // and this class keeps no record of follow state.
        createHttpService(sessionid).cancelFollowStore(StoreId).enqueue(callback);
    }


    /**
     *  搜索
     * @param sessionid sessionid
     * @param callback
     */
    public static void recommend(String sessionid,String keyword,String popularSearch,Callback<BaseResponse<RecommendModel>> callback){
        // keyword and popularSearch are forwarded unchanged, in that order.
        createHttpService(sessionid).recommend(keyword,popularSearch).enqueue(callback);
    }

    /**
     *  我的关注(商品)
     * @param sessionid sessionid
     * @param callback
     */
    public static void findMyFollowLove(String sessionid,String keyword,
                                        String provinceCode,int page,int pageSize,String amapAreaCode,
                                        Callback<BaseResponse<FollowLoveModel>> callback){
        // Goods counterpart of findMyFollow: it has no type filter, and its location argument is
        // amapAreaCode rather than amapClientRetDesc.
        createHttpService(sessionid).findMyFollowLove(keyword,provinceCode,page,pageSize,amapAreaCode).enqueue(callback);
    }


    /**
     *  根据店铺 获得商品
     * @param sessionid sessionid
     * @param callback
     */
    public static void findGoodsByStoreId(String sessionid,int page,int pageSize,String storeId,Callback<BaseResponse<StoreGoods>> callback){
        // Returns the same StoreGoods type as findGoodsByType, so a single parser covers both
        // listings. Note that page comes before storeId here.
        createHttpService(sessionid).findGoodsByStoreId(page,pageSize,storeId).enqueue(callback);
    }


    /**
     * 分类
     * @param sessionid sessionid
     * @param callback
     */
    public static void findGoodsType(String sessionid,String storeId,Callback<BaseResponse<List<GoodsType>>> callback){
        // Business-host call scoped by storeId.
        createHttpService(sessionid,baseBusenessUrl).findGoodsType(storeId).enqueue(callback);
    }


    /**
     *根据分类 获得商品
     * @param sessionid sessionid
     * @param callback
     */
    public static void findGoodsByType(String sessionid,String goodsTypeId,String storeId,int page,int pageSize,String amapAreaCode,Callback<BaseResponse<StoreGoods>> callback){
        // Adds goodsTypeId and amapAreaCode on top of the store paging that findGoodsByStoreId
        // uses, and forwards them in the same order.
        createHttpService(sessionid).findGoodsByType(goodsTypeId,storeId,page,pageSize,amapAreaCode).enqueue(callback);
    }


    /**
     * 店铺信息
     * @param sessionid sessionid
     * @param callback
     */
    public static void findStoreInfo(String sessionid,String storeId,String amapX,String amapY,Callback<BaseResponse<StoreInfo>> callback){
        // Takes the coordinates as strings and forwards them unchanged, whereas hotLocation and
        // findStoreByStreetIdAndType accept doubles and convert them.
        createHttpService(sessionid).findStoreInfo(storeId,amapX,amapY).enqueue(callback);
    }


    /**
     *根据商品ID 获得商品的颜色详细信息
     * @param sessionid  sessionid
     * @param goodsCode  商品号
     * @param callback
     */
    public static void getGoodsColorAndSize(String sessionid,String goodsCode,Callback<BaseResponse<ColorAndSize>> callback){
        // Keyed by goodsCode, a different argument from the goodsId used by getGoodsInfoBygoodsId
        // and addClick.
        createHttpService(sessionid).getGoodsColorAndSize(goodsCode).enqueue(callback);
    }


    /**
     * 根据商品ID 获得商品的详细信息
     * @param sessionid  sessionid
     * @param goodsId  商品号
     * @param callback
     */
    public static void getGoodsInfoBygoodsId(String sessionid,String goodsId,Callback<BaseResponse<GoodsInfo>> callback){
        createHttpService(sessionid).getGoodsInfoBygoodsId(goodsId).enqueue(callback);
    }


    /**
     * 查看所有积分类型   （每日登录  评论  分享  等）
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findAllIntegralStrategy(String sessionid,Callback<BaseResponse<List<IntegralStrategy>>> callback){
        // The strategy list and the per-user status list come from two separate endpoints. The
        // caller has to combine them; this class does not.
        createHttpService(sessionid).findAllIntegralStrategy().enqueue(callback);
    }


    /**
     * 查看是否已经 （每日登录  评论  分享  等）
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findIntegralStrategyByUser(String sessionid,Callback<BaseResponse<List<IntegralStrategyByUser>>> callback){
        createHttpService(sessionid).findIntegralStrategyByUser().enqueue(callback);
    }


    /**
     * 我的积分
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findintegralDynamicByUser(String sessionid,Callback<BaseResponse<MyIntegral>> callback){
        createHttpService(sessionid).findintegralDynamicByUser().enqueue(callback);
    }


    /**
     * 增加积分 （每日登录  评论  分享  等）
     * @param sessionid  sessionid
     * @param strategyId  积分类型
     * @param callback
     */
    public static void singleIntegralAdd(String sessionid,String strategyId,Callback<BaseResponse<String>> callback){
        // Each call sends exactly one request. Nothing here stops the same strategyId from being
        // sent twice, so repeat handling rests with the server or the caller.
        createHttpService(sessionid).singleIntegralAdd(strategyId).enqueue(callback);
    }


    /**
     * 商铺列表的分类
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findAll(String sessionid,Callback<BaseResponse<List<CircleType>>> callback){
        // Despite the name, this returns the CircleType list and has no link to searchFindAll.
        createHttpService(sessionid).findAll().enqueue(callback);
    }


    /**
     * 商品点击次数 +1
     * @param sessionid  sessionid
     * @param callback
     */
    public static void addClick(String sessionid,String goodsId,Callback<BaseResponse<String>> callback){
        createHttpService(sessionid).addClick(goodsId).enqueue(callback);
    }



    /**
     * 获取热搜及最近搜索的关键字
     * @param sessionid  sessionid
     * @param callback
     */
    public static void searchFindAll(String sessionid,SearchRequest request,Callback<BaseResponse<SearchData>> callback){
        // The four search calls (searchFindAll, findBrand, findStore with a SearchRequest, and
        // findStreet) follow one pattern. The same SearchRequest type is serialized with a new
        // Gson into a JSON body; only the endpoint and the result type differ.
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        createHttpService(sessionid).searchFindAll(body).enqueue(callback);
    }


    /**
     * 搜索品牌
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findBrand(String sessionid,SearchRequest request,Callback<BaseResponse<SearchBrand>> callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        createHttpService(sessionid).findBrand(body).enqueue(callback);
    }


    /**
     * 搜索商铺
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findStore(String sessionid,SearchRequest request,Callback<BaseResponse<SearchStore>> callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        // Overloaded with findStore(sessionid, page, pageSize, callback), which calls a different
        // endpoint. Java picks the overload from the argument types.
        createHttpService(sessionid).findStore(body).enqueue(callback);
    }


    /**
     * 搜索街道
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findStreet(String sessionid,SearchRequest request,Callback<BaseResponse<SearchStreet>> callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        createHttpService(sessionid).findStreet(body).enqueue(callback);
    }


    /**
     * 支付结果
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findPayResult(String sessionid,String orderId,Callback<BaseResponse<PayforResult>> callback){
        // findPayResult and payResult both take an orderId and return PayforResult, but they call
        // different service methods.
        createHttpService(sessionid).findPayResult(orderId).enqueue(callback);
    }


    /**
     *  支付
     * @param sessionid  sessionid
     * @param callback
     */
    public static void paymentRequest(String sessionid,OrderRequest request,Callback<BaseResponse<WXPayment>> callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        // Serializes OrderRequest with Gson. The AliResquest overload below sends its body to the
        // same service method.
        createHttpService(sessionid).paymentRequest(body).enqueue(callback);
    }

    /**
     *  支付回调
     * @param sessionid  sessionid
     * @param callback
     */
    public static void paymentRequestCallback(String sessionid,Callback<BaseResponse<String>> callback){
        // Takes nothing but the session, so the server can identify the payment only from the
        // Authentication header.
        createHttpService(sessionid).paymentRequestCallback().enqueue(callback);
    }

    /**
     *  确定下单
     * @param sessionid  sessionid
     * @param callback
     */
    public static void orderConfirm(String sessionid,SureOrderRequest request,Callback<BaseResponse<OrderResponse>> callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(request));
        // Returns an OrderResponse typed differently from the payment results; the body is built
        // from SureOrderRequest in the same Gson pattern.
        createHttpService(sessionid).orderConfirm(body).enqueue(callback);
    }


    /**
     * （阿里支付）
     * @param sessionid
     * @param aliResquest
     * @param callback
     */
    public static void getOrderInfo(String sessionid,AliResquest aliResquest, Callback<BaseResponse<String>>
            callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(aliResquest));
        // The result is typed as a plain String, unlike the WXPayment returned by paymentRequest.
        createHttpService(sessionid).getOrderInfo(body).enqueue(callback);
    }




    /**
     *  支付结果
     * @param sessionid  sessionid
     * @param callback
     */
    public static void payResult(String sessionid,String orderId,Callback<BaseResponse<PayforResult>> callback){
        // Same arguments and result type as findPayResult, but sent to the payResult endpoint.
        createHttpService(sessionid).payResult(orderId).enqueue(callback);
    }



    /**
     *  预约支付（阿里）
     * @param sessionid  sessionid
     * @param callback
     */
    public static void paymentRequest(String sessionid,AliResquest aliResuest, Callback<BaseResponse<WXPayment>>
            callback){
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(aliResuest));
        // Calls the same paymentRequest endpoint as the OrderRequest overload; only the serialized
        // fields differ, and the result is still typed WXPayment. A call with a literal null
        // request is ambiguous between the two overloads and will not compile unless it is cast.
        createHttpService(sessionid).paymentRequest(body).enqueue(callback);
    }


    /**
     *  所有品牌
     * @param sessionid  sessionid
     * @param callback
     */
    public static void getBrand(String sessionid,Callback<BaseResponse<List<BrandList>>> callback){
        // Business-host call with no arguments besides the session.
        createHttpService(sessionid,baseBusenessUrl).getBrand().enqueue(callback);
    }



    /**
     * 我的优惠券
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findUserCoupon(String sessionid,Callback<BaseResponse<UserCoupon>> callback){
        // A single-object result for the whole coupon set, with no paging arguments.
        createHttpService(sessionid).findUserCoupon().enqueue(callback);
    }


    /**
     * 我的街道
     * @param sessionid  sessionid
     * @param callback
     */
    public static void findMyFollowStreet(String sessionid,Callback<BaseResponse<List<FollowStreet>>> callback){
        // No paging: the whole followed-street list comes back in one response.
        createHttpService(sessionid).findMyFollowStreet().enqueue(callback);
    }


    /**
     * (根据定位查询当前街道)
     * @param sessionid           sessionid
     * @param x                   amapX    x轴
     * @param y                   amapY    y轴
     * @param c                   radius  范围
     * @param callback
     */
    public static void location(String sessionid,String x,String y,int c,Callback<BaseResponse<List<Location>>> callback){
        // Coordinates and radius are forwarded unchanged. The radius is an int, so a fractional
        // radius must be rounded by the caller.
        createHttpService(sessionid).location(x,y,c).enqueue(callback);
    }


    /**
     * (城市 区选择)
     * @param sessionid           sessionid
     * @param type                0城市1区域
     * @param callback
     */
    public static void hotTop(String sessionid,int type, Callback<BaseResponse<List<HotTop>>> callback){
        // type is forwarded as a raw int, with no check that it is 0 or 1.
        createHttpService(sessionid).hotTop(type).enqueue(callback);
    }

    /**
     * (城市 区选择 匹配)
     * @param sessionid           sessionid
     * @param type                0城市1区域
     * @param provinceCode        上一级
     * @param callback
     */
    public static void hotTopMatching(String sessionid,int type, String provinceCode, Callback<BaseResponse<List<HotTop>>> callback){
        // provinceCode narrows the match to children of the given parent; it is passed through
        // unchanged.
        createHttpService(sessionid).hotTopMatching(type,provinceCode).enqueue(callback);
    }


    /**
     *  （首页定位服务）
     * @param sessionid           sessionid
     * @param x                   amapX    x轴
     * @param y                   amapY    y轴
     * @param c                   radius  范围
     * @param callback
     */
    public static void hotLocation(String sessionid,double x,double y,int c, Callback<BaseResponse<List<Location>>> callback){
        // x+"" uses Double.toString, so 116.397 becomes "116.397", but a magnitude below 10^-3
        // switches to scientific notation; for example, 0.0001 becomes "1.0E-4".
        createHttpService(sessionid).hotLocation(x+"",y+"",c).enqueue(callback);
    }


    /**
     *  商品关注（取消关注）
     * @param sessionid sessionid
     * @param goodsId 商品Id
     * @param callback
     */
    public static void loveOrNotLoveGoods(String sessionid,String goodsId, Callback<BaseResponse<String>> callback){
        // A single call with the goods id, covering both marking and unmarking; the caller does
        // not say which.
        createHttpService(sessionid).loveOrNotLoveGoods(goodsId).enqueue(callback);
    }


    /**
     *  挑一挑限时店铺
     * @param sessionid sessionid
     * @param streetId 街道id
     * @param callback
     */
    public static void findStoreByStreetId(String sessionid,String streetId,int page, Callback<BaseResponse<List<ImageStoreByStreet>>> callback){
        // Sends page but no pageSize, so the page size is fixed by the endpoint.
        createHttpService(sessionid).findStoreByStreetId(streetId,page).enqueue(callback);
    }


    /**
     *  所有店铺（主页）
     * @param sessionid sessionid
     * @param streetId  街道id
     * @param type    类型id
     * @param page    页数
     * @param pageSize 每页大小
     * @param lng x轴
     * @param lat y轴
     * @param callback
     */
    public static void findStoreByStreetIdAndType(String sessionid, String streetId, String type, int page,int pageSize,double lng,double lat, Callback<BaseResponse<BasePage<StreetCircle>>> callback){
        // lng and lat are converted with the same +"" rule as hotLocation and are sent longitude
        // first.
        createHttpService(sessionid).findStoreByStreetIdAndType(streetId,type,page,pageSize,lng+"",lat+"").enqueue(callback);
    }
    /**
     *  商品预约
     * @param sessionid sessionid
     * @param goodsId 商品Id
     * @param callback
     */
    public static void sendGoodsReserve(String sessionid,String goodsId,String remark, String phoneNumber, Callback<BaseResponse<Boolean>> callback){
        // remark and phoneNumber are forwarded as given, with no format check on the number in
        // this method.
        createHttpService(sessionid).sendGoodsReserve(goodsId,remark,phoneNumber).enqueue(callback);
    }

    /**
     *  订单详情
     * @param sessionid sessionid
     * @param orderId 订单Id
     * @param callback
     */
    public static void findOrder(String sessionid,String orderId, Callback<BaseResponse<OrderInfo>> callback){
        // Fetches one order; findOrderAll returns the same OrderInfo type wrapped in a BasePage.
        createHttpService(sessionid).findOrder(orderId).enqueue(callback);
    }

    /**
     * 商品订单列表
     * @param sessionid sessionid
     * @param page 页数
     * @param pageSize 每页大小
     * @param callback
     */
    public static void findOrderAll(String sessionid, int page,int pageSize,Callback<BaseResponse<BasePage<OrderInfo>>> callback){
        // Paged with page and pageSize only, with no filter arguments.
        createHttpService(sessionid).findOrderAll(page,pageSize).enqueue(callback);
    }

    /**
     * 好友的搜索
     * @param sessionid sessionid
     * @param keyword 关键字
     * @param page 页数
     * @param pageSize 每页大小
     * @param callback
     */
    public static void findFriends(String sessionid, int page,int pageSize,String keyword,Callback<BaseResponse<BasePage<Friends>>> callback){
        // The service receives page, pageSize and keyword in that order, which differs from the
        // parameter order listed in the Javadoc.
        createHttpService(sessionid).findFriends(page,pageSize,keyword).enqueue(callback);
    }

    /**
     * 好友店铺
     * @param sessionid sessionid
     * @param page 页数
     * @param pageSize 每页大小
     * @param callback
     */
    public static void findStore(String sessionid, int page,int pageSize,Callback<BaseResponse<BasePage<FriendsStore>>> callback){
        // Shares the name findStore with the search method but calls findFriendStore on the
        // service.
        createHttpService(sessionid).findFriendStore(page,pageSize).enqueue(callback);
    }

    /**
     * 邀请好友
     * @param sessionid sessionid
     * @param callback
     */
    public static void applyFind(String sessionid,Callback<BaseResponse<List<Friends>>> callback){
        // Session-only call that returns the whole Friends list without paging.
        createHttpService(sessionid).applyFind().enqueue(callback);
    }

    /**
     * 同意/驳回
     * @param sessionid sessionid
     * @param callback
     */
    public static void approval(String sessionid,String applyId,String status,Callback<BaseResponse<Boolean>> callback){
        // status is a free-form string passed through, so approve and reject are told apart only
        // by the value the caller supplies.
        createHttpService(sessionid).approval(applyId,status).enqueue(callback);
    }

    /**
     * 邀请注册好友
     * @param sessionid  sessionid
     * @param phoneNumber  手机号
     * @param callback
     */
    public static void apply(String sessionid,String phoneNumber,Callback<BaseResponse<Boolean>> callback){
        // phoneNumber is forwarded as given.
        createHttpService(sessionid).apply(phoneNumber).enqueue(callback);
    }

    /**
     * 附近的人
     * @param sessionid  sessionid
     * @param page  页数
     * @param pageSize 每页大小
     * @param callback
     */
    public static void findFriendsNear(String sessionid,int page, int pageSize,Callback<BaseResponse<BasePage<Friends>>> callback){
        // Prepends the fixed type USER to the paging arguments, so only that type is requested.
        createHttpService(sessionid).findFriendsNear("USER",page,pageSize).enqueue(callback);
    }

    /**
     * 店员列表
     * @param sessionid  sessionid
     * @param storeId  店铺id
     * @param callback
     */
    public static void findStaff(String sessionid,String storeId,Callback<BaseResponse<List<FindStaff>>> callback){
        // The only call that passes a real store id through the storeId-header factory.
        createHeaderHttpService(sessionid,storeId).findStaff().enqueue(callback);
    }

    /**
     * 用户通过手机号搜索
     * @param sessionid  sessionid
     * @param phoneNumber  手机号
     * @param callback
     */
    public static void findUser(String sessionid,String phoneNumber,int page,int pageSize, Callback<BaseResponse<BasePage<Friends>>> callback){
        // Calls findUserFriends with the fixed type USER between the phone number and the paging
        // arguments.
        createHttpService(sessionid).findUserFriends(phoneNumber,"USER",page,pageSize).enqueue(callback);
    }

    /**
     * 好友消息
     * @param sessionid sessionid
     * @param callback
     */
    public static void conversationFind(String sessionid,String phoneNumber,Callback<BaseResponse<Conversation>> callback){
        // Takes a phone number rather than a user id to choose the conversation.
        createHttpService(sessionid).conversationFind(phoneNumber).enqueue(callback);
    }

    /**
     * 聊天
     * @param sessionid sessionid
     * @param callback
     */
    public static void conversationAdd(String sessionid,String senderId,String sendContext,String type,Callback<BaseResponse<Boolean>> callback){
        // senderId, sendContext and type are forwarded in that order, and type is a free-form
        // string.
        createHttpService(sessionid).conversationAdd(senderId,sendContext,type).enqueue(callback);
    }

    /**
     * 版本更新
     * @param sessionid sessionid
     * @param callback
     */
    public static void findNew(String sessionid,Callback<BaseResponse<VersionInfoV0>> callback){
        // Session-only call; the matching download address is built separately in DOWN_LOND.
        createHttpService(sessionid).findNew().enqueue(callback);
    }

    /***
     * 位置上报
     * @param sessionid
     * @param amapX
     * @param amapY
     * @param amapClientRetDesc
     * @param callback
     */
    public static void positionReport(String sessionid,String amapX,String amapY, String amapClientRetDesc,Callback<BaseResponse<Boolean>> callback){
        // Reports amapX and amapY as strings, together with the location description text.
        createHttpService(sessionid).positionReport(amapX,amapY,amapClientRetDesc).enqueue(callback);
    }

    /***
     * 意见反馈
     * @param sessionid
     * @param question
     * @param callback
     */
    public static void questionAdd(String sessionid,String question, Callback<BaseResponse<String>> callback){
        // question is forwarded unchanged, with no length or emptiness check here.
        createHttpService(sessionid).questionAdd(question).enqueue(callback);
    }

    /***
     * 客服电话
     * @param sessionid
     * @param callback
     */
    public static void telephone(String sessionid,Callback<BaseResponse<String>> callback){
        // Session-only call with a String result.
        createHttpService(sessionid).telephone().enqueue(callback);
    }

    /***
     * 获取用户头像
     * @param sessionid
     * @param userId
     * @param type
     * @param callback
     */
    public static void getUserImage(String sessionid,String userId,String type,Callback<BaseResponse<String>> callback){
        // userId and type together choose the image; both are plain strings.
        createHttpService(sessionid).getUserImage(userId,type).enqueue(callback);
    }

    /***
     *  文件上传
     * @param sessionid
     * @param path
     * @param callback
     */
    public static void upload(String sessionid,String path, Callback<BaseResponse<String>> callback){
        // File only wraps the path. RequestBody.create reads the file when the request is written,
        // so a missing or unreadable file fails during the call rather than in this method.
        File file=new File(path);
        RequestBody requestBody=RequestBody.create(MediaType.parse("multipart/form-data"),file);
        // The form field name imageFile and the file's own name become the part's disposition. The
        // upload goes through the business-host factory, which also adds the JSON content-type
        // header.
        MultipartBody.Part part=MultipartBody.Part.createFormData("imageFile",file.getName(),requestBody);
        createHttpService(sessionid,baseBusenessUrl).upload(part).enqueue(callback);
    }

    /***
     *  批量文件上传
     * @param sessionid
     * @param paths
     * @param callback
     */
    public static void uploadMore(String sessionid,List<String> paths, Callback<BaseResponse<List<String>>> callback){
        // A null list throws here, before any request is made. An empty list still sends a request
        // with no parts.
        List<MultipartBody.Part> parts=new ArrayList<>(paths.size());
        for(String path:paths){
            File file=new File(path);
            // Every part is labelled image/png, whatever the file's real type, and all parts share
            // the field name imageFiles, so the server receives them as one repeated field.
            RequestBody requestBody=RequestBody.create(MediaType.parse("image/png"),file);
            MultipartBody.Part part=MultipartBody.Part.createFormData("imageFiles",file.getName(),requestBody);
            parts.add(part);
        }
        // All parts go in one request, so the whole batch succeeds or fails together.
        createHttpService(sessionid,baseBusenessUrl).uploadMore(parts).enqueue(callback);
    }
}
