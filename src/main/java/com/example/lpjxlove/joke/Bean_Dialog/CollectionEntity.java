/*
 * Stores a saved favourite in Bmob. Each record ties a content item's hash id and text to the user
 * who saved it (myUser) and to its author, with flags for picture and circle items. deleteOf
 * removes the current user's favourites for one hash id: it queries by user and hash id, then
 * deletes each match separately, with a toast per result.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;

/**
 * 此实体为对象关联模型，createdAt(创建时间)/hashId/Author/isPicture(是否为图片)
 */
public class CollectionEntity extends BmobObject {
    /**
     * Item key that deleteOf matches, together with myUser, to find the records to remove.
     */
    private String hashId;
    private String content;
    private boolean IsCircle;
    private boolean IsPicture;
    private MyUser Author;

    public MyUser getAuthor() {
        return Author;
    }

    public void setAuthor(MyUser author) {
        Author = author;
    }

    public boolean isPicture() {
        return IsPicture;
    }

    public void setPicture(boolean picture) {
        IsPicture = picture;
    }

    /**
     * The user who saved the favourite, separate from Author; deleteOf queries the "myUser" column
     * by this name.
     */
    private MyUser myUser;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MyUser getMyUser() {
        return myUser;
    }

    public void setMyUser(MyUser myUser) {
        this.myUser = myUser;
    }

    public void setCircle(boolean circle) {
        IsCircle = circle;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public boolean isCircle() {
        return IsCircle;
    }

    /**
     * Takes back what the logged-in user saved as favourite for the item with this hash id, with
     * a toast of how it went.
     */
    public static void deleteOf(Context activity, String hashId) {
        // The application context is used because the callbacks may run after the passed activity
        // is gone.
        final Context context = activity.getApplicationContext();
        MyUser user = BmobUser.getCurrentUser(context, MyUser.class);
        // With no user, the method returns before any query is sent.
        if (user == null) {
            Toast.makeText(context, "请登录后再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        BmobQuery<CollectionEntity> query = new BmobQuery<>();
        // Both conditions must hold, so only this user's records for this hash id match.
        query.addWhereEqualTo("myUser", user);
        query.addWhereEqualTo("hashId", hashId);
        query.findObjects(context, new FindListener<CollectionEntity>() {
            @Override
            public void onSuccess(List<CollectionEntity> list) {
                // An empty result deletes nothing and shows no toast; each match is deleted on its
                // own, so two matches give two toasts.
                for (CollectionEntity c : list) {
                    c.delete(context, new DeleteListener() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(context, "取消成功！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Toast.makeText(context, "取消失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(context, "取消失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
