/*
 * Drives the app's search screens under Robolectric and checks what the user would see. Each test
 * starts from home(), which sets a tall screen, logs in and launches the app. It then clicks
 * through the screens, using follow to get the activity each click opens, and compares lists of
 * visible texts gathered by texts, rows and find. Filter choices go through pick for popup lists
 * and brandDialog for the brand dialog. Both read the popup or dialog that Robolectric last
 * recorded as shown, so they must run after the click that opens it.
 */
package com.lorvario.wardrobe;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.wardrobe.ui.activity.BrandListActivity;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.activity.SearchActivity;
import com.lorvario.wardrobe.ui.activity.ShopMapActivity;
import com.lorvario.wardrobe.ui.fragment.AllFragment;
import com.lorvario.wardrobe.ui.fragment.BrandFragment;
import com.lorvario.wardrobe.ui.fragment.BusinessCircleFragment;
import com.lorvario.wardrobe.ui.fragment.RecommendFragment;
import com.lorvario.wardrobe.ui.fragment.StoresFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Search, from the home tab's search entry and the recommend page's section headers. */
public class SearchJobsTest extends JobTest {

    @Test
    public void searchScreenShowsHotWordsSuggestsAndKeepsHistory() throws Exception {
        // The search entry leads to SearchActivity, whose flowlayout_all is expected to show six
        // text views before any typing.
        ChooseActivity choose = openChoose();
        choose.findViewById(R.id.layout_search).performClick();
        SearchActivity search = follow(choose, SearchActivity.class);
        waitFor(() -> texts(search.findViewById(R.id.flowlayout_all), 0).size() == 6);
        ((EditText) search.findViewById(R.id.content)).setText("连衣");
        View list = search.findViewById(R.id.recyclerView);
        // Typing the partial term must narrow the suggestion list to exactly one name.
        waitFor(() -> texts(list, R.id.name).equals(asList("连衣裙")));
        click(list, "连衣裙", 0);
        // Choosing the suggestion opens a new ChooseActivity whose goods list holds the two
        // matching items in this order.
        ChooseActivity result = follow(search, ChooseActivity.class);
        waitFor(() -> rows(result, AllFragment.class, R.id.name).equals(asList("碎花雪纺连衣裙", "条纹连衣裙")));
        result.findViewById(R.id.layout_search).performClick();
        SearchActivity again = follow(result, SearchActivity.class);
        // After search_clear is clicked on the reopened search screen, the history flow layout is
        // still expected to list the term picked earlier.
        again.findViewById(R.id.search_clear).performClick();
        assertEquals(asList("连衣裙"), texts(again.findViewById(R.id.flowlayout_history), 0));
    }

