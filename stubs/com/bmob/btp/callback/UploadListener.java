// Stand-in for the Bmob SDK's com.bmob.btp.callback.UploadListener, written for this project: hears
// BmobProFile.upload's progress and result on the main thread.
package com.bmob.btp.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface UploadListener {
    void onSuccess(String fileName, String url, BmobFile file);

    void onProgress(int progress);

    void onError(int code, String message);
}
