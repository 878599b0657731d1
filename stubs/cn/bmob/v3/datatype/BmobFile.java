// Stand-in for the Bmob SDK's cn.bmob.v3.datatype.BmobFile, written for this project: a file that
// BmobProFile.upload copied into the device's own store, with its file:// URL.
package cn.bmob.v3.datatype;

public class BmobFile {
    private final String url;

    public BmobFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
