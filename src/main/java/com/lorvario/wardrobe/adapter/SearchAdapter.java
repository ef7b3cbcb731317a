/*
 * Lists hot search terms, one text row per HotTop, and turns a tap into a search. The term is
 * saved to search history, ChooseActivity is opened with it as the "content" extra, a
 * SearchMessageEvent carrying it is posted, and the hosting screen closes.
 */
package com.lorvario.wardrobe.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.event.SearchMessageEvent;
import com.lorvario.wardrobe.model.HotTop;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends ListBaseAdapter<HotTop> {
  public SearchAdapter(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.adapter_search;
  }

  @Override
  public long getItemId(int position) {
    // Row ids are just positions, so they do not stay with an item when items are inserted or
    // removed.
    return position;
  }

  @Override public void onBindItemHolder(SuperViewHolder holder, final int position) {
    final HotTop item = mDataList.get(position);
    ((TextView) holder.getView(R.id.name)).setText(item.content);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ACacheHelper.setSearchHistory(mContext, item.content);
        Bundle bundle = new Bundle();
        bundle.putString("content", item.content);
        IntentUtil.qStartActivity(mContext, ChooseActivity.class, bundle);
        // After the event is posted the host is cast to Activity and finished, so mContext must be
        // an Activity.
        EventBus.getDefault().post(new SearchMessageEvent(item.content));
        ((Activity)mContext).finish();
      }
    });
  }
}
