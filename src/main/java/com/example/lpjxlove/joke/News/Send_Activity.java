/*
 * Collects pictures through Modify_avatar_Activity, which gets the current selection and returns
 * the whole new one, and draws thumbnails for them. On send it checks login and text, shows a
 * loading dialog, then Upload walks photo_list by index, each success appending a URL and starting
 * the next index, until SavePost builds the Circle_Entity. The urls list is created fresh for each
 * send and ends in photo_list order; the loading dialog is dismissed on the first failure or on
 * the save result.
 */
package com.example.lpjxlove.joke.News;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Bean_Dialog.PitureEntity;
import com.example.lpjxlove.joke.Bean_Dialog.mDialogFragment;
import com.example.lpjxlove.joke.My.Modify_avatar_Activity;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 发表到圈子：文字加最多9张图片。The pictures are uploaded one after another, then the post is
 * saved with their URLs and the current user as its author.
 */
public class Send_Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText edContent;
    private LinearLayout pictureLayout;
    /**
     * The pictures picked so far, in the form Modify_avatar_Activity returns as "photo".
     */
    private ArrayList<PitureEntity> photo_list = new ArrayList<>();
    private ArrayList<String> urls;
    private String content;
    private MyUser myUser;
    private mDialogFragment load_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("发表");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edContent = (EditText) findViewById(R.id.ed_content);
        pictureLayout = (LinearLayout) findViewById(R.id.picture_layout);
        findViewById(R.id.add_picture).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_picture:
                // flag 25 opens the picker in multi-select mode; the pictures already picked stay
                // ticked.
                Intent intent = new Intent(this, Modify_avatar_Activity.class);
                intent.putExtra("flag", Constant.SEND);
                intent.putParcelableArrayListExtra("photo", photo_list);
                startActivityForResult(intent, Constant.SEND);
                break;
            case R.id.send:
                // The user and text are kept in fields because SavePost runs later, from an upload
                // callback.
                myUser = BmobUser.getCurrentUser(this, MyUser.class);
                content = edContent.getText().toString();
                if (myUser == null) {
                    Toast.makeText(this, "请登录后再操作！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "内容不能为空哦！", Toast.LENGTH_SHORT).show();
                } else {
                    showLoadFragment();
                    urls = new ArrayList<>();
                    // With no pictures, Upload(0) finds index 0 equal to size 0 and saves at once.
                    Upload(0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the previous selection and thumbnails
        // as they were.
        if (requestCode == Constant.SEND && resultCode == RESULT_OK && data != null) {
            photo_list = data.getParcelableArrayListExtra("photo");
            ShowPictures();
        }
    }

    /**
     * 显示已选图片的缩略图
     */
    private void ShowPictures() {
        // Old thumbnails are cleared first because each result holds the whole selection, not just
        // the new picks.
        pictureLayout.removeAllViews();
        // 80 dp in pixels: at density 2.0 each thumbnail is 160 px square with a 16 px gap to its
        // right.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (PitureEntity e : photo_list) {
            SimpleDraweeView iv = new SimpleDraweeView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            iv.setLayoutParams(params);
            iv.setImageURI(Uri.parse(e.getUri()));
            pictureLayout.addView(iv);
        }
    }

    /**
     * Uploads picture i, then the next; after the last one the post is saved.
     */
    private void Upload(final int i) {
        // For three pictures the calls run Upload(0), Upload(1), Upload(2), then Upload(3) reaches
        // the size and saves; no call starts before the previous upload has succeeded.
        if (i == photo_list.size()) {
            SavePost();
            return;
        }
        // The picker hands back "file://" URIs; the upload takes a file path.
        String path = Uri.parse(photo_list.get(i).getUri()).getPath();
        BmobProFile.getInstance(getApplicationContext()).upload(path, new UploadListener() {
            @Override
            public void onSuccess(String s, String s1, BmobFile bmobFile) {
                // Appending in callback order keeps urls in photo_list order, since only one
                // upload runs at a time.
                urls.add(bmobFile.getUrl());
                Upload(i + 1);
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                // An upload error stops the chain, so no post is saved and the typed text stays
                // for another try; a new send starts with a fresh urls list.
                HideLoadFragment();
                Toast.makeText(Send_Activity.this, "发表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void SavePost() {
        Circle_Entity entity = new Circle_Entity();
        entity.setContent(content);
        entity.setMyUser(myUser);
        // A post without pictures keeps no image list, so the lists hide the picture grid.
        if (urls.size() > 0)
            entity.setImage(urls);
        entity.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                HideLoadFragment();
                Toast.makeText(Send_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
                // Only a saved post closes the screen; a failure keeps the text and pictures.
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                HideLoadFragment();
                Toast.makeText(Send_Activity.this, "发表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoadFragment() {
        load_fragment = new mDialogFragment();
        Bundle b = new Bundle();
        b.putString("TEXT", "发表中");
        load_fragment.setArguments(b);
        // The style is set before show so the dialog appears without a title and in DialogTheme.
        load_fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        load_fragment.show(getSupportFragmentManager(), "dialog");
    }

    private void HideLoadFragment() {
        // load_fragment stays set after dismiss; the next send replaces it with a new dialog.
        if (load_fragment != null)
            load_fragment.dismiss();
    }
}
