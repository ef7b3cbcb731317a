/*
 * Expandable comment list for an LRecyclerView. Header rows are bound by CommentViewHolder and
 * every other row by CommentChildViewHolder; both read CommentItem text from visibleItems at the
 * adapter position. The header holder receives the item_arrow ImageView and the LRecyclerView,
 * which it passes to HeaderViewHolder. getSampleItems builds a fixed flat list in which each
 * header is followed by its child rows.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.model.CommentItem;

import java.util.ArrayList;

public class CommentExpandAdapter extends ExpandableRecyclerAdapter<CommentItem> {
    public static final int TYPE_PERSON = 1001;
    /**
     * Kept from the constructor only so it can be handed to each header holder.
     */
    private LRecyclerView recyclerView;

    public class CommentViewHolder extends HeaderViewHolder {
        TextView tvType;

        public CommentViewHolder(View view,LRecyclerView recyclerView) {
            super(view,(ImageView) view.findViewById(R.id.item_arrow),recyclerView);
            tvType = (TextView) view.findViewById(R.id.type);
        }

        @Override
        public void bind(int position) {
            // The base header bind runs before the text is set.
            super.bind(position);
            // position indexes visibleItems, the rows currently shown, not the full list.
            CommentItem pi = visibleItems.get(position);
            tvType.setText(pi.Text);
        }
    }

    public class CommentChildViewHolder extends ViewHolder {
        TextView tvName;

        public CommentChildViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.content);
        }

        public void bind(int position) {
            // The same visibleItems lookup as the header; the two holders differ only in the
            // layout and field they fill.
            CommentItem ci = visibleItems.get(position);
            tvName.setText(ci.Text);
        }
    }

    public CommentExpandAdapter(Context context,LRecyclerView recyclerView) {
        super(context);
        this.recyclerView=recyclerView;
    }

    /**
     * View types other than TYPE_HEADER all become child rows, so any new type needs its own case here.
     */
    @Override
    public ExpandableRecyclerAdapter<CommentItem>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1000 为标题项类型，其余为子项
        switch (viewType) {
            case TYPE_HEADER:
                return new CommentViewHolder(inflate(R.layout.item_comment, parent),recyclerView);
            default:
                return new CommentChildViewHolder(inflate(R.layout.item_child_comment, parent));
        }
    }

    @Override
    public void onBindViewHolder(ExpandableRecyclerAdapter.ViewHolder holder, int i) {
        // The holder is cast according to the view type at i, which matches the branch
        // onCreateViewHolder used. A mismatch would throw ClassCastException.
        switch (getItemViewType(i)) {
            case TYPE_HEADER:
                ((CommentViewHolder) holder).bind(i);
                break;
            default:
                ((CommentChildViewHolder) holder).bind(i);
                break;
        }
    }

    /**
     * @return 示例数据, 每个标题项后跟其子项
     */
    public ArrayList<CommentItem> getSampleItems() {
        ArrayList<CommentItem> mAllItems = new ArrayList<>();
        // The list holds twelve items: three one-argument items, each followed by three
        // two-argument items.
        mAllItems.add(new CommentItem("我的圈子"));
        mAllItems.add(new CommentItem("中海国际社区", "Stay"));
        mAllItems.add(new CommentItem("玉林路街", "Stay"));
        mAllItems.add(new CommentItem("蜀西路精品街", "Stay"));
        mAllItems.add(new CommentItem("附近圈子"));
        mAllItems.add(new CommentItem("中海国际社区", "Stay"));
        mAllItems.add(new CommentItem("玉林路街", "Stay"));
        mAllItems.add(new CommentItem("蜀西路精品街", "Stay"));
        mAllItems.add(new CommentItem("热门圈子"));
        mAllItems.add(new CommentItem("中海国际社区", "Stay"));
        mAllItems.add(new CommentItem("玉林路街", "Stay"));
        mAllItems.add(new CommentItem("蜀西路精品街", "Stay"));
        return mAllItems;
    }
}
