/*
 * Holds shared constants: request codes, screen-routing flags, list load states, comment-item
 * states, service endpoints and keys. Nothing here is computed at run time.
 */
package com.example.lpjxlove.joke.Utils;

public final class Constant {
    /**
     * EXIT shares the value 0x20 with FLAG_COLLETION_ATY, so a check against one also matches the
     * other wherever both could arrive in the same field.
     */
    public static final int EXIT=0X00000020;
    /**
     * The request codes here and below (19 through 25) are all distinct from one another.
     */
    public static final int CROP_PHOTO=24;
    public static final int GET_PHOTO=21;
    public static final String LOADMORE_="loadmore";
    public static final String LOAD="load";
    public static final int GOLOGIN=19;
    public static final int TAKE_PHOTO=20;
    public static final int MODIFY_IMG=22;
    public static final int MODYFY_NICK=23;
    public static final int SEND=25;
    public static final String APPKEY="YOUR_JUHE_APP_KEY";
    public static final String JOKE_URL="http://japi.juhe.cn/joke/content/text.from";
    public static final String JOKE_PICTURE_URL="http://japi.juhe.cn/joke/img/text.from";
    //跳转到不同的评论界面的判断
    public static final int FLAG_MY_WORKS_ATY=0x00000040;
    public static final int FLAG_COLLETION_ATY=0x00000020;
    public static final int FLAG_JOKE=0x00000050;
    public static final int FLAG_CIRCLE=0x00000010;
    public static final int FLAG_JOKE_PITURE=0x00000030;
    //声明下拉状态
    public static final int REFRSH=0x00000001;//代表刷新
    public static final int LOADMORE=0x00000002;//代表加载更多
    public static final int INIT_DATA=0x00000003;//代表加初始化数据
    //评论的状态
    public final static int ISCOLLETION=0x00000004;
    public final static int ISCOMMENT=0x00000006;
    public final static int ISSHARE=0x00000005;
    public final static int ISFOOTER=0x00000007;
    public final static int NORMAL=0X00000008;
    public final static int GOHOME=0X00000009;
    //分享请求appid
    public static final String SHARE_SNS_SDK_APP_SECRET="YOUR_SHARE_SDK_APP_SECRET";
    public static final String SHARE_SNS_SDK_APPKEY="YOUR_SHARE_SDK_APP_KEY";
    public static final String QQ_SDK_APP_KEY="YOUR_QQ_SDK_APP_KEY";                                 //qq key

    //bugly APP_ID
    public static final String  BUGLY_APP_ID  =   "YOUR_BUGLY_APP_ID";
}
