/*
 * Hosts the app's five tabs as fragments and, at startup, wires up location, geocoding, event-bus
 * updates and instant-messaging login. initData reads the launch extras and the cached user, and
 * may then show a coupon dialog or an interest-label dialog. It adds the first two fragments, then
 * starts a location fix, the geocoder, the IM plugin and the SDK connection. Tab taps go through
 * onClick to show, which hides the current fragment and shows or adds the chosen one, keeping
 * currentFragment in step. Location fixes and geocoded cities are written into BaseApplication and
 * pushed to the home and nearby fragments. A broadcast receiver logs in again after a kick-off or
 * a failed connect.
 */
package com.lorvario.wardrobe.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.ChooseLikeDialog;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.CityEvent;
import com.lorvario.wardrobe.event.CodeMessageEvent;
import com.lorvario.wardrobe.event.GoStreetEvent;
import com.lorvario.wardrobe.event.UpdateAttentionEvent;
import com.lorvario.wardrobe.event.UpdateMessageEvent;
import com.lorvario.wardrobe.event.UpdateUserEvent;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.listener.LableDialogListener;
import com.lorvario.wardrobe.model.CusUser;
import com.lorvario.wardrobe.model.Labels;
import com.lorvario.wardrobe.model.ResultError;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.ui.fragment.CircleFragment;
import com.lorvario.wardrobe.ui.fragment.FirstPageFragment;
import com.lorvario.wardrobe.ui.fragment.MessageFragment;
import com.lorvario.wardrobe.ui.fragment.MineFragment;
import com.lorvario.wardrobe.ui.fragment.NearbyStreetFragment;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.LoactionUtils;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ClientUser;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.dialog.ECListDialog;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.helper.IMDao;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.bean.IMConfiguration;
import com.yuntongxun.plugin.im.manager.bean.RETURN_TYPE;
import com.yuntongxun.plugin.im.manager.port.OnIMBindViewListener;
import com.yuntongxun.plugin.im.manager.port.OnNotificationClickListener;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the location listener passed to LoactionUtils, as the label dialog's callback (sure) and
 * as the geocoder's listener. Each of these routes its results back into the fragments or into
 * BaseApplication.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener, LableDialogListener, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "MainActivity";
    /**
     * The home and nearby fragments are held as their concrete types because the activity calls
     * their setLocations and updateCity methods; the other three are only passed to show.
     */
    private FirstPageFragment firstPageFragment;
    private NearbyStreetFragment nearbyStreetFragment;
    private Fragment circleFragment;
    private Fragment messageFragment;
    private Fragment mineFragment;
    /**
     * The fragment now on screen. show hides it before showing another, and onLocationChanged
     * compares it with firstPageFragment to decide whether to report the position.
     */
    private Fragment currentFragment;
    /**
     * Holds the coupon dialog built by showCoupon, if any; initData checks it before asking for
     * labels.
     */
    private Dialog dialog;
    /**
     * Launch extras, read once in initData and passed unchanged to CouponsActivity from the coupon
     * dialog.
     */
    private Bundle bundle;
    /**
     * Tab text now highlighted; onClick greys it out before it highlights the tapped tab.
     */
    private TextView tvCurrent;
    @BindView(R.id.main_first_page) TextView tabFirstPage;
    @BindView(R.id.main_nearby_street) TextView tabNearbyStreet;
    @BindView(R.id.main_circle) TextView tabCircle;
    @BindView(R.id.main_message) TextView tabMessage;
    @BindView(R.id.main_mine) TextView tabMine;
    @BindView(R.id.message_number) TextView message_number;
    private User user;
    private LoactionUtils loactionUtils;
    private GeocodeSearch geocoderSearch;
    /**
     * Filled from the extras by showCoupon to choose which dialog to build; it stays empty when no
     * prompt was passed.
     */
    private String promptType = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Runtime permission applies from API 23. If location is already granted, startLocaion
        // runs at once; otherwise the fix waits for onRequestPermissionsResult with request code
        // 200.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            showGPSContacts();
        }

        // bundle and user must be read before showCoupon, which uses both.
        bundle = getIntent().getExtras();
        user = ACacheHelper.getUserInfo(this);

        //展示领优惠券抽屉
        showCoupon();

        // All five fragments are created up front, but only the first two are added in
        // initFragments; the other three are added by show on their first tap.
        firstPageFragment = new FirstPageFragment();
        nearbyStreetFragment = new NearbyStreetFragment();
        circleFragment = new CircleFragment();
        messageFragment = new MessageFragment();
        mineFragment = new MineFragment();
        // Starting on the home tab gives the first onClick a fragment to hide and a tab text to
        // reset.
        currentFragment = firstPageFragment;
        tvCurrent = tabFirstPage;
        tabFirstPage.setSelected(true);
        initFragments();
        // The label picker is requested only when the cached user has no labels set and no coupon
        // dialog is visible. Either a null dialog or one that is not showing lets it through.
        if (!user.isLabels) {
            if (dialog == null || (dialog != null && !dialog.isShowing())) {
                getLabels();
            }
        }
        // Results of this request arrive in onLocationChanged, because the activity is passed as
        // the listener.
        loactionUtils = new LoactionUtils(this, this);
        loactionUtils.getCurrentLocationLatLng();
        setEventBus();
        // Geocode results come back to onGeocodeSearched; the CityEvent handler starts the
        // searches.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Both SDK broadcasts are handled by mSDKNotifyReceiver, which onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yuntongxun.Intent_Action_SDK_CONNECT");
        intentFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        registerReceiver(mSDKNotifyReceiver, intentFilter);

        // The IM plugin, with the app's bindings (read receipts shown, names from getNameById, no
        // avatars, the conversations as the contact picker), starts before the SDK: only then
        // does IMChattingHelper hear incoming messages.
        IMPluginManager.getManager().init(new IMConfiguration.IMConfigBuilder(getApplicationContext())
                .showMsgState(true)
                .setOnNotificationClickListener(new OnNotificationClickListener() {
                    @Override
                    public void onNotificationClick(Context context, String s, Intent intent) {
                        // A notification tap starts the intent the plugin supplies, using the
                        // context it passes in.
                        context.startActivity(intent);
                    }
                })
                .setOnReturnIdsClickListener(new OnReturnIdsClickListener() {
                    @Override
                    public void onReturnIdsClick(Context context, RETURN_TYPE type, final OnReturnIdsCallback callback, String... ids) {
                        // Offers the other conversations (people only, when adding members) and
                        // returns the one tapped.
                        final List<String> sessions = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        // Each conversation row's column 1 is read as the session id.
                        Cursor cursor = DBRXConversationTools.getInstance().getConversationCursor();
                        while (cursor != null && cursor.moveToNext()) {
                            String id = cursor.getString(1);
                            // Ids passed in are skipped. Unless type is TRANSMIT_CONTACTID, any id
                            // that isPeerChat reports true for is skipped as well. Example: ids =
                            // {a}, rows a, b, c with c a peer chat, and a type other than
                            // TRANSMIT_CONTACTID: only b is offered.
                            if (!Arrays.asList(ids).contains(id) && (type == RETURN_TYPE.TRANSMIT_CONTACTID
                                    || !IMPluginManager.getManager().isPeerChat(id))) {
                                // sessions and names are filled together, so a list position maps
                                // straight back to its session id.
                                sessions.add(id);
                                names.add(IMPluginManager.getManager().getDisplayNamebyId(id, null));
                            }
                        }
                        // The cursor is closed after the loop; the null check covers the case
                        // where no cursor was returned.
                        if (cursor != null) {
                            cursor.close();
                        }
                        ECListDialog dialog = new ECListDialog(context, names);
                        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(Dialog d, int position) {
                                // position indexes sessions in the same order in which names were
                                // shown.
                                callback.returnIds(sessions.get(position));
                            }
                        });
                        dialog.show();
                    }
                })
                .setOnIMBindViewListener(new OnIMBindViewListener() {
                    // Avatar taps do nothing.
                    @Override
                    public void OnAvatarClickListener(Context context, String userId) {
                    }

                    @Override
                    public String onBindAvatarByUrl(Context ctx, String userId) {
                        // Returning null gives the plugin no avatar URL for any user.
                        return null;
                    }

                    @Override
                    public String onBindNickName(Context ctx, String userId) {
                        // Every chat nickname comes from getNameById.
                        return getNameById(userId);
                    }
                }).build());
        // 已有登录用户时自动连接，否则重新登录
        if(AppMgr.getClientUser() != null) {
            LogUtil.d(TAG, "SDK auto connect...");
            // An existing client user is reconnected, while initIm logs in from scratch; either
            // outcome arrives in mSDKNotifyReceiver as a connect broadcast.
            SDKCoreHelper.init(getApplicationContext());
        }else {
            initIm();
        }
    }

    /**
     * Acts only on a launch whose extras carry first = true and a non-empty promptType.
     * NOTREGISTER shows register1. USECONPONS, NOINBITATION and GREATERNUMBER show register5 with
     * the user's coupon list. In the USECONPONS and NOINBITATION dialog, sure opens
     * CouponsActivity with the same bundle; the NOTREGISTER and first GREATERNUMBER buttons do
     * nothing here.
     */
    private void showCoupon() {
        if(bundle != null) {
            if(bundle.getBoolean("first")){
                // getString can give null when the key is absent; TextUtils.isEmpty below treats
                // null as empty.
                promptType = bundle.getString("promptType");
                if(!TextUtils.isEmpty(promptType)){
                    if(promptType.equals("NOTREGISTER")){
                        dialog = DialogUtils.register1(new DialogListener(){

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void sure() {
                            }

                        },this);
                    } else if(promptType.equals("USECONPONS") || promptType.equals("NOINBITATION")){
                        dialog = DialogUtils.register5(new DialogListener(){

                            @Override
                            public void sure() {
                                IntentUtil.qStartActivity(MainActivity.this,CouponsActivity.class,bundle);
                            }

                            @Override
                            public void cancel() {

                            }

                        },this, user.couponVOList);
                    } else if(promptType.equals("GREATERNUMBER")){
                        dialog = DialogUtils.register5(new DialogListener(){

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void sure() {
                            }

                        },this, user.couponVOList);
                    } else if(promptType.equals("GREATERNUMBER")){
                        dialog = DialogUtils.register5(new DialogListener(){

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void sure() {
                                IntentUtil.qStartActivity(MainActivity.this,CouponsActivity.class,bundle);
                            }

                        },this, user.couponVOList);
                    }
                }
            }
        }
    }

    /**
     * Each tag is the fragment's hashCode as a string, the same key show looks up, so the two
     * fragments added here are found there and not added twice. Nearby street is added hidden so
     * its view exists before its tab is tapped.
     */
    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contaner, firstPageFragment, "" + firstPageFragment.hashCode());
        transaction.add(R.id.contaner, nearbyStreetFragment, "" + nearbyStreetFragment.hashCode());
        transaction.hide(nearbyStreetFragment);
        transaction.show(firstPageFragment);
        // commitAllowingStateLoss commits even after the activity state was saved, at the cost of
        // the change possibly being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 显示Fragment
     */
    private void show(Fragment fragment) {
        // Example: on the first tap on the circle tab no tag matches, so the circle fragment is
        // added, home is hidden and circle is shown. On a later tap on home the tag is found, so
        // circle is hidden and home is shown.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction useTransaction = supportFragmentManager.beginTransaction();
        // 先判断是否被add过
        if (null != supportFragmentManager.findFragmentByTag("" + fragment.hashCode())) {
            // currentFragment is non-null here because initData sets it before any tab can be
            // tapped.
            useTransaction.hide(currentFragment);
            useTransaction.show(fragment);
        } else {
            useTransaction.add(R.id.contaner, fragment, "" + fragment.hashCode());
            if (currentFragment != null) {
                useTransaction.hide(currentFragment);
            }
            useTransaction.show(fragment);
        }
        useTransaction.commitAllowingStateLoss();
        // Recorded after the commit so that the next call hides this fragment.
        this.currentFragment = fragment;
    }


    /**
     * Also called directly from the GoStreetEvent handler. The previous tab is deselected and
     * greyed before the tapped tab is highlighted and recorded. Home, circle and message call
     * initImmersionBar, mine calls initImmersionBarBlack, and nearby street changes neither.
     */
    @OnClick({R.id.main_first_page, R.id.main_nearby_street, R.id.main_circle, R.id.main_message, R.id.main_mine})
    public void onClick(View view) {
        tvCurrent.setSelected(false);
        tvCurrent.setTextColor(getResources().getColor(R.color.color_888888));
        switch (view.getId()) {
            case R.id.main_first_page://变色
                initImmersionBar();
                tabFirstPage.setSelected(true);
                tabFirstPage.setTextColor(getResources().getColor(R.color.tab_txt_bg_sel));
                tvCurrent = tabFirstPage;
                show(firstPageFragment);
                break;
            case R.id.main_nearby_street://变色
                tabNearbyStreet.setSelected(true);
                tabNearbyStreet.setTextColor(getResources().getColor(R.color.tab_txt_bg_sel));
                tvCurrent = tabNearbyStreet;
                show(nearbyStreetFragment);
                break;
            case R.id.main_circle:
                initImmersionBar();
                //变色
                tabCircle.setSelected(true);
                tabCircle.setTextColor(getResources().getColor(R.color.tab_txt_bg_sel));
                tvCurrent = tabCircle;
                show(circleFragment);
                break;
            case R.id.main_message:
                initImmersionBar();
                //变色
                tabMessage.setSelected(true);
                tabMessage.setTextColor(getResources().getColor(R.color.tab_txt_bg_sel));
                tvCurrent = tabMessage;
                show(messageFragment);
                break;
            case R.id.main_mine:
                initImmersionBarBlack();
                //变色
                tabMine.setSelected(true);
                tabMine.setTextColor(getResources().getColor(R.color.tab_txt_bg_sel));
                tvCurrent = tabMine;
                show(mineFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an IM nickname from a fixed prefix plus the id, so "abc" becomes "名字abc"; it is
     * static so the plugin binding can call it.
     */
    public static String getNameById(String dkId) {
        return "名字" + dkId;

    }

    /**
     * The login id is the stored phone key. The display name is the cached user's name when one is
     * present and otherwise the phone key. App id and token come from BaseApplication constants.
     * Any exception ends the attempt with no retry and no message.
     */
    private void initIm() {
        try {
                User userInfo = ACacheHelper.getUserInfo(this);
                String userName = config.getKeyPhone();
                if(userInfo!=null && !TextUtils.isEmpty(userInfo.name)){
                    userName = userInfo.name;
                }
                ClientUser.UserBuilder builder = new ClientUser.UserBuilder(config.getKeyPhone(), userName);
                builder.setAppKey(BaseApplication.APP_ID);
                builder.setAppToken(BaseApplication.APP_KEY);
                SDKCoreHelper.login(builder.build());
        } catch (Exception e) {

        }
    }

    /**
     * If every permission in needPermissionsCamera is already held, only logs. Otherwise it asks
     * for them through EasyPermissionsEx with a rationale text and request code 17.
     */
    private void initPermission() {
        if(EasyPermissionsEx.hasPermissions(this, RongXinFragmentActivity.needPermissionsCamera)) {
            LogUtil.d(TAG, "permission is userful");
        } else {
            EasyPermissionsEx.requestPermissions(this,
                    "需要存储、相机和麦克风的权限",
                    17,
                    RongXinFragmentActivity.needPermissionsCamera);
        }
    }

    /**
     * Fetches the label list with the session id. On a body with code 200 it shows
     * ChooseLikeDialog with the activity as its listener, so the user's choice arrives in sure.
     */
    private void getLabels() {
        Net.getLabels(config.getKeySsessionId(), new Callback<BaseResponse<List<Labels>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Labels>>> call, Response<BaseResponse<List<Labels>>> response) {
                if (response.body() != null && response.body().code == 200) {
                    ChooseLikeDialog dialog = new ChooseLikeDialog(MainActivity.this);
                    dialog.show();
                    dialog.setData(response.body().data);
                    dialog.setOnClick(MainActivity.this);
                } else if (response.errorBody() != null) {
                    try {
                        String errorM = response.errorBody().string();
                        ResultError resultError= new Gson().fromJson(errorM,ResultError.class);
                        ToastUtils.toastShow(MainActivity.this,resultError.error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Labels>>> call, Throwable t) {

            }
        });
    }


    /**
     * Acts only on a non-null fix with error code 0. The fix is stored in BaseApplication, where
     * onGeocodeSearched later overwrites its coordinates.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getAccuracy();//获取精度信息
                BaseApplication.getIntance().aMapLocation = aMapLocation;
                // The position is sent to the server and to the home fragment only while the home
                // tab is current; other tabs skip the report.
                if (currentFragment == firstPageFragment) {
                    firstPageFragment.setLocations(aMapLocation);
                    // 更新位置信息到后台
                    Net.positionReport(config.getKeySsessionId(),String.valueOf(aMapLocation.getLongitude()),
                            String.valueOf(aMapLocation.getLatitude()),aMapLocation.getAdCode(), new Callback<BaseResponse<Boolean>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                            if (response != null && response.body() != null) {
                                int code = response.body().code;
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

                        }
                    });

                }
                // The nearby fragment is updated on every successful fix, whichever tab is
                // showing.
                if (nearbyStreetFragment != null) {
                    nearbyStreetFragment.setLocations(aMapLocation);
                }
            }
        }

    }


    /**
     * Called by ChooseLikeDialog with the chosen name and labels. The loading dialog is dismissed
     * on every outcome, including failure.
     */
    @Override
    public void sure(String name, List<String> labels) {
        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        Net.addClientInfo(config.getKeySsessionId(), name, labels, new Callback<BaseResponse<CusUser>>() {
            @Override
            public void onResponse(Call<BaseResponse<CusUser>> call, Response<BaseResponse<CusUser>> response) {
                if (response.body() != null && response.body().code == 200) {
                    //修改成功
                    dialog.dismiss();
                    // Only a body with code 200 records in the cache that labels were set, and
                    // only then is the success toast shown.
                    ACacheHelper.updateSetLable(MainActivity.this);
                    ToastUtils.toastShow(MainActivity.this, "设置成功！");

                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CusUser>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The home fragment's updateCity decides whether a geocode lookup is needed; its result then
     * arrives in onGeocodeSearched. The nearby fragment is told of the city either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEvent messageEvent) {
        boolean result = firstPageFragment.updateCity(messageEvent);
        if(result){
            // 请求位置信息
            GeocodeQuery query = new GeocodeQuery(messageEvent.getCityInfoBean().getName(),"");
            geocoderSearch.getFromLocationNameAsyn(query);
        }
        nearbyStreetFragment.updateCity(messageEvent);
    }

    /**
     * The event's message is passed as orderId to OrderActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CodeMessageEvent messageEvent) {
        Bundle bu = new Bundle();
        bu.putString("orderId", messageEvent.getMessage());
        IntentUtil.qStartActivity(this,OrderActivity.class,bu);
    }

    /**
     * Refreshes the home fragment through setLocations with no arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateAttentionEvent messageEvent) {
        if(firstPageFragment != null) {
            firstPageFragment.setLocations();
        }
    }

    /**
     * The count is drawn on the badge: 0 hides it, and any other value shows it, so 3 shows "3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateMessageEvent messageEvent) {
        if(messageEvent.getMessage() == 0) {
            message_number.setVisibility(View.GONE);
            message_number.setText(messageEvent.getMessage() + "");
        } else {
            message_number.setVisibility(View.VISIBLE);
            message_number.setText(messageEvent.getMessage() + "");
        }
    }

    /**
     * The cast holds because mineFragment is always the MineFragment created in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserEvent messageEvent) {
        ((MineFragment)mineFragment).update();
    }
    /**
     * "2" switches to the circle tab and "0" to the home tab through the same path as a tap; any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoStreetEvent messageEvent) {
        if(messageEvent.getMessage().equals("2")) {
            onClick(tabCircle);
        } else if(messageEvent.getMessage().equals("0")) {
            onClick(tabFirstPage);
        }
    }

    //根据地址名转位置信息
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only result code 1000 with at least one address is used, and the first address in the
        // list is taken. It is stored in BaseApplication and its area code and coordinates replace
        // those of the last location fix, so later readers see the chosen city.
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                BaseApplication.getIntance().address = address;
                // Without an earlier location fix aMapLocation is null and only the address is
                // stored.
                if (BaseApplication.getIntance().aMapLocation != null) {
                    BaseApplication.getIntance().aMapLocation.setAdCode(address.getAdcode());
                    BaseApplication.getIntance().aMapLocation.setLongitude(address.getLatLonPoint().getLongitude());
                    BaseApplication.getIntance().aMapLocation.setLatitude(address.getLatLonPoint().getLatitude());
                }
            }
        }
    }

    /**
     * Reverse geocoding results are not used.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Request code 200 here must match the check in onRequestPermissionsResult.
     */
    public void showGPSContacts() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                     ActivityCompat.requestPermissions(this,
                             new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                   200);
        }
        else {
            startLocaion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mSDKNotifyReceiver);
    }

    /**
     * Handles the SDK's connect and kick-off broadcasts; for each, isLoginSuccess decides which
     * branch runs.
     */
    private BroadcastReceiver mSDKNotifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())
                    || "com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
                if (SDKCoreHelper.isLoginSuccess(intent)) {
                    // After a successful login, any push token stored under pushToken is reported
                    // through ECDevice, and the IM database is set up with IMDao.
                    String reportToken = ECPreferences.getSharedPreferences().getString("pushToken", null);
                    LogUtil.d(TAG, "SDK connect Success ,reportToken:" + reportToken);
                    if (!TextUtils.isEmpty(reportToken)) {
                        ECDevice.reportHuaWeiToken(reportToken);//上传华为推送token
                    }
                    DaoHelper.init(MainActivity.this, new IMDao());
                } else if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
                    ToastUtil.showMessage("您的账号被他人登陆，请确定您的账号安全");
                    initIm();
                } else {
                    // Any other failure reads the error extra, which defaults to 0. Error 100
                    // returns without a message or retry; every other code is logged, shown and
                    // retried. For example, a missing extra shows 登入失败[0] and calls initIm.
                    int error = intent.getIntExtra("error", 0);
                    if(error == 100) {
                        return;
                    }
                    LogUtil.e(TAG, "登入失败[" + error + "]");
                    ToastUtil.showMessage("登入失败[" + error + "]");
                    initIm();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled. The first grant result is checked because only fine
        // location was asked for; an empty or denied result shows a toast instead.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocaion();
            } else {
                ToastUtils.toastShow(this, "未开启定位权限,请手动到设置去开启权限");
            }

        }
    }

    /**
     * Creates LoactionUtils if needed, because showGPSContacts can call this at the start of
     * initData, before loactionUtils is assigned.
     */
    public void startLocaion() {
        if (loactionUtils == null) {
            loactionUtils = new LoactionUtils(this, this);
        }
        loactionUtils.getCurrentLocationLatLng();
    }


}
