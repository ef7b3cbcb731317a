// Stand-in for the LRecyclerView library's wrapping adapter (com.github.jdsjlzx), written from
// the project's callers; not the library's code.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's adapter. Adapter positions run: header views, the inner adapter's items, footer
 * views, then the load-more footer row of the LRecyclerView while load-more is on. With one header
 * a data item at index n sits at adapter position n + 1.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 10000000;
    private static final int TYPE_FOOTER = 20000000;
    private static final int TYPE_LOAD_MORE = 30000000;

    private final RecyclerView.Adapter innerAdapter;
    private final Forwarder forwarder = new Forwarder();
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View loadMoreFooter;
    private SpanSizeLookup spanSizeLookup;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /** The inner adapter is watched only while a list shows it, as it may set stable ids until then. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(forwarder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(forwarder);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyItemInserted(headerViews.size() + innerCount() + footerViews.size() - 1);
    }

    /** A tap on a data row reports the row's index in the inner adapter. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    /** Shows the given load-more row after the footers, or removes it for null. */
    void setLoadMoreFooter(View view) {
        if (view != loadMoreFooter) {
            loadMoreFooter = view;
            notifyDataSetChanged();
        }
    }

    /** Span of a row in a grid: header, footer and load-more rows fill the width. */
    int getSpanSize(GridLayoutManager manager, int position) {
        int inner = position - headerViews.size();
        if (inner < 0 || inner >= innerCount()) {
            return manager.getSpanCount();
        }
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(manager, position);
    }

    private int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Unlike the library's adapter, this stub counts no pull-to-refresh header row. The
        // library puts that row at position 0, ahead of the header views, so every library
        // position is one greater than the position here.
        return headerViews.size() + innerCount() + footerViews.size() + (loadMoreFooter == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        int inner = position - headers;
        if (inner < innerCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        int footer = inner - innerCount();
        return footer < footerViews.size() ? TYPE_FOOTER + footer : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType == TYPE_LOAD_MORE) {
            fixed = loadMoreFooter;
        } else if (viewType >= TYPE_FOOTER) {
            fixed = footerViews.get(viewType - TYPE_FOOTER);
        } else if (viewType >= TYPE_HEADER) {
            fixed = headerViews.get(viewType - TYPE_HEADER);
        }
        if (fixed == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (fixed.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        if (fixed.getLayoutParams() == null) {
            fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(fixed) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < innerCount()) {
            innerAdapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < innerCount()) {
            innerAdapter.onBindViewHolder(holder, inner, payloads);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition() - headerViews.size());
                    }
                });
            }
        }
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /** Moves the inner adapter's change notices past the header rows. */
    private class Forwarder extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    }
}
