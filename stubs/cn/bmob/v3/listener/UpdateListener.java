// Stand-in for the Bmob SDK's cn.bmob.v3.listener.UpdateListener, written for this project: hears the
// result of a update on the main thread (see cn.bmob.v3.BmobObject).
package cn.bmob.v3.listener;

public abstract class UpdateListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
