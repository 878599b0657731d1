// Stand-in for the Bmob push SDK's cn.bmob.push.PushConstants: the broadcast a pushed message reaches the app with.
package cn.bmob.push;

public class PushConstants {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "msg";
}
