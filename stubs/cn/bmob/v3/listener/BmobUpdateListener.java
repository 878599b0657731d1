// Stand-in for the Bmob SDK's cn.bmob.v3.listener.BmobUpdateListener, written for this project:
// hears BmobUpdateAgent's answer (0: a newer version, 1: none).
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
