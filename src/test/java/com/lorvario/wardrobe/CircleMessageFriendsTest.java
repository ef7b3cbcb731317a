/*
 * Robolectric tests that drive the running app through its views. Each test logs a phone in,
 * starts the app and opens a bottom tab with tab(), then taps, finds rows by their text and
 * expects the next activity with follow. Helpers search the decor view depth-first for a view by
 * class and text prefix, and clickPopup reaches the latest popup window the app showed. The main
 * field is set by tab() and is the activity later steps start from, so tab must run first in every
 * test.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.wardrobe.adapter.MyCircleDynamicAdapter;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.model.NineGridTestModel;
import com.lorvario.wardrobe.ui.activity.AddFriendActivity;
import com.lorvario.wardrobe.ui.activity.ApplyFriendActivity;
import com.lorvario.wardrobe.ui.activity.CircleFriendInfoActivity;
import com.lorvario.wardrobe.ui.activity.DynamicInfoActivity;
import com.lorvario.wardrobe.ui.activity.FriendListActivity;
import com.lorvario.wardrobe.ui.activity.MyCircleDynamicActivity;
import com.lorvario.wardrobe.ui.activity.NearbyAddFriendActivity;
import com.lorvario.wardrobe.ui.activity.PublishDycamicActivity;
import com.lorvario.wardrobe.ui.view.CommentListTextView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The circle tab, the message tab and friends, run from the app's start as user u1. */
public class CircleMessageFriendsTest extends JobTest {

    /**
     * The launched main screen; null until tab() runs.
     */
    private FragmentActivity main;

