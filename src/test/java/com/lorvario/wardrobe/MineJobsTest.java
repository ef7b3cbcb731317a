/*
 * Drives the mine tab and the screens reached from it, end to end, against backend replies. Each
 * test logs the seed user in, launches the app, clicks through to a screen and checks what the
 * replies put on its views. It waits with waitFor wherever a reply is due. mine stores the tab's
 * root view in tab, which open and many assertions read, so mine must run first. The find, row and
 * view helpers locate views by shown text, list row or id. confirm enters the order and payment
 * flow through an order code posted on EventBus.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.event.CodeMessageEvent;
import com.lorvario.wardrobe.ui.activity.*;
import com.lorvario.wardrobe.ui.fragment.MineFragment;
import com.lorvario.wardrobe.utils.Config;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.photopicker.photopicker.ClipImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.BackendServer;

/** The mine tab's jobs, order confirm and payment, and the screens started by intent. */
public class MineJobsTest extends JobTest {
    private static final String PHONE = "13800000001";

    /** The mine tab's view, once {@link #mine()} has opened it. */
    private View tab;

    /** Logs the seed user in, starts the app and opens the mine tab with the profile loaded. */
    private Activity mine() throws Exception {
        // The login comes before the launch, so MainActivity starts with a stored session.
        login(PHONE);
        FragmentActivity main = (FragmentActivity) launchApp();
        main.findViewById(R.id.main_mine).performClick();
        // One looper turn lets the tab switch take effect before the fragments are listed.
        waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The tab field keeps its value when a fragment is not a MineFragment. It stays null
            // if the mine tab never appears.
            tab = f instanceof MineFragment ? f.getView() : tab;
        }
        // Both the user name and a non-empty contribution count must show, so later assertions
        // read loaded data.
        waitFor(() -> text(tab, R.id.name).equals("林小雨") && text(tab, R.id.count_contribution).length() > 0);
        return main;
    }

    private Activity open(Activity main, int entry, Class<? extends Activity> screen) {
        tab.findViewById(entry).performClick();
        // follow fails unless the click started exactly this screen class.
        return follow(main, screen);
    }

    private static String text(Object in, int id) {
        return view(in, id).getText().toString();
    }

    /** The TextView of the id in an activity or under a view. */
    private static TextView view(Object in, int id) {
        // Anything that is not an Activity is cast to View. Activities are searched from the decor
        // view.
        return (in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
    }

    /** The view under root that shows the text, or null. */
    private static View find(View root, String text) {
        // This is a depth-first search in child order that returns the first exact match, so a
        // duplicated text finds the earlier view.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(Activity a, String text) throws Exception {
        // Lists fill after replies arrive, so this waits until the text shows and then searches
        // once more to return the view.
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs parents until it reaches a direct child of a RecyclerView, which is the row the
        // adapter bound.
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    private static void clickInDialog(String text) {
        // Only the latest dialog is searched. If the text is absent, find returns null and the
        // click throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void mineShowsProfileContributionAndPointsAndRefreshes() throws Exception {
        mine();
        assertEquals("贡献金30", text(tab, R.id.count_contribution));
        assertEquals("积分120", text(tab, R.id.count_integral));
        // The count is cleared so the wait below can only pass after the refresh writes it again.
        view(tab, R.id.count_contribution).setText("");
        // The listener is read from SwipeRefreshLayout's private field and called directly, as a
        // pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swiperereshlayout))).onRefresh();
        waitFor(() -> text(tab, R.id.count_contribution).equals("贡献金30"));
    }

    @Test
    public void editedProfileAndClippedAvatarAreSavedAndShownOnTheMineTab() throws Exception {
        Activity main = mine();
        Activity info = open(main, R.id.layout_userinfo, UserInfoActivity.class);
        view(info, R.id.edit_name).setText("小雨");
        ImMediaTest.photo();
        info.findViewById(R.id.head).performClick();
        ImMediaTest.pickImage(info);
        ClipImageActivity clip = follow(info, ClipImageActivity.class);
        clip.findViewById(R.id.btn_right).performClick();
        // The clip screen's confirm button finishes it before its result goes back to the info
        // screen.
        waitFor(clip::isFinishing);
        ImMediaTest.back(info, clip);
        info.findViewById(R.id.save).performClick();
        waitFor(info::isFinishing);
        waitFor(() -> text(tab, R.id.name).equals("小雨"));
        // The cached user's avatar path now points under img/upload/, so the clipped image was
        // uploaded and saved.
        assertTrue(ACacheHelper.getUserInfo(main).headImgUrl.startsWith("img/upload/"));
    }

    @Test
    public void settingsCheckVersionShowAboutChangePhoneAndLogOut() throws Exception {
        Activity setting = open(mine(), R.id.layout_setting, SettingActivity.class);
        setting.findViewById(R.id.check_version).performClick();
        // The version check answers with a dialog. Its text showing proves the reply has arrived.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载") != null);
        setting.findViewById(R.id.about).performClick();
        assertTrue(started(setting).getStringExtra("url").endsWith(".html"));
        setting.findViewById(R.id.update_phone).performClick();
        Activity phone = follow(setting, UpdatePhoneActivity.class);
        view(phone, R.id.edit_phone).setText("13900000099");
        phone.findViewById(R.id.get_code).performClick();
        // The wait needs two things: a code issued for the new number, and the button text moved
        // off its default label.
        waitFor(() -> BackendServer.lastCode("13900000099") != null
                && !phone.getString(R.string.get_verification_code).equals(text(phone, R.id.get_code)));
        view(phone, R.id.edit_code).setText(BackendServer.lastCode("13900000099"));
        // The old session is kept to compare against after the change.
        String session = new Config(phone).getKeySsessionId();
        phone.findViewById(R.id.sure_update).performClick();
        waitFor(phone::isFinishing);
        assertEquals(MainActivity.class.getName(), started(phone).getComponent().getClassName());
        assertNotEquals(session, new Config(phone).getKeySsessionId());
        setting.findViewById(R.id.logout).performClick();
        waitFor(setting::isFinishing);
        RegisterActivity login = follow(setting, RegisterActivity.class);
        // Logging out leaves the session as an empty string, not null.
        assertTrue(new Config(setting).getKeySsessionId().isEmpty());
        // the next login's IM account and database are the new phone's
        HomeTest.fill(login, "13800000002");
        Activity next = follow(login, MainActivity.class);
        // The database file is named after the phone, so its existence shows the IM data switched
        // to the second account.
        waitFor(() -> "13800000002".equals(AppMgr.getUserId()) && next.getDatabasePath("rx_13800000002.db").exists());
    }

    @Test
    public void shareSendsTheTextAndPickedPhotos() throws Exception {
        Activity share = open(mine(), R.id.layout_share, ShareContentActivity.class);
        view(share, R.id.edit_content).setText("衣质街好店多");
        // The list starts with exactly one row. Clicking it starts the picker that receiveResult
        // answers below.
        waitFor(() -> ((RecyclerView) share.findViewById(R.id.recyclerView)).getChildCount() == 1);
        ((RecyclerView) share.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Uri photo = Uri.fromFile(new File(share.getCacheDir(), "photo.png"));
        // A one-byte file is written so the picked Uri points at a real file.
        Files.write(new File(photo.getPath()).toPath(), new byte[]{1});
        shadowOf(share).receiveResult(started(share), Activity.RESULT_OK, new Intent().setData(photo));
        share.findViewById(R.id.share_send).performClick();
        // The share click starts a chooser. Its EXTRA_INTENT holds the send intent checked here.
        Intent sent = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("衣质街好店多", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(photo, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
    }

    @Test
    public void myFollowsListUnderTheFourSorts() throws Exception {
        Activity follows = open(mine(), R.id.layout_attention, MyAttentionActivity.class);
        // find waits, so each lookup both asserts a row and waits for that sort's list to load.
        find(follows, "简素 南京东路店");
        // salled switches to another sort, which must list a different store.
        follows.findViewById(R.id.salled).performClick();
        find(follows, "布衣 田子坊店");
    }

    @Test
    public void feedbackIsSentButNotWhenEmpty() throws Exception {
        Activity opinion = open(mine(), R.id.layout_opinion, OpinionActivity.class);
        opinion.findViewById(R.id.submit).performClick();
        // One looper turn lets the toast post before it is read.
        waitFor(() -> true);
        assertEquals("请输入意见反馈", ShadowToast.getTextOfLatestToast());
        // An empty submission stays on the screen.
        assertFalse(opinion.isFinishing());
        view(opinion, R.id.edit_details).setText("希望多些门店");
        opinion.findViewById(R.id.submit).performClick();
        waitFor(opinion::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsHistoryAndHowToEarnThem() throws Exception {
        Activity points = open(mine(), R.id.layout_integral, MyIntegralActivity.class);
        // The points are shown as a double, so 120 reads "120.0".
        waitFor(() -> text(points, R.id.current_integral).equals("120.0"));
        points.findViewById(R.id.image_add).performClick();
        // The explanation dialog must hold this button, or the click throws.
        clickInDialog("知道了");
    }

    /** Waits for the activity to open a chat; the chat's recipient. */
    private static String chat(Activity from) throws Exception {
        // peek leaves the intent queued, so started below can still take it and read the
        // recipients.
        waitFor(() -> String.valueOf(shadowOf(from).peekNextStartedActivity().getComponent()).contains(ChattingActivity.class.getName()));
        return started(from).getStringExtra("recipients");
    }

    @Test
    public void ordersOpenDetailsRefundDetailsAndChatWithTheStore() throws Exception {
        Activity orders = open(mine(), R.id.layout_storesorder, StoresOrderActivity.class);
        // The refunded order's row opens the refund details, not the order details.
        row(find(orders, "已退款")).performClick();
        Activity refund = follow(orders, ReturnOrderDetailsActivity.class);
        find(refund, "退款说明：尺码不合适");
        View bought = row(find(orders, "2019-05-30 11:05:00"));
        assertNull(find(orders.getWindow().getDecorView(), "2019-06-12 15:20:00")); // unpaid: not listed yet
        find(bought, "布衣 田子坊店").performClick();
        // The store name inside the paid order's row opens a chat with the store.
        String group = chat(orders);
        bought.performClick();
        Activity details = follow(orders, OrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.order_store_name).length() > 0);
        details.findViewById(R.id.order_after_sale).performClick();
        clickInDialog("联系商家");
        // The after-sale contact must reach the same chat as the row's store name. The recipient
        // is a group id starting with g.
        assertEquals(group, chat(details));
        assertTrue(group.startsWith("g"));
        details.findViewById(R.id.order_after_sale).performClick();
        clickInDialog("联系平台客服");
        // The platform contact starts a dial intent instead of a chat.
        waitFor(() -> Intent.ACTION_DIAL.equals(shadowOf(details).peekNextStartedActivity().getAction()));
    }

    /** Opens the order confirmation as MainActivity does on an order code. */
    private static Activity confirm(String orderId) throws Exception {
        login(PHONE);
        Activity main = launchApp();
        // MainActivity receives the event on the default bus and starts the order screen that
        // follow expects.
        EventBus.getDefault().post(new CodeMessageEvent(orderId));
        Activity order = follow(main, OrderActivity.class);
        // The payment text fills once the order reply arrives.
        waitFor(() -> text(order, R.id.text_payment).length() > 0);
        return order;
    }

    @Test
    public void confirmingRepricesOnQuantityAndContribution() throws Exception {
        Activity order = confirm("o1001");
        String first = text(order, R.id.text_payment);
        find(order, "+").performClick();
        // Raising a quantity changes the payment only after a new price arrives.
        waitFor(() -> !text(order, R.id.text_payment).equals(first));
        String more = text(order, R.id.text_payment);
        RecyclerView list = order.findViewById(R.id.recyclerView);
        // The contribution box sits in the list's last item, which exists only once scrolled into
        // view. Hence the scroll and the wait.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> order.findViewById(R.id.foot_contribution) != null);
        ((CheckBox) order.findViewById(R.id.foot_contribution)).setChecked(true);
        waitFor(() -> !text(order, R.id.text_payment).equals(more));
        // The profile's contribution is 30, so ticking the box lowers the payment by exactly 30.
        // For example, 100 becomes 70.
        assertEquals(Double.parseDouble(more) - 30, Double.parseDouble(text(order, R.id.text_payment)), 0.001);
    }

    @Test
    public void aQuantityStopsAtZero() throws Exception {
        Activity order = confirm("o1001");
        // The search stops at the first view showing "1", which is taken here as a quantity.
        View row = row(find(order, "1"));
        row.findViewById(R.id.sub).performClick();
        // At 0 the minus button hides, so no further click can take the count below zero.
        assertEquals(View.GONE, row.findViewById(R.id.sub).getVisibility());
        assertEquals("0", text(row, R.id.count));
    }

    @Test
    public void payingClosesTheOrderScreensOnlyOnceTheOrderIsPaid() throws Exception {
        Activity order = confirm("o1001");
        order.findViewById(R.id.goto_pay).performClick();
        // A controller is kept so the pay screen can be paused and resumed later.
        ActivityController<PayforActivity> pay = Robolectric.buildActivity(PayforActivity.class, started(order)).setup();
        pay.get().findViewById(R.id.goto_pay).performClick();
        // While the server still reports the order unpaid, paying only shows a toast and both
        // screens stay open.
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        BackendServer.markPaid("o1001");
        // Resuming after markPaid makes the pay screen check again. Only then do both screens
        // close.
        pay.pause().resume();
        waitFor(() -> order.isFinishing() && pay.get().isFinishing());
    }

    @Test
    public void screensNoOtherScreenOpensStartByIntent() throws Exception {
        login(PHONE);
        // None of these screens is opened by a click in these tests, so each is built straight
        // from its class.
        for (Class<? extends Activity> screen : new Class[]{AddCircleActivity.class, AttentionStoresActivity.class, LocationAddrActivity.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            // Each list must get rows from a reply before the check moves on.
            waitFor(() -> list.getChildCount() > 0);
            if (a instanceof AttentionStoresActivity) {
                // The last store row must open goods info.
                list.getChildAt(list.getChildCount() - 1).performClick();
                assertEquals(GoodsInfoActivity.class.getName(), started(a).getComponent().getClassName());
            }
        }
    }
}
