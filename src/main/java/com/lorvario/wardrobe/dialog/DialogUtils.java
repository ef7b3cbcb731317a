/*
 * Builds every dialog in code from a padded vertical LinearLayout of centred TextViews, with
 * clickable TextViews serving as buttons. List-style dialogs go through choose, which makes one
 * button per entry and reports the entry's index. Text-only ones go through message, which wraps
 * an ActionDialog. show gives the built dialogs the same width and closes them on an outside
 * touch. Every button dismisses its dialog before calling back.
 */
package com.lorvario.wardrobe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.ReConpouAdapter;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.model.Coupon;
import com.lorvario.wardrobe.utils.Utils;

import java.util.List;

/**
 * The app's dialogs: loading, the first-launch prompts, return policy, confirm unfollow, the map
 * app chooser, after-sale and how to earn points. Each is shown before it is returned.
 */
public class DialogUtils {

    /**
     * Not cancelable and not passed through show, so it keeps its wrapped size and the caller must
     * dismiss the returned dialog.
     */
    public static Dialog showLoading(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        LinearLayout layout = column(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(new ProgressBar(context));
        layout.addView(text(context, msg));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * The prompt shown on the first launch of a new user.
     */
    public static Dialog register1(DialogListener listener, Context context) {
        // Only the confirm action reaches the listener; see message.
        return message(context, "注册成功", "欢迎加入，快去逛逛附近的街区吧", listener);
    }

    /**
     * The coupons given to the user on the first launch; a row's button or the close button
     * cancels, the confirm button goes on to the coupons.
     */
    public static Dialog register5(final DialogListener listener, Context context, List<Coupon> coupons) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LinearLayout layout = column(context);
        layout.addView(text(context, "恭喜获得优惠券"));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter's sure does nothing. Its cancel closes the dialog and forwards to the
        // caller's cancel, so a row's button and the close button act the same.
        ReConpouAdapter adapter = new ReConpouAdapter(context, new DialogListener() {
            @Override
            public void sure() {
            }

            @Override
            public void cancel() {
                dialog.dismiss();
                listener.cancel();
            }
        });
        adapter.setDataList(coupons);
        recyclerView.setAdapter(adapter);
        layout.addView(recyclerView);
        layout.addView(button(context, "查看我的优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.sure();
            }
        }));
        layout.addView(button(context, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        }));
        return show(dialog, layout, context);
    }

    public static Dialog returnGoods(Context context, String text) {
        // No listener is passed, so confirming only dismisses the dialog.
        return message(context, "退换货说明", text, null);
    }

    /**
     * Asks before unfollowing a store.
     */
    public static Dialog showCancel(DialogListener listener, Context context) {
        // The listener goes straight to CancelAttentionDialog; nothing in this method dismisses
        // it.
        CancelAttentionDialog dialog = new CancelAttentionDialog(context, listener);
        dialog.show();
        return dialog;
    }

    public static Dialog showChooseMap(final MapListener listener, Context context) {
        return choose(context, "选择地图", new String[]{"百度地图", "高德地图", "腾讯地图"}, new Choice() {
            @Override
            public void chosen(int which) {
                // Indices follow the array order: 0 is the first entry, 1 the second, and any
                // other the third.
                if (which == 0) {
                    listener.baidu();
                } else if (which == 1) {
                    listener.gaode();
                } else {
                    listener.tengxun();
                }
            }
        });
    }

    /**
     * After-sale: call customer service (sure) or chat with the store (cancel).
     */
    public static Dialog showDialogSallAfter(Context context, final DialogListener listener) {
        return choose(context, "售后服务", new String[]{"联系平台客服", "联系商家"}, new Choice() {
            @Override
            public void chosen(int which) {
                // The first entry maps to sure and the second to cancel; closing without a choice
                // calls neither.
                if (which == 0) {
                    listener.sure();
                } else {
                    listener.cancel();
                }
            }
        });
    }

    public static Dialog showMakeIntegral(Context context, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LinearLayout layout = column(context);
        layout.addView(text(context, "如何赚积分"));
        layout.addView(text(context, "购物、分享、邀请好友和发布动态都可以获得积分"));
        layout.addView(button(context, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The view passed on is the tapped button itself.
                listener.onClick(v);
            }
        }));
        return show(dialog, layout, context);
    }

    private interface Choice {
        void chosen(int which);
    }

    /**
     * Touching outside or tapping the extra cancel button closes the dialog without calling
     * choice.
     */
    private static Dialog choose(Context context, String title, String[] items, final Choice choice) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LinearLayout layout = column(context);
        layout.addView(text(context, title));
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local because the anonymous listener can't capture the changing
            // loop variable, so each button keeps its own index; the second button, for example,
            // reports 1.
            final int which = i;
            layout.addView(button(context, items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    choice.chosen(which);
                }
            }));
        }
        layout.addView(button(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        return show(dialog, layout, context);
    }

    private static Dialog message(Context context, String title, String message, final DialogListener listener) {
        final ActionDialog dialog = new ActionDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The cancel callback is empty, so only confirming dismisses through this code and reaches
        // listener.sure. A null listener is allowed.
        dialog.setOnClick(new DialogListener() {
            @Override
            public void sure() {
                dialog.dismiss();
                if (listener != null) {
                    listener.sure();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        return dialog;
    }

    private static Dialog show(Dialog dialog, View content, Context context) {
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The width comes in pixels from Utils.getmatchCallScreen9 and the height wraps the
        // content; the size is applied after show().
        dialog.getWindow().setLayout(Utils.getmatchCallScreen9(context), WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // 16 dp converted to pixels: at density 3.0 this is 48.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(context.getResources().getColor(R.color.color_333333));
        view.setGravity(Gravity.CENTER);
        // Raw pixels, unlike the padding in column, so this gap does not scale with screen
        // density.
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    private static TextView button(Context context, String text, View.OnClickListener listener) {
        // Reuses text for layout and padding, then changes only the colour and adds the click
        // listener.
        TextView view = text(context, text);
        view.setTextColor(context.getResources().getColor(R.color.color_e84460));
        view.setOnClickListener(listener);
        return view;
    }
}