    /** Logs u1 in, starts the app and opens a tab; returns the tab's view. */
    private View tab(int id) throws Exception {
        login("13800000001");
        main = (FragmentActivity) launchApp();
        click(main.findViewById(id));
        // Only the opened tab's fragment is visible; null comes back if none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps a view and lets the main looper run (ButterKnife re-enables clicks from it). */
    private static void click(View view) throws Exception {
        view.performClick();
        waitFor(() -> true);
    }

    private static void clickPopup(int id) throws Exception {
        // Always the most recent popup, so call it right after the click that opened the wanted
        // menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(id));
    }

    /** The first view under root of the given class whose text (if a TextView) starts with text. */
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // A null text matches any instance. A non-null text casts to TextView, so cls must then be
        // a TextView type. Children are searched in order, so the first match in depth-first order
        // wins.
        if (cls.isInstance(root) && (text == null || ((TextView) root).getText().toString().startsWith(text))) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list row that shows the text and returns it. */
    private static View row(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, text) != null);
        View v = find(activity.getWindow().getDecorView(), TextView.class, text);
        // Climbs from the matching text to the item view that is a direct child of a RecyclerView;
        // the text must sit inside such a list.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void circleTabSwitchesItsPagesAndItsMenuOpensPublishAndFriends() throws Exception {
        View circle = tab(R.id.main_circle);
        click(circle.findViewById(R.id.tab_stores_dynamic));
        // Page index 2 of the circle pager belongs to the store posts tab.
        assertEquals(2, ((ViewPager) circle.findViewById(R.id.viewpager)).getCurrentItem());
        click(circle.findViewById(R.id.my_circle));
        clickPopup(R.id.pop_publish_dynamic);
        follow(main, PublishDycamicActivity.class);
        // The menu is opened again for the second entry, because clickPopup reads only the newest
        // popup.
        click(circle.findViewById(R.id.my_circle));
        clickPopup(R.id.pop_circle_friend);
        follow(main, CircleFriendInfoActivity.class);
    }

    /** No call gives the user's posts, so the list is empty; a post row (as the adapter binds one) opens its comments. */
    @Test
    public void myCirclePostOpensItsCommentsAndANicknameOpensTheReplyBox() throws Exception {
        click(tab(R.id.main_mine).findViewById(R.id.layout_mycircle));
        Activity mine = follow(main, MyCircleDynamicActivity.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empt_dess).getVisibility());
        // The adapter is built and bound by hand with one post whose image list is empty, and the
        // bound row is clicked as a list row would be.
        MyCircleDynamicAdapter posts = new MyCircleDynamicAdapter(mine);
        NineGridTestModel post = new NineGridTestModel();
        post.urlList = new ArrayList<>();
        posts.setDataList(new ArrayList<>(Arrays.asList(post)));
        // A throwaway FrameLayout serves as parent and view type 0 is used, since the holder is
        // never attached to a list.
        SuperViewHolder holder = posts.onCreateViewHolder(new FrameLayout(mine), 0);
        posts.onBindViewHolder(holder, 0);
        click(holder.getView(R.id.layout_item));
        Activity info = follow(mine, DynamicInfoActivity.class);
        waitFor(() -> find(info.getWindow().getDecorView(), CommentListTextView.class, null) != null);
        CommentListTextView comments = find(info.getWindow().getDecorView(), CommentListTextView.class, null);
        Spanned text = (Spanned) comments.getText();
        // The first clickable span in the comment text is clicked as a nickname, which must show
        // the reply box.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(comments);
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void aMessageFromAnotherAccountRaisesTheUnreadBadge() throws Exception {
        tab(R.id.main_message);
        // Waits until the app has a chat manager before a second account logs in alongside it.
        waitFor(() -> ECDevice.getECChatManager() != null);
        ECDevice.login(new ECInitParams("13800000002", BaseApplication.APP_ID, BaseApplication.APP_KEY), null, null);
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo("13800000001");
        message.setBody(new ECTextMessageBody("在吗"));
        // Sent from the second account to u1's number, so u1's tab counts exactly one unread
        // message.
        ECDevice.getECChatManager("13800000002").sendMessage(message, null);
        TextView badge = main.findViewById(R.id.message_number);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // Logged out at the end so the second account does not stay logged in past this test.
        ECDevice.logout("13800000002");
    }

    @Test
    public void friendsOpenAChatAndTheStoresTabListsFriendStores() throws Exception {
        click(tab(R.id.main_message).findViewById(R.id.image_friend));
        FriendListActivity friends = follow(main, FriendListActivity.class);
        click(row(friends, "陈阿杰"));
        // The chat opens with the tapped friend's number as its recipients extra.
        assertEquals("13800000002", follow(friends, ChattingActivity.class).getIntent().getStringExtra("recipients"));
        // Switches the friends screen to its stores tab, where the store row must appear.
        click(friends.findViewById(R.id.tab_merchant));
        row(friends, "布衣 田子坊店");
    }

    @Test
    public void acceptingAFriendRequestMarksItAdded() throws Exception {
        click(tab(R.id.main_message).findViewById(R.id.image_friend));
        FriendListActivity friends = follow(main, FriendListActivity.class);
        click(friends.findViewById(R.id.new_friends));
        ApplyFriendActivity apply = follow(friends, ApplyFriendActivity.class);
        // The agree button sits inside the request row; after accepting, a row with the added
        // label must appear.
        click(row(apply, "周晓晓").findViewById(R.id.agree));
        row(apply, "已添加");
    }

    @Test
    public void findAUserAndSendARequestButAnEmptySearchSendsNothing() throws Exception {
        click(tab(R.id.main_message).findViewById(R.id.img_add));
        clickPopup(R.id.pop_add_friend);
        AddFriendActivity add = follow(main, AddFriendActivity.class);
        click(add.findViewById(R.id.text_search));
        // Nothing signals that an empty search did nothing, so the test waits half a second of
        // wall time before checking.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(find(add.getWindow().getDecorView(), TextView.class, "陈阿杰"));
        // No toast either: the empty search neither lists users nor shows a message.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.content)).setText("138000000"); // 王大可 has no position
        // A partial number; the user asked for must be among the result rows.
        click(add.findViewById(R.id.text_search));
        // The row's follow button sends a friend request, and the row then shows the applied
        // label.
        click(row(add, "周晓晓").findViewById(R.id.text_attention));
        row(add, "已申请");
    }

    @Test
    public void nearbyPeopleChatWithAFriendAndRequestAStranger() throws Exception {
        click(tab(R.id.main_message).findViewById(R.id.img_add));
        clickPopup(R.id.pop_nearby_friend);
        NearbyAddFriendActivity nearby = follow(main, NearbyAddFriendActivity.class);
        click(row(nearby, "陈阿杰"));
        follow(nearby, ChattingActivity.class);
        // A stranger's row offers the request button, and success is shown only as a toast.
        click(row(nearby, "周晓晓").findViewById(R.id.text_attention));
        waitFor(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
