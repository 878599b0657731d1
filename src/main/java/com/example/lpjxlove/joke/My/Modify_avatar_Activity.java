/*
 * Lets the user pick images from the device or take a photo. When started with flag 8, a chosen or
 * captured image is instead cropped to a square and uploaded as the user's avatar. onCreate binds
 * views, starts a background MediaStore query for JPEG and PNG files, and reads the launch flag
 * and any "photo" list already chosen; Myhandle then builds the grid adapter on the main thread
 * from the query result. Picked images go back to the caller as PitureEntity items in the "photo"
 * extra. Crop results go through pageBitmap into a file and then to UploadImg.
 */
package com.example.lpjxlove.joke.My;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UpdateListener;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.example.lpjxlove.joke.Adapter.Picture_Adapter;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Bean_Dialog.PitureEntity;
import com.example.lpjxlove.joke.Callback_interface.ImageClick_Listener;
import com.example.lpjxlove.joke.News.Send_Activity;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择Activity
 */
public class Modify_avatar_Activity extends AppCompatActivity implements ImageClick_Listener {
    @InjectView(R.id.piture_recycleview)
    RecyclerView pitureRecycleview;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.finish)
    Button finish;
    private Picture_Adapter picture_adapter;
    private ArrayList<PitureEntity> Proxy_list;
    private ArrayList<PitureEntity> piture_list;
    private ArrayList<PitureEntity> camera_list;
    private List<String> InitPiture_List;
    /**
     * Image uri mapped to its checked state, built from the passed "photo" list. It stays null
     * when no list was passed, and onClick replaces it with the adapter's map.
     */
    private Map<String,Boolean> map;
    /**
     * avatar.png under external storage, written by pageBitmap and read by UploadImg.
     */
    private  File Store_Image_File;
    private Bitmap avatar;
    /**
     * Output file of the latest camera capture, kept for onActivityResult.
     */
    private Uri uri;
    private int flag;//用于标志Activity判断是从哪一个Activity中启动
    private Myhandle mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_avatar_);
        ButterKnife.inject(this);
        // Created on the main thread, so messages from the query thread are handled there.
        mHandler=new Myhandle(this);
        Init();
    }
    /**
     * 初始化所有控件
     */
    private void Init(){
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager m=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        pitureRecycleview.setHasFixedSize(true);
        pitureRecycleview.setLayoutManager(m);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before flag is read below; the grid is built on the UI thread after this, and reads
        // the flag then.
        getImageFromStorage();

//确定从哪一个Activity中传递数据

        flag=getIntent().getIntExtra("flag",0);
        // Only the SEND caller gets the finish button.
        if(flag==Constant.SEND)
            finish.setVisibility(View.VISIBLE);
        piture_list = getIntent().getParcelableArrayListExtra("photo");
        if (piture_list != null) {
            Proxy_list = piture_list;
            map=new HashMap<>();
            for (int t = 0; t < piture_list.size(); t++) {
                map.put(piture_list.get(t).getUri(),piture_list.get(t).getIscheck());
            }
        } else
            piture_list = new ArrayList<PitureEntity>();
    }
    /**
     * 从摄像头中获取图片
     */
    public void getImageFromCamera() {
        // The time in milliseconds goes into the file name, so each capture writes a new file.
        String mark=String.valueOf(System.currentTimeMillis());
        uri= Uri.fromFile(new File(Environment.getExternalStorageDirectory(),mark+ "avatar.jpg"));
        Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takephoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takephoto, Constant.TAKE_PHOTO);

    }

    /**
     * 从本地获取图片
     */
    private void getImageFromStorage() {
        InitPiture_List = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = Modify_avatar_Activity.this.getContentResolver();

                // Sorted by modification date, oldest first, since no order direction is given.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        //获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String file="file://" + path;
                        InitPiture_List.add(file);
                    }
                    // Sent only when the cursor is not null; otherwise the grid never gets an
                    // adapter.
                    Message message=Message.obtain();
                    message.obj = InitPiture_List;
                    mHandler.sendMessage(message);
                    mCursor.close();
                }
            }
        }).start();




    }

    /**
     *
     * @param type 确定返回类型，0代表拍摄，其他代表相册选择
     * @param uri  相册选择图片的URL地址
     */
    @Override
    public void OnImageClick(int type,String uri) {
        // Type 0 is the camera cell. A gallery image is acted on here only when flag is 8, and
        // then it is cropped; for other flags the tap does nothing here.
        if (type == 0) {
            getImageFromCamera();
        }
        else if(flag==8)
        {
            Uri u=Uri.parse(uri);
            CropPhoto(u);
        }
    }
    /**
     * 点击按钮获取图片后，发送数据
     */
    @OnClick(R.id.finish)
    public void onClick() {
        if(piture_list==null)
            piture_list=new ArrayList<PitureEntity>();
        //获取用户勾选的值: before the grid is there, the choices passed in still stand
        if (picture_adapter!=null)
            map=picture_adapter.getMap();
        if (map==null)
            map=new HashMap<>();
        // Counts every entry in the map, whatever its Boolean value: 10 entries show the toast and
        // keep the page open, while 9 or fewer go back.
        if (map.size() > 9)
            Toast.makeText(this, "图片不能超过9张哦！", Toast.LENGTH_SHORT).show();
        else {
            piture_list.clear();
            // The result follows HashMap order, not the order in which images were picked.
            for(Map.Entry<String,Boolean> entry:map.entrySet()) {
                PitureEntity e = new PitureEntity();
                e.setUri(entry.getKey());
                e.setIscheck(entry.getValue());
                piture_list.add(e);
            }
           SetResult(piture_list);
        }

    }

    /**
     * 返回选中的图片并关闭页面
     */
    public void SetResult(ArrayList<PitureEntity> list)
    {
        // Send_Activity only names the intent's component; setResult hands the intent back to
        // whoever started this page for a result.
        final Intent data = new Intent(Modify_avatar_Activity.this, Send_Activity.class);
        data.putParcelableArrayListExtra("photo", list);
        // The caller reads the list from the "photo" extra.
        setResult(RESULT_OK, data);
        finish();
    }
    /**
     * 图片剪切用Crop Photo
     * @param uri
     */
    public  void CropPhoto(Uri uri)
    {
        // The system crop action with return-data true sends the cropped bitmap back in the result
        // extras under "data", where pageBitmap reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Constant.CROP_PHOTO);
    }
    /**
     * 上传头像
     */
    public void UploadImg() {
        // The file is uploaded first, and only once Bmob returns its URL is the user record
        // updated. The page closes after that update succeeds.
        final MyUser myUser=MyUser.getCurrentUser(Modify_avatar_Activity.this,MyUser.class);
        Toast.makeText(this,""+Store_Image_File.getPath(),Toast.LENGTH_SHORT).show();
        BmobProFile.getInstance(getApplicationContext()).upload(Store_Image_File.getPath(), new UploadListener() {
            @Override
            public void onError(int i, String s) {
                Toast.makeText(Modify_avatar_Activity.this,"修改失败，请检查网络后重试！！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final String s, String s1, final BmobFile bmobFile) {
                myUser.setAvatar(  bmobFile.getUrl());
                myUser.update(getApplicationContext(), new UpdateListener() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(Modify_avatar_Activity.this,"修改成功！！",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(Modify_avatar_Activity.this,"修改失败，请检查网络后重试！！",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored.
        if(resultCode==RESULT_OK)
        {
            switch (requestCode)
            {
                //拍摄时用
                case Constant.TAKE_PHOTO:
                    //裁剪时用
                    if(flag==8)
                    {
                        CropPhoto(uri);
                    }
                    else {
                        // Without cropping, the captured photo joins the list unchecked and the
                        // whole list goes back at once.
                        PitureEntity e = new PitureEntity();
                        String absolute = uri.toString();
                        e.setUri(absolute);
                        e.setIscheck(false);

                        piture_list.add(e);
                        Log.i("test", "absolute" + absolute);

                        SetResult(piture_list);
                    }
                    break;
                //裁剪完成后用
                case Constant.CROP_PHOTO:
                    // Order matters: pageBitmap writes the file that UploadImg then reads, if it could.
                    if (pageBitmap(data))
                        UploadImg();
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * 将图片压缩保存在存储卡
     * @param data
     * @return false when the file could not be written, so there is nothing to upload
     */
    public boolean pageBitmap(Intent data) {

        // Writes the same avatar.png each time, replacing the previous one. PNG is lossless, so
        // the 95 does not change the output, and when the extras hold no bitmap an empty file is
        // left.
        if (data != null) {
            avatar = data.getExtras().getParcelable("data");
            FileOutputStream fos = null;
            Store_Image_File=new File(Environment.getExternalStorageDirectory(),"avatar.png");
            try {
                fos=new FileOutputStream(Store_Image_File);
                if (avatar != null) {
                    avatar.compress(Bitmap.CompressFormat.PNG, 95, fos);

                }
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"修改失败，请检查网络后重试！！",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded images Fresco holds in memory for the grid.
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.clearMemoryCaches();
    }
   /**
    * Holds the activity weakly so that a pending message does not keep a finished activity alive;
    * if the activity is gone, the list is dropped.
    */
   static class Myhandle extends Handler{
        private WeakReference<Modify_avatar_Activity> reference;
        public Myhandle(Modify_avatar_Activity activity){
            reference=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
           Modify_avatar_Activity activity=reference.get();
            if(activity!=null)
            {
                List<String> list=(List<String>)msg.obj;
                // 首项留给拍摄入口
                list.add(0,"head");
                // map may still be null here when no photo list was passed in.
                activity.picture_adapter=new Picture_Adapter(list,activity.flag,activity.map);
                activity.picture_adapter.setUriListener(activity);
                activity.pitureRecycleview.setAdapter(activity.picture_adapter);
            }


        }
    }

}
