/*
 * Loads the comments of one item from Bmob five at a time and saves new ones, reporting each
 * outcome to CPresenterManager. getComment filters by flag and parent and pages with skip and
 * limit. It keeps the rows loaded so far in listData, then calls QueryCount. QueryCount counts all
 * matching rows before asking the presenter to build the adapter (first page) or redraw it (later
 * pages). Both requests are asynchronous, so results reach the presenter only from the listener
 * callbacks.
 */
package com.example.lpjxlove.joke.Comment_Aty;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;
import com.example.lpjxlove.joke.Utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class CModel_Imp  implements Comment_Model {
    private CPresenterManager manager;
    private Context context;
    /**
     * Rows loaded so far. A first page replaces it with the server's list, and later pages append
     * to that same object, which CommentActivity.SetAdapter also puts its header row into and
     * hands to the adapter.
     */
    private List<CommentEntity>listData;
    /**
     * Number of pages already fetched; a first page (how 3) sets it back to 0, and each other
     * getComment call reads the next five rows after the ones already loaded.
     */
    private int page;

    public CModel_Imp(Context context,CPresenterManager manager) {
        this.manager=manager;
        // Holding the application context means the pending listeners do not keep the activity
        // through this field.
        this.context=context.getApplicationContext();
    }

    @Override
    public void getComment(final int flag, final int how,final String parent) {
        BmobQuery<CommentEntity>query3=new BmobQuery<>();
        BmobQuery<CommentEntity>query4=new BmobQuery<>();
        List<BmobQuery<CommentEntity>>AndQuery1=new ArrayList<BmobQuery<CommentEntity>>();
        BmobQuery<CommentEntity>mainQuery1=new BmobQuery<>();
        query3.addWhereEqualTo("flag",String.valueOf( flag));
        query4.addWhereEqualTo("parent",parent);
        AndQuery1.add(query3);
        AndQuery1.add(query4);

        mainQuery1.and(AndQuery1);
        mainQuery1.setLimit(5);
        // With page 2 this skips 10 rows and returns rows 11 to 15; a first page starts again at 0.
        if (how==Constant.INIT_DATA)
            page=0;
        mainQuery1.setSkip(page*5);
        mainQuery1.findObjects(context, new FindListener<CommentEntity>() {
            @Override
            public void onSuccess(List<CommentEntity> list) {
                Log.i("test",list.size()+"cModel");
                if (how==Constant.INIT_DATA)
                {
                    listData=list;
                }else {
                    for(CommentEntity e:list)
                   {
                       listData.add(e);
                       }
                }
                // The page advances only after a success, so a failed load-more repeats the same
                // skip next time.
                page++;
                QueryCount(flag,parent,how,listData);
            }

            @Override
            public void onError(int i, String s) {
                manager.OnErro(how);
                Log.i("test",s+"");
            }
        });
    }

    @Override
    public void UploadToNet(final String content, final int flag,final String parent) {
        CommentEntity commentEntity=new CommentEntity();
        commentEntity.setContent(content);
        commentEntity.setFlag(String.valueOf( flag));
        commentEntity.setParent(parent);
        commentEntity.save(context, new SaveListener() {
            @Override
            public void onSuccess() {
                // 123 is the code OnSuccess matches for a publish. The Refresh that follows
                // reloads from the first page through a new presenter and model.
                manager.OnSuccess(123);
                manager.Refresh(Constant.REFRSH);//发表
            }
            @Override
            public void onFailure(int i, String s) {
                manager.OnErro(123);
            }
        });
    }
    /**
     * Counts every comment with this flag and parent. On a first page the count goes with the list
     * to SetAapter as the total; on later pages the number is ignored and only a redraw is asked
     * for. OnSuccess(how) follows either branch. A failed count reports OnErro(how) even though
     * the rows were already merged into listData.
     */
    public void QueryCount(int flag,String parent,final int how,final List<CommentEntity>lists)
    {
        BmobQuery<CommentEntity>query1=new BmobQuery<>();
        BmobQuery<CommentEntity>query2=new BmobQuery<>();
            List<BmobQuery<CommentEntity>>AndQuery=new ArrayList<BmobQuery<CommentEntity>>();
        BmobQuery<CommentEntity>mainQuery=new BmobQuery<>();
        query1.addWhereEqualTo("flag",String.valueOf( flag));
        query2.addWhereEqualTo("parent",parent);
        AndQuery.add(query1);
        AndQuery.add(query2);
        mainQuery.and(AndQuery);
        mainQuery.count(context, CommentEntity.class, new CountListener() {
            @Override
            public void onSuccess(int i) {
                if (how==Constant.INIT_DATA)
                {
                    manager.SetAapter(lists,i);
                }else
                {
                    manager.Refresh(Constant.LOADMORE);
                }
                manager.OnSuccess(how);//成功
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("test",s+"count");
                manager.OnErro(how);
            }
        });

    }
}
