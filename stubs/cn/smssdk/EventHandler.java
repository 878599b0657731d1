// Stand-in for Mob's SMS SDK (cn.smssdk.EventHandler): the callback that SMSSDK calls with each result.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
