// Stand-in for the Bmob SDK's cn.bmob.v3.listener.CountListener, written for this project: hears
// how many rows a BmobQuery matches, on the main thread.
package cn.bmob.v3.listener;

public abstract class CountListener {
    public abstract void onSuccess(int count);

    public abstract void onFailure(int code, String message);
}
