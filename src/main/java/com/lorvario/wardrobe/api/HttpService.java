package com.lorvario.wardrobe.api;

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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpService {
    /**
     * 单个图片上传
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/image/uploadOne")
    Call<BaseResponse<String>> upload(@Part MultipartBody.Part file);

    /**
     * 多个图片上传
     *
     * @param files
     * @return
     */
    @Multipart
    @POST("/api/image/uploadMore")
    Call<BaseResponse<List<String>>> uploadMore(@Part List<MultipartBody.Part> files);

    /**
     * 发起一个请求到后台请求验证码
     *
     * @param phoneNumber    手机号
     * @param verifyCodeType 验证码类型(VerifyCodeTypeEnum)枚举
     * @return
     */
    @GET("api/client/verifyCode")
    Call<BaseResponse<Boolean>> verifyCode(@Query("phoneNumber") String phoneNumber, @Query("verifyCodeType") String verifyCodeType);

    /**
     * 登录
     *
     * @param phoneNum
     * @param verifyCode
     * @param inviteCode 邀请码
     * @return
     */
    @POST("api/client/login")
    Call<BaseResponse<User>> login(@Query("phoneNum") String phoneNum, @Query("verifyCode") String verifyCode, @Query("inviteCode") String inviteCode);

    /**
     * 注销
     *
     * @return
     */
    @GET("api/client/logout")
    Call<BaseResponse<Boolean>> logout();

    /**
     * 更新用户信息
     *
     * @return
     */
    @POST("/api/user/updateUser")
    Call<BaseResponse<String>> updateUser(@Body RequestBody body);

    /**
     * 获取用户图片
     *
     * @param size
     * @param phoneNum ,
     * @return
     */
    @GET("/api/user/getUserHeadImg")
    Call<BaseResponse<String>> getUserImage(@Query("phoneNum") String phoneNum, @Query("type") String size);

    /**
     * 获取店铺推荐
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return
     */
    @POST("/api/recommend/index")
    Call<BaseResponse<RecommendModel>> recommend(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * 获取发现页面的热点街区
     *
     * @param longitude
     * @param latitude
     * @param number    ,
     * @return
     */
    @GET("/api/streetCircle/hotLocation")
    Call<BaseResponse<List<Location>>> hotLocation(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("number") int number);

    /**
     * 获取发现页面的街区位置
     *
     * @param longitude
     * @param latitude
     * @param number    ,
     * @return
     */
    @GET("/api/streetCircle/location")
    Call<BaseResponse<List<Location>>> location(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("number") int number);

    /**
     * 上报用户的地理位置信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param area      区域
     * @return
     */
    @POST("/api/user/positionReport")
    Call<BaseResponse<Boolean>> positionReport(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("area") String area);


    /**
     * 获取街区分类列表
     *
     * @return
     */
    @POST("/api/streetType/findAll")
    Call<BaseResponse<List<CircleType>>> findAll();

    /**
     * 根据街头分类以及当前的位置获取店铺列表
     * <p>
     * 获取的街头列表
     *
     * @param type      筛选条件：NEW-New
     *                  HOT-热门
     *                  MOST_TRUE-最真实
     *                  myLocation 我的位置
     * @param longitude 经度
     * @param latitude  纬度
     * @param pageNum
     * @param pageSize
     * @param streetId  街区id
     * @return
     */
    @POST("/api/myFollow/findMyFollow")
    Call<BaseResponse<OfListOfStoreVO>> findMyFollow(@Query("type") String type, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("streetId") String streetId);

    /**
     * 登录后获取我关注的街区列表信息
     *
     * @return
     */
    @POST("/api/myFollow/findMyFollowStreet")
    Call<BaseResponse<List<FollowStreet>>> findMyFollowStreet();

    /**
     * 获取已关注的店铺
     *
     * @param longitude ,
     * @param latitude  ,
     * @param pageNum   ,
     * @param pageSize  ,
     * @param streetId
     * @return
     */
    @POST("/api/myFollow/findMyFollowLove")
    Call<BaseResponse<FollowLoveModel>> findMyFollowLove(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("streetId") String streetId);

    /**
     * 表示关注当前店铺
     *
     * @param storeId 店铺id
     */
    @POST("/api/myFollow/followStore")
    Call<BaseResponse<String>> followStore(@Query("storeId") String storeId);

    /**
     * 表示取消关注当前店铺
     *
     * @param storeId 店铺id
     */
    @POST("/api/myFollow/cancelFollowStore")
    Call<BaseResponse<String>> cancelFollowStore(@Query("storeId") String storeId);


    /**
     * 请求积分策略列表
     *
     * @return
     */
    @POST("/api/integralStrategy/findAllIntegralStrategy")
    Call<BaseResponse<List<IntegralStrategy>>> findAllIntegralStrategy();

    /**
     * 查找我的积分攻略列表
     *
     * @return
     */
    @POST("/api/integralStrategy/findIntegralStrategyByUser")
    Call<BaseResponse<List<IntegralStrategyByUser>>> findIntegralStrategyByUser();

    /**
     * 请求积分信息
     *
     * @return
     */
    @POST("/api/integralDynamic/findintegralDynamicByUser")
    Call<BaseResponse<MyIntegral>> findintegralDynamicByUser();

    /**
     * 单个策略任务完成请求
     *
     * @return
     */
    @POST("/api/integralStrategy/singleIntegralAdd")
    Call<BaseResponse<String>> singleIntegralAdd(@Query("strategyId") String strategyId);


    /**
     * 请求用户名下的优惠券列表
     *
     * @return
     */
    @POST("/api/couponStrategy/findUserCoupon")
    Call<BaseResponse<UserCoupon>> findUserCoupon();

    /**
     * 根据条件搜索用户
     *
     * @param content 搜索内容
     * @param type    筛选的条件
     * @param pageNum
     * @param size
     * @return
     */
    @GET("/api/friends/findUser")
    Call<BaseResponse<BasePage<Friends>>> findUserFriends(@Query("content") String content, @Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int size);

    /**
     * 会员中心：当前用户信息
     *
     * @return
     */
    @GET("/api/user/findUser")
    Call<BaseResponse<User>> findUser();

    /**
     * 与社区相关的通用条目查询
     *
     * @return
     */
    @GET("/api/contribution/find")
    Call<BaseResponse<Contribution>> findContribution();

    /**
     * 申请添加好友
     *
     * @param friendsUserId
     * @return
     */
    @GET("/api/friends/apply")
    Call<BaseResponse<Boolean>> apply(@Query("friendsUserId") String friendsUserId);

    /**
     * 审批好友申请
     *
     * @param approvalType 同意/拒绝(ApprovalTypeEnum)枚举
     * @param applyUserId  申请人的Id
     * @return
     */
    @GET("/api/friends/approval")
    Call<BaseResponse<Boolean>> approval(@Query("approvalType") String approvalType, @Query("applyUserId") String applyUserId);

    /**
     * 好友申请列表
     *
     * @return
     */
    @GET("/api/friends/applyFind")
    Call<BaseResponse<List<Friends>>> applyFind();

    /**
     * 获取附近的好友列表
     *
     * @param type
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/api/friends/findFriendsNear")
    Call<BaseResponse<BasePage<Friends>>> findFriendsNear(@Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 根据以下条件查询好友列表
     *
     * @param pageNum
     * @param pageSize
     * @param type
     * @return
     */
    @GET("/api/friends/findFriends")
    Call<BaseResponse<BasePage<Friends>>> findFriends(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type);

    /**
     * 根据以下条件查询店铺列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/api/friends/findStore")
    Call<BaseResponse<BasePage<FriendsStore>>> findFriendStore(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 搜索街区
     *
     * @param body 搜索条件
     * @return
     */
    @POST("/api/search/findStreet")
    Call<BaseResponse<SearchStreet>> findStreet(@Body RequestBody body);

    /**
     * 搜索店铺
     *
     * @param body 搜索条件
     * @return
     */
    @POST("/api/search/findStore")
    Call<BaseResponse<SearchStore>> findStore(@Body RequestBody body);

    /**
     * 搜索品牌
     *
     * @param body 搜索条件
     * @return
     */
    @POST("/api/search/findBrand")
    Call<BaseResponse<SearchBrand>> findBrand(@Body RequestBody body);

    /**
     * 搜索所有
     *
     * @param body 搜索条件
     * @return
     */
    @POST("/api/search/findAll")
    Call<BaseResponse<SearchData>> searchFindAll(@Body RequestBody body);

    /*
     * 取热搜词列表
     * @return
     */
    @POST("api/search/hotTop")
    Call<BaseResponse<List<HotTop>>> hotTop(@Query("top") long top);


    /**
     * 满足【搜索关键字】的 热搜词列表
     * @param top
     * @param content 搜索关键字
     * @return
     */
    @POST("api/search/hotTopMatching")
    Call<BaseResponse<List<HotTop>>> hotTopMatching(@Query("top") long top, @Query("content") String content);


    /**
     * 提醒卖家某个商品
     *
     * @param content
     * @param storeId
     * @param goodsId
     * @return
     */
    @GET("/api/message/sendGoodsReserve")
    Call<BaseResponse<Boolean>> sendGoodsReserve(@Query("content") String content, @Query("storeId") String storeId, @Query("goodsId") String goodsId);

    /**
     * 根据街区id和筛选条件获取店铺列表
     *
     * @param streetCircleId
     * @param type
     * @param pageNum
     * @param pageSize
     * @param latitude
     * @param longitude
     * @return
     */
    @GET("/api/streetCircle/findStoreByStreetIdAndType")
    Call<BaseResponse<BasePage<StreetCircle>>> findStoreByStreetIdAndType(@Query("streetCircleId") String streetCircleId, @Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * 获取街区推荐列表
     *
     * @param streetCircleId
     * @param number
     * @return
     */
    @GET("/api/streetCircle/findStoreByStreetId")
    Call<BaseResponse<List<ImageStoreByStreet>>> findStoreByStreetId(@Query("streetCircleId") String streetCircleId, @Query("number") int number);

    /**
     * 获取商品的颜色和尺码
     *
     * @param goodsId
     * @return
     */
    @GET("/api/store/getGoodsColorAndSize")
    Call<BaseResponse<ColorAndSize>> getGoodsColorAndSize(@Query("goodsId") String goodsId);

    /**
     * 通过店铺ID获取商品列表
     *
     * @param pageNum
     * @param pageSize
     * @param storeId
     * @return
     */
    @GET("/api/store/findGoodsByStoreId")
    Call<BaseResponse<StoreGoods>> findGoodsByStoreId(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("storeId") String storeId);

    /**
     * 通过店铺ID获取商品列表根据分组
     *
     * @param pageNum
     * @param pageSize
     * @param storeId
     * @param type
     * @param goodsTypeId
     * @return
     */
    @GET("/api/store/findGoodsByType")
    Call<BaseResponse<StoreGoods>> findGoodsByType(@Query("type") String type, @Query("goodsTypeId") String goodsTypeId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("storeId") String storeId);

    /**
     * 通过店铺ID获取商品种类列表
     *
     * @param storeId
     * @return
     */
    @GET("/api/goods/findGoodsType")
    Call<BaseResponse<List<GoodsType>>> findGoodsType(@Query("storeId") String storeId);

    /**
     * 获取商品详情
     *
     * @param goodsId
     * @return
     */
    @GET("/api/store/getGoodsInfoBygoodsId")
    Call<BaseResponse<GoodsInfo>> getGoodsInfoBygoodsId(@Query("goodsId") String goodsId);

    /**
     * 根据店铺id获取店铺的相关详细信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param storeId   店铺id
     * @return
     */
    @GET("/api/store/findStoreInfo")
    Call<BaseResponse<StoreInfo>> findStoreInfo(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("storeId") String storeId);

    /**
     * 获取推荐品牌列表
     *
     * @return
     */
    @GET("/api/brand/getBrand")
    Call<BaseResponse<List<BrandList>>> getBrand();

    /**
     * 喜欢或者取消喜欢这个商品
     *
     * @param goodsId
     * @return
     */
    @GET("/api/goods/loveOrNotLoveGoods")
    Call<BaseResponse<String>> loveOrNotLoveGoods(@Query("goodsId") String goodsId);

    /**
     * 查找员工
     *
     * @return
     */
    @GET("api/staffManage/findStaff")
    Call<BaseResponse<List<FindStaff>>> findStaff();

    /**
     * 上传需求内容接口
     *
     * @return
     */
    @POST("/api/question/add")
    Call<BaseResponse<String>> questionAdd(@Query("description") String description);

    /**
     * 商品点击量接口
     *
     * @return
     */
    @POST("/api/goods/addClick")
    Call<BaseResponse<String>> addClick(@Query("goodsId") String goodsId);

    /**
     * 请求订单确认
     *
     * @return
     */
    @POST("/api/order/orderConfirm")
    Call<BaseResponse<OrderResponse>> orderConfirm(@Body RequestBody body);

    /**
     * 请求客户服务电话
     *
     * @return
     */
    @GET("/api/platform/telephone")
    Call<BaseResponse<String>> telephone();

    /**
     * 请求订单支付
     *
     * @return
     */
    @POST("/api/aLiPay/getOrderInfo")
    Call<BaseResponse<String>> getOrderInfo(@Body RequestBody body);

    /**
     * 请求支付结果
     *
     * @return
     */
    @POST("/api/aLiPay/payResult")
    Call<BaseResponse<PayforResult>> payResult(@Query("orderId") String orderId);

    /**
     * 请求微信支付
     *
     * @return
     */
    @POST("/api/wxPay/paymentRequest")
    Call<BaseResponse<WXPayment>> paymentRequest(@Body RequestBody body);

    /**
     * 微信支付回调
     *
     * @return
     */
    @GET("/api/wxPay/paymentRequestCallback")
    Call<BaseResponse<String>> paymentRequestCallback();

    /**
     * 微信支付结果
     *
     * @return
     */
    @GET("/api/wxPay/findPayResult")
    Call<BaseResponse<PayforResult>> findPayResult(@Query("orderId") String orderId);

    /**
     * 查询订单信息
     *
     * @return
     */
    @POST("/api/orderFind/findOrder")
    Call<BaseResponse<OrderInfo>> findOrder(@Query("orderId") String orderId);

    /**
     * 查询所有订单
     *
     * @return
     */
    @POST("/api/orderFind/findOrderAll")
    Call<BaseResponse<BasePage<OrderInfo>>> findOrderAll(@Query("pageNum") int pageNum,
                                                         @Query("pageSize") int pageSize);

    /**
     * 最新版本查询
     *
     * @return
     */
    @GET("/api/versionUpdate/findNew")
    Call<BaseResponse<VersionInfoV0>> findNew();

    /**
     * 获取聊天
     *
     * @return
     */
    @GET("/api/conversation/find")
    Call<BaseResponse<Conversation>> conversationFind(@Query("storeId") String storeId);

    /**
     * 新增聊天信息
     *
     * @return
     */
    @POST("/api/conversation/add")
    Call<BaseResponse<Boolean>> conversationAdd(@Query("storeId") String storeId, @Query("sessionId") String sessionId, @Query("userId") String userId);

    /**
     * 获取所有标签
     *
     * @return
     */
    @GET("/api/label/getLabels")
    Call<BaseResponse<List<Labels>>> getLabels();

    /**
     * 添加clientInfo信息
     *
     * @return
     */
    @POST("/api/client/addClientInfo")
    Call<BaseResponse<CusUser>> addClientInfo(@Body RequestBody body);
}
