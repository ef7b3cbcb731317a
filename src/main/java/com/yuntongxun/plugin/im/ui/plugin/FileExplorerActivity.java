/*
 * Shows a ListView inside the base activity's ccp_root_view and keeps two lists in step. mFiles
 * holds the File objects of the open folder and mAdapter the labels drawn for them, index for
 * index, so a clicked position maps straight back to its file. open is the only place where both
 * lists change, and it also sets the title. The hardware back key and the top bar's left button
 * both go through goUp, which walks back toward mRoot and finishes at it.
 */
package com.yuntongxun.plugin.im.ui.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Picks a file from the shared storage for the chat's file panel: folders first, then files, each
 * by name; a folder opens, a file is returned as "choosed_file_path". Back goes up a folder, and
 * from the top closes without a result.
 */
public class FileExplorerActivity extends ECSuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Fixed in onCreate; the top of navigation, where going back closes the screen.
     */
    private File mRoot;
    /**
     * The folder now on screen; only open sets it.
     */
    private File mDir;
    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setBackgroundColor(0xFFFFFFFF);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        ((ViewGroup) findViewById(R.id.ccp_root_view)).addView(listView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must be set before open, which compares against mRoot to choose the title.
        mRoot = Environment.getExternalStorageDirectory();
        open(mRoot);
    }

    private void open(File dir) {
        mDir = dir;
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, null,
                dir.equals(mRoot) ? getString(R.string.app_panel_file) : dir.getName(), this);
        // listFiles returns null when the folder cannot be read; the list is then shown empty
        // instead of failing.
        File[] files = dir.listFiles();
        mFiles.clear();
        if (files != null) {
            // Folders sort before files, and within each group names compare ignoring case, e.g.
            // "A/", "b/", then "a.txt".
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            mFiles.addAll(Arrays.asList(files));
        }
        mAdapter.clear();
        for (File file : mFiles) {
            // Folders get a trailing slash and files their size, formatted by
            // FileUtils.formatFileLength.
            mAdapter.add(file.isDirectory() ? file.getName() + "/"
                    : file.getName() + "  (" + FileUtils.formatFileLength(file.length()) + ")");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mFiles directly because the labels were added to the adapter in the
        // same order.
        File file = mFiles.get(position);
        if (file.isDirectory()) {
            open(file);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("choosed_file_path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goUp() {
        // File equality compares paths, and a parent taken from a child listed under mRoot has
        // mRoot's path, so stepping back up ends here.
        if (mDir.equals(mRoot)) {
            finish();
        } else {
            open(mDir.getParentFile());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the activity open when back is pressed inside a subfolder.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            goUp();
        }
    }

    @Override
    public int getLayoutId() {
        return -1;
    }
}
