/*
 * Presenter for the profile lists: it owns a My_Model_Imp created for one part, starts loads
 * through begin, and receives results back as the model's SetAdapterListener. Each list the model
 * delivers gets a new adapter of the type that matches the part. That adapter is set on the shared
 * RecyclerView, and then the host's AddScrollListener is asked to attach paging. Completion and
 * error callbacks stop the SwipeRefreshLayout spinner when one was added, while Refresh only
 * notifies the current adapter. The scroll, tab and delete listeners must be registered before the
 * model delivers data, because SetAdapter passes them on or calls them directly.
 */
package com.example.lpjxlove.joke.My;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.example.lpjxlove.joke.Adapter.Circle_RecycleviewAdapter;
import com.example.lpjxlove.joke.Adapter.Joke_Picture_Adapter;
import com.example.lpjxlove.joke.Adapter.MyCollectionAdapter;
import com.example.lpjxlove.joke.Adapter.Myworks_Adapter;
import com.example.lpjxlove.joke.Adapter.RecycleviewAdapter;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;
import com.example.lpjxlove.joke.Callback_interface.AddScrollListener;
import com.example.lpjxlove.joke.Callback_interface.Delete_Listenr;
import com.example.lpjxlove.joke.Callback_interface.SetAdapterListener;
import com.example.lpjxlove.joke.Callback_interface.Tab_Item_Listener;
import com.example.lpjxlove.joke.Utils.Constant;

import java.util.List;

