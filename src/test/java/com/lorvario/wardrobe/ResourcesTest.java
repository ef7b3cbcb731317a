/*
 * Checks under Robolectric that the app's built resources load. A layout of the app inflates and
 * exposes its edit field, and a string and a string array resolve to known values. The photopicker
 * plugin's R ids name the expected entries, and its picker_use string id equals the common
 * plugin's.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lorvario.wardrobe.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resources aapt makes: the app's layouts inflate with their strings, and the ids the first
 * commit's hand-kept plugin R classes hold still name the same resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesAndItsStringsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        // The runner builds the manifest's application class, so getting the app's BaseApplication
        // subclass shows the app's manifest was used rather than a default one.
        assertTrue(app instanceof BaseApplication);
        View view = LayoutInflater.from(app).inflate(R.layout.activity_opinion, null);
        assertNotNull((EditText) view.findViewById(R.id.edit_details));
        assertEquals("我的关注", app.getString(R.string.my_attention));
        assertEquals(6, app.getResources().getStringArray(R.array.zonghe).length);
    }

    @Test
    public void pluginSnapshotIdsNameTheSameResources() {
        Application app = RuntimeEnvironment.getApplication();
        // The layout id comes from the plugin's R class. Asking the app's resources for its entry
        // name checks that this number still points at that layout in the merged table.
        int layout = com.yuntongxun.plugin.photopicker.R.layout.activity_pick_big_images;
        assertEquals("activity_pick_big_images", app.getResources().getResourceEntryName(layout));
        View view = LayoutInflater.from(app).inflate(layout, null);
        assertNotNull(view.findViewById(com.yuntongxun.plugin.photopicker.R.id.vp_content));
        assertEquals(com.yuntongxun.plugin.photopicker.R.string.picker_use,
                com.yuntongxun.plugin.common.R.string.picker_use);
    }
}
