/*
 * Robolectric tests of the app from launch: the login screen, the first-use dialogs and the home
 * tab, run against a stub backend whose recorded codes the tests read directly. Views are found by
 * exact shown text and clicked either on themselves or on their nearest clickable parent, and each
 * tap is followed by idling the main looper. fetch calls the app's Net API itself to check backend
 * state, such as follows or labels, rather than trusting the screen. The tall screen qualifier
 * gives lists room, so more rows are laid out and shown for the text lookups.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.ChooseLikeDialog;
import com.lorvario.wardrobe.event.CodeMessageEvent;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.Friends;
import com.lorvario.wardrobe.model.Labels;
import com.lorvario.wardrobe.model.OfListOfStoreVO;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.activity.ChooseCityActivity;
import com.lorvario.wardrobe.ui.activity.CouponsActivity;
import com.lorvario.wardrobe.ui.activity.GoodsInfoActivity;
import com.lorvario.wardrobe.ui.activity.HtmlActivity;
import com.lorvario.wardrobe.ui.activity.MainActivity;
import com.lorvario.wardrobe.ui.activity.OrderActivity;
import com.lorvario.wardrobe.ui.activity.RegisterActivity;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import retrofit2.Callback;
import stubs.backend.BackendServer;

/** Start, login and the home tab, each from the app's start. */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class HomeTest extends JobTest {

    /**
     * The chosen-city flag and the location property outlive a test, so both are reset to let the
     * next test locate itself afresh.
     */
    @After
    public void forgetCityAndFix() {
        BaseApplication.hasChooseCity = false;
        System.clearProperty("wardrobe.location");
    }

    @Test
    public void logInWithPhoneAndCode() throws Exception {
        RegisterActivity reg = loginScreen();
        fill(reg, "13800000001");
        Activity main = follow(reg, MainActivity.class);
        // The stored user id and the cached user info both come from the login reply.
        assertEquals("u1", new Config(main).getUserId());
        assertEquals("林小雨", ACacheHelper.getUserInfo(main).name);
        waitFor(() -> view(main, "简素 南京东路店") != null);
    }

    @Test
    public void loginRefusesEmptyPhoneOrCodeAndUnticked() throws Exception {
        RegisterActivity reg = loginScreen();
        // An empty phone is refused before any code is requested, so the backend holds no code for
        // the number.
        tap(reg.findViewById(R.id.get_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastCode("13800000001"));
        // Checks run in a fixed order: phone, then code, then the agreement tick. Each step fills
        // only the field the previous toast complained about.
        tap(reg.findViewById(R.id.login));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.edit_phone)).setText("13800000001");
        tap(reg.findViewById(R.id.login));
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.edit_code)).setText("123456");
        tap(reg.findViewById(R.id.login));
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Each mistake is caught before the loading dialog opens and a request goes out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void userAgreementOpensInTheWebView() throws Exception {
        RegisterActivity reg = loginScreen();
        tap(reg.findViewById(R.id.text_agree));
        HtmlActivity html = follow(reg, HtmlActivity.class);
        assertEquals("用户协议", ((TextView) html.findViewById(R.id.title)).getText().toString());
        // The agreement page is the server base from the wardrobe.server property with the page
        // name appended.
        assertEquals(System.getProperty("wardrobe.server") + "userProtocols.html",
                shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void firstUsePicksSexAndStyleLabels() throws Exception {
        Activity main = home("13800000004");
        // This user has no labels yet, so the label dialog opens once the labels load.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseLikeDialog && view(dialog(), "复古") != null);
        click(dialog(), "复古");
        tap(dialog().findViewById(R.id.sex_woman));
        tap(dialog().findViewById(R.id.action_sure));
        waitFor(() -> ACacheHelper.getUserInfo(main).isLabels);
        // Asks the backend, not the screen, which labels were saved; the positions follow the
        // backend's label order.
        List<Labels> labels = fetch(cb -> Net.getLabels(new Config(main).getKeySsessionId(), cb));
        assertTrue(labels.get(2).selected);
        assertFalse(labels.get(0).selected);
    }

    @Test
    public void newUserGetsTheCouponPromptThenTheCoupons() throws Exception {
        RegisterActivity reg = loginScreen();
        // Registers as a new user, who then gets the coupon dialog listing two coupons.
        fill(reg, "13900000009");
        Activity main = follow(reg, MainActivity.class);
        waitFor(() -> view(dialog(), "满100元可用") != null && view(dialog(), "无门槛九折") != null);
        click(dialog(), "查看我的优惠券");
        CouponsActivity coupons = follow(main, CouponsActivity.class);
        waitFor(() -> view(coupons, "新人九折券") != null && view(coupons, "新人礼券") != null);
    }

    @Test
    public void pickingACouponRepricesTheOrder() throws Exception {
        Activity main = home("13800000001");
        // Posting the order code event opens the order screen from wherever the app is.
        EventBus.getDefault().post(new CodeMessageEvent("o1001"));
        OrderActivity order = follow(main, OrderActivity.class);
        TextView payment = order.findViewById(R.id.text_payment);
        waitFor(() -> "597.0".equals(payment.getText().toString()));
        tap(order.findViewById(R.id.foot_coupon_row));
        CouponsActivity coupons = follow(order, CouponsActivity.class);
        click(coupons, "满100元可用");
        // Choosing a coupon closes the list at once and returns it to the order, whose payment
        // drops from 597.0 to 577.0, that is 20 off.
        assertTrue(coupons.isFinishing());
        waitFor(() -> "577.0".equals(payment.getText().toString()));
    }

    @Test
    public void locationFixIsStoredAndReported() throws Exception {
        // A fixed location given as latitude, longitude, city name and code; it is cleared again
        // after the test.
        System.setProperty("wardrobe.location", "31.2400,121.4900,上海市,310101");
        home("13800000001");
        // The fix is already stored on the application here, since home waits for it.
        assertEquals(31.24, BaseApplication.getIntance().aMapLocation.getLatitude(), 1e-9);
        String session = new Config(RuntimeEnvironment.getApplication()).getKeySsessionId();
        // u2 lives at that very spot: once the report is in, u2 is 0 m away.
        waitFor(() -> this.<BasePage<Friends>>fetch(cb -> Net.findFriendsNear(session, 1, 10, cb))
                .list.get(0).distance.intValue() == 0);
    }

    @Test
    public void choosingACityReloadsTheHomeTabForIt() throws Exception {
        Activity main = home("13800000001");
        // 887m is a store distance under the first city; after switching, the same list shows
        // 1067.1km, so distances follow the chosen city's position.
        waitFor(() -> view(main, "887m") != null);
        tap(view(main, "上海"));
        ChooseCityActivity city = follow(main, ChooseCityActivity.class);
        waitFor(() -> view(city, "北京市") != null);
        click(city, "北京市");
        assertTrue(city.isFinishing());
        // The location is replaced by the chosen city's coordinates.
        assertEquals(39.904989, BaseApplication.getIntance().aMapLocation.getLatitude(), 1e-6);
        waitFor(() -> view(main, "北京") != null && view(main, "887m") == null && view(main, "1067.1km") != null);
        // back to the located city: its position again
        tap(view(main, "北京"));
        ChooseCityActivity back = follow(main, ChooseCityActivity.class);
        waitFor(() -> view(back, "上海市") != null);
        click(back, "上海市");
        // Picking the located city again sets its own coordinates, and the list drops the
        // distances from the other city.
        assertEquals(31.231706, BaseApplication.getIntance().aMapLocation.getLatitude(), 1e-6);
        waitFor(() -> view(main, "上海") != null && view(main, "1067.1km") == null);
    }

    @Test
    public void followedStoresDiscountsNewGoodsAndStreetFilter() throws Exception {
        View list = home("13800000001").findViewById(R.id.fm_contaner);
        waitFor(() -> view(list, "简素 南京东路店") != null && view(list, "布衣 田子坊店") != null);
        // The root view is searched because the switch lies outside the list container.
        click(list.getRootView(), "上新");
        // the new goods in place of the discounted ones
        waitFor(() -> view(list, "布衣 田子坊店") != null && view(list, "￥259.0") == null);
        click(list.getRootView(), "全部商圈门店");
        // The street filter is a popup, so the test waits for it before picking a street from it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "田子坊");
        waitFor(() -> view(list, "布衣 田子坊店") != null && view(list, "简素 南京东路店") == null);
    }

    @Test
    public void emptyAndOfflineHomeStates() throws Exception {
        Activity empty = home("13800000004");
        // u4 follows no store: the empty view shows and the recommendations open.
        CustomViewPager pages = empty.findViewById(R.id.viewpager);
        waitFor(() -> empty.findViewById(R.id.empty_view).isShown());
        // Page 1 holds the empty view; the follow link moves the pager to page 0 and the browse
        // link back to 1.
        assertEquals(1, pages.getCurrentItem());
        tap(empty.findViewById(R.id.text_attention));
        assertEquals(0, pages.getCurrentItem());
        click(empty, "随便逛逛");
        assertEquals(1, pages.getCurrentItem());

        // A null active network reads as offline, so a fresh launch must show the no-network view.
        shadowOf((ConnectivityManager) empty.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = launchApp();
        waitFor(() -> offline.findViewById(R.id.nonet_view).isShown());
    }

    @Test
    public void likedGoodsOpenTheGoodsDetail() throws Exception {
        Activity main = home("13800000001");
        click(main, "我喜欢");
        waitFor(() -> view(main, "纯棉圆领T恤") != null);
        click(main, "纯棉圆领T恤");
        // The goods id reaches the detail screen in the id extra.
        assertEquals("g1", started(main).getStringExtra("id"));
    }

    @Test
    public void recommendationsShowFourSectionsAndOpenSearchOnTheirTab() throws Exception {
        Activity main = home("13800000001");
        click(main, "推荐");
        // hot street circles, discount stores, brand icons and three "everyone bought" rows a page
        waitFor(() -> view(main, "南京东路步行街") != null && view(main, "风尚 淮海店") != null
                && main.findViewById(R.id.brand_image) != null
                && ((ViewGroup) main.findViewById(R.id.all_buyview)).getChildCount() == 3);
        // The brand section's title opens search on its brand page, index 3.
        click(main, "品牌馆");
        ChooseActivity search = follow(main, ChooseActivity.class);
        assertEquals(3, ((CustomViewPager) search.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aCityChosenOnTheSearchScreenGivesItsDistrictsToTheAreaFilter() throws Exception {
        Activity main = home("13800000001");
        tap(main.findViewById(R.id.layout_search));
        ChooseActivity search = follow(main, ChooseActivity.class);
        tap(search.findViewById(R.id.text_addr));
        ChooseCityActivity city = follow(search, ChooseCityActivity.class);
        waitFor(() -> view(city, "北京市") != null);
        click(city, "北京市");
        tap(search.findViewById(R.id.layout_area));
        // The area popup must list a district of the city picked on the search screen, not of the
        // home city.
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(view(areas, "朝阳区"));
    }

    @Test
    public void followAndUnfollowStores() throws Exception {
        Activity main = home("13800000001");
        View list = main.findViewById(R.id.fm_contaner);
        waitFor(() -> view(list, "简素 南京东路店") != null);
        // In the followed list the button shows the followed label. Clicking it unfollows at once,
        // the button turns to the follow label, and the backend then holds one follow.
        click(row(list, "简素 南京东路店"), "已关注");
        waitFor(() -> view(row(list, "简素 南京东路店"), "关注") != null);
        assertEquals(1, follows(main).size());
        // from the recommended discount stores: the followed list reloads with the store
        click(main, "推荐");
        waitFor(() -> view(main, "风尚 淮海店") != null);
        // Looks up the follow button through the store's own row so that another row's button is
        // not hit.
        click(row(main.getWindow().getDecorView(), "风尚 淮海店"), "关注");
        waitFor(() -> view(list, "风尚 淮海店") != null);
        assertEquals(2, follows(main).size());
        // on the store page that goods detail opens, only after confirming
        click(main, "我喜欢");
        waitFor(() -> view(main, "亚麻阔腿裤") != null);
        click(main, "亚麻阔腿裤");
        GoodsInfoActivity goods = follow(main, GoodsInfoActivity.class);
        waitFor(() -> view(goods, "布衣 田子坊店") != null);
        tap(goods.findViewById(R.id.go_shop));
        StoresActivity store = follow(goods, StoresActivity.class);
        waitFor(() -> view(store, "已关注") != null);
        // Unfollowing from the store page raises a dialog whose confirm button has the id camera;
        // following again needs no dialog.
        tap(store.findViewById(R.id.text_follow));
        tap(dialog().findViewById(R.id.camera));
        waitFor(() -> follows(main).size() == 1);
        tap(store.findViewById(R.id.text_follow));
        waitFor(() -> follows(main).size() == 2);
    }

    @Test
    public void storeOpensInTheChosenMapApp() throws Exception {
        Activity main = home("13800000001");
        View list = main.findViewById(R.id.fm_contaner);
        waitFor(() -> view(list, "南京东路300号") != null);
        String[] apps = {"百度地图", "高德地图", "腾讯地图"};
        // Each map app gets its own URI scheme, and every URI carries the store's coordinates
        // 31.2365,121.4801.
        String[] uris = {"baidumap://map/marker?location=31.2365,121.4801&title=&content=&src=com.lorvario.wardrobe",
                "androidamap://navi?sourceApplication=test&poiname=&lat=31.2365&lon=121.4801&dev=1&style=2",
                "qqmap://map/routeplan?type=drive&to=&tocoord=31.2365,121.4801&referer=com.lorvario.wardrobe"};
        for (int i = 0; i < apps.length; i++) {
            // The dialog is reopened from the address on each round.
            click(list, "南京东路300号");
            click(dialog(), apps[i]);
            assertEquals(uris[i], started(main).getDataString());
        }
    }

    /** The login screen, reached from the start without a session. */
    private static RegisterActivity loginScreen() throws Exception {
        Activity main = launchApp();
        // Without a session the main screen finishes itself and the login screen starts in its
        // place.
        waitFor(main::isFinishing);
        return follow(main, RegisterActivity.class);
    }

    /** Asks for a code, types phone and code, ticks "agree" and logs in. */
    static void fill(RegisterActivity reg, String phone) throws Exception {
        ((EditText) reg.findViewById(R.id.edit_phone)).setText(phone);
        tap(reg.findViewById(R.id.get_code));
        // The stub backend records the code it sent, and the test types that code back.
        waitFor(() -> BackendServer.lastCode(phone) != null);
        ((EditText) reg.findViewById(R.id.edit_code)).setText(BackendServer.lastCode(phone));
        ((CheckBox) reg.findViewById(R.id.agree)).setChecked(true);
        tap(reg.findViewById(R.id.login));
        // The login screen finishing marks a successful login.
        waitFor(reg::isFinishing);
    }

    /** Logs a phone in, starts the app and waits for the location fix. */
    private static Activity home(String phone) throws Exception {
        login(phone);
        Activity main = launchApp();
        // aMapLocation is set once a location is fixed; tests that read distances need it first.
        waitFor(() -> BaseApplication.getIntance().aMapLocation != null);
        return main;
    }

    /** The list row or pager page that shows this text. */
    private static View row(View root, String text) {
        View v = view(root, text);
        // Climbs to the child of the nearest RecyclerView or ViewPager; the text must lie inside
        // one, or the cast fails at the top of the tree.
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private List<OfListOfStoreVO.GoodsVO> follows(Activity main) throws Exception {
        String session = new Config(main).getKeySsessionId();
        // Asks for page 1 of size 10 from fixed coordinates, so the counts checked here, one or
        // two stores, fit on one page.
        return this.<OfListOfStoreVO>fetch(cb -> Net.findMyFollow(session, "", "121.47", "31.23", 1, 10, "", cb)).list;
    }

    /** A call's data, to check what reached the backend. */
    @SuppressWarnings("unchecked")
    private <T> T fetch(Consumer<Callback<BaseResponse<T>>> call) throws Exception {
        // A one-slot array lets the callback store the reply, and waitFor polls it until it is
        // set.
        Object[] reply = new Object[1];
        call.accept(new Reply<T>(reply));
        waitFor(() -> reply[0] != null);
        return ((BaseResponse<T>) reply[0]).data;
    }

    private static View dialog() {
        // Returns the latest dialog shown anywhere; there must be one, or this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View view(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text);
    }

    /** The shown view with this text, or null. */
    private static View view(View v, String text) {
        // Hidden views and their subtrees are skipped, so text on an off-screen page never
        // matches. The match is exact and depth-first.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = view(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view with this text, or its nearest parent that takes clicks. */
    private static void click(View root, String text) {
        View v = view(root, text);
        // Text views often take no clicks themselves, so the click goes to the nearest ancestor
        // that has a listener; a view with none anywhere up the tree fails.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click a turn). */
    private static void tap(View v) {
        v.performClick();
        // Idling runs everything the click posted, so the state it changes is visible to the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
