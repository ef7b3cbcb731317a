/*
 * Drives the IM plugin's chat screens end to end under Robolectric, as account 13800000001.
 * Helpers open the app and reach a single or store group chat, find views by walking the visible
 * tree, tap panels, menus and dialogs, and hand child screens' results back to their parents.
 * Outcomes are checked in what ECServiceRecords lists as sent, in the IM database tools and in the
 * visible chat. Other accounts act through peer(), which logs them in and returns their chat
 * manager. The @Before method resets the messaging service's static maps and the database helper,
 * so each test starts with no earlier messages.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.wardrobe.ui.activity.FriendListActivity;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECServiceRecords;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.CCPAlertDialog;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.Capability;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.ECImageGralleryPagerActivity;
import com.yuntongxun.plugin.im.ui.chatting.ReadMemberListActivity;
import com.yuntongxun.plugin.im.ui.chatting.SendRichPhotoActivity;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.contact.MultiTalkSelectContactUI;
import com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo;
import com.yuntongxun.plugin.im.ui.file.FileDownLoadActivity;
import com.yuntongxun.plugin.im.ui.group.GroupInfoActivity;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;
import com.yuntongxun.plugin.im.ui.location.RongXinProxyUI;
import com.yuntongxun.plugin.im.ui.plugin.FileExplorerActivity;
import com.yuntongxun.plugin.im.ui.settings.EditConfigureActivity;
import com.yuntongxun.plugin.im.ui.sight.RongXinSightVideoUi;
import com.yuntongxun.plugin.im.ui.sight.SightVideoPlayUI;
import com.yuntongxun.plugin.im.ui.sight.scalable.RongXinSightVideoScalableView;
import com.yuntongxun.plugin.im.ui.webview.RongXinWebViewUI;
import com.yuntongxun.plugin.photopicker.photopicker.PickImagesActivity;
import com.yuntongxun.rongxin.ui.contact.TransferMsgSelectContacts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.imrest.ImRestServer;

/**
 * The IM plugin's media, group, link and image jobs, from the app's start:
 * u1 opens a chat from the friend list (u2) or from a followed store's page (a group with its
 * staff); other accounts log in to the ecsdk stand-in as on other devices.
 */
public class ImMediaTest extends JobTest {

    /**
     * Staff account of the store group: the invite line in the group test names it, and it reads
     * and sends as a member other than u1.
     */
    static final String MANAGER = "wardrobe-shop#13900000011";

