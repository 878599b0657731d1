/*
 * Loads list data for several screens and hands it to an adapter listener and a presenter. Text
 * and picture joke lists come from an HTTP JSON endpoint through a Volley queue, while circle
 * posts, the current user's works and the user's collections come from Bmob queries. getData
 * routes a part flag and a mode (first load, load-more, refresh) to getJokeFromNet or
 * getDataFromBmobDatabase, whose callbacks prepend or append rows to lists held in fields and then
 * call SetAdapter or Refresh on the listener. Head and tail ids plus a page counter kept in fields
 * mark how far each list has been read, so refresh and load-more build on an earlier first load on
 * the same instance.
 */
package com.example.lpjxlove.joke.My;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Callback_interface.SetAdapterListener;
import com.example.lpjxlove.joke.Utils.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one part: the constructor creates a list and a request queue only for the
 * part it is given, and the id and page fields below are shared by whichever loader that part
 * uses.
 */
public class My_Model_Imp implements My_model {

    private Context context;
    private SetAdapterListener listener;
    /**
     * Rows of the picture joke list; created only for the picture part. A first load or load-more
     * appends rows, and a refresh inserts new ones at the top.
     */
    private List<JokeEntity> joke_picture;
    /**
     * Rows of the text joke list; created only for the text part and filled the same way as the
     * picture list.
     */
    private List<JokeEntity> joke_entity;
    /**
     * Volley queue on the application context, built only for the two joke parts; getJokeFromNet
     * adds every request to it.
     */
    private RequestQueue queue;
    private My_PresenterImp my_presenterImp;
    /**
     * Spinner that is stopped when a joke refresh or circle refresh answers; set through
     * setRefresh.
     */
    private SwipeRefreshLayout refresh;
    private boolean have ;
    /**
     * Collection rows; a first load or refresh replaces the whole list and load-more adds to it.
     */
    private List<CollectionEntity> collectionEntities;
    /**
     * Object id of the newest circle row shown; a circle refresh inserts rows until it meets this
     * id.
     */
    private String Bmobhead;
    /**
     * Object id of the last row already shown, read by load-more to know where old rows stop; the
     * circle, works and collection paths all share this one field.
     */
    private String Bmobend;
    private static String head;
    private List<Circle_Entity> circleEntityList;
    private List<Circle_Entity> MyworkEntityList;
    /**
     * Zero-based Bmob page index; each query skips page*5 rows. It is reset to 0 for a first load
     * or refresh and otherwise taken from CachePage.
     */
    private int page;
    /**
     * hashId of the newest text joke, taken on first load; a text refresh stops when it meets this
     * id.
     */
    private String Joke_head;
    /**
     * hashId of the newest picture joke, used the same way by the picture refresh.
     */
    private String Joke_picture_head;
    /**
     * Page index saved after each successful Bmob page, so the next load-more continues from it.
     */
    private int CachePage;
    /**
     * Joke page number last asked for; it starts at 1 and rises by one before each load-more
     * request.
     */
    private int count = 1;

    /**
     * Any other part leaves both joke lists and the queue null, since those parts read from Bmob
     * instead of this queue.
     */
    public My_Model_Imp(Context context, int part, My_PresenterImp my_presenterImp) {
        this.context = context;
        this.my_presenterImp = my_presenterImp;
        switch (part){
            case Constant.FLAG_JOKE_PITURE:
                joke_picture = new ArrayList<>();
                queue = Volley.newRequestQueue(context.getApplicationContext());
                break;
            case Constant.FLAG_JOKE:
                joke_entity = new ArrayList<>();
                queue = Volley.newRequestQueue(context.getApplicationContext());
                break;
        }
    }

