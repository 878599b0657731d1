// Stand-in for the Bmob SDK's cn.bmob.v3.listener.FindListener, written for this project: hears the
// rows a BmobQuery found, on the main thread. Its type argument names the table.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String message);
}
