/*
 * Keeps one list of NearByLocation rows that the screen builds up. clean empties it and the page
 * count, setCurLocation puts the current point at the front, and each setNearBys appends a page
 * and counts it. getWillPageIndex turns that count into the next page to request, and
 * setSelectPosition marks at most one row as chosen. Every change calls notifyDataSetChanged,
 * which on an RXLoadMoreListView also hides its loading footer.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places to choose from: first the current point (when set), then the places handed in page by
 * page. The chosen one shows a check mark.
 */
public class RongxinPoiAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<NearByLocation> mItems = new ArrayList<>();
    /**
     * Number of setNearBys calls since the last clean; the current point is not counted.
     */
    private int mPages;

    public RongxinPoiAdapter(Context context) {
        mContext = context;
    }

    public void clean() {
        mItems.clear();
        mPages = 0;
        notifyDataSetChanged();
    }

    /**
     * The current point becomes the first row.
     */
    public void setCurLocation(NearByLocation location) {
        // Inserted at index 0 even when rows already exist, shifting every page row down by one;
        // calling it twice leaves two current points.
        mItems.add(0, location);
        notifyDataSetChanged();
    }

    /**
     * Adds one page of places after those already shown.
     */
    public void setNearBys(List<NearByLocation> nearBys) {
        // An empty page still counts, so the next page index still advances.
        mItems.addAll(nearBys);
        mPages++;
        notifyDataSetChanged();
    }

    /**
     * The page to ask for next, e.g. 2 after the first page arrived.
     */
    public int getWillPageIndex() {
        // E.g. 1 right after clean, and 3 after two pages.
        return mPages + 1;
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            // Every other row is cleared, so at most one check shows; a position outside the list
            // clears them all.
            mItems.get(i).choice = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Null for a position without a place, such as the list's footer.
     */
    @Override
    public Object getItem(int position) {
        // The bounds check lets a position past the places, such as the footer's, return null
        // instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build(mContext);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, this does no bounds check; the list asks only for positions below
        // getCount.
        NearByLocation location = mItems.get(position);
        // A place without a title shows its address as the title and hides the second line, so the
        // address is not printed twice.
        String title = TextUtils.isEmpty(location.title) ? location.address : location.title;
        holder.title.setText(title);
        holder.address.setText(location.address);
        holder.address.setVisibility(TextUtils.isEmpty(location.title) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the check's width, so titles line up whether or not a row is chosen.
        holder.check.setVisibility(location.choice ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView address;
        TextView check;

        /**
         * Title and address share the width left of the check through weight 1; the holder is kept
         * as the row's tag for recycling.
         */
        View build(Context context) {
            int padding = DensityUtil.dip2px(context, 12);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextSize(15);
            title.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            texts.addView(title);
            address = new TextView(context);
            address.setTextSize(12);
            address.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            texts.addView(address);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            check = new TextView(context);
            check.setText("✓");
            check.setTextSize(18);
            check.setTextColor(0xFF2E7D32);
            row.addView(check);
            row.setTag(this);
            return row;
        }
    }
}
