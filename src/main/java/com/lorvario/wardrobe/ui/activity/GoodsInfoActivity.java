/*
 * Shows one goods item's detail page and lets the user like it, pick a size and color, and reserve
 * it through a chat with the store. initView reads the goods id from the launching intent, loads
 * the goods detail, and records a view. The detail loads the store info only after it succeeds.
 * goodsInfo and storeInfo stay null until their callbacks fill them, so click handlers check them
 * first. Reserving sends the chosen spec text to the server, writes a draft message for the chat,
 * and opens either the store's existing conversation or a new group with its staff.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.base.CommonPopupWindow;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.ColorAndSize;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.FindStaff;
import com.lorvario.wardrobe.model.GoodsInfo;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;
import com.lorvario.wardrobe.wiget.FlowLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.CubeOutTransformer;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnBannerListener so taps on banner images reach OnBannerClick. The view fields below
 * are bound by ButterKnife from activity_goodsinfo.
 */
public class GoodsInfoActivity extends BaseActivity implements OnBannerListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.discout_price)
    TextView discoutPrice;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.flowlayout_size)
    FlowLayout flowLayoutSize;
    @BindView(R.id.flowlayout_color)
    FlowLayout flowLayoutColor;
    @BindView(R.id.text_dismiss)
    ImageView textDismiss;
    @BindView(R.id.layout_specifications)
    LinearLayout layoutSecifications;
    @BindView(R.id.image_icon)
    ImageView image_icon;
    @BindView(R.id.store_name)
    TextView store_name;
    @BindView(R.id.follow)
    TextView follow;
    @BindView(R.id.salls)
    TextView salls;
    @BindView(R.id.go_shop)
    TextView goShop;
    @BindView(R.id.re_shops_addr)
    TextView reShopsAddr;
    @BindView(R.id.layout_back)
    RelativeLayout layout_back;
    @BindView(R.id.text_like)
    TextView text_like;
    @BindView(R.id.layout_footer)
    View layoutFooter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count_number)
    TextView count_number;
    @BindView(R.id.count_like)
    TextView count_like;
    @BindView(R.id.activity_popup)
    View activityPopup;

    @BindView(R.id.numIndicator)
    TextView numIndicator;
    @BindView(R.id.return_goods_des)
    TextView return_goods_des;
    @BindView(R.id.courier)
    TextView courier;
    @BindView(R.id.layout_introduce)
    RelativeLayout layout_introduce;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.view_specifications)
    View view_specifications;
    @BindView(R.id.text_specifications)
    TextView textSpecifications;
    @BindView(R.id.text_reserved)
    TextView textReserved;

    private CommonPopupWindow window;
    /**
     * Null until the detail request returns code 200. Handlers that read it check for null first,
     * since a tap can come before the response.
     */
    private GoodsInfo goodsInfo;
    /**
     * Null until findStoreInfo succeeds with data. Going to the shop and reserving both do nothing
     * while it is null.
     */
    private StoreInfo storeInfo;
    /**
     * Created in setLayoutId; addSize and addColor use it to inflate the chip views.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the "id" extra from the launching intent and is sent with the detail, spec and click
     * requests.
     */
    private String goodsId = "";
    private String addr = "";
    @Override
    protected int setLayoutId() {
        // The inflater is created here as well as returning the layout, so it is ready before the
        // spec chips are built.
        mInflater = LayoutInflater.from(this);
        return R.layout.activity_goodsinfo;
    }

    @Override
    protected void initView() {
        // setNavigationBarColor exists only from Lollipop on, so older devices keep the default
        // bar. The color string has alpha zero, which makes the bar fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent navigation bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.parseColor("#00000000"));
        }
        initSwipeBackFinish();
        // The caller must put the goods id under "id" in the intent extras.
        goodsId = getIntent().getExtras().getString("id");
        banner.setBannerAnimation(CubeOutTransformer.class);
        banner.updateBannerStyle(2);

        setBack();
        // request starts the detail, then store chain; addClick runs alongside it and nothing
        // waits on its result.
        request();
        addClick();
    }

    @Override
    protected void initData() {

    }

    /**
     * Tapping bg_sp_col closes the spec panel, as the dismiss icon does.
     */
    @OnClick({R.id.layout_back,R.id.go_shop,R.id.text_reserved,R.id.text_dismiss,R.id.bg_sp_col,R.id.return_goods_des,R.id.layout_specifications,R.id.text_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.go_shop:
                // Before the store info arrives, a tap on go_shop is ignored rather than opening
                // StoresActivity without an id.
                if(storeInfo!=null){
                    Bundle extras = new Bundle();
                    extras.putString("id",storeInfo.id);
                    IntentUtil.qStartActivity(GoodsInfoActivity.this, StoresActivity.class,extras);
                }
                break;
            case R.id.text_reserved:
                sendGoodsReserve();
                break;
            case R.id.text_dismiss:
                view_specifications.setVisibility(View.GONE);
                break;
            case R.id.bg_sp_col:
                view_specifications.setVisibility(View.GONE);
                break;
            case R.id.layout_specifications:
                // The first tap fetches the color and size data; later taps reuse the cached copy.
                getGoodsColorAndSize();
                break;
            case R.id.return_goods_des:
                // goodsInfo is only set after the detail request succeeds. Taps on this row and on
                // the like button do nothing until that has happened.
                if(goodsInfo != null && !TextUtils.isEmpty(goodsInfo.refundRemark)){
                    DialogUtils.returnGoods(GoodsInfoActivity.this,goodsInfo.refundRemark);
                }
                break;
            case R.id.text_like:
                if(goodsInfo != null){
                    // Passes the state before the tap. The callback flips it only after the server
                    // confirms.
                    loveOrNotLoveGoods(goodsInfo.isLove);
                }
                break;
        }
    }

    /**
     * 商品详情
     *
     */
    private void request() {
        // Both the response and failure paths dismiss the loading dialog. A non-200 reply leaves
        // the views unfilled and goodsInfo null.
        Dialog dialog = DialogUtils.showLoading(GoodsInfoActivity.this,"加载中...");
        Net.getGoodsInfoBygoodsId(config.getKeySsessionId(), goodsId, new Callback<BaseResponse<GoodsInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<GoodsInfo>> call, Response<BaseResponse<GoodsInfo>> response) {
                dialog.dismiss();
                if(response.body() != null && response.body().code == 200){
                    goodsInfo = response.body().data;
                    // The banner listener is attached only here, after goodsInfo is set, so
                    // OnBannerClick can read imgUrlList.
                    banner.setImages(goodsInfo.imgUrlList)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(GoodsInfoActivity.this)
                            .start();
                    // Appending "" makes the argument a String, so setText shows the value itself
                    // and does not treat an int as a resource id.
                    discoutPrice.setText(goodsInfo.presentPrice+"");
                    price.setText(goodsInfo.originalPrice+"");
                    // setFlags replaces every paint flag, so anti-aliasing is set again together
                    // with the strike-through on the original price.
                    price.getPaint().setFlags (Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    name.setText(goodsInfo.name);
                    // The counts are shown with fixed suffixes for in-store buyers and for likes.
                    count_number.setText(goodsInfo.sellCount+"人到店购买");
                    count_like.setText(goodsInfo.loveCount+"人喜欢");
                    // An empty refund remark shows fallback text; the return_goods_des tap handler
                    // then shows no dialog.
                    if(!TextUtils.isEmpty(goodsInfo.refundRemark)){
                        return_goods_des.setText(goodsInfo.refundRemark);
                    }else{
                        return_goods_des.setText("暂无设置");
                    }
                    if(!TextUtils.isEmpty(goodsInfo.description)){
                        introduce.setText(goodsInfo.description);
                    }else{
                        // With no description, the whole introduction row is hidden instead of
                        // showing an empty text.
                        layout_introduce.setVisibility(View.GONE);
                    }
                    // ic_like_2 marks the liked state and ic_like_1 the unliked one;
                    // loveOrNotLoveGoods uses the same pairing.
                    if(goodsInfo.isLove){
                        text_like.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.ic_like_2),null,null);
                    }else{
                        text_like.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.ic_like_1),null,null);
                    }

                  // The store lookup runs only after success because it needs goodsInfo.storeId.
                  findStoreInfo();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<GoodsInfo>> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 关注或取关商品
     */
    private void loveOrNotLoveGoods(boolean flag){
        // One endpoint serves both like and unlike. On code 200 the local flag and icon are
        // inverted from flag. Any other reply or a failure leaves both as they were.
        Net.loveOrNotLoveGoods(config.getKeySsessionId(), goodsInfo.id, new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if(response.body() != null && response.body().code == 200){
                    if(flag){
                        goodsInfo.isLove = false;
                        text_like.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.ic_like_1),null,null);
                    }else {
                        goodsInfo.isLove = true;
                        text_like.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.ic_like_2),null,null);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取店铺信息
     */
    private void findStoreInfo(){
        // Sends the application's last known longitude and latitude with the store id. A non-200
        // reply or null data leaves storeInfo null and the store views unfilled.
        Net.findStoreInfo(config.getKeySsessionId(), String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()), String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()), goodsInfo.storeId,new Callback<BaseResponse<StoreInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<StoreInfo>> call, Response<BaseResponse<StoreInfo>> response) {
                if(response.body() != null && response.body().code == 200){
                    if(response.body().data != null){
                        storeInfo = response.body().data;
                        new GlideImageLoader().displayImage(GoodsInfoActivity.this, storeInfo.imageIndex, image_icon);
                        store_name.setText(storeInfo.storeName);
                        reShopsAddr.setText(storeInfo.detailedAddress);
                        follow.setText(storeInfo.attCount+"");
                        salls.setText(storeInfo.monthlySales+"");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StoreInfo>> call, Throwable t) {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // Opens the full-screen pager at the tapped image, sized to the screen.
        ImagePagerActivity.startImagePagerActivity(this, goodsInfo.imgUrlList, position,
                new ImagePagerActivity.ImageSize(Utils.getScreenWidth(this), Utils.getScreenHeight(this)));
    }

    /**
     * An empty string means nothing is chosen. Both values are read later by insertData for the
     * draft text.
     */
    private String chooseSize = "";
    private String chooseColor = "";
    /**
     * The panel is shown every time, but size chips are built only when none exist. Reopening
     * therefore keeps the chips and their highlighted choice.
     */
    private void initPopupWindow() {
        view_specifications.setVisibility(View.VISIBLE);
        if (flowLayoutSize.getChildCount()>0){
            return;
        }
        if(TextUtils.isEmpty(chooseSize)){
            addSize();
        }
    }

    private void addSize() {
        // Builds one chip per size in sizeList, in list order.
        for (int i = 0 ; i < colorAndSize.sizeList.size() ;i++ ){
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, flowLayoutSize,false);
            tv.setText(colorAndSize.sizeList.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already-selected size is ignored, which keeps the current color
                    // chips and color choice.
                    if(chooseSize.equals(tv.getText().toString())){
                        return;
                    }
                    // Every size chip is reset to the normal style before the tapped one is
                    // highlighted, so only one looks selected.
                    for(int c = 0;c<flowLayoutSize.getChildCount();c++){
                        ((TextView)flowLayoutSize.getChildAt(c)).setBackground(getResources().getDrawable(R.drawable.solid_search));
                        ((TextView)flowLayoutSize.getChildAt(c)).setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    tv.setBackground(getResources().getDrawable(R.drawable.attention_shadow));
                    tv.setTextColor(getResources().getColor(R.color.white));
                    // Rebuilds the color chips for the new size. The old color is then cleared
                    // because it may not exist for this size, and the spec text shows only the
                    // size until a color is picked.
                    addColor(tv.getText().toString());
                    chooseSize = tv.getText().toString();
                    chooseColor = "";
                    textSpecifications.setText(chooseSize);
                }
            });
            flowLayoutSize.addView(tv);
        }
    }

    /**
     * Shows the colors that sizeColorList maps to the given size name.
     */
    private void addColor(String key){
        if (flowLayoutColor.getChildCount()>0){
            // Removes the previous size's color chips so the lists do not pile up across size
            // changes.
            flowLayoutColor.removeAllViews();
        }
        List<ColorAndSize.Values> values = colorAndSize.sizeColorList.get(key);
        for (int i = 0 ; i < values.size() ;i++ ){
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, flowLayoutColor,false);
            tv.setText(values.get(i).name);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeat tap on the chosen color does nothing, so the panel stays open.
                    if(chooseColor.equals(tv.getText().toString())){
                        return;
                    }
                    for(int c = 0;c<flowLayoutColor.getChildCount();c++){
                        ((TextView)flowLayoutColor.getChildAt(c)).setBackground(getResources().getDrawable(R.drawable.solid_search));
                        ((TextView)flowLayoutColor.getChildAt(c)).setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    tv.setBackground(getResources().getDrawable(R.drawable.attention_shadow));
                    tv.setTextColor(getResources().getColor(R.color.white));
                    chooseColor = tv.getText().toString();
                    view_specifications.setVisibility(View.GONE);
                    textSpecifications.setText(chooseSize+"　"+chooseColor);
                }
            });
            flowLayoutColor.addView(tv);
        }
    }

    /**
     * Cached after the first successful fetch. A failure leaves it null, so the next tap on the
     * spec row retries.
     */
    private ColorAndSize colorAndSize;
    private void getGoodsColorAndSize(){
        if(colorAndSize == null){
            Dialog dialog = DialogUtils.showLoading(GoodsInfoActivity.this,"加载中...");
            Net.getGoodsColorAndSize(config.getKeySsessionId(), goodsId,new Callback<BaseResponse<ColorAndSize>>() {
                @Override
                public void onResponse(Call<BaseResponse<ColorAndSize>> call, Response<BaseResponse<ColorAndSize>> response) {
                    dialog.dismiss();
                    if(response.body() != null && response.body().code == 200){
                        colorAndSize = response.body().data;
                        initPopupWindow();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<ColorAndSize>> call, Throwable t) {
                    dialog.dismiss();
                }
            });
        }else {
            initPopupWindow();
        }
    }

    /**
     * 预留商品
     */
    private void sendGoodsReserve(){
        // Both the goods detail and the store info must be loaded; otherwise the tap does nothing.
        if(goodsInfo == null || storeInfo == null){
            return;
        }
        // Sends whatever textSpecifications currently shows, so without a chosen spec it is the
        // layout's initial text.
        Net.sendGoodsReserve(config.getKeySsessionId(), textSpecifications.getText().toString(), goodsInfo.storeId, goodsInfo.id, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if(response.body() != null && response.body().code == 200){
                    // Only a code-200 reply moves on to the chat. Other replies are silent, and a
                    // network failure shows an "operation failed" toast.
                    goodsRes();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                ToastUtils.toastShow(GoodsInfoActivity.this,"操作失败！");
            }
        });
    }

    /**
     * Asks the server for an existing conversation between the user and this store. With data, the
     * draft is written and that session opens. Without data, the store's staff are fetched and a
     * group chat is created with them. Each branch dismisses the loading dialog on its own.
     */
    private void goodsRes(){
             final Dialog dialog = DialogUtils.showLoading(GoodsInfoActivity.this, "请稍后");
        Net.conversationFind(config.getKeySsessionId(),
                goodsInfo.storeId, new Callback<BaseResponse<Conversation>>() {
            @Override
            public void onResponse(Call<BaseResponse<Conversation>> call, Response<BaseResponse<Conversation>> response) {
                // A null body is guarded here, as in the other callbacks in this class. Each
                // branch dismisses the loading dialog itself, so every new path needs its own
                // dismiss.
                if(response.body() != null && response.body().code == 200){
                    if(response.body().data != null){
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // insertData runs before startChatting so the chat window finds the
                        // reservation draft when it opens.
                        insertData(response.body().data.sessionId);
                        IMPluginManager.getManager().startChatting(GoodsInfoActivity.this, response.body().data.sessionId, storeInfo.storeName);
                    }else{
                        Net.findStaff(config.getKeySsessionId(),
                                goodsInfo.storeId, new Callback<BaseResponse<List<FindStaff>>>() {
                            @Override
                            public void onResponse(Call<BaseResponse<List<FindStaff>>> call, Response<BaseResponse<List<FindStaff>>> findResponse) {
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                // Each staff member becomes an IM account id: SHOP_APP_KEY, then
                                // "#", then their phone number, e.g. key "K" and phone "123" give
                                // "K#123".
                                List<String> userList = new ArrayList<>();
                                // On a non-200 reply or an empty staff list, userList stays empty
                                // and group creation is still attempted with it.
                                if(findResponse.body() != null && findResponse.body().code == 200
                                        && findResponse.body().data.size() > 0){
                                    for(int i = 0; i < findResponse.body().data.size(); i++){
                                        userList.add(BaseApplication.SHOP_APP_KEY + "#" + findResponse.body().data.get(i).phoneNum);
                                    }
                                }
                                // onSuccess gets the new group's id as s.
                                IMPluginManager.getManager().startChatting(GoodsInfoActivity.this, userList, storeInfo.storeName, new OnCreateGroupStateListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(Context context, String s) {
                                        // Writes the draft into the new group, registers the group
                                        // as this user's conversation with the store, and opens
                                        // it. The chat opens without waiting for the registration
                                        // reply.
                                        insertData(s);
                                        Net.conversationAdd(config.getKeySsessionId(),
                                                goodsInfo.storeId, s, config.getUserId(), new Callback<BaseResponse<Boolean>>() {
                                            @Override
                                            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                                                if(response.body() != null){
                                                    int r = 0;
                                                    r = response.body().code;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

                                            }
                                        });

                                        IMPluginManager.getManager().startChatting(GoodsInfoActivity.this, s, storeInfo.storeName);
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        // Shows the SDK's error code in brackets inside the
                                        // failure toast.
                                        ToastUtils.toastShow(GoodsInfoActivity.this, "创建群聊失败[" + i + "]");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResponse<List<FindStaff>>> call, Throwable t) {
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }else{
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Conversation>> call, Throwable t) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    private void addClick(){
        // Sent once per opening of the page, from initView. Neither outcome changes the page.
        Net.addClick(config.getKeySsessionId(), goodsId, new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    private void reserved(String sessionId){
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            msg.setTo(sessionId);
            ECTextMessageBody textBody = new ECTextMessageBody("预留商品");

            msg.setBody(textBody);

            ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {
                    if (message == null) {
                        return;
                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {

                }
            });
        }catch (Exception e){

        }
    }

    //组装商品信息记录到本地，以使聊天窗体显示
    private void insertData(String conversationId){
        // Reuses the conversation's existing draft when there is one. A new draft gets an id built
        // from the current time in milliseconds.
        ECMessage drafMessage = DBECMessageTools.getInstance().getDrafMessage(conversationId);
        if (drafMessage == null) {
            drafMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
            drafMessage.setMsgId("darft_" + System.currentTimeMillis());
        }

        drafMessage.setTo(conversationId);
        drafMessage.setSessionId(conversationId);
        // Marked as a draft with success status, so it is kept as a local draft rather than sent
        // as a message.
        drafMessage.setDirection(ECMessage.Direction.DRAFT);
        drafMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);

        ECTextMessageBody textBody ;
        String size = TextUtils.isEmpty(chooseSize)?"":chooseSize;
        String color = TextUtils.isEmpty(chooseColor)?"":chooseColor;
        // Chosen size and color go in parentheses, color first. For example, name "Coat", size "M"
        // and color "Red" give the suffix "(RedM)". With neither chosen, only the name follows the
        // prefix.
        if(TextUtils.isEmpty(size) && TextUtils.isEmpty(color)){
            textBody = new ECTextMessageBody("我要预留：" + goodsInfo.name);
        }else {
            textBody = new ECTextMessageBody("我要预留：" + goodsInfo.name + "(" + color + size + ")");
        }


        drafMessage.setBody(textBody);

        // The draft goes into the local message store only and is never sent. Its goodsInfo.name
        // is set, since every caller comes after a loaded detail.
        DBECMessageTools.getInstance().insert(drafMessage, true);
    }


}
