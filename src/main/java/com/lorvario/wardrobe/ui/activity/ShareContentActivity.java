/*
 * Collects a text and picked images and hands them to the system share sheet. onItemClick opens
 * the image picker only for the empty slot. onActivityResult copies the picked image into the
 * cache dir for display and inserts it before the slot. It also records the picker's Uri in uris.
 * share sends the text alone with ACTION_SEND, or the text and every Uri with
 * ACTION_SEND_MULTIPLE.
 */
package com.lorvario.wardrobe.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.ShareOrderAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.ShareInfo;
import com.lorvario.wardrobe.utils.ToastUtils;

import org.devio.takephoto.model.TImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 分享有礼: a text and photos shared through the system's share sheet. The photo grid ends with the
 * add-photo slot (a ShareInfo without tImage); a picked photo goes in before it.
 */
public class ShareContentActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int PICK_IMAGE = 1;
    private ShareOrderAdapter adapter;
    private EditText editContent;
    /**
     * The picked photos as the picker gave them, in grid order; these are what is shared.
     */
    private ArrayList<Uri> uris = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_share_content;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.share));
        editContent = (EditText) findViewById(R.id.edit_content);
        adapter = new ShareOrderAdapter(this, this);
        // Added once, before any photo, so getItemCount() - 1 is always the slot's index.
        adapter.getDataList().add(new ShareInfo());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on photos do nothing; only the slot, whose tImage is null, opens the picker.
        if (adapter.getDataList().get(position).tImage == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri leaves the grid and
        // uris unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name carries the current time in ms, so repeated picks get separate files. The copy
        // only feeds the thumbnail; uris keeps the source Uri.
        File file = new File(getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On a read or write error no entry is added to either list, so uris and the grid stay
            // in step.
            ToastUtils.toastShow(this, "图片读取失败");
            return;
        }
        ShareInfo info = new ShareInfo();
        info.tImage = new TImage(file.getPath());
        // Inserted at the slot's index, which moves the slot one place on. For example, with two
        // photos and the slot (size 3), the new photo goes to index 2 and the slot moves to 3.
        adapter.getDataList().add(adapter.getItemCount() - 1, info);
        adapter.notifyDataSetChanged();
        // The Uri shared is the one the picker returned, not the cache copy.
        uris.add(data.getData());
    }

    private void share() {
        String content = editContent.getText().toString().trim();
        // Needs either some text or at least one photo.
        if (TextUtils.isEmpty(content) && uris.isEmpty()) {
            ToastUtils.toastShow(this, "请输入分享内容");
            return;
        }
        // With photos, every Uri goes in EXTRA_STREAM, even when there is only one, and the text
        // goes along as well.
        Intent intent = new Intent(uris.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(uris.isEmpty() ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Lets the chosen app read the picked Uris passed in this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }
}
