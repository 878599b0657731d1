// Stand-in for the Bmob SDK's cn.bmob.v3.update.UpdateResponse, written for this project: the update
// check's answer; the app reads nothing from it.
package cn.bmob.v3.update;

public class UpdateResponse {
}
