// Stand-in for the Bmob data SDK's cn.bmob.v3.BmobObject, written for this project: save, update and
// delete work on the device's own store (see BmobStore) instead of the Bmob cloud. The listener hears
// the result later on the main thread.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    /** "yyyy-MM-dd HH:mm:ss", given by save. */
    String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(final Context context, final SaveListener listener) {
        new BmobStore.Call() {
            void work() throws Exception {
                BmobStore.insert(context, BmobObject.this);
            }

            void ok() {
                listener.onSuccess();
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }

    public void update(final Context context, final UpdateListener listener) {
        new BmobStore.Call() {
            void work() throws Exception {
                BmobStore.update(context, BmobObject.this);
            }

            void ok() {
                listener.onSuccess();
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }

    public void delete(final Context context, final DeleteListener listener) {
        new BmobStore.Call() {
            void work() throws Exception {
                BmobStore.delete(context, BmobObject.this);
            }

            void ok() {
                listener.onSuccess();
            }

            void fail(int code, String message) {
                listener.onFailure(code, message);
            }
        }.start();
    }
}
