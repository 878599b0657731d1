// Stand-in for the Bmob SDK's cn.bmob.v3.listener.SaveListener, written for this project: hears the
// result of a save on the main thread (see cn.bmob.v3.BmobObject).
package cn.bmob.v3.listener;

public abstract class SaveListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