    @Test
    public void anEmptySearchShowsHistoryAndFindsEverything() throws Exception {
        ChooseActivity choose = openChoose();
        choose.findViewById(R.id.layout_search).performClick();
        SearchActivity search = follow(choose, SearchActivity.class);
        EditText box = search.findViewById(R.id.content);
        box.setText("风");
        // Any typed text makes the list layout visible; clearing the text must hide it and show
        // history again at once, since the next two assertions do not wait.
        waitFor(() -> search.findViewById(R.id.layout_list).getVisibility() == View.VISIBLE);
        box.setText("");
        assertEquals(View.GONE, search.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        // Searching with an empty box opens ChooseActivity with the hint text as its query and a
        // full first page of ten goods.
        search.findViewById(R.id.text_search).performClick();
        ChooseActivity all = follow(search, ChooseActivity.class);
        assertEquals(all.getString(R.string.search_hint), ((TextView) all.findViewById(R.id.search_content)).getText());
        waitFor(() -> rows(all, AllFragment.class, R.id.name).size() == 10);
    }

    @Test
    public void theGoodsListLoadsMoreAtItsEndAndStartsAgainWhenPulledDown() throws Exception {
        ChooseActivity choose = openChoose();
        RecyclerView list = (RecyclerView) find(choose, AllFragment.class, R.id.recyclerView);
        waitFor(() -> rows(choose, AllFragment.class, R.id.name).size() == 10);
        // Item counts come from the adapter rather than rows, which counts only the name views
        // that are shown.
        int firstPage = list.getAdapter().getItemCount();
        // A scroll far past the content reaches the end of the list, which is expected to load two
        // more items.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == firstPage + 2);
        list.scrollToPosition(0);
        // The pull gesture must start with the list at its top, where it can no longer scroll up.
        waitFor(() -> !list.canScrollVertically(-1));
        // 200 dp in pixels; at density 1.5 this is 300 px, so the finger goes from y 10 through
        // 160 to 310.
        float pull = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 10 + pull / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        // A pull-down refresh is expected to reload only the first page, bringing the count back
        // to firstPage.
        waitFor(() -> list.getAdapter().getItemCount() == firstPage);
    }

    @Test
    public void goodsSearchFiltersByBrandAndPriceAndSorts() throws Exception {
        ChooseActivity choose = openChoose();
        waitFor(() -> rows(choose, AllFragment.class, R.id.name).size() == 10);
        find(choose, AllFragment.class, R.id.layout_screening).performClick();
        // The screening button opens the brand dialog, where this brand is chosen before any price
        // is set.
        Dialog dialog = brandDialog("风尚");
        ((EditText) dialog.findViewById(R.id.edit_low)).setText(".");
        // A lone dot as the low price must not be accepted: the dialog stays open after
        // confirming.
        dialog.findViewById(R.id.sure_choose).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_low)).setText("400");
        ((EditText) dialog.findViewById(R.id.edit_high)).setText("900");
        dialog.findViewById(R.id.sure_choose).performClick();
        // With the brand and the 400 to 900 price range, two goods remain.
        waitFor(() -> rows(choose, AllFragment.class, R.id.name).size() == 2);
        find(choose, AllFragment.class, R.id.layout_zonghe).performClick();
        // The fourth entry of the zonghe array is expected to put these two goods in this order.
        pick(choose.getResources().getStringArray(R.array.zonghe)[3]);
        waitFor(() -> rows(choose, AllFragment.class, R.id.name).equals(asList("羊毛风衣", "休闲夹克")));
    }

    @Test
    public void circleSearchFromTheRecommendHeaderFiltersByTypeAndShowsTheMap() throws Exception {
        FragmentActivity main = home();
        main.findViewById(R.id.text_recommend).performClick();
        // The section header is looked up again on each check, because the recommend page fills in
        // after the tab is shown.
        waitFor(() -> find(main, RecommendFragment.class, R.id.layout_business_circle) != null);
        find(main, RecommendFragment.class, R.id.layout_business_circle).performClick();
        ChooseActivity choose = follow(main, ChooseActivity.class);
        waitFor(() -> rows(choose, BusinessCircleFragment.class, R.id.name).size() == 4);
        find(choose, BusinessCircleFragment.class, R.id.layout_type).performClick();
        // Filtering by this circle type leaves one circle, and its map screen carries that
        // circle's name as the title.
        pick("创意园区");
        waitFor(() -> rows(choose, BusinessCircleFragment.class, R.id.name).equals(asList("田子坊")));
        find(choose, BusinessCircleFragment.class, R.id.layout_map).performClick();
        ShopMapActivity map = follow(choose, ShopMapActivity.class);
        assertEquals("田子坊", ((TextView) map.findViewById(R.id.title)).getText());
    }

    @Test
    public void storeAndBrandSearchFilterAndABrandListsItsStores() throws Exception {
        ChooseActivity choose = openChoose();
        choose.findViewById(R.id.tab_stores).performClick();
        waitFor(() -> rows(choose, StoresFragment.class, R.id.store_name).size() == 5);
        find(choose, StoresFragment.class, R.id.layout_screening).performClick();
        // Confirming right after picking a brand, with no price typed, filters the five stores to
        // this brand's two.
        brandDialog("简素").findViewById(R.id.sure_choose).performClick();
        waitFor(() -> rows(choose, StoresFragment.class, R.id.store_name).equals(asList("简素 南京东路店", "简素 淮海店")));

        choose.findViewById(R.id.tab_brand).performClick();
        waitFor(() -> rows(choose, BrandFragment.class, R.id.name).size() == 4);
        find(choose, BrandFragment.class, R.id.layout_distans).performClick();
        // The fourth distance entry of the juli array leaves only one brand; clicking it opens a
        // store list whose count text matches its two rows.
        pick(choose.getResources().getStringArray(R.array.juli)[3]);
        waitFor(() -> rows(choose, BrandFragment.class, R.id.name).equals(asList("简素")));
        click(find(choose, BrandFragment.class, R.id.recyclerView), "简素", 0);
        BrandListActivity brand = follow(choose, BrandListActivity.class);
        waitFor(() -> texts(brand.findViewById(R.id.recyclerView), R.id.store_name).size() == 2);
        assertEquals("你附近共有2家简素门店", ((TextView) brand.findViewById(R.id.acount_store)).getText());
    }

    /** The home tab, on a screen tall enough to show every row of a result page. */
    private static FragmentActivity home() throws Exception {
        // The height qualifier makes the screen tall, so the list lays out every row of a page;
        // texts skips views that are not shown, so a short screen would give fewer rows.
        RuntimeEnvironment.setQualifiers("+h1600dp");
        login("13800000001");
        return (FragmentActivity) launchApp();
    }

    /** The home tab's search entry. */
    private static ChooseActivity openChoose() throws Exception {
        FragmentActivity main = home();
        main.findViewById(R.id.layout_search).performClick();
        return follow(main, ChooseActivity.class);
    }

    /** The view with the id in the shown fragment of the type, nested fragments included. */
    private static View find(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        // A mutable copy, walked by index while child fragments are appended, gives a
        // breadth-first search. Top-level fragments are checked before nested ones, and the first
        // fragment of the type wins.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                // findViewById returns null when the fragment's view has no such id; tests use
                // this in waitFor conditions.
                return all.get(i).getView().findViewById(id);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only when no fragment of the type exists at any depth.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> rows(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        // Reads the texts with the id from the fragment's recyclerView.
        return texts(find(activity, type, R.id.recyclerView), id);
    }

    /** Texts of the shown views with the id (0: of all text views). */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // Id 0 matches every text view; isShown also excludes views whose ancestors are hidden.
        if (view instanceof TextView && (id == 0 || view.getId() == id) && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first, so texts come out in layout order, with a parent's own text before its
        // children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** Clicks the row of a list that shows the text, or the view with the id in it. */
    private static void click(View list, String text, int id) throws Exception {
        // Only rows currently attached to the list are searched. A row matches when any shown text
        // in it equals the text exactly, and the first such row is clicked.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (texts(row, 0).contains(text)) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                waitFor(() -> true);
                return;
            }
        }
        // Fails when no attached row shows the text, such as when it lies off screen.
        throw new AssertionError("no row " + text);
    }

    /** Picks an entry of the filter list that is open. */
    private static void pick(String text) throws Exception {
        // popup() is called afresh each time, as the latest popup changes once the filter list
        // opens.
        waitFor(() -> popup() != null && popup().isShowing());
        // The open popup's content must hold a pop_list, whose rows are matched by text.
        click(popup().getContentView().findViewById(R.id.pop_list), text, 0);
    }

    private static PopupWindow popup() {
        // Robolectric's application shadow records the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a brand in the brand filter dialog once it shows the brands. */
    private static Dialog brandDialog(String brand) throws Exception {
        // The dialog is read only once it shows, and the rows are read only once four brand names
        // have loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(dialog.findViewById(R.id.brand_reycleview), R.id.text_brand).size() == 4);
        // The text_brand view in the brand's row is clicked, not the row itself; the dialog is
        // returned so callers can set prices or confirm.
        click(dialog.findViewById(R.id.brand_reycleview), brand, R.id.text_brand);
        return dialog;
    }
}
