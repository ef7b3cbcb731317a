/*
 * Shows a two-level list in which only headers and the children of expanded headers are rows.
 * setItems keeps the full list in allItems and rebuilds visibleItems with the headers only.
 * HeaderViewHolder.toggle then splices a header's children, found by childrenOf scanning allItems,
 * into or out of visibleItems and sends range notifications. Subclasses create and bind the
 * holders by view type, which is each item's ItemType.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: each header item (type 1000) owns the child items (type 1001) that follow it
 * up to the next header. Tapping a header shows or hides its children; visibleItems holds the
 * rows now shown, which are what adapter positions index.
 */
public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<ExpandableRecyclerAdapter<T>.ViewHolder> {
    public static final int TYPE_HEADER = 1000;
    public static final int TYPE_CHILD = 1001;

    protected Context mContext;
    /**
     * allItems is the source for child lookups. visibleItems must stay an in-order subsequence of
     * it, with an expanded header's children directly after that header.
     */
    protected List<T> allItems = new ArrayList<>();
    protected List<T> visibleItems = new ArrayList<>();

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    public static class ListItem {
        public int ItemType;
        /**
         * Private, yet reachable anywhere in the enclosing adapter. Code reaches it through a cast
         * or a ListItem variable because a private field can't be read through the type variable
         * T.
         */
        private boolean expanded;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }

    /**
     * Sets the full list, headers each followed by their children; all headers start collapsed.
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy, so later edits to it change what childrenOf
        // finds.
        allItems = items;
        visibleItems = new ArrayList<>();
        // For [H1, c1, c2, H2, c3] the rows become [H1, H2], with both headers collapsed.
        boolean seenHeader = false;
        for (T item : items) {
            if (item.ItemType == TYPE_HEADER) {
                ((ListItem) item).expanded = false;
                seenHeader = true;
                visibleItems.add(item);
            } else if (!seenHeader) {
                // Children before the first header have no header to hide them.
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    protected View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    /**
     * Collects the items after the header in allItems up to the next header or the end of the
     * list. indexOf matches by equals, so the position of the first equal item is used.
     */
    private List<T> childrenOf(T header) {
        List<T> children = new ArrayList<>();
        for (int i = allItems.indexOf(header) + 1; i < allItems.size(); i++) {
            T item = allItems.get(i);
            if (item.ItemType == TYPE_HEADER) {
                break;
            }
            children.add(item);
        }
        return children;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row: a tap on it expands or collapses its children and turns the arrow (0 degrees
     * collapsed, 180 expanded); on expanding, the list scrolls so the new children show.
     */
    public class HeaderViewHolder extends ViewHolder {
        ImageView arrow;
        LRecyclerView recyclerView;
        T header;

        public HeaderViewHolder(View view, ImageView arrow, LRecyclerView recyclerView) {
            super(view);
            this.arrow = arrow;
            this.recyclerView = recyclerView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }

        public void bind(int position) {
            header = visibleItems.get(position);
            // The rotation comes from the stored flag because a recycled holder may last have
            // shown a header in the other state.
            arrow.setRotation(((ListItem) header).expanded ? 180 : 0);
        }

        private void toggle() {
            // The position is looked up at tap time, not kept from bind, because expanding rows
            // above may have shifted it. -1 means the header is no longer shown, for example after
            // setItems.
            int position = visibleItems.indexOf(header);
            if (position < 0) {
                return;
            }
            ListItem item = header;
            List<T> children = childrenOf(header);
            if (item.expanded) {
                // Collapsing relies on the children filling the rows right after the header. For
                // H1 at 0 with two children, subList(1, 3) is cleared and rows 1 and 2 are
                // reported removed.
                visibleItems.subList(position + 1, position + 1 + children.size()).clear();
                notifyItemRangeRemoved(position + 1, children.size());
            } else {
                // Expanding H1 at 0 in [H1, H2] gives [H1, c1, c2, H2] and reports two rows
                // inserted at 1.
                visibleItems.addAll(position + 1, children);
                notifyItemRangeInserted(position + 1, children.size());
                // getAdapterPosition is -1 while the holder's position is unknown. Otherwise the
                // scroll target is the last new child, for example 0 + 2 = 2.
                if (recyclerView != null && !children.isEmpty() && getAdapterPosition() >= 0) {
                    recyclerView.smoothScrollToPosition(getAdapterPosition() + children.size());
                }
            }
            // Flipped only after the rows change, so the branch above has read the old state.
            item.expanded = !item.expanded;
            arrow.setRotation(item.expanded ? 180 : 0);
        }
    }
}