    /**
     * Runs before each test, ahead of any helper that logs in or launches the app, so those see
     * the reset state.
     */
    @Before
    public void devices() throws Exception {
        // Each test starts afresh: the messaging service forgets earlier tests' messages, and the
        // IM database of an earlier test's app is let go.
        for (String held : new String[]{"MESSAGES", "OFFLINE"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("com.yuntongxun.ecsdk.ECService"), held)).clear();
        }
        // With the held instance cleared, the next launch builds its database helper anew instead
        // of reusing one tied to an earlier test's application.
        ReflectionHelpers.setStaticField(DaoMasterHelper.class, "mInstance", null);
        // Granted up front, so recording, camera, file and location paths meet no runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Stores whatever ImRestServer.start returns under wardrobe.imrest for code that reads
        // that property, once per test.
        System.setProperty("wardrobe.imrest", ImRestServer.start());
    }

    /** u1 opens the app, the message tab and the friend list: friends first, followed stores next. */
    static FriendListActivity friends(int page) throws Exception {
        login("13800000001");
        FragmentActivity main = (FragmentActivity) launchApp();
        // Nothing is tapped until the SDK reports a successful connection.
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        main.findViewById(R.id.main_message).performClick();
        // The condition is true at once; the call stays for whatever waitFor does around its
        // check.
        waitFor(() -> true);
        main.findViewById(R.id.image_friend).performClick();
        FriendListActivity friends = follow(main, FriendListActivity.class);
        // page picks the friend screen's fragment: 0 gives the friends list, 1 the followed
        // stores.
        RecyclerView list = friends.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerView);
        // Waits for a bound first row and more than one item, so the click lands on a filled list
        // rather than one still loading.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return friends;
    }

    static ChattingActivity openChat() throws Exception {
        // The first friend row; later checks read 13800000002's user settings after muting this
        // chat, so that row is 13800000002.
        return chat(friends(0));
    }

    static ChattingActivity chat(Activity from) throws Exception {
        ChattingActivity chat = follow(from, ChattingActivity.class);
        waitFor(() -> true);
        return chat;
    }

    /** Store st1's page, its contact button: a group chat with its staff. */
    static ChattingActivity openStoreChat() throws Exception {
        StoresActivity store = follow(friends(1), StoresActivity.class);
        store.findViewById(R.id.contact).performClick();
        // The contact button starts the chat only after an asynchronous step, so the test waits
        // for a queued start before following it.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        return chat(store);
    }

    static ChattingFragment fragment(FragmentActivity chat) {
        // The chat screen's first fragment is taken as its ChattingFragment; the cast throws if
        // another fragment comes first.
        return (ChattingFragment) chat.getSupportFragmentManager().getFragments().get(0);
    }

    static CCPChattingFooter2 footer(FragmentActivity chat) {
        return fragment(chat).getChattingFooter();
    }

    /** Opens the "+" panel and taps the item with that name. */
    static void panel(FragmentActivity chat, int name) {
        // The attach button opens the panel; its grid is read only afterwards.
        footer(chat).mChattingAttach.performClick();
        GridView grid = footer(chat).mAppPanel;
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches each item's Capability id against a string resource such as
            // R.string.app_panel_pic; every match is clicked, not only the first.
            if (((Capability) grid.getItemAtPosition(i)).getId() == name) {
                // With a null view, i serves as both position and id.
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** The last view shown in the tree that matches, or null. */
    static View find(View root, Predicate<View> match) {
        // A view that is not VISIBLE prunes its whole subtree, so nothing under a gone or
        // invisible parent is returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = match.test(root) ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), match);
            // Later matches overwrite earlier ones: the root is tested first, then children in
            // order, so of two matching TextViews in one row the second wins; a matching root is
            // kept only if no descendant matches.
            found = v != null ? v : found;
        }
        return found;
    }

    static View text(View root, String text) {
        // The whole text is compared with equals, so a view showing "ab" does not match "a".
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static View text(Activity screen, String text) {
        // Starts at the activity's decor view, so dialogs and popups with their own windows are
        // not reached; those are searched from their own roots.
        return text(screen.getWindow().getDecorView(), text);
    }

    /** The last bubble part in the chat whose click does that (ViewHolderTag type). */
    static View bubble(FragmentActivity chat, int type) {
        // Only views tagged with a ViewHolderTag count, and the last visible one of that type in
        // the list is taken.
        return find(fragment(chat).getListView(), v -> v.getTag() instanceof ViewHolderTag && ((ViewHolderTag) v.getTag()).type == type);
    }

    static View received(FragmentActivity chat, int type) {
        View v = bubble(chat, type);
        // Only that last bubble is checked: if it was sent by u1, the result is null even when an
        // earlier received bubble of the type exists.
        return v != null && message(v).getDirection() == ECMessage.Direction.RECEIVE ? v : null;
    }

    static ECMessage message(View bubble) {
        return ((ViewHolderTag) bubble.getTag()).detail;
    }

    static List<ECMessage> sent() {
        // One message per record ECServiceRecords keeps, in the order the records give.
        return ECServiceRecords.sentMessages().stream().map(r -> r.message).collect(Collectors.toList());
    }

    /** The last of them, if of that type. */
    static ECMessage sent(ECMessage.Type type) {
        // Only the newest send is considered: with sends [TXT, IMAGE], sent(TXT) is null and
        // sent(IMAGE) the image, so a wait built on it sees a type only while nothing newer went
        // out.
        List<ECMessage> all = sent();
        return all.isEmpty() || all.get(all.size() - 1).getType() != type ? null : all.get(all.size() - 1);
    }

    static String words(ECMessage msg) {
        // Null for a missing message or a non-text body, so equals checks against it stay false
        // instead of throwing.
        return msg == null || !(msg.getBody() instanceof ECTextMessageBody) ? null : ((ECTextMessageBody) msg.getBody()).getMessage();
    }

    /** The screen started for a result closed: its result goes back. */
    static void back(Activity parent, Activity child) {
        // The child must already be finishing; its result code and intent, as Robolectric recorded
        // them, reach the parent's onActivityResult together with the child's own start intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row whose text starts with label, in the lists of the tree (the last dialog's by default). */
    static void choose(View root, String label) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getCount(); i++) {
                // The first row whose item's string form starts with label is clicked;
                // String.valueOf turns a null item into "null" rather than throwing.
                if (String.valueOf(list.getItemAtPosition(i)).startsWith(label)) {
                    list.performItemClick(null, i, i);
                    // A hit ends the search in this root, skipping its children; sibling lists
                    // elsewhere in the tree are still searched, so each list with a matching row
                    // gets one click.
                    return;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            choose(((ViewGroup) root).getChildAt(i), label);
        }
    }

    static void choose(String label) {
        // Uses the newest dialog shown; with none, getLatestDialog gives null and this throws.
        choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    static void ok() {
        ((CCPAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Another account, logged in elsewhere without a listener (what it is sent waits). */
    static ECChatManager peer(String userId) {
        // Each call logs the account in again; the manager returned is looked up by the same
        // userId, so its sends come from that account.
        ECDevice.login(new ECInitParams(userId, "wardrobe", "wardrobe-token"), null, null);
        return ECDevice.getECChatManager(userId);
    }

    static ECMessage message(ECMessage.Type type, String to, Object body) {
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setTo(to);
        // A String becomes a text body; any other body must already be an ECMessageBody or the
        // cast throws.
        msg.setBody(body instanceof String ? new ECTextMessageBody((String) body) : (com.yuntongxun.ecsdk.ECMessageBody) body);
        return msg;
    }

    static void say(FragmentActivity chat, String text) throws Exception {
        footer(chat).mEditText.setText(text);
        footer(chat).mChattingSend.performClick();
        // Waits until the newest send is text with exactly these words.
        waitFor(() -> text.equals(words(sent(ECMessage.Type.TXT))));
    }

    /** Long-presses the last text bubble and picks that item of its menu. */
    static void menu(FragmentActivity chat, String item) throws Exception {
        // The wait guards against the list not showing a type-0 bubble yet; the last one, the
        // newest shown, gets the long press.
        waitFor(() -> bubble(chat, 0) != null);
        bubble(chat, 0).performLongClick();
        choose(item);
    }

    static File write(File file, String text) throws Exception {
        // Parent folders first; Files.write replaces any earlier content, in UTF-8 so the text
        // reads back equal in viewed().
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    static String viewed(Activity from) throws Exception {
        Intent view = started(from);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data Uri's path is read as a file path, and the whole file is decoded as UTF-8 for
        // comparison.
        return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8");
    }

    static File photo() throws Exception {
        // A 64x48 PNG in public DCIM, written before a chat opens so pickImage finds it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "shirt.png");
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Picks the first image in the photo picker the screen opened. */
    static void pickImage(Activity from) {
        PickImagesActivity picker = follow(from, PickImagesActivity.class);
        picker.findViewById(R.id.tv_choose_pic).performClick();
        picker.findViewById(R.id.text_right).performClick();
        // The picker must have finished on confirm, since back() asserts it; its result then
        // reaches from.
        back(from, picker);
    }

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, at (10,10) with no meta state; only the action differs
        // between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds the talk button that long, then lets go. */
    static void talk(FragmentActivity chat, long millis) throws Exception {
        // The mode button switches the footer to its talk button, found next by its label.
        footer(chat).getChattingfooterBar().getmChattingModeButton().performClick();
        View button = text(footer(chat), "按住 说话");
        touch(button, MotionEvent.ACTION_DOWN);
        // A real 300 ms sleep, then the main looper's clock moves by millis; with millis 0 only
        // the sleep passes, which the too-short test relies on.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        touch(button, MotionEvent.ACTION_UP);
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        ChattingActivity chat = openChat();
        talk(chat, 2000);
        // The device stand-in wrote the recording; Android's metadata reader and player know it.
        for (File amr : FileAccessor.getVoicePathName().listFiles()) {
            // Every recording under the voice folder is given 2000 ms, and the player reports 2000
            // ms for any source, so the sent body's duration reads 2.
            ShadowMediaMetadataRetriever.addMetadata(amr.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        waitFor(() -> sent(ECMessage.Type.VOICE) != null && bubble(chat, 2) != null);
        assertEquals(2, ((ECVoiceMessageBody) sent(ECMessage.Type.VOICE).getBody()).getDuration());
        bubble(chat, 2).performClick();
        // Tapping the type-2 bubble must leave the shared player playing.
        assertTrue(MediaPlayTools.getInstance().isPlaying());
    }

    @Test
    public void aVoiceTooShortIsNotSent() throws Exception {
        ChattingActivity chat = openChat();
        talk(chat, 0);
        waitFor(() -> true);
        // The notice sits in a popup window, which the decor-view search would miss, so the latest
        // popup's content is searched.
        assertNotNull(text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "说话时间太短"));
        assertNull(sent(ECMessage.Type.VOICE));
    }

    @Test
    public void imagesArePickedSentPreviewedAndSentWithText() throws Exception {
        photo();
        ChattingActivity chat = openChat();
        panel(chat, R.string.app_panel_pic);
        pickImage(chat);
        waitFor(() -> sent(ECMessage.Type.IMAGE) != null && bubble(chat, 3) != null);
        bubble(chat, 3).performClick();
        // Tapping the type-3 bubble opens the gallery pager, showing one image of one.
        assertNotNull(text(follow(chat, ECImageGralleryPagerActivity.class), "1/1"));

        panel(chat, R.string.app_panel_richtext);
        SendRichPhotoActivity rich = follow(chat, SendRichPhotoActivity.class);
        ((GridView) rich.findViewById(R.id.imageGridView)).performItemClick(null, 0, 0);
        pickImage(rich);
        ((TextView) rich.findViewById(R.id.shareContent)).setText("新款到店");
        rich.findViewById(R.id.text_right).performClick();
        back(chat, rich);
        // This send is of type IMAGE with the typed words in its user data, so the wait checks
        // getUserData rather than the body.
        waitFor(() -> sent(ECMessage.Type.IMAGE) != null && sent(ECMessage.Type.IMAGE).getUserData().contains("新款到店"));
    }

    @Test
    public void filesArePickedSentDownloadedAndOpened() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "Download/price.txt"), "价目表");
        ChattingActivity chat = openChat();
        panel(chat, R.string.app_panel_file);
        FileExplorerActivity explorer = follow(chat, FileExplorerActivity.class);
        // Rows are chosen by prefix: first the Download folder, then the file inside it.
        choose(explorer.getWindow().getDecorView(), "Download/");
        choose(explorer.getWindow().getDecorView(), "price.txt");
        back(chat, explorer);
        // Confirms the send in the dialog that shows after the explorer's result comes back.
        ok();
        waitFor(() -> sent(ECMessage.Type.FILE) != null);

        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName("回执.txt");
        // The peer's file points at receipt.txt under another file name; the content is what
        // viewed() later checks.
        body.setLocalUrl(write(new File(Environment.getExternalStorageDirectory(), "receipt.txt"), "已收到").getPath());
        peer("13800000002").sendMessage(message(ECMessage.Type.FILE, "13800000001", body), null);
        // A file that comes in is fetched at once and opens in a viewer; once deleted, the
        // download screen fetches it again.
        waitFor(() -> received(chat, 1) != null && new File(((ECFileMessageBody) message(received(chat, 1)).getBody()).getLocalUrl()).exists());
        received(chat, 1).performClick();
        assertEquals("已收到", viewed(chat));
        new File(((ECFileMessageBody) message(received(chat, 1)).getBody()).getLocalUrl()).delete();
        received(chat, 1).performClick();
        // With the local copy deleted, the bubble opens the download screen instead of a viewer.
        FileDownLoadActivity download = follow(chat, FileDownLoadActivity.class);
        download.findViewById(R.id.downloadBtn).performClick();
        // The open button shows only once the download is done.
        waitFor(() -> download.findViewById(R.id.openBtn).getVisibility() == View.VISIBLE);
        download.findViewById(R.id.openBtn).performClick();
        assertEquals("已收到", viewed(download));
    }

    @Test
    public void aShortVideoIsRecordedSentAndPlayed() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera at index 0, plus the camera feature below, give the recorder a
        // camera to open; the player then reports 4000 ms.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ChattingActivity chat = openChat();
        panel(chat, R.string.app_panel_tackpic);
        RongXinSightVideoUi camera = follow(chat, RongXinSightVideoUi.class);
        touch(camera.findViewById(R.id.sight_start), MotionEvent.ACTION_DOWN);
        // The start button is held for 4 s on the looper's clock before release; the option button
        // then confirms the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        touch(camera.findViewById(R.id.sight_start), MotionEvent.ACTION_UP);
        camera.findViewById(R.id.action_option_button).performClick();
        back(chat, camera);
        waitFor(() -> sent(ECMessage.Type.VIDEO) != null);

        ECVideoMessageBody body = new ECVideoMessageBody();
        body.setFileName("try-on.mp4");
        // The peer's video points at the file u1 just recorded.
        body.setLocalUrl(((ECVideoMessageBody) sent(ECMessage.Type.VIDEO).getBody()).getLocalUrl());
        peer("13800000002").sendMessage(message(ECMessage.Type.VIDEO, "13800000001", body), null);
        waitFor(() -> received(chat, 9) != null);
        received(chat, 9).performClick();
        // Its read receipt went out: stored, the message reads back as read.
        String played = message(received(chat, 9)).getMsgId();
        waitFor(() -> DBECMessageTools.getInstance().getECMessage(played).isRead());
        SightVideoPlayUI player = follow(chat, SightVideoPlayUI.class);
        player.findViewById(R.id.playImageView).performClick();
        // A method reference serves as the wait's condition, polled until the view plays.
        waitFor(((RongXinSightVideoScalableView) player.findViewById(R.id.video_view))::isPlaying);
    }

    @Test
    public void aLocationIsPickedOnTheMapSentAndViewed() throws Exception {
        ChattingActivity chat = openChat();
        panel(chat, R.string.app_panel_location);
        RongXinProxyUI map = follow(chat, RongXinProxyUI.class);
        waitFor(() -> map.findViewById(R.id.action_option_button).isEnabled());
        map.findViewById(R.id.action_option_button).performClick();
        // The map screen finishes on its own after confirm; back() needs it finishing.
        waitFor(map::isFinishing);
        back(chat, map);
        waitFor(() -> sent(ECMessage.Type.LOCATION) != null && bubble(chat, 7) != null);
        bubble(chat, 7).performClick();
        RongXinProxyUI view = follow(chat, RongXinProxyUI.class);
        // Opened from a bubble, the same screen hides its confirm button entirely, GONE rather
        // than disabled.
        assertEquals(View.GONE, view.findViewById(R.id.action_option_button).getVisibility());
    }

    @Test
    public void aMessageIsCopiedForwardedRevokedDeletedAndResent() throws Exception {
        ChattingActivity chat = openChat();
        // A message from 13800000003 comes first; the forward picker then offers a row labelled
        // with that account.
        peer("13800000003").sendMessage(message(ECMessage.Type.TXT, "13800000001", "在吗"), null);
        say(chat, "有M码吗");
        // Kept to check below that the revoked message no longer appears among the sends.
        String asked = sent(ECMessage.Type.TXT).getMsgId();
        menu(chat, "复制");
        // The copy item puts exactly the bubble's words on the clipboard.
        assertEquals("有M码吗", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        menu(chat, "转发");
        choose("名字13800000003");
        // The forward is a new send to 13800000003 with the same words.
        waitFor(() -> sent(ECMessage.Type.TXT).getTo().equals("13800000003"));
        assertEquals("有M码吗", words(sent(ECMessage.Type.TXT)));
        menu(chat, "撤回");
        waitFor(() -> text(chat, "有M码吗") == null);
        // Revoked, the message's record no longer appears in what ECServiceRecords lists as sent.
        assertTrue(sent().stream().noneMatch(m -> m.getMsgId().equals(asked)));
        say(chat, "算了");
        menu(chat, "删除");
        ok();
        // After delete and confirm, no type-0 bubble is left in the list.
        waitFor(() -> bubble(chat, 0) == null);

        // Sent while the account is logged in elsewhere, a message fails; the app logs in again
        // and it is sent again from its bubble.
        ECDevice.kickOff("13800000001");
        footer(chat).mEditText.setText("还在吗");
        footer(chat).mChattingSend.performClick();
        // Both must hold: connection restored and a type-4 bubble shown for the failed message.
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && bubble(chat, 4) != null);
        bubble(chat, 4).performClick();
        // Confirms the resend the type-4 bubble offered.
        ok();
        waitFor(() -> "还在吗".equals(words(sent(ECMessage.Type.TXT))));
    }

    @Test
    public void aMessageInBurnModeBurnsHalfAMinuteAfterItIsOpened() throws Exception {
        ChattingActivity chat = openChat();
        panel(chat, R.string.app_panel_burnmsg);
        say(chat, "内部价");
        // The burn panel marks the message through its user data.
        String burn = sent(ECMessage.Type.TXT).getUserData();
        assertTrue(burn.contains("BURN_ON"));

        ECMessage reply = message(ECMessage.Type.TXT, "13800000001", "收到");
        // The reply copies that user data, so it arrives as a burn message.
        reply.setUserData(burn);
        peer("13800000002").sendMessage(reply, null);
        waitFor(() -> text(chat, "点击查看阅后即焚消息") != null);
        // Received burn messages show a tap prompt instead of their words until tapped.
        received(chat, 0).performClick();
        waitFor(() -> text(chat, "收到") != null);
        // 31 s on the looper's clock, one past the half minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The words vanish, and the sent records still count one: the burn-mode message.
        waitFor(() -> text(chat, "收到") == null && sent().size() == 1);
    }

    @Test
    public void whoReadAGroupMessageIsListed() throws Exception {
        ChattingActivity chat = openStoreChat();
        say(chat, "到货了吗");
        // The manager marks u1's message read; its callback is ignored.
        peer(MANAGER).readMessage(sent(ECMessage.Type.TXT), (error, message) -> { });
        // The group holds u1 and two staff; with the manager's read, one staff member is left
        // unread.
        waitFor(() -> text(chat, "1人未读") != null);
        text(chat, "1人未读").performClick();
        ReadMemberListActivity readers = follow(chat, ReadMemberListActivity.class);
        waitFor(() -> text(readers, "名字" + MANAGER) != null);
    }

    /** Edits a group's field in the editor its row opens. */
    static void edit(GroupInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        EditConfigureActivity editor = follow(info, EditConfigureActivity.class);
        ((EditText) find(editor.getWindow().getDecorView(), EditText.class::isInstance)).setText(value);
        editor.findViewById(R.id.text_right).performClick();
        back(info, editor);
    }

    @Test
    public void theGroupIsRenamedNoticedMutedGrownShrunkClearedAndDismissed() throws Exception {
        ChattingActivity chat = openStoreChat();
        // The chat's recipients extra is the group id used for the database checks.
        String group = chat.getIntent().getStringExtra("recipients");
        // The invite line names both staff accounts as added by u1.
        assertNotNull(text(chat, "名字13800000001 邀请名字wardrobe-shop#13900000012、名字wardrobe-shop#13900000011加入了群聊"));
        // 13800000002 messages u1 first, so it can be chosen from the add picker below.
        peer("13800000002").sendMessage(message(ECMessage.Type.TXT, "13800000001", "晚上见"), null);
        say(chat, "到货了吗");
        chat.findViewById(R.id.btn_right).performClick();
        GroupInfoActivity info = follow(chat, GroupInfoActivity.class);
        edit(info, R.id.group_name, "试衣间");
        waitFor(() -> "试衣间".equals(DBECGroupTools.getInstance().getECGroup(group).getName()));
        edit(info, R.id.group_notice2, "周末八折");
        waitFor(() -> "周末八折".equals(DBECGroupTools.getInstance().getECGroup(group).getDeclare()));
        ((SettingItem) info.findViewById(R.id.news_notify)).getCheckedTextView().performClick();
        // Muting clears the stored group's notice flag.
        waitFor(() -> !DBECGroupTools.getInstance().getECGroup(group).isNotice());

        GridView heads = info.findViewById(R.id.head_grid);
        // The item second from the end opens the member picker.
        heads.performItemClick(null, heads.getCount() - 2, 0);
        choose("名字13800000002");
        // Adding one member takes the grid from 5 to 6 items.
        waitFor(() -> heads.getCount() == 6 && text(heads, "名字13800000002") != null);
        // The last item turns on remove mode, showing a remove mark on the heads.
        heads.performItemClick(null, heads.getCount() - 1, 0);
        waitFor(() -> text(heads, "×") != null);
        // The remove mark is taken from the same parent as 13800000002's name, so only that head
        // goes.
        text((View) text(heads, "名字13800000002").getParent(), "×").performClick();
        ok();
        // Removed, the grid is back to 5 with no 13800000002.
        waitFor(() -> heads.getCount() == 5 && text(heads, "名字13800000002") == null);

        info.findViewById(R.id.clear_msg).performClick();
        ok();
        info.findViewById(R.id.btn_left).performClick();
        back(chat, info);
        // After clearing and leaving the info screen, the earlier message is gone from the chat.
        waitFor(() -> text(chat, "到货了吗") == null);

        chat.findViewById(R.id.btn_right).performClick();
        GroupInfoActivity again = follow(chat, GroupInfoActivity.class);
        // The red button with its confirmation dismisses the group, which finishes the info screen
        // and then the chat.
        again.findViewById(R.id.red_btn).performClick();
        ok();
        waitFor(again::isFinishing);
        back(chat, again);
        assertTrue(chat.isFinishing());
        // The dismissed group is gone from the local database.
        assertNull(DBECGroupTools.getInstance().getECGroup(group));
    }

    @Test
    public void theChatInfoMutesClearsAndMakesAGroupWithAnotherContact() throws Exception {
        ChattingActivity chat = openChat();
        peer("13800000003").sendMessage(message(ECMessage.Type.TXT, "13800000001", "在吗"), null);
        say(chat, "你好");
        chat.findViewById(R.id.btn_right).performClick();
        SinglePersonInfo info = follow(chat, SinglePersonInfo.class);
        ((SettingItem) info.findViewById(R.id.news_notify)).getCheckedTextView().performClick();
        // Muting a single chat is stored per account in the user settings.
        assertFalse(DBRXUserSettingTools.getInstance().getUserSetting("13800000002").getNewMsgNotification());
        info.findViewById(R.id.clear_msg).performClick();
        ok();
        info.findViewById(R.id.btn_left).performClick();
        back(chat, info);
        waitFor(() -> bubble(chat, 0) == null);

        chat.findViewById(R.id.btn_right).performClick();
        SinglePersonInfo again = follow(chat, SinglePersonInfo.class);
        again.findViewById(R.id.add).performClick();
        choose("名字13800000003");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Choosing 13800000003 from the single chat's add button starts a new group chat; its
        // recipients extra is the group id.
        String group = follow(again, ChattingActivity.class).getIntent().getStringExtra("recipients");
        assertTrue(IMPluginManager.getManager().isPeerChat(group));
        assertTrue(Arrays.asList(IMPluginManager.getManager().getGroupMember(group))
                .containsAll(Arrays.asList("13800000002", "13800000003")));

        // The member picker is opened only by a whiteboard panel the app never registers.
        Intent pick = new Intent(chat, MultiTalkSelectContactUI.class).putExtra("multi_group_id", group)
                .putExtra("panel_event_name", chat.getString(R.string.app_panel_wbss)).putExtra("multi_count_limit", 2);
        // Built directly with the intent its panel would send.
        MultiTalkSelectContactUI picker = Robolectric.buildActivity(MultiTalkSelectContactUI.class, pick).setup().get();
        ListView members = picker.findViewById(R.id.chatroom_member_lv);
        for (int i = 0; i < members.getCount(); i++) {
            if ("13800000003".equals(((ECGroupMember) members.getItemAtPosition(i)).getVoipAccount())) {
                // Selects 13800000003 by account, wherever it sits in the list.
                members.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.text_right).performClick();
        // The result lists u1 first, then the one member picked, within the limit of 2.
        assertArrayEquals(new String[]{"13800000001", "13800000003"},
                shadowOf(picker).getResultIntent().getStringArrayExtra("Select_Contact"));
    }

    /** The store's manager sends a link to its group chat; tapped, it opens in the web view. */
    static WebView openLink(ChattingActivity chat, String url) throws Exception {
        String group = chat.getIntent().getStringExtra("recipients");
        peer(MANAGER).sendMessage(message(ECMessage.Type.TXT, group, "新店开张 " + url), null);
        waitFor(() -> received(chat, 0) != null);
        // The last received bubble is a TextView whose text carries the link as a ClickableSpan.
        TextView link = (TextView) received(chat, 0);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        RongXinWebViewUI web = follow(chat, RongXinWebViewUI.class);
        WebView page = (WebView) find(web.getWindow().getDecorView(), WebView.class::isInstance);
        // Robolectric's WebView loads nothing, so the last requested URL is checked.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // onPageFinished is called by hand to run what the page's load completion would trigger.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return page;
    }

    @Test
    public void aLinkOpensInTheWebViewAndIsSharedToOneOfMyGroups() throws Exception {
        ChattingActivity chat = openStoreChat();
        String group = chat.getIntent().getStringExtra("recipients");
        // Pages are served from the address in wardrobe.server.
        String url = System.getProperty("wardrobe.server") + "aboutUs.html";
        RongXinWebViewUI web = (RongXinWebViewUI) openLink(chat, url).getContext();
        text(web, "分享").performClick();
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        ListView groups = follow(web, TransferMsgSelectContacts.class).findViewById(R.id.group_list);
        // u1's only group in this test is the store group, so one row.
        waitFor(() -> groups.getCount() == 1);
        groups.performItemClick(null, 0, 0);
        waitFor(() -> sent(ECMessage.Type.RICH_TEXT) != null);
        // Shared as RICH_TEXT to that group with the page URL in its preview body.
        assertEquals(group, sent(ECMessage.Type.RICH_TEXT).getTo());
        assertEquals(url, ((ECPreviewMessageBody) sent(ECMessage.Type.RICH_TEXT).getBody()).getUrl());
    }

    /** The page's script calls in on its own thread; a file input the user leaves gets no file. */
    @Test
    public void aPagesScriptSharesItsTitleAndAFileInputLeftEmptyIsAnswered() throws Exception {
        String url = System.getProperty("wardrobe.server") + "aboutUs.html";
        WebView page = openLink(openStoreChat(), url);
        RongXinWebViewUI web = (RongXinWebViewUI) page.getContext();
        // Preset to Uri.EMPTY, so a later null proves the callback ran and passed null.
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, null);
        // The chooser's started intent comes back cancelled with no data.
        shadowOf(web).receiveResult(started(web), Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);

        Throwable[] thrown = {null};
        Thread script = new Thread(() -> {
            try {
                ((RongXinWebViewUI.CodeBoyJsInterface) shadowOf(page).getJavascriptInterface("codeboy")).callme(
                        "{\"msg_title\":\"新品上架\",\"msg_link\":\"" + url + "\",\"msg_cdn_url\":\"" + url.replace("aboutUs.html", "new.jpg") + "\"}");
            } catch (Throwable t) {
                // Caught here because a throw on another thread would not fail the test.
                thrown[0] = t;
            }
        });
        script.start();
        // Joined before checking, so thrown holds any failure.
        script.join();
        assertNull(thrown[0]);
        // Lets posted work from the script call run before the share tap.
        waitFor(() -> true);
        text(web, "分享").performClick();
        // The share starts an intent carrying the message built from the script's title.
        ECMessage shared = started(web).getParcelableExtra("ECMessage");
        assertEquals("新品上架", ((ECPreviewMessageBody) shared.getBody()).getTitle());
    }

    /**
     * Nothing in the app opens the server's history: the info screens' chat-record search opens
     * the local one, IMPluginManager.READ_ONLIE_CHAT_RECORDS being false. Started as they would.
     */
    @Test
    public void theServersHistoryOfAChatIsShown() throws Exception {
        ChattingActivity chat = openChat();
        say(chat, "周六到店");
        // The talker extra names the peer whose history is loaded.
        Intent intent = new Intent(chat, MessageHistoryActivity.class).putExtra(MessageHistoryActivity.EXTRA_TALKER, "13800000002");
        MessageHistoryActivity history = Robolectric.buildActivity(MessageHistoryActivity.class, intent).setup().get();
        // The message said just before appears in the history screen.
        waitFor(() -> text(history, "周六到店") != null);
    }
}
