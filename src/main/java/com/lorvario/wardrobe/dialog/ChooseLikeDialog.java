/*
 * Lets the user pick a gender and any number of labels from a three-column grid, then returns both
 * through a LableDialogListener. Labels arrive through setData, which needs the adapter that
 * onCreate builds. Each tap on a label flips its selected flag and redraws the grid. The gender
 * buttons store BOY or GIRL in cSex and swap the text colours and icons; confirm collects the ids
 * of the selected labels in list order. A touch outside does not close the dialog.
 */
package com.lorvario.wardrobe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.LableDialogListener;
import com.lorvario.wardrobe.model.Labels;
import com.lorvario.wardrobe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseLikeDialog extends Dialog implements View.OnClickListener {

    private LableDialogListener dialogListener;
    private Context context;
    private TextView actionSure;
    private ImageView close;
    private TextView sexMan;
    private TextView sexWoMan;

    private LRecyclerView recyclerView;
    private DialogAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Stays BOY unless the user taps a gender button; confirm sends whatever value is stored here.
     */
    private String cSex = "BOY";

    public ChooseLikeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chooselike);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(Utils.getmatchCallScreen9(context), WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {

    }

    public void setOnClick(LableDialogListener dialogListener) {

        this.dialogListener = dialogListener;
    }

    private void initData() {
    }

    public void setData(List<Labels> data) {
        // adapter is created in initView during onCreate, so calling this before the dialog has
        // been created throws NullPointerException.
        adapter.setDataList(data);
    }

    private void initView() {
        sexMan = (TextView) this.findViewById(R.id.sex_man);
        sexWoMan = (TextView) this.findViewById(R.id.sex_woman);
        actionSure = (TextView) this.findViewById(R.id.action_sure);
        close = (ImageView) this.findViewById(R.id.image_close);
        recyclerView = (LRecyclerView) this.findViewById(R.id.recyclerView);
        adapter = new DialogAdapter(context);
        // The LRecyclerView takes this wrapping adapter, not DialogAdapter directly.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHasFixedSize(true);
        // LRecyclerView's pull-to-refresh and load-more are turned off, so the grid shows only the
        // list given.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        actionSure.setOnClickListener(this);
        sexMan.setOnClickListener(this);
        sexWoMan.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sure:
                // With no listener, confirm skips reporting. There is no break, so execution
                // always continues into the image_close case, and dismiss runs there again;
                // calling it on a closed dialog has no effect.
                if (dialogListener != null) {
                    List<String> ids = new ArrayList<>();
                    // For example, labels A (selected), B and C (selected) give [A.id, C.id]; if
                    // none are selected, the list is empty, not null.
                    for (Labels labels : adapter.getDataList()) {
                        if (labels.selected) {
                            ids.add(labels.id);
                        }
                    }
                    dialogListener.sure(cSex, ids);
                    dismiss();
                }
            case R.id.image_close:
                dismiss();
                break;
            case R.id.sex_man:
                cSex = "BOY";
                // The chosen side gets color_333333 and the sel icon, the other side gets
                // color_666666 and the nomal icon; the sex_woman case mirrors this.
                sexMan.setTextColor(context.getResources().getColor(R.color.color_333333));
                sexWoMan.setTextColor(context.getResources().getColor(R.color.color_666666));
                Drawable drawableMan = context.getResources().getDrawable(R.mipmap.ic_clothes_boy_sel);
                // setCompoundDrawables draws using the drawable's bounds, so they are first set to
                // its minimum size; without them the icon would have empty bounds.
                drawableMan.setBounds(0, 0, drawableMan.getMinimumWidth(), drawableMan.getMinimumHeight());
                sexMan.setCompoundDrawables(drawableMan, null, null, null);
                Drawable drawableWoMan = context.getResources().getDrawable(R.mipmap.ic_clothes_girl_nomal);
                drawableWoMan.setBounds(0, 0, drawableWoMan.getMinimumWidth(), drawableWoMan.getMinimumHeight());
                sexWoMan.setCompoundDrawables(drawableWoMan, null, null, null);
                break;
            case R.id.sex_woman:
                // GIRL is stored and the colours and icons are the reverse of the sex_man case.
                cSex = "GIRL";

                sexMan.setTextColor(context.getResources().getColor(R.color.color_666666));
                sexWoMan.setTextColor(context.getResources().getColor(R.color.color_333333));
                Drawable drawableMan1 = context.getResources().getDrawable(R.mipmap.ic_clothes_boy_nomal);
                drawableMan1.setBounds(0, 0, drawableMan1.getMinimumWidth(), drawableMan1.getMinimumHeight());
                sexMan.setCompoundDrawables(drawableMan1, null, null, null);
                Drawable drawableWoMan1 = context.getResources().getDrawable(R.mipmap.ic_clothes_girl_sel);
                drawableWoMan1.setBounds(0, 0, drawableWoMan1.getMinimumWidth(), drawableWoMan1.getMinimumHeight());
                sexWoMan.setCompoundDrawables(drawableWoMan1, null, null, null);

                break;

            default:
                break;
        }
    }

    /**
     * An inner class, so it can use the dialog's context; it binds each Labels to one text cell of
     * the grid.
     */
    class DialogAdapter extends ListBaseAdapter<Labels> {

        public DialogAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.dialog_choose_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            final TextView type = holder.getView(R.id.type);
            type.setText(mDataList.get(position).labelName);

            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the look of its previous state.
            if (mDataList.get(position).selected) {
                type.setBackground(context.getResources().getDrawable(R.drawable.solid_red));
                type.setTextColor(mContext.getResources().getColor(R.color.color_e84460));
            } else {
                type.setBackground(context.getResources().getDrawable(R.drawable.solid_search));
                type.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }

            // The click handler captures the position it was bound with; notifyDataSetChanged
            // rebinds the cells, so the flipped cell is redrawn with its new colours.
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag: a selected label becomes unselected, and an unselected one
                    // becomes selected.
                    if (mDataList.get(position).selected) {
                        mDataList.get(position).selected = false;
                    } else {
                        mDataList.get(position).selected = true;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // The item id equals the position, so an id follows a place in the list, not a
            // particular label.
            return position;
        }
    }
}
