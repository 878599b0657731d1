// Stand-in for the Bmob push SDK's callback interface cn.bmob.push.lib.service.discontinued (obfuscated name kept):
// the service hands each pushed message to Code(Bundle) as the Bundle's "data" bytes.
package cn.bmob.push.lib.service;

import android.os.Bundle;
import android.os.RemoteException;

public interface discontinued {
    void Code(Bundle b) throws RemoteException;

    abstract class This implements discontinued {
    }
}
