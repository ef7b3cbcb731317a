/*
 * Turns the entries of a chat's "+" panel into paged Capability objects, each pairing a label with
 * an icon. Callers fill the public items list through addItem or addItems, then read it one page
 * at a time with getCapabilities. Each Item holds a string resource id or a literal text, plus an
 * optional icon resource id. getCapability picks the label and icon. When an item has a text
 * resource but no icon, it maps known text ids to a built-in icon. Items are Parcelable, so a list
 * of them can travel in a Bundle.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户自定义APP能力控制类
 */
public class AppPanelControl {

    /**
     * Taken from SDKCoreHelper when the object is built. getContext fetches it again if it is
     * still null at first use.
     */
    private Context mContext;
    /**
     * Panel entries in the order they were added; a list index is the entry's slot across pages.
     * The list is public, so callers can change it directly and skip the checks in addItem.
     */
    public List<Item> items = new ArrayList<Item>();

    /**
     * One panel entry. A field left at 0 (or txt left null) counts as unset, and getCapability
     * uses that to pick between a resource label, a literal label and a default icon.
     */
    public static class Item implements Parcelable{

        public Item(int txtResId, int iconResId) {
            this.txtResId = txtResId;
            this.iconResId = iconResId;
        }

        public Item(String txt, int iconResId) {
            this.txt = txt;
            this.iconResId = iconResId;
        }

        public Item(int txtResId) {
            this.txtResId = txtResId;
        }

        public int getTxtResId() {
            return txtResId;
        }

        public void setTxtResId(int txtResId) {
            this.txtResId = txtResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        /**
         * Reads txtResId, txt, iconResId in the same order writeToParcel writes them. Changing one
         * order without the other mixes up the fields.
         */
        protected Item(Parcel in) {
            txtResId = in.readInt();
            txt = in.readString();
            iconResId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(txtResId);
            dest.writeString(txt);
            dest.writeInt(iconResId);
        }


        /**
         * All three keep their Java defaults (0, null, 0) unless a constructor or setter sets
         * them, so a constructor that omits a field leaves it as "unset".
         */
        private int txtResId ;
        private String txt ;
        private int iconResId ;

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }


    private static @Deprecated  int[][] cap = new int[][] {
            {R.string.app_panel_pic, R.drawable.chattingfooter_image_selector},

            {R.string.app_panel_file , R.drawable.chattingfooter_file_selector},
            {R.string.app_panel_tackpic , R.drawable.chattingfooter_takephoto_selector},
            {R.string.app_panel_call, R.drawable.chattingfooter_call_selector},
            {R.string.app_panel_p2pvideo, R.drawable.chattingfooter_video_selector},
            {R.string.app_panel_personcard, R.drawable.chattingfooter_personcard_selector},
            {R.string.app_panel_richtext , R.drawable.chattingfooter_richtxt_selector},
            {R.string.app_panel_location , R.drawable.chattingfooter_location_selector},

    };

    public void addItems(List<Item> l) {
        items.addAll(l);
    }

    public AppPanelControl() {
        this.mContext  = SDKCoreHelper.getContext();
    }

    /**
     * Null arguments are dropped. So are items whose text and icon ids are both 0 or negative,
     * even if they carry a literal txt. For example, an Item("Scan", 0) is skipped, while
     * Item("Scan", R.drawable.x) is kept.
     */
    public void addItem(Item ... it) {
        for (Item item : it) {
            if(item == null || (item.getTxtResId() <= 0 && item.getIconResId() <= 0)) {
                continue;
            }
            items.add(item);
        }
    }

    public List<Capability> getCapabilities(int page, int size) {
        List<Capability> capabilities = new ArrayList<>();
        Capability item;
        // Page is zero-based, and the window is cut off at the end of the list. For example, page
        // 1 with size 8 over 10 items visits indices 8 and 9 only. A page past the end gives an
        // empty list.
        for(int i = page*size ; i<page*size+size && i < items.size() ;i++){

            item = getCapability(i, items.get(i));

            // Inserting at the current size appends, so the result keeps the order of items.
            capabilities.add(capabilities.size(), item);
        }
        return capabilities;
    }

    private Capability getCapability(int index, Item itemObj) {
        // Returns null when neither id is set. getCapabilities adds whatever comes back to the
        // page as it is.
        if(itemObj.getIconResId() <= 0 && itemObj.getTxtResId() <= 0) {
            return null;
        }

        Capability item = null;
        // No text resource, so the literal txt becomes the label with whatever icon id the item
        // holds. This is the path for custom panels built from a name and an icon.
        if(itemObj.getTxtResId() <= 0) {
            item = new Capability(itemObj.getTxt(), itemObj.getIconResId());

        } else if(itemObj.getIconResId() > 0){

            // Both ids are set, so the resource string and the given icon are used as they are,
            // with no lookup in the table below.
            item = new Capability(getContext().getString(itemObj.getTxtResId()), itemObj.getIconResId());

        } else if (itemObj.getTxtResId() == R.string.app_panel_pic) {
            // From here on the item has a text resource but no icon, and the icon is chosen by
            // matching the text id against the built-in panel strings.
            int id = itemObj.getTxtResId();
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_image_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_tackpic) {

            int id = R.string.app_panel_tackpic;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_takephoto_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_file) {

            int id = R.string.app_panel_file;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_file_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_p2pvideo) {

            int id = R.string.app_panel_p2pvideo;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_video_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_talkroom) {

            int id = R.string.app_panel_talkroom;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_talkroom_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_call) {

            int id = R.string.app_panel_call;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_call_selector);

        } else if (itemObj.getTxtResId() == R.string.app_voice_meeting) {

            int id = R.string.app_voice_meeting;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_call_selector);

        } else if (itemObj.getTxtResId() == R.string.app_vedio_meeting) {

            int id = R.string.app_vedio_meeting;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_video_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_personcard) {

            int id = R.string.app_panel_personcard;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_personcard_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_location) {

            int id = R.string.app_panel_location;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_location_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_richtext) {

            int id = R.string.app_panel_richtext;
            item = new Capability(getContext().getString(id), R.drawable.chattingfooter_richtxt_selector);

        } else if (itemObj.getTxtResId() == R.string.app_panel_burnmsg) {

            int id = R.string.app_panel_burnmsg;
            item = new Capability(getContext().getString(id), R.drawable.fast_entry_burnafterread_icon);

        } else {

            // A text id outside the list above still gets a label from its resource, and falls
            // back to the image-picker icon.
            item = new Capability(getContext().getString(itemObj.getTxtResId()), R.drawable.chattingfooter_image_selector);
        }

        // The id is the text resource id. It is 0 for items labelled by literal text, so several
        // custom entries can share id 0.
        item.setId(itemObj.txtResId);
        return item;
    }

    /**
     * Re-reads the SDK context on demand, covering the case where it was not yet available when
     * the constructor ran.
     */
    private Context getContext() {
        if(mContext == null) {
            mContext = SDKCoreHelper.getContext();
        }
        return mContext;
    }

}
