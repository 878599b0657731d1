// Stand-in for the Bmob SDK's cn.bmob.v3.listener.DeleteListener, written for this project: hears the
// result of a delete on the main thread (see cn.bmob.v3.BmobObject).
package cn.bmob.v3.listener;

public abstract class DeleteListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
