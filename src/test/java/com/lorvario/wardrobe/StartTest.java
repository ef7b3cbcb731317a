/*
 * Launches the app under Robolectric with native graphics and checks how it starts. Without a
 * session the launcher activity finishes and starts RegisterActivity. With a session each bottom
 * tab shows its fragment inside the contaner view. show prints the visible texts of a screen and,
 * when the decor view has a size, draws it into a PNG.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.wardrobe.ui.activity.RegisterActivity;
import com.lorvario.wardrobe.ui.fragment.CircleFragment;
import com.lorvario.wardrobe.ui.fragment.FirstPageFragment;
import com.lorvario.wardrobe.ui.fragment.MessageFragment;
import com.lorvario.wardrobe.ui.fragment.MineFragment;
import com.lorvario.wardrobe.ui.fragment.NearbyStreetFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, also the README's start command: the launcher of the manifest opens; with no
 * session it sends the user to the login screen. Prints the texts each screen
 * shows and saves a picture of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends JobTest {

    @Test
    public void withoutSessionTheHomeTabOpensLogin() throws Exception {
        final Activity main = launchApp();
        // main finishing is the sign that it sent the user on; follow then takes the
        // RegisterActivity it started.
        waitFor(() -> main.isFinishing());
        show("main", main);
        show("login", follow(main, RegisterActivity.class));
    }

    @Test
    public void theFiveTabsSwitchTheFragmentInTheContainer() throws Exception {
        login("13800000001");
        FragmentActivity main = (FragmentActivity) launchApp();
        int[] tabs = {R.id.main_first_page, R.id.main_nearby_street, R.id.main_circle, R.id.main_message, R.id.main_mine};
        Class<?>[] pages = {FirstPageFragment.class, NearbyStreetFragment.class, CircleFragment.class,
                MessageFragment.class, MineFragment.class};
        // Tabs are clicked from last to first, so the first tab is also clicked rather than being
        // checked only as the page already shown at start.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            Fragment shown = null;
            // The last visible fragment in the manager's list is kept, so hidden tab fragments
            // still in the manager are passed over.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertTrue(pages[i].isInstance(shown));
            // The shown fragment's view must sit directly in the contaner layout, proving the tab
            // swaps content there.
            assertEquals(R.id.contaner, ((View) shown.getView().getParent()).getId());
        }
        show("tabs", main);
    }

    /** Prints the texts on the screen and saves it as target/screen-NAME.png. */
    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
        // A decor view not yet laid out has a width or height of 0, and createBitmap throws for
        // those, so no picture is saved then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; if target does not exist,
            // FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the printed line holds only labels with content.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