public class My_PresenterImp implements My_presenter,SetAdapterListener{
    private My_view my_view;
    private My_Model_Imp my_model_imp;
    private Tab_Item_Listener tab_item_listener;
    private Context context;
    /**
     * The lists last handed to SetAdapter; Refresh edits collectionEntity in place before
     * notifying its adapter.
     */
    private List<CollectionEntity> collectionEntity;
    private List<Circle_Entity> circle_entity;
    private List<JokeEntity> joke_picture_entity,joke_entity;
    private RecyclerView recyclerView;
    private Circle_RecycleviewAdapter Circle_Adapter;
    private MyCollectionAdapter Collection_Adapter;
    /**
     * Stays null unless addRefresh is called, so every use outside setRefreshState is null-checked
     * and begin checks before calling setRefreshState.
     */
    private SwipeRefreshLayout refresh;
    private Joke_Picture_Adapter joke_picture_adapter;
    private RecycleviewAdapter joke_adapter;
    private AddScrollListener addscroll_listener;
    private Myworks_Adapter myworks_adapter;
    private Delete_Listenr delete_listenr;
    private List<Circle_Entity> Mywork_entity;
    public My_PresenterImp(Context context, My_view my_view, RecyclerView recyclerView,int part) {
        this.my_view=my_view;
        this.context=context;
        this.recyclerView=recyclerView;
        // The presenter passes itself as the model's callback target, which is how SetAdapter,
        // Refresh and the dialog methods get called.
        my_model_imp=new My_Model_Imp(context,part,this);
    }
    public void setRefreshState(){
        // Posting defers setRefreshing to the view's message queue, so it runs once the layout is
        // attached; calling this while refresh is null throws.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
            }
        });

    }
    @Override
    public void SuccessDialog() {
        my_view.successDialog();
        if(refresh!=null){
            // Stopping is also posted, which queues it behind any pending start posted by
            // setRefreshState.
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void erroDialog() {
        if(refresh!=null){
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void showErroTipFrame(String tip) {
        my_view.showErroTipFrame(tip);
        if(refresh!=null){
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void begin(int part,int how) {
        // how == 3 is the initial load, which shows the refresh spinner
        if(refresh!=null&&how==Constant.INIT_DATA){
            setRefreshState();
        }
       // Setting the listener again on every begin keeps this presenter as the model's callback
       // target.
       my_model_imp.SetListener(this);
        // Circle, joke-picture and joke loads hand the refresh layout to the model; collection and
        // works loads do not, and a part that matches no case fetches nothing.
        switch (part){
            case Constant.FLAG_CIRCLE:
                my_model_imp.getData(Constant.FLAG_CIRCLE,how);
                my_model_imp.setRefresh(refresh);
                break;
            case Constant.FLAG_COLLETION_ATY:
                my_model_imp.getData(Constant.FLAG_COLLETION_ATY,how);
                break;
            case Constant.FLAG_JOKE_PITURE:
                my_model_imp.getData(Constant.FLAG_JOKE_PITURE,how);
                my_model_imp.setRefresh(refresh);
                break;
            case Constant.FLAG_MY_WORKS_ATY:
                my_model_imp.getData(Constant.FLAG_MY_WORKS_ATY,how);
                break;
            case Constant.FLAG_JOKE:
                // For jokes the layout reaches the model before getData runs, whereas the circle
                // and picture cases set it after the request starts.
                my_model_imp.setRefresh(refresh);
                my_model_imp.getData(Constant.FLAG_JOKE,how);
                break;
        }
    }
    public void setDeleteListener(Delete_Listenr listenr){
        this.delete_listenr=listenr;
    }
    public void addRefresh(SwipeRefreshLayout refresh){
        this.refresh=refresh;
    }
    public void setRecycleview_OnClickListener(Tab_Item_Listener listener){
        this.tab_item_listener=listener;
    }
    public void setScrollListener(AddScrollListener addscroll_listener){
        this.addscroll_listener=addscroll_listener;
    }
    @Override
    public void delete_item(String ID,int position) {
        // This only forwards the deletion; the local collection list changes in Refresh when how
        // is 1.
        my_model_imp.Delete(ID,position);
    }

    @Override
    public void SetAdapter(List<JokeEntity> entity, int part) {
        // A new adapter is built and set on every delivery; tab_item_listener must already be set
        // or the adapter receives null.
        switch (part){
            case Constant.FLAG_JOKE_PITURE:
                this.joke_picture_entity=entity;
                joke_picture_adapter=new Joke_Picture_Adapter(context,joke_picture_entity);
                recyclerView.setAdapter(joke_picture_adapter);
                joke_picture_adapter.setTabClickListener(tab_item_listener);
                // addscroll_listener must be registered before the model delivers data, otherwise
                // this call throws a NullPointerException.
                addscroll_listener.ScrollListener();
                break;
            case Constant.FLAG_JOKE:
                this.joke_entity=entity;
                joke_adapter= new RecycleviewAdapter(joke_entity,tab_item_listener,Constant.FLAG_JOKE);
                recyclerView.setAdapter(joke_adapter);
                addscroll_listener.ScrollListener();
                break;
        }
    }
    @Override
    public void SetAdapter(Object entity,int part,int count){
        // The casts are unchecked, so the element type of entity must match part; a mismatch shows
        // up only when the adapter reads an element.
        switch (part){
            case Constant.FLAG_CIRCLE:
                this.circle_entity=(List<Circle_Entity>) entity;
                Circle_Adapter=new Circle_RecycleviewAdapter(context,circle_entity,tab_item_listener);
                Circle_Adapter.setCount(count);
                recyclerView.setAdapter(Circle_Adapter);
                addscroll_listener.ScrollListener();
                break;
            case Constant.FLAG_COLLETION_ATY:
                this.collectionEntity=(List<CollectionEntity>)entity;
                Collection_Adapter=new MyCollectionAdapter(context,collectionEntity);
                recyclerView.setAdapter(Collection_Adapter);
                addscroll_listener.ScrollListener();
                // The delete listener is handed over after the adapter is installed, and it is
                // null unless setDeleteListener ran first.
                Collection_Adapter.setDeleteListener(delete_listenr);
                break;
            case Constant.FLAG_MY_WORKS_ATY:
                this.Mywork_entity=(List<Circle_Entity>)entity;
               myworks_adapter=new Myworks_Adapter(Mywork_entity,count,context);
                recyclerView.setAdapter(myworks_adapter);
                addscroll_listener.ScrollListener();
                break;
        }
    }

    @Override
    public void Refresh(int part,int position,int how) {
        // Parts other than the collection ignore position and how and only notify; a null adapter
        // means nothing was delivered yet, so nothing happens.
        switch (part){
            case Constant.FLAG_CIRCLE:
                if(Circle_Adapter!=null){
                    Circle_Adapter.notifyDataSetChanged();
                }
                break;
            case Constant.FLAG_COLLETION_ATY:
                if(Collection_Adapter!=null){
                    // how == 1: an item was deleted from the collection
                    if(how==1){
                        // Removing by index throws IndexOutOfBoundsException for a position
                        // outside the list. Example: with one saved item,
                        // Refresh(FLAG_COLLETION_ATY, 0, 1) removes index 0, the size becomes 0,
                        // the tip shows and the spinner stops, and then the adapter is notified.
                        this.collectionEntity.remove(position);
                        if(collectionEntity.size()==0){
                            showErroTipFrame("你还没有任何收藏");
                        }
                    }
                    Collection_Adapter.notifyDataSetChanged();
                }
                break;
            case Constant.FLAG_JOKE_PITURE:
                if(joke_picture_adapter!=null){
                    joke_picture_adapter.notifyDataSetChanged();
                }
                break;
            case Constant.FLAG_MY_WORKS_ATY:
                if(myworks_adapter!=null){
                    myworks_adapter.notifyDataSetChanged();
                }
                break;
            case Constant.FLAG_JOKE:
                if(joke_adapter!=null){
                    joke_adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
