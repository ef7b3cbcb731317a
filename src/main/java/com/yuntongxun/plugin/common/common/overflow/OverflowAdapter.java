/*
 * Fills a popup menu list from an array of OverflowItem entries. For a non-null entry, getView
 * goes through CommAdapter.getView, which inflates comm_popup_menu_item when no view is recycled
 * and tags it with a ViewHolder. bindData then sets the title, the icon and a background selector
 * chosen by the row's position and the arrowDown flag. A null entry in the array is shown as a
 * hidden, empty View instead. setOverflowItem must supply a non-empty array before any rows
 * appear.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * 弹出式菜单适配器
 */
public class OverflowAdapter extends CommAdapter {

    private Context mContext;
    /**
     * 数据项
     */
    private OverflowItem[] mItems;
    private LayoutInflater mLayoutInflater;
    /**
     * Picks which set of selectors bindData uses for the first, last and middle rows.
     */
    private boolean arrowDown = false;

    private OverflowHelper mHelper;


    public OverflowAdapter(OverflowHelper helper, final Context context, final boolean arrowDown) {
        mHelper = helper;
        mContext = context;
        this.arrowDown = arrowDown;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public OverflowAdapter(OverflowHelper helper,final Context context) {
        this(helper, context, false);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View createView() {
        View view = new View(this.mContext);
        view.setVisibility(View.GONE);
        return view;
    }

    private void setViewVisibility(ImageView mImageView, boolean isShow) {
        if (isShow) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty arrays are ignored, so the previously set array stays. Otherwise the given
     * array reference is stored as is.
     */
    public void setOverflowItem(OverflowItem[] items) {
        if (items == null || items.length <= 0) {
            return;
        }
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // Zero until setOverflowItem has received a non-empty array.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of an index error.
        return (null != mItems && mItems.length > position) ? mItems[position] : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = convertView;
        // 是否为非数据内容,如果非数据内容
        if (result != null && !(result.getTag() instanceof ViewHolder) && !isPositionNullData(position)) {
            result = null;
        }
        if (!isPositionNullData(position)) {
            return super.getView(position, result, parent);
        }
        // Null entries get a new GONE placeholder on every call rather than reusing convertView.
        result = createView();
        return result;
    }


    /**
     * 查询组件
     *
     * @param result View
     */
    private void findViewId(View result) {
        ViewHolder holder = new ViewHolder();
        // 初始化标题
        holder.icon = (ImageView) result.findViewById(R.id.popup_menu_item_left_image);
        holder.title = (TextView) result.findViewById(R.id.popup_menu_item_name);
        holder.root = (ViewGroup) result.findViewById(R.id.popup_container);
        holder.point = (ImageView) result.findViewById(R.id.popup_menu_image_red);
        // getView checks this tag and bindData reads it, so every inflated row must pass through
        // here.
        result.setTag(holder);
    }

    @Override
    protected View buildViewByType(final int position, final ViewGroup parent, final int type) {
        View result = null;
        result = mLayoutInflater.inflate(R.layout.comm_popup_menu_item, parent, false);
        findViewId(result);
        return result;
    }

    @Override
    protected void bindData(View result, int position, int type) {
        // getView only reaches this for positions whose entry is non-null.
        OverflowItem overflowItem = mItems[position];

        ViewHolder mHolder = (ViewHolder) result.getTag();

        boolean isEnabled = overflowItem.enabled;

        // 设置名字
        mHolder.title.setText(overflowItem.title);
        // An icon of zero or less leaves whatever image the inflated or recycled view already
        // shows.
        if (overflowItem.getIcon() > 0) {
            mHolder.icon.setImageResource(overflowItem.getIcon());
        }
        // Example with three items and arrowDown false: row 0 gets the group selector and 12 px
        // top padding, row 2 gets the video selector and row 1 the voice selector. With a single
        // item, row 0 is both first and last and takes the first branch.
        if (!arrowDown) {
            if (position == 0) {
                result.setBackgroundResource(R.drawable.group_chat_pop_menu_selector);
                result.setPadding(0, 12, 0, 0);
            } else if (position == getCount() - 1) {
                result.setBackgroundResource(R.drawable.vedio_meeting_pop_menu_selector);
            } else {
                result.setBackgroundResource(R.drawable.voice_meeting_pop_menu_selector);
            }
        } else {
            if (position == 0) {
                result.setBackgroundResource(R.drawable.pop_menu_arrowdown3_selector);
            } else if (position == getCount() - 1) {
                result.setBackgroundResource(R.drawable.pop_menu_arrowdown1_selector);
            } else {
                // Padding values are raw pixels, not dp.
                result.setPadding(0, 12, 0, 0);
                result.setBackgroundResource(R.drawable.pop_menu_arrowdown2_selector);
            }
        }
        // 隐藏红点提示
        setViewVisibility(mHolder.point, false);
        setItemEnabled(isEnabled, mHolder.title, mHolder.root);
    }

    private boolean isPositionNullData(int position) {
        OverflowItem overflowItem = mItems[position];
        return overflowItem == null;
    }

    private boolean isNullorLinearLayout(View result) {
        return result == null || (result instanceof LinearLayout);
    }

    public class ViewHolder {
        /**
         * 名字
         */
        public TextView title = null;

        public ImageView icon = null;
        /**
         * 根布局 跟中View
         */
        public ViewGroup root = null;

        public ImageView point = null;
    }

    /**
     * Reads the padding before setting the background, because setBackgroundResource can replace
     * padding with the drawable's own, and then restores it.
     */
    private void setViewPadding(ViewGroup root, int res) {
        int left = root.getPaddingLeft();
        int top = root.getPaddingTop();
        int right = root.getPaddingRight();
        int bottom = root.getPaddingBottom();
        root.setBackgroundResource(res);
        root.setPadding(left, top, right, bottom);
    }

    private void setItemEnabled(boolean isEnabled, TextView name, ViewGroup root) {
    }

    public static class OverflowItem {

        /**
         * 图标
         */
        public int icon;

        /**
         * 菜单项名称
         */
        public String title;

        protected boolean enabled = true;
        protected boolean showUpdate = false;

        /**
         * New items start enabled with showUpdate false, and their icon is 0 until setIcon is
         * called.
         */
        public OverflowItem(String title) {
            this.title = title;
            this.enabled = true;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return this.title;
        }
    }
}
