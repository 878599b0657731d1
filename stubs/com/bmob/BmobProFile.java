// Stand-in for the Bmob SDK's com.bmob.BmobProFile, written for this project in place of Bmob's file
// service: upload copies the file into <files dir>/bmob/files and answers its file:// URL, with
// onProgress(100) first, on the main thread. An exception thrown by onSuccess goes to onError with 9015.
package com.bmob;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bmob.btp.callback.UploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import cn.bmob.v3.datatype.BmobFile;

public class BmobProFile {
    private final Context context;

    private BmobProFile(Context context) {
        this.context = context;
    }

    public static BmobProFile getInstance(Context context) {
        return new BmobProFile(context);
    }

    public void upload(String filePath, final UploadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final File source = new File(filePath);
        final File copy = new File(new File(context.getFilesDir(), "bmob/files"),
                UUID.randomUUID().toString().replace("-", "").substring(0, 10) + "_" + source.getName());
        try {
            copy.getParentFile().mkdirs();
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) out.write(b, 0, n);
            } finally {
                in.close();
                out.close();
            }
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(9015, e.toString());
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(100);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                String url = Uri.fromFile(copy).toString();
                try {
                    listener.onSuccess(copy.getName(), url, new BmobFile(url));
                } catch (Exception e) {
                    listener.onError(9015, e.getMessage());
                }
            }
        });
    }
}