    @Override
    public void getData(int part, int how) {
        switch (part){
            case Constant.FLAG_JOKE_PITURE:
                if(how == Constant.INIT_DATA){
                    getJokeFromNet(how,Constant.FLAG_JOKE_PITURE);
                }else if(how == Constant.LOADMORE){
                    getJokeFromNet(how,Constant.FLAG_JOKE_PITURE);
                }else if(how == Constant.REFRSH){
                    getJokeFromNet(how,Constant.FLAG_JOKE_PITURE);
                }
                break;
            case Constant.FLAG_JOKE:
                if(how == Constant.INIT_DATA){
                    getJokeFromNet(how,Constant.FLAG_JOKE);
                }else if (how == Constant.LOADMORE){
                    getJokeFromNet(how,Constant.FLAG_JOKE);
                }else if (how == Constant.REFRSH){
                    getJokeFromNet(how,Constant.FLAG_JOKE);
                }
                break;
            case Constant.FLAG_CIRCLE:
                //如果是circle中的Null，需要到表中查找，故而用到另一个方法。重载。
                if(how == Constant.INIT_DATA){
                    getDataFromBmobDatabase(Constant.INIT_DATA,Constant.FLAG_CIRCLE);
                }else if (how == Constant.LOADMORE){
                    getDataFromBmobDatabase(Constant.LOADMORE,Constant.FLAG_CIRCLE);
                }else if(how == Constant.REFRSH){
                    getDataFromBmobDatabase(Constant.REFRSH,Constant.FLAG_CIRCLE);
                }
                break;
            case Constant.FLAG_COLLETION_ATY:
                if(how == Constant.INIT_DATA) {
                    getDataFromBmobDatabase(Constant.INIT_DATA, Constant.FLAG_COLLETION_ATY);
                }else if(how == Constant.LOADMORE){
                    getDataFromBmobDatabase(Constant.LOADMORE,Constant.FLAG_COLLETION_ATY);
                }else if(how == Constant.REFRSH){
                    getDataFromBmobDatabase(Constant.REFRSH,Constant.FLAG_COLLETION_ATY);
                }
                break;
            case Constant.FLAG_MY_WORKS_ATY:
                if(how == Constant.INIT_DATA)
                    getDataFromBmobDatabase(Constant.INIT_DATA,Constant.FLAG_MY_WORKS_ATY);
                else if (how == Constant.LOADMORE)
                    getDataFromBmobDatabase(Constant.LOADMORE,Constant.FLAG_MY_WORKS_ATY);
                break;
            default:
                break;
        }
    }

    @Override
    public void Delete(String object, final int position) {
        CollectionEntity entity = new CollectionEntity();
        entity.setObjectId(object);
        entity.delete(context, new DeleteListener() {
            @Override
            public void onSuccess() {
                my_presenterImp.SuccessDialog();
                listener.Refresh(Constant.FLAG_COLLETION_ATY,position,1);
            }

            @Override
            public void onFailure(int i, String s) {
                my_presenterImp.erroDialog();
            }
        });
    }


