/*
 * Hosts three child list fragments as tabs in one container and switches between them by hiding
 * and showing rather than replacing, so each child keeps its state. The tab text and underline
 * views mirror the selection, and tvCurrent also decides which child setLocations refreshes.
 * Children report their data state back through the DataEmptyListener callbacks, which swap
 * between the content, empty and no-network views and pass empty results on to an outer listener.
 * A street picker loads a street list from the server once, shows it in a pop-up, and sends the
 * chosen street's value to all three children.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.ChooseListener;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.model.FollowStreet;
import com.lorvario.wardrobe.ui.view.SearchPopWindow;
import com.lorvario.wardrobe.utils.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//关注
public class AttentionFragment extends BaseFragment implements DataEmptyListener, ChooseListener {

    @BindView(R.id.text_discount)
    TextView textDiscount;
    @BindView(R.id.line_discount)
    TextView lineDiscount;
    @BindView(R.id.text_new)
    TextView textNew;
    @BindView(R.id.line_new)
    TextView lineNew;
    @BindView(R.id.text_ilike)
    TextView textIlike;
    @BindView(R.id.line_ilike)
    TextView lineILike;

    @BindView(R.id.view_firstpage)
    View view_firstpage;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.nonet_view)
    View nonet_view;
    @BindView(R.id.choose_street)
    TextView choose_street;
    /**
     * followStreetList keeps the full response items so that choose can map a picked name back to
     * its value. sFollowStreetList holds only the names and stays null until the first successful
     * load, so it also marks whether the list is cached.
     */
    private List<FollowStreet> followStreetList;
    private List<String> sFollowStreetList;
    /**
     * Holds the label of the currently picked street. It is passed to each new pop-up and compared
     * in choose so that picking the same entry again does nothing.
     */
    private String defalutType = "全部商圈门店";

    /**
     * All three children are created once in initView and reused for the fragment's lifetime.
     * show() adds each one to the container the first time it is selected.
     */
    private ChooseTypesFragment chooseTypesFragment1;
    private ChooseTypesFragment2 chooseTypesFragment2;
    private ChooseTypesFragment3 chooseTypesFragment3;
    /**
     * Holds the child that is visible now. show() hides it on the next switch.
     */
    private Fragment currentFragment;
    /**
     * Holds the highlighted tab's text and underline views. They are restyled back to normal
     * before another tab is highlighted, and setLocations compares tvCurrent against the tab views
     * to pick a child.
     */
    private TextView tvCurrent;
    private TextView lineTvCurrent;
    /**
     * Outer listener set through setEmptyListener. It may be null, so every use checks for null
     * first.
     */
    private DataEmptyListener listener;
    private Config config;

    @Override
    protected int setLayoutId() {
        return R.layout.fm_attention;
    }

    @Override
    protected void initView() {
        // 添加显示第一个fragment

        chooseTypesFragment1 = new ChooseTypesFragment();
        chooseTypesFragment2 = new ChooseTypesFragment2();
        chooseTypesFragment3 = new ChooseTypesFragment3();

        // currentFragment is set before show, so the add branch hides and then shows the same
        // fragment in one transaction, and it ends up visible.
        currentFragment = chooseTypesFragment1;
        show(chooseTypesFragment1);
        // These must be set here, before any click, because every tab case restyles tvCurrent and
        // lineTvCurrent first and would dereference null otherwise.
        tvCurrent = textDiscount;
        lineTvCurrent = lineDiscount;
        // Each child receives its type code and this fragment as its DataEmptyListener, so
        // dataEmpty, noNet and hasData below are driven by the children's loads.
        chooseTypesFragment1.setType("DISCOUNT", this);
        chooseTypesFragment2.setType("UPNEW", this);
        chooseTypesFragment3.setType("MYLOVE", this);
        config = new Config(getActivity());
    }

    @OnClick({R.id.layout_discount, R.id.layout_new, R.id.layout_i_like, R.id.look_around,R.id.choose_street})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_discount:

                // The old tab is reset before the new one is highlighted, so re-clicking the
                // current tab resets it and then highlights it again, ending highlighted.
                tvCurrent.setTextColor(getResources().getColor(R.color.color_888888));
                tvCurrent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                lineTvCurrent.setBackgroundColor(getResources().getColor(R.color.white));
                show(chooseTypesFragment1);
                textDiscount.setTextColor(getResources().getColor(R.color.color_111111));
                textDiscount.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                lineDiscount.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));

                tvCurrent = textDiscount;
                lineTvCurrent = lineDiscount;

                break;
            case R.id.layout_new:

                tvCurrent.setTextColor(getResources().getColor(R.color.color_888888));
                tvCurrent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                lineTvCurrent.setBackgroundColor(getResources().getColor(R.color.white));
                show(chooseTypesFragment2);
                textNew.setTextColor(getResources().getColor(R.color.color_111111));
                textNew.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                lineNew.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));

                tvCurrent = textNew;
                lineTvCurrent = lineNew;

                break;
            case R.id.layout_i_like:
                tvCurrent.setTextColor(getResources().getColor(R.color.color_888888));
                tvCurrent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                lineTvCurrent.setBackgroundColor(getResources().getColor(R.color.white));
                show(chooseTypesFragment3);
                textIlike.setTextColor(getResources().getColor(R.color.color_111111));
                textIlike.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                lineILike.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));

                tvCurrent = textIlike;
                lineTvCurrent = lineILike;

                break;
            case R.id.look_around:
                // This is null unless setEmptyListener was called.
                if (listener != null) {
                    listener.goRecomend();
                }
                break;
            case R.id.choose_street:
                // The arrow points up while the pop-up is open. choose and dismiss set it back to
                // the down arrow.
                Drawable searchDrawable = getResources().getDrawable(R.mipmap.ic_main_arrow_top);
                choose_street.setCompoundDrawablesWithIntrinsicBounds(null, null, searchDrawable, null);
                findMyFollowStreet();
                break;
        }
    }

    /**
     * If the target's tag is already in the child manager, it hides the current child and shows
     * the target. Otherwise it adds the target under its tag, hides the current child if there is
     * one, and shows the target. The transaction is committed, and the target becomes
     * currentFragment.
     */
    private void show(Fragment to) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the instance's hashCode as a string. The same instance always gives the same
        // tag, so the lookup tells whether it was added before.
        if (fm.findFragmentByTag("" + to.hashCode()) != null) {
            ft.hide(currentFragment);
            ft.show(to);
        } else {
            ft.add(R.id.fm_contaner, to, "" + to.hashCode());
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.show(to);
        }
        // Unlike commit, this does not throw when called after the fragment's state has been
        // saved.
        ft.commitAllowingStateLoss();
        currentFragment = to;
    }

    /**
     * @description 当前列表页刷新
     **/
    public void setLocations() {
        // These are reference comparisons with the bound tab views. Any tab other than discount or
        // new, including the liked tab, falls through to the third child.
        if (tvCurrent == textDiscount) {
            chooseTypesFragment1.setLocations();
        } else if (tvCurrent == textNew) {
            chooseTypesFragment2.setLocations();
        } else {
            chooseTypesFragment3.setLocations();
        }
    }

    public void setEmptyListener(DataEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * @description 没有数据
     **/
    @Override
    public void dataEmpty() {
        view_firstpage.setVisibility(View.GONE);
        nonet_view.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.goRecomend();
        }
    }


    /**
     * @description 没有网络
     **/
    @Override
    public void noNet() {
        view_firstpage.setVisibility(View.GONE);
        nonet_view.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
    }

    /**
     * @description 有数据
     **/
    @Override
    public void hasData() {
        view_firstpage.setVisibility(View.VISIBLE);
        nonet_view.setVisibility(View.GONE);
        empty_view.setVisibility(View.GONE);
    }

    private void findMyFollowStreet() {
        // The first click fetches the list. Later clicks reuse the cached names without another
        // request.
        if (sFollowStreetList == null) {
            Net.findMyFollowStreet(config.getKeySsessionId(), new Callback<BaseResponse<List<FollowStreet>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<FollowStreet>>> call, Response<BaseResponse<List<FollowStreet>>> response) {
                    // On a non-200 code, a null body or a network failure, no pop-up appears and
                    // the cache stays null, so the next click tries again.
                    if (response.body() != null && response.body().code == 200) {
                        sFollowStreetList = new ArrayList<>();
                        followStreetList = response.body().data;
                        // This copies only the names, in response order, for the pop-up to
                        // display.
                        for (int i = 0; i < followStreetList.size(); i++) {
                            sFollowStreetList.add(followStreetList.get(i).name);
                        }
                        SearchPopWindow popWindow = new SearchPopWindow(getActivity(), sFollowStreetList, defalutType);
                        // The second argument is a fixed label that the pop-up receives. This
                        // class's choose and dismiss ignore their second parameter.
                        popWindow.setSelectedListener(AttentionFragment.this, "全部商圈门店");
                        popWindow.showPopupWindow(choose_street);

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<List<FollowStreet>>> call, Throwable t) {

                }
            });
        } else {
            SearchPopWindow popWindow = new SearchPopWindow(getActivity(), sFollowStreetList, defalutType);
            popWindow.setSelectedListener(AttentionFragment.this, "全部商圈门店");
            popWindow.showPopupWindow(choose_street);
        }

    }

    @Override
    public void choose(String name, String string) {
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.ic_main_arrow_bottom);
        choose_street.setCompoundDrawablesWithIntrinsicBounds(null, null, searchDrawable, null);
        // Picking the entry that is already current leaves the label and the children untouched.
        if (!defalutType.equals(name)) {
            choose_street.setText(name);
            defalutType = name;
            // The loop stops at the first item whose name matches. For example, picking a street
            // at index 2 sends followStreetList.get(2).value to all three children. A name with no
            // match changes only the label and defalutType.
            for (int i = 0; i < followStreetList.size(); i++) {
                if (defalutType.equals(followStreetList.get(i).name)){
                    chooseTypesFragment1.setStreetId(followStreetList.get(i).value);
                    chooseTypesFragment2.setStreetId(followStreetList.get(i).value);
                    chooseTypesFragment3.setStreetId(followStreetList.get(i).value);
                    return;
                }
            }

        }

    }

    @Override
    public void dismiss(String string) {
        // Closing without a pick only restores the down arrow. The label and the selected street
        // stay as they were.
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.ic_main_arrow_bottom);
        choose_street.setCompoundDrawablesWithIntrinsicBounds(null, null, searchDrawable, null);
    }

    @Override
    public void goRecomend() {

    }
}
