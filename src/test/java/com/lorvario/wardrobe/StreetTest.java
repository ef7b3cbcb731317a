/*
 * Drives the nearby street tab's jobs under Robolectric on a 2000dp tall screen: entering a street
 * circle from the hot list or the map, the circle's store list, a store's goods and a goods
 * detail. It also covers phone dialing and store chats. The static helpers chain the navigation
 * from streetTab through circle and store to goods, each waiting for its row and following the
 * activity started. search and label walk the view tree for rows and exact texts. ask calls a Net
 * method directly, so the app's displayed or saved state can be compared with the reply.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.GoodsInfo;
import com.lorvario.wardrobe.ui.activity.GoodsInfoActivity;
import com.lorvario.wardrobe.ui.activity.ImagePagerActivity;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.ui.activity.StoresCircleActivity;
import com.lorvario.wardrobe.ui.fragment.CircleStoreFragment;
import com.lorvario.wardrobe.ui.fragment.HotFragment;
import com.lorvario.wardrobe.ui.fragment.NearbyFragment;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs from the app's start of the nearby street tab, a street circle, a store and its goods. A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "h2000dp")
public class StreetTest extends JobTest {

    @Test
    public void hotCirclesOpenACircle() throws Exception {
        assertEquals("南京东路步行街", text(circle(streetTab("13800000001"), "南京东路步行街"), R.id.title));
    }

    @Test
    public void nearbyMapMarkersOpenTheirCircle() throws Exception {
        FragmentActivity main = streetTab("13800000001");
        main.findViewById(R.id.text_nearby).performClick();
        // The AMap whose markers are read comes from the MapView inside NearbyFragment.
        AMap map = ((MapView) find(main, NearbyFragment.class).getView().findViewById(R.id.mapview)).getMap();
        // Four markers are expected once the nearby circles are placed.
        waitFor(() -> map.getMapScreenMarkers().size() == 4);
        // A marker's title is its place in the server's list, nearest first.
        map.clickMarker(map.getMapScreenMarkers().stream().filter(m -> m.getTitle().equals("0")).findFirst().get());
        assertEquals("南京东路步行街", text(follow(main, StoresCircleActivity.class), R.id.title));
    }

    @Test
    public void circleListsItsStoresByType() throws Exception {
        // The store list is the CircleStoreFragment view inside the circle screen.
        View list = find(circle(streetTab("13800000001"), "淮海中路"), CircleStoreFragment.class).getView();
        // Waiting for one known row ensures the list has loaded before the first store_name is
        // read.
        row(list, "简素 淮海店");
        assertEquals("风尚 淮海店", text(list, R.id.store_name)); // nearest first
        assertEquals(2, ((ViewPager) list.findViewById(R.id.circle_stores_pager)).getAdapter().getCount());
        list.findViewById(R.id.circle_type_new).performClick();
        // After the new-type tab the first store_name becomes 简素 淮海店 while 风尚 淮海店 is still listed,
        // so this tab reorders the stores rather than dropping any.
        waitFor(() -> search(list, "风尚 淮海店") != null && text(list, R.id.store_name).equals("简素 淮海店"));
    }

    @Test
    public void circlePostsTab() throws Exception {
        StoresCircleActivity circle = circle(streetTab("13800000001"), "南京东路步行街");
        circle.findViewById(R.id.tab_circle_dynamic).performClick();
        waitFor(() -> true);
        // Clicking the dynamic tab moves the pager to page 1, where the empty view empt_dess is
        // visible.
        assertEquals(1, ((ViewPager) circle.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.empt_dess).getVisibility());
    }

    @Test
    public void storePageSortsAndFiltersGoods() throws Exception {
        StoresActivity store = store(streetTab("13800000001"));
        View root = store.getWindow().getDecorView();
        waitFor(() -> text(store, R.id.title).equals("简素 南京东路店"));
        // Both the store's header row and a goods row must be present before the sort and filter
        // steps.
        row(root, "满300减40");
        row(root, "真丝通勤衬衫");
        // The sort bar is found as the list row holding 销量. Its text_discount view changes the
        // order, after which 碎花雪纺连衣裙 shows and 真丝通勤衬衫 is gone from the laid-out rows.
        row(root, "销量").findViewById(R.id.text_discount).performClick();
        waitFor(() -> search(root, "碎花雪纺连衣裙") != null && search(root, "真丝通勤衬衫") == null);
        // The filter popup lists categories, and the click goes to the parent of the 裙装 label.
        row(root, "销量").findViewById(R.id.layout_screening).performClick();
        ((View) label(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "裙装")
                .getParent()).performClick();
        waitFor(() -> search(root, "纯棉圆领T恤") == null && search(root, "碎花雪纺连衣裙") != null);
        // The chosen category then labels the screening button in the sort bar.
        assertEquals("裙装", text(row(root, "销量"), R.id.text_screening));
    }

    @Test
    public void callTheStoreAndCustomerService() throws Exception {
        FragmentActivity main = streetTab("13800000001");
        StoresActivity store = store(main);
        // The call button is in the store's header row, the row that shows 满300减40.
        row(store.getWindow().getDecorView(), "满300减40").findViewById(R.id.call).performClick();
        // started reads the dial intent here without waiting, while next, used below, waits past a
        // location permission request.
        Intent dial = started(store);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63510001", dial.getDataString());
        // The customer service entry is on the mine tab, so that tab is opened first on the same
        // main screen.
        main.findViewById(R.id.main_mine).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.layout_customer_service).performClick();
        assertEquals("tel:400-820-6688", next(main).getDataString());
    }

    @Test
    public void goodsDetailShowsImagesStoreAndReturns() throws Exception {
        GoodsInfoActivity goods = goods("13800000001");
        // Waiting for the store name shows the detail has loaded before the return-policy dialog
        // opens.
        waitFor(() -> text(goods, R.id.store_name).equals("简素 南京东路店"));
        goods.findViewById(R.id.return_goods_des).performClick();
        assertNotNull(label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "七天无理由退换，吊牌完好"));
        // The banner's first child is the pager, which holds one view per image.
        ViewGroup pager = (ViewGroup) ((ViewGroup) goods.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        // Clicking the first of the two images opens the image pager titled 1/2.
        assertEquals("1/2", text(follow(goods, ImagePagerActivity.class), R.id.title));
    }

    @Test
    public void sizeThenColourAndLike() throws Exception {
        GoodsInfoActivity goods = goods("13800000001");
        goods.findViewById(R.id.layout_specifications).performClick();
        ViewGroup sizes = goods.findViewById(R.id.flowlayout_size);
        ViewGroup colours = goods.findViewById(R.id.flowlayout_color);
        // Three sizes show once the specifications load.
        waitFor(() -> sizes.getChildCount() == 3);
        // The harmless mistake: no colour can be chosen before a size.
        assertEquals(0, colours.getChildCount());
        label(sizes, "M").performClick();
        assertEquals(1, colours.getChildCount()); // M has no black in stock
        label(colours, "白").performClick();
        // The label joins size and colour with an ideographic space.
        assertEquals("M　白", text(goods, R.id.text_specifications));
        // another size drops the colour from the label too
        label(sizes, "L").performClick();
        assertEquals("L", text(goods, R.id.text_specifications));
        goods.findViewById(R.id.text_like).performClick();
        // The like state is read back through a fresh Net call made with the saved session. isLove
        // must be false after the click, so in this data the goods starts as liked.
        waitFor(() -> !ask((Reply<GoodsInfo> r) -> Net.getGoodsInfoBygoodsId(session(), "g1", r)).isLove);
    }

    @Test
    public void reserveOpensTheStoreChat() throws Exception {
        GoodsInfoActivity goods = goods("13800000001");
        waitFor(() -> text(goods, R.id.store_name).equals("简素 南京东路店"));
        // Reserve opens the plugin's ChattingActivity. Its recipients must be the sessionId that
        // conversationFind returns for store st1.
        goods.findViewById(R.id.text_reserved).performClick();
        Intent chat = next(goods);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("简素 南京东路店", chat.getStringExtra("contact_user"));
        assertEquals(ask((Reply<Conversation> r) -> Net.conversationFind(session(), "st1", r)).sessionId,
                chat.getStringExtra("recipients"));
    }

    @Test
    public void storeContactReopensTheKnownChat() throws Exception {
        // The second account is used, and for it contact must open the chat with 风尚 淮海店 under the
        // id g-st2-u2.
        StoresActivity store = store(circle(streetTab("13800000002"), "淮海中路"), "风尚 淮海店");
        waitFor(() -> text(store, R.id.title).equals("风尚 淮海店"));
        store.findViewById(R.id.contact).performClick();
        Intent chat = next(store);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g-st2-u2", chat.getStringExtra("recipients"));
    }

    static FragmentActivity streetTab(String phone) throws Exception {
        // Logging in with the given phone first lets the app start on its tabs instead of the
        // login screen.
        login(phone);
        FragmentActivity main = (FragmentActivity) launchApp();
        main.findViewById(R.id.main_nearby_street).performClick();
        waitFor(() -> true);
        return main;
    }

    static StoresCircleActivity circle(FragmentActivity main, String name) throws Exception {
        // The click goes to layout_item inside the row, not to the row itself.
        row(find(main, HotFragment.class).getView(), name).findViewById(R.id.layout_item).performClick();
        return follow(main, StoresCircleActivity.class);
    }

    static StoresActivity store(StoresCircleActivity circle, String name) throws Exception {
        // The click goes to layout_stores inside the row, not to the row itself.
        row(find(circle, CircleStoreFragment.class).getView(), name).findViewById(R.id.layout_stores).performClick();
        return follow(circle, StoresActivity.class);
    }

    static StoresActivity store(FragmentActivity main) throws Exception {
        // The default path is circle 南京东路步行街, then store 简素 南京东路店.
        return store(circle(main, "南京东路步行街"), "简素 南京东路店");
    }

    static GoodsInfoActivity goods(String phone) throws Exception {
        StoresActivity store = store(streetTab(phone));
        // The whole goods row is clicked.
        row(store.getWindow().getDecorView(), "纯棉圆领T恤").performClick();
        return follow(store, GoodsInfoActivity.class);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the view with the id is not a TextView, and
        // NullPointerException if there is none.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next intent started, once one other than the location permission request comes. */
    static Intent next(Activity from) throws Exception {
        waitFor(() -> {
            // peekNextStartedActivity only looks at the queue; started takes the intent
            // afterwards.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction());
        });
        return started(from);
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // Breadth-first, like the other find: the head is removed and its children appended until
        // the head is of the type. If none matches, get(0) on the emptied list throws
        // IndexOutOfBoundsException.
        while (!cls.isInstance(all.get(0))) {
            all.addAll(all.remove(0).getChildFragmentManager().getFragments());
        }
        return cls.cast(all.get(0));
    }

    /** The list row under root that shows the text, once it shows. */
    static View row(View root, String text) throws Exception {
        View[] found = new View[1];
        // The array lets the lambda keep the match it found, since a captured local must be
        // effectively final.
        waitFor(() -> (found[0] = search(root, text)) != null);
        return found[0];
    }

    static View search(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Inside a RecyclerView, the direct child holding the text is returned whole as the
            // row; elsewhere the walk descends. So a non-null result is always a direct child of
            // some RecyclerView.
            View found = view instanceof RecyclerView && label(child, text) != null ? child : search(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view under root that shows exactly this text. */
    static View label(View root, String text) {
        // The whole text must equal the given one.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = label(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    interface Ask<T> {
        void send(Reply<T> reply);
    }

    /** The data of a Net call's reply. */
    static <T> T ask(Ask<T> ask) throws Exception {
        // The slot starts null and Reply is given the array. waitFor polls until something is
        // stored there.
        Object[] reply = new Object[1];
        ask.send(new Reply<T>(reply));
        waitFor(() -> reply[0] != null);
        // The unchecked cast assumes the stored reply is a BaseResponse of T; only its data is
        // returned.
        return ((BaseResponse<T>) reply[0]).data;
    }

    static String session() {
        // The full name selects the app's utils Config rather than Robolectric's Config annotation
        // imported above; it reads the session id the app stored.
        return new com.lorvario.wardrobe.utils.Config(RuntimeEnvironment.getApplication()).getKeySsessionId();
    }
}