    /**
     * Delete and the loaders report through this listener, so it has to be set before any request
     * answers.
     */
    public void SetListener(SetAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * flag is the mode and what is the part. The url is the endpoint, a page, a page size of 5 and
     * the key. Example: on the text list the first load-more raises count from 1 to 2 and the
     * second raises it to 3, sending page=3.
     */
    public void getJokeFromNet(final int flag, final int what) {
        String url;
        if(what == Constant.FLAG_JOKE_PITURE){
            url = Constant.JOKE_PICTURE_URL;
        }else {
            url = Constant.JOKE_URL;
        }

        Map<String,Object> params = new HashMap<>();
        // The first load and pull refresh send an empty page value. Load-more bumps this model's
        // count first, so the first load-more asks for page 2.
        if(flag == Constant.INIT_DATA || flag == Constant.REFRSH){
            params.put("page", "");
        }else if (flag == Constant.LOADMORE) {
            // Each tab has its own model, so the text and picture endpoints count their own pages.
            count ++;
            params.put("page", count);
        }
        params.put("pagesize","5");
        params.put("key","YOUR_JUHE_API_KEY");
        // The query string keeps the trailing & that urlencode adds, and the pairs follow HashMap
        // iteration order.
        String strurl = url + "?" + urlencode(params);
            JsonObjectRequest r = new JsonObjectRequest(
                    strurl,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject jsonObject) {
                            try{
                                // The rows are the data array inside the result object; a reply
                                // without a result object throws JSONException, which the catch
                                // below handles.
                                JSONArray a = new JSONObject(jsonObject.getJSONObject("result").toString()).optJSONArray("data");
                                if(flag == Constant.INIT_DATA || flag == Constant.LOADMORE) {
                                    if(flag == Constant.INIT_DATA){
                                    my_presenterImp.SuccessDialog();
                                    // The first row's hashId becomes the head that a later refresh
                                    // stops at. An empty data array makes getJSONObject(0) throw,
                                    // so the catch runs and finally still sets the adapter, with
                                    // an empty list.
                                    JSONObject j = a.getJSONObject(0);
                                        if(what==Constant.FLAG_JOKE_PITURE){
                                            Joke_picture_head = j.optString("hashId");
                                        }else {
                                            Joke_head = j.optString("hashId");
                                        }
                                    }
                                    // Rows are added in server order, so a load-more page lands
                                    // below what is already shown.
                                    for (int i = 0; i < a.length(); i++) {
                                        JSONObject ob = a.getJSONObject(i);
                                        JokeEntity joke = JokeEntity.obtain();

                                        String content = ob.optString("content");
                                        String hashId = ob.optString("hashId");
                                        String Image_url;
                                        // Only picture rows carry an image url; text rows keep
                                        // just content and hashId.
                                        if(what == Constant.FLAG_JOKE_PITURE) {
                                            Image_url = ob.optString("url");
                                            joke.setUrl(Image_url);
                                        }
                                        joke.setContent(content);
                                        joke.setFlag(hashId);
                                        if (what == Constant.FLAG_JOKE_PITURE) {
                                            joke_picture.add(joke);
                                        } else {
                                            joke_entity.add(joke);
                                        }
                                    }

                                }else if ( flag == Constant.REFRSH) {
                                    // A local flag that shadows the field of the same name; it
                                    // records whether any row was inserted.
                                    boolean have = false;
                                    switch (what){
                                        case Constant.FLAG_JOKE_PITURE:
                                            // Each new row goes in at its own index i, so the new
                                            // block keeps server order at the top, and the walk
                                            // stops at the stored head. Example: head H and page
                                            // [A, B, H, ...] insert A at 0 and B at 1, the list
                                            // reads A, B, H, ..., and the head becomes A.
                                            for (int i = 0; i < a.length(); i++) {
                                                JSONObject ob = a.getJSONObject(i);
                                                JokeEntity joke = JokeEntity.obtain();

                                                String content = ob.optString("content");
                                                String hashId = ob.optString("hashId");
                                                String Image_url = ob.optString("url");
                                                if (Joke_picture_head.equals(hashId))
                                                    break;
                                                joke.setContent(content);
                                                joke.setFlag(hashId);
                                                joke.setUrl(Image_url);
                                                joke_picture.add(i, joke);
                                                have = true;
                                            }
                                            // The head moves to the newest item once the loop is done.
                                            if (have)
                                                Joke_picture_head = a.getJSONObject(0).optString("hashId");
                                            break;
                                        case Constant.FLAG_JOKE:
                                            // Same walk as the picture branch, without an image
                                            // url and compared against the text head.
                                            for (int i = 0; i < a.length(); i++) {
                                                JSONObject ob = a.getJSONObject(i);
                                                JokeEntity joke = JokeEntity.obtain();

                                                String content = ob.optString("content");
                                                String hashId = ob.optString("hashId");
                                                if (Joke_head.equals(hashId))
                                                    break;

                                                joke.setContent(content);
                                                joke.setFlag(hashId);
                                                joke_entity.add(i, joke);
                                                have = true;
                                            }
                                            if (have)
                                                Joke_head = a.getJSONObject(0).optString("hashId");
                                            break;
                                        default:
                                            break;
                                    }
                                    // The spinner stops whichever branch ran, and the toast says
                                    // whether rows were added (done) or nothing new came.
                                    refresh.setRefreshing(false);
                                    if (have)
                                        Toast.makeText(context.getApplicationContext(), "刷新完成！", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context.getApplicationContext(), "没有可更新的内容！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A pull refresh that cannot be read stops its spinner all the same.
                                if (refresh != null)
                                    refresh.setRefreshing(false);
                            }finally {
                                // finally runs after a success and after a parse failure: a first
                                // load hands the list to the adapter, and load-more or refresh
                                // asks the listener to refresh the joke list with 0, 0.
                                if (flag == Constant.INIT_DATA) {
                                    if (what == Constant.FLAG_JOKE_PITURE){
                                        listener.SetAdapter(joke_picture, Constant.FLAG_JOKE_PITURE);
                                    }else{
                                        listener.SetAdapter(joke_entity, Constant.FLAG_JOKE);
                                    }
                                } else {
                                    if (what == Constant.FLAG_JOKE_PITURE)
                                        listener.Refresh(Constant.FLAG_JOKE_PITURE,0,0);
                                    else
                                        listener.Refresh(Constant.FLAG_JOKE,0,0);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                        // A failed request logs the error, stops any spinner, shows the retry
                        // frame only on a first load, and shows the check-network toast in every
                        // mode.
                        Log.i("my",volleyError.toString());
                    if (refresh != null)//如果是SwipeRefreshLayout的刷新模式就关闭刷新，否则正常。
                        refresh.setRefreshing(false);
                    if(flag == Constant.INIT_DATA)
                        my_presenterImp.showErroTipFrame("点击重试");
                    Toast.makeText(context.getApplicationContext(), "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(r);

    }

    public void  setRefresh(SwipeRefreshLayout refresh){
        this.refresh = refresh;
    }

    /**
     * Joins entries as key=value&, turning each value into a string with +"" and URL-encoding it
     * as UTF-8, while keys are added unencoded. Every pair ends with &, so {pagesize=5} gives
     * "pagesize=5&"; a null value becomes "null".
     */
    public String urlencode(Map<String,?> data){
        StringBuilder sb =  new StringBuilder();
        for(Map.Entry<String,?> i: data.entrySet()){
            try {
                sb.append(i.getKey()).append("=")
                        .append(URLEncoder.encode(i.getValue()+"","UTF-8"))
                        .append("&");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * Sets page for the mode, then dispatches by part. Circle and works first count matching rows
     * and pass that count on to the query that fetches the page, and collections are fetched at
     * once.
     */
    public void getDataFromBmobDatabase(final int how, final int what){
        if (how == Constant.INIT_DATA || how == Constant.REFRSH) {
            page = 0;
        }else {
            page = CachePage;
        }
        switch (what){
            case Constant.FLAG_CIRCLE:
                //第一步就是计数，计算Bmob云数据库中的数据，再查询并填充数据
                final BmobQuery<Circle_Entity> query1 = new BmobQuery<>();
                query1.addWhereEqualTo("myUser",null);
                // Counting comes before fetching so the total can go to SetAdapter on a first
                // load; a failed count shows the error dialog and toast, and the retry frame only
                // on a first load.
                query1.count(context, Circle_Entity.class, new CountListener() {
                    @Override
                    public void onSuccess(int i) {
                        getDataFromBmobDatabase(how,what,i);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (how == Constant.INIT_DATA)
                            my_presenterImp.showErroTipFrame("点击重试");
                        my_presenterImp.erroDialog();
                        Toast.makeText(context.getApplicationContext(), "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case Constant.FLAG_MY_WORKS_ATY:
                // Works are the rows whose myUser is the current Bmob user. A count of 0 shows the
                // no-works tip, and the page query still runs afterwards.
                final MyUser my = MyUser.getCurrentUser(context,MyUser.class);
                final BmobQuery<Circle_Entity> count = new BmobQuery<>();
                count.addWhereEqualTo("myUser",my);
                count.count(context.getApplicationContext(), Circle_Entity.class, new CountListener() {
                    @Override
                    public void onSuccess(int i) {
                        if (i == 0) {
                            my_presenterImp.showErroTipFrame("你还未有作品");
                        }
                        WorkDataFromBmob(my,what,how,i);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (how == Constant.INIT_DATA) {
                            // On a first load, error codes 9010 and 9016 show the poor-network tip
                            // and any other code shows the no-works tip; in other modes only a
                            // toast is shown.
                            if (i == 9010 || i == 9016) {
                                my_presenterImp.showErroTipFrame("网络不给力！");
                            } else {
                                my_presenterImp.showErroTipFrame("你还未有作品！");
                            }
                        }else {
                            Toast.makeText(context, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case Constant.FLAG_COLLETION_ATY:
                MyUser myUser = MyUser.getCurrentUser(context,MyUser.class);
                BmobQuery<CollectionEntity> query_collection = new BmobQuery<CollectionEntity>();
                // One page of the current user's collections, 5 rows, oldest first by createdAt,
                // skipping page*5 rows, with the Author field included.
                query_collection.setLimit(5);
                query_collection.addWhereEqualTo("myUser",myUser);
                query_collection.setSkip(page*5);
                query_collection.order("+createdAt");
                query_collection.include("Author");
                query_collection.findObjects(context.getApplicationContext(), new FindListener<CollectionEntity>() {
                    @Override
                    public void onSuccess(List<CollectionEntity> list) {
                        // A pull refresh (how 1) loads the first page again, as a first load does.
                        if (how == Constant.INIT_DATA || how == Constant.REFRSH){
                            my_presenterImp.SuccessDialog();
                            // The last row's id becomes the tail, the list replaces
                            // collectionEntities, SetAdapter gets 0 as its count, and page becomes
                            // 1.
                            CollectionEntity entity = list.get(list.size()-1);
                            Bmobend = entity.getObjectId();
                            collectionEntities = list;
                            listener.SetAdapter(collectionEntities,what,0);
                            page += 1;
                            CachePage = page;
                        }else if(how == Constant.LOADMORE){
                            boolean have = false;
                            CollectionEntity c;
                            // Walks the page from its first row and appends rows until one matches
                            // the stored tail id, asking the listener to refresh after each
                            // append. When something was added, the tail then becomes the id of
                            // this page's first row.
                            for(int f=0;f<list.size();f++) {
                                c = list.get(f);
                                String object = c.getObjectId();
                                if (Bmobend.equals(object))
                                    break;
                                else {
                                    collectionEntities.add(c);
                                    listener.Refresh(what,0,0);
                                    have = true;
                                }
                            }
                            if (have) {
                                CollectionEntity b = list.get(0);
                                Bmobend = b.getObjectId();
                            }
                            // The page moves on even when no row was added.
                            page += 1;
                            CachePage = page;
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (how == Constant.INIT_DATA) {
                            if (i == 9015)
                                my_presenterImp.showErroTipFrame("你没有任何收藏！");
                            else
                                my_presenterImp.showErroTipFrame("网络不给力！");
                        } else {
                            // On a first load, error code 9015 shows the no-collections tip and
                            // any other code shows the poor-network tip; other modes only toast.
                            Toast.makeText(context, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fetches one page of the user's posts, 5 rows newest first, skipping page*5, from the network
     * and falling back to cache. c is the total from the count query and goes to SetAdapter on a
     * first load.
     */
    public void WorkDataFromBmob(final MyUser my, final int what, final int how, final int c){
        BmobQuery<Circle_Entity> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("myUser",my);
        bmobQuery.setLimit(5);
        bmobQuery.setSkip(page*5);
        bmobQuery.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
        bmobQuery.order("-createdAt");
        bmobQuery.findObjects(context, new FindListener<Circle_Entity>() {
            @Override
            public void onSuccess(List<Circle_Entity> list) {
                if(how == Constant.INIT_DATA){
                    // The last row's id becomes the tail, the list becomes MyworkEntityList, and
                    // page becomes 1.
                    Circle_Entity entity = list.get(list.size()-1);
                    Bmobend = entity.getObjectId();
                    MyworkEntityList = list;
                    listener.SetAdapter(MyworkEntityList,what,c);
                    page +=1;
                    CachePage = page;
                }else if (how ==Constant.LOADMORE){
                    boolean have = false;
                    Circle_Entity c;
                    // Read from the page's end back to the stored tail id, as the circle does.
                    int end = MyworkEntityList.size();
                    // Every row goes in at the size the list had before the loop, so each earlier
                    // row lands in front of the later ones and the new block stays newest first.
                    // Example: tail T and page [X, T, Y, Z] add Z, then Y in front of it, then
                    // stop at T, giving ..., Y, Z with Z as the new tail.
                    for(int f=list.size()-1;f>=0;f--) {
                        c = list.get(f);
                        String object = c.getObjectId();
                        if (Bmobend.equals(object))
                            break;
                        else {
                            MyworkEntityList.add(end, c);
                            have = true;
                        }
                    }
                    if (have) {
                        Circle_Entity b = list.get(list.size()-1);
                        Bmobend = b.getObjectId();
                    }
                    // The listener refreshes once after the walk, even when nothing was added, and
                    // the page still moves on.
                    listener.Refresh(what,0,0);
                    page +=1;
                    CachePage = page;
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.i("test", s);
                // On a first load, error codes 9016 and 9010 show the poor-network tip and any
                // other code shows the no-works tip; other modes only toast.
                if (how == Constant.INIT_DATA) {
                    if (i == 9016 || i == 9010) {
                        my_presenterImp.showErroTipFrame("网络不给力！");
                    } else {
                        my_presenterImp.showErroTipFrame("你还未有作品！");
                    }
                }else {
                    Toast.makeText(context, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches one circle page: rows whose myUser is matched against null, with myUser included, 5
     * rows newest first, skipping page*5. i is the total from the count query and goes to
     * SetAdapter on a first load.
     */
    public void getDataFromBmobDatabase(final int how, final int what, final int i){
            BmobQuery<Circle_Entity> query = new BmobQuery<>();
            query.setLimit(5);
            query.addWhereEqualTo("myUser",null);
            query.include("myUser");
            query.setSkip(page*5);
            query.order("-createdAt");
            query.findObjects(context, new FindListener<Circle_Entity>() {
                @Override
                public void onSuccess(List<Circle_Entity> list) {
                    // On the first load the adapter is set, then the head and tail ids are taken
                    // from this page. An empty page leaves both ids null and the page at 0, so a
                    // later load-more appends its whole page and takes the head id from it.
                    if(how == Constant.INIT_DATA){
                        my_presenterImp.SuccessDialog();
                        circleEntityList = list;
                        listener.SetAdapter(circleEntityList,what,i);
                        if (list.isEmpty())
                            return;
                        Circle_Entity entity = list.get(0);
                        Bmobhead = entity.getObjectId();
                        entity = list.get(list.size()-1);
                        Bmobend = entity.getObjectId();
                        page +=1;
                        CachePage = page;
                    }else if(how == Constant.REFRSH){
                        boolean have = false;
                        // Inserts each row at its own index until one matches Bmobhead, so new
                        // posts keep server order at the top. Example: head H and page [N1, N2, H,
                        // ...] put N1 at 0 and N2 at 1, and N1 becomes the head.
                        for(int i=0;i<list.size();i++) {
                            Circle_Entity circle_entity = list.get(i);
                            String object = circle_entity.getObjectId();
                            if (object.equals(Bmobhead)){
                                break;
                            }
                            else {
                                circleEntityList.add(i, circle_entity);
                                have = true;
                            }
                        }
                        if(have) {
                            Circle_Entity b = list.get(0);
                            Bmobhead = b.getObjectId();
                            Toast.makeText(context.getApplicationContext(), "刷新完成！", Toast.LENGTH_SHORT).show();
                            listener.Refresh(what,0,0);
                            // The tail is the last row shown; rows added on top leave it there.
                            Bmobend = circleEntityList.get(circleEntityList.size()-1).getObjectId();
                        }else
                            Toast.makeText(context.getApplicationContext(), "没有可更新的内容！", Toast.LENGTH_SHORT).show();
                        // The spinner stops whether or not anything new arrived, so setRefresh
                        // must be called before a circle refresh.
                        refresh.setRefreshing(false);
                    }else if(how == Constant.LOADMORE){
                        boolean have = false;
                        Circle_Entity c;
                        // Rows are newest first, and posts added since move a page down: it then
                        // starts with rows already shown, up to the stored tail id. So the page is
                        // read from its end back to that id, and the rows after it are appended in
                        // order; with no tail id yet the whole page is.
                        int end = circleEntityList.size();
                        // Example: tail T and page [P, T, Q, R] put R at the old end, then Q in
                        // front of it, then stop at T, so the list ends ..., Q, R and R becomes
                        // the tail.
                        for(int f=list.size()-1;f>=0;f--) {
                            c = list.get(f);
                            String object = c.getObjectId();
                            if (object.equals(Bmobend))
                                break;
                            else {
                                circleEntityList.add(end, c);
                                // The listener refreshes after each appended row, not once per
                                // page.
                                listener.Refresh(what,0,0);
                                have = true;
                            }
                        }
                        if (have) {
                            // After an append, Bmobend takes the last id of this page; a list that
                            // had no head id yet takes the page's first.
                            Circle_Entity b = list.get(list.size()-1);
                            Bmobend = b.getObjectId();
                            if (Bmobhead == null) Bmobhead = list.get(0).getObjectId();
                        }
                        // The page moves on even when the whole page was already shown.
                        page +=1;
                        CachePage = page;
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // A first load that fails shows the retry frame, as a failed count does.
                    if (how == Constant.INIT_DATA)
                        my_presenterImp.showErroTipFrame("点击重试");
                    // Every mode shows the error dialog; only a pull refresh leaves its spinner
                    // running, since this path does not stop it.
                    my_presenterImp.erroDialog();
                }
            });
    }



}
