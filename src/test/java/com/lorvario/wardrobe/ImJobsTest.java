/*
 * Drives the app's IM features end to end under Robolectric, from login through the message tab,
 * the chat screen, a store page and the conversation list's long-press menu. Each test logs the
 * phone account in, launches the app and waits for the IM connection and database before it clicks
 * on. Other accounts are logged in through ECDevice with a listener proxy that collects what they
 * receive, and say sends text from them, so a test can both feed the app messages and check what
 * the app sends. The conversation helpers find the list fragment and count only adapter rows,
 * leaving out header and footer views.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.wardrobe.im.ConversationListFragment1;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.base.CCPPullToRefreshListView;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI;
import com.yuntongxun.plugin.im.ui.conversation.SearchedMsgDetailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM jobs from the app's start on the ecsdk stand-in: login and database, the message tab's
 * conversation list, 1:1 chat, a store's staff group and the list's actions. Other accounts log in to the stand-in as if on other phones.
 */
public class ImJobsTest extends JobTest {
    /**
     * ME is the account the app logs in with; PEER is the other side of the 1:1 chats and the
     * creator of the group in the list test.
     */
    static final String ME = "13800000001", PEER = "13800000002";

    /** A new app process: the IM user and database of an earlier test are not in memory. */
    @Before
    public void freshProcess() throws Exception {
        // Both fields are static, so set(null, null) clears them on the class itself; otherwise
        // the user and the DAO helper from the previous test would still be there.
        for (Field f : new Field[]{AppMgr.class.getDeclaredField("mClientUser"), DaoMasterHelper.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Logs another account in, as on another phone; what it receives goes into the list. */
    static List<ECMessage> peer(String id) {
        // The list is returned at once and filled later as messages arrive, so tests poll its size
        // with waitFor.
        final List<ECMessage> got = new ArrayList<>();
        // The proxy stands for every OnChatReceiveListener method; only OnReceivedMessage records
        // anything, and it records just its first argument.
        ECDevice.login(new ECInitParams(id, "k", "t"), null, (OnChatReceiveListener) Proxy.newProxyInstance(
                OnChatReceiveListener.class.getClassLoader(), new Class<?>[]{OnChatReceiveListener.class}, (p, m, a) -> {
                    if (m.getName().equals("OnReceivedMessage")) got.add((ECMessage) a[0]);
                    // A proxy that returns null for a method with an int return type throws
                    // NullPointerException on unboxing, so such methods get -1 and all others get
                    // null.
                    return m.getReturnType() == int.class ? -1 : null;
                }));
        return got;
    }

    static void say(String from, String to, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(to);
        msg.setBody(new ECTextMessageBody(text));
        // The sender's chat manager is looked up by id, so the sending account must have been
        // logged in through peer first.
        ECDevice.getECChatManager(from).sendMessage(msg, null);
    }

    static String text(ECMessage msg) {
        // The cast has no check, so this works only on messages with a text body; a typing-state
        // message would throw ClassCastException.
        return ((ECTextMessageBody) msg.getBody()).getMessage();
    }

    /** Logged in, the app connects to IM and opens its database. */
    static FragmentActivity start() throws Exception {
        login(ME);
        FragmentActivity main = (FragmentActivity) launchApp();
        // Waiting on the conversation DAO as well as on the connection means the database has been
        // opened again after freshProcess cleared the helper.
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
                && DaoMasterHelper.getInstance().getDao(RXConversation.class) != null);
        return main;
    }

    static FragmentActivity messageTab() throws Exception {
        FragmentActivity main = start();
        main.findViewById(R.id.main_message).performClick();
        // The condition is true at once, so this call is used only for the pass that waitFor
        // makes, which lets the tab switch finish before the list is looked up.
        waitFor(() -> true);
        return main;
    }

    static ConversationListFragment1 list(FragmentActivity main) {
        // The conversation list is a child of one of the top-level fragments, so the search goes
        // one level deep. The isAdded check is needed because a fragment that is not attached has
        // no child fragment manager to ask. The method returns null when nothing is found, and
        // conversations would then throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>())
                if (c instanceof ConversationListFragment1) return (ConversationListFragment1) c;
        return null;
    }

    static ListView conversations(FragmentActivity main) {
        // The pull-to-refresh wrapper holds the real ListView, which carries the adapter and the
        // header views.
        return ((CCPPullToRefreshListView) list(main).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // For example, one header view, one footer view and three conversations give a count of 5,
        // and this returns 3.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The list row of a session. */
    static int row(ListView lv, String sessionId) {
        // The returned position counts the header views, as onItemLongClick and performItemClick
        // expect; -1 means the session has no row.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++)
            if (sessionId.equals(((RXConversation) lv.getItemAtPosition(i)).getSessionId())) return i;
        return -1;
    }

    static ChattingFragment chat(ChattingActivity activity) {
        return (ChattingFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Long-presses a row and picks an entry of the menu it opens. */
    static void longPressAndPick(ListView lv, int position, int entry) throws Exception {
        // The listener is called directly with a null view, so the position must already include
        // the header offset, which row provides.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's list is the second child of the first view in the dialog's content frame, so
        // any change to that dialog's layout breaks this lookup.
        ListView items = (ListView) ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // entry is the zero-based menu index; the list test uses 1 for the group notify switch and
        // 0 for delete.
        items.performItemClick(null, entry, 0);
        waitFor(() -> true);
    }

    @Test
    public void theAppLogsInToImWithThePhoneAndLogsInAgainWhenKickedOff() throws Exception {
        FragmentActivity main = start();
        assertEquals(ME, AppMgr.getUserId());
        // The IM database is per user, and its file name is built from the user id.
        assertTrue(main.getDatabasePath("rx_" + ME + ".db").exists());
        ECDevice.kickOff(ME);
        // Both conditions are needed: the toast shows that the kick-off was noticed, and a chat
        // manager for ME again shows that the app logged back in.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ECDevice.getECChatManager(ME) != null);
        assertEquals("您的账号被他人登陆，请确定您的账号安全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingMessageShowsInTheListWithTheUnreadBadgesUntilRead() throws Exception {
        FragmentActivity main = messageTab();
        ListView lv = conversations(main);
        peer(PEER);
        say(PEER, ME, "你好");
        // One row, because a single 1:1 message from PEER creates one conversation.
        waitFor(() -> rows(lv) == 1);
        TextView tab = main.findViewById(R.id.message_number);
        // The list header's counter and the tab badge both show the one unread message.
        assertEquals("未读消息＝1", ((TextView) main.findViewById(R.id.unreadMsg)).getText().toString());
        assertEquals("1", tab.getText().toString());
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        follow(main, ChattingActivity.class);
        // Opening the chat marks the conversation read, so the tab badge is hidden.
        waitFor(() -> tab.getVisibility() == View.GONE);
    }

    @Test
    public void oneToOneChatShowsTheMessageRefusesAnEmptyTextAndSendsTypingStateAndText() throws Exception {
        FragmentActivity main = messageTab();
        List<ECMessage> got = peer(PEER);
        say(PEER, ME, "在吗");
        ListView lv = conversations(main);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        ChattingFragment chat = chat(follow(main, ChattingActivity.class));
        waitFor(() -> rows(chat.getListView()) == 1);
        CCPChattingFooter2 footer = chat.getChattingFooter();
        footer.mChattingSend.performClick(); // an empty text is not sent: a dialog says so
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ECAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Focusing the input sends a typing-state message to PEER. That is the first thing PEER
        // receives, because its own message is not sent back to it.
        footer.mEditText.requestFocus();
        waitFor(() -> got.size() == 1);
        assertEquals(ECMessage.Type.STATE, got.get(0).getType());
        // The surrogate pair checks that an emoji reaches the receiver unchanged inside the text
        // body.
        footer.mEditText.setText("好的\uD83D\uDE00");
        footer.mChattingSend.performClick();
        // The second bubble in the chat and the second message at PEER are both required, since
        // either one can appear before the other.
        waitFor(() -> got.size() == 2 && rows(chat.getListView()) == 2);
        assertEquals("好的\uD83D\uDE00", text(got.get(1)));
    }

    @Test
    public void storeChatButtonMakesAGroupWithTheStaff() throws Exception {
        FragmentActivity main = start();
        // The staff id carries a store prefix before the phone number; logging it in lets the test
        // read what the group sends to it.
        String staff = "wardrobe-shop#13900000011";
        List<ECMessage> got = peer(staff);
        ArrayList<View> names = new ArrayList<>();
        // findViewsWithText adds to names on every pass, and the loop ends once any view shows the
        // store's name.
        waitFor(() -> {
            main.getWindow().getDecorView().findViewsWithText(names, "简素 南京东路店", View.FIND_VIEWS_WITH_TEXT);
            return !names.isEmpty();
        });
        names.get(0).performClick();
        StoresActivity store = follow(main, StoresActivity.class);
        // started takes the permission request that the store page starts first, so the next
        // started activity is the chat.
        started(store); // its permission request
        store.findViewById(R.id.contact).performClick();
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        ChattingActivity group = follow(store, ChattingActivity.class);
        ChattingFragment chat = chat(group);
        // Typing "@" in a group chat opens the member picker.
        chat.getChattingFooter().mEditText.setText("@");
        AtSomeoneUI at = follow(group, AtSomeoneUI.class);
        ListView members = at.findViewById(R.id.chatroom_member_lv);
        // Two member rows are expected: the app's own account and the staff account.
        waitFor(() -> rows(members) == 2);
        members.performItemClick(null, 0, 0);
        // The picker's result is passed to the chat by hand, which fills in the mention before the
        // text is appended.
        shadowOf(group).receiveResult(at.getIntent(), Activity.RESULT_OK, shadowOf(at).getResultIntent());
        chat.getChattingFooter().mEditText.append("这件有M码吗");
        chat.getChattingFooter().mChattingSend.performClick();
        // got can also hold typing-state messages, so the wait is on the last message being plain
        // text.
        waitFor(() -> !got.isEmpty() && got.get(got.size() - 1).getType() == ECMessage.Type.TXT);
        ECMessage last = got.get(got.size() - 1);
        assertTrue(last.getSessionId().startsWith("g"));
        // The mention is "@", the member's display name, then U+2005 (four-per-em space) as the
        // separator, followed by the text.
        assertEquals("@名字" + staff + "\u2005这件有M码吗", text(last));
        assertTrue(((ECTextMessageBody) last.getBody()).isAt());
    }

    @Test
    public void searchMuteAndDeleteInTheConversationList() throws Exception {
        FragmentActivity main = messageTab();
        peer(PEER);
        // A one-element array lets the callback lambda store the group id, which a plain local
        // variable could not.
        String[] gid = new String[1];
        ECGroup g = new ECGroup();
        g.setName("搭配群");
        // PEER creates the group, and its callback force-pulls ME in; the id from the invite
        // callback is what the list uses as the session id.
        ECDevice.getECGroupManager(PEER).createGroup(g, (e, created) -> ECDevice.getECGroupManager(PEER).inviteJoinGroup(
                created.getGroupId(), "", new String[]{ME}, ECGroupManager.InvitationMode.FORCE_PULL, (e2, id, m) -> gid[0] = id));
        waitFor(() -> gid[0] != null);
        say(PEER, ME, "周末有新款吗");
        say(PEER, gid[0], "大家好");
        ListView lv = conversations(main);
        // Two rows: the 1:1 chat with PEER and the new group.
        waitFor(() -> rows(lv) == 2);

        SearchView search = list(main).getView().findViewById(R.id.search_ll);
        search.setText("新款");
        // The search results are message hits, not RXConversation items, which tells them apart
        // from the normal list.
        waitFor(() -> rows(lv) == 1 && !(lv.getItemAtPosition(lv.getHeaderViewsCount()) instanceof RXConversation));
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        SearchedMsgDetailListActivity found = follow(main, SearchedMsgDetailListActivity.class);
        assertEquals(1, rows(found.<CCPPullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView()));
        // Clearing the search brings back both conversations.
        search.setText("");
        waitFor(() -> rows(lv) == 2);

        // A new group notifies by default, so the later change is visible.
        assertTrue(DBECGroupTools.getInstance().isGroupNotify(gid[0]));
        longPressAndPick(lv, row(lv, gid[0]), 1);
        waitFor(() -> !DBECGroupTools.getInstance().isGroupNotify(gid[0]));

        // Entry 0 deletes the conversation; the group row has to stay.
        longPressAndPick(lv, row(lv, PEER), 0);
        waitFor(() -> rows(lv) == 1);
        assertEquals(-1, row(lv, PEER));
        assertFalse(row(lv, gid[0]) < 0);
    }
}
