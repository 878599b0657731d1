/*
 * Shows one item with its comments below it and lets a logged-in user publish a comment, with
 * faces from a pager panel. The item's data arrives in the launching intent. initData installs a
 * header-only adapter, asks CPresenterManager for the first page, and asks for more pages when the
 * list stops at its last row. The activity implements Comment_view, so the presenter drives the
 * progress bar, loading dialog, face panel and list through these callbacks. Some of these
 * callbacks can arrive after onDestroy has cleared the views.
 */
package com.example.lpjxlove.joke.Comment_Aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.example.lpjxlove.joke.Adapter.Comment_Adapter;
import android.support.v7.widget.DividerItemDecoration;
import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Bean_Dialog.mDialogFragment;
import com.example.lpjxlove.joke.Joke_.Change;
import com.example.lpjxlove.joke.Joke_.Face_one;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.FaceParser;
import com.example.lpjxlove.joke.Utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class CommentActivity extends AppCompatActivity implements Comment_view {
    /**
     * Read from the intent extra "flag" with default 0, and passed on as the comment category for
     * every load and publish.
     */
    private int flag;
    private String parent,headContent,avatar,Imag_url,content,nick;
    private List<CommentEntity> list;
    private CPresenterManager cpManager;
    private LinearLayoutManager linearManager;
    private mDialogFragment load_fragment;
    private Comment_Adapter adapter;
    private FaceParser faceParser;
    private Face_one Frist_Face;
    private List picture_list;
    private List<Fragment> Facelist;
    private FragmentPagerAdapter fragmentAdapter;
    /**
     * Change code from the face fragment meaning "insert this face"; any other code is treated as
     * a delete.
     */
    private static final int NORMAL_FACE=18;
    @InjectView(R.id.toolbar_)
    Toolbar toolbar;
    @InjectView(R.id.recycleview_)
    RecyclerView recycleview;


    @InjectView(R.id.iv_face)
    ImageView ivFace;
    @InjectView(R.id.ed_comment)
    EditText edComment;
    @InjectView(R.id.commit)
    Button commit;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.viewpager_re)
    RelativeLayout FacePanel;
    @InjectView(R.id.include)
    RelativeLayout include;
    @InjectView(R.id.load)
    ProgressBar load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke_comment_);
        ButterKnife.inject(this);
        initData();
    }
    /**
     * The intent values must be read first, because Init builds the header row from them. Init
     * then sets a header-only adapter so the item shows while Begin fetches the first page.
     */
    private void initData()
    {
        //1.获取上个页面的值
        getDataFromAnother();
        //2.设置RecycleView
        linearManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recycleview.setLayoutManager(linearManager);
        recycleview.setHasFixedSize(true);
        recycleview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));//设置RecycleView分割线
        cpManager=new CPresenterManager(this,recycleview,this);
        Init();
        cpManager.Begin(flag,Constant.INIT_DATA,parent);//加载第一页的数据
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // fragmentAdapter is assigned only at the end of initData, so this check holds
                // paging back until setup has finished.
                if (fragmentAdapter!=null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With the header and five comments the adapter has 6 rows, so CountNum is
                        // 5. When row 5 is fully visible as scrolling stops, the next page is
                        // requested. Nothing here compares against the total, so each stop at the
                        // end asks again.
                        int CountNum = recyclerView.getAdapter().getItemCount() - 1;//最大下标
                        int lastVisibleItem = linearManager.findLastCompletelyVisibleItemPosition();//最后一条可见下标
                        if (lastVisibleItem == CountNum) {
                            //加载下一页的数据
                            cpManager.Begin(flag,Constant.LOADMORE, parent);
                        }
                    }
                }
            }
        });
        edComment.setFocusable(true);
        edComment.setFocusableInTouchMode(true);//可编辑
        edComment.requestFocus();//获取焦点
        Frist_Face=new Face_one();
        Frist_Face.setChangeListener(new Change() {

            @Override
            public void OnChange(String content, int flag) {
                if (flag==NORMAL_FACE)
                {
                    edComment.append(content);
                    faceParser=new FaceParser(getApplicationContext(),edComment.getText().toString(),edComment);
                } else {
                    // A DEL key-down removes one character before the cursor, the same as the
                    // keyboard's backspace.
                    edComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });

        Facelist=new ArrayList<>();
        Facelist.add(Frist_Face);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置适配器
        fragmentAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Facelist.get(position);
            }

            @Override
            public int getCount() {
                return Facelist.size();
            }
        };
        viewpager.setAdapter(fragmentAdapter);

    }
    /**
     * Any extra may be absent: string values are then null, and flag falls back to 0.
     */
    public void getDataFromAnother()
    {
        avatar=getIntent().getStringExtra("avatar_image");
        headContent=getIntent().getStringExtra("HeadContent");
        parent=getIntent().getStringExtra("objectId");
        flag=getIntent().getIntExtra("flag",0);
        Imag_url=getIntent().getStringExtra("url");
        nick=getIntent().getStringExtra("nick");
        picture_list=getIntent().getStringArrayListExtra("picture_list");
        Log.i("test",nick+"nick"+picture_list);
    }
    /**
     * Called once the first page and its count have arrived. A header entity built from the intent
     * values goes in at index 0 of the fetched list, which is the same object the model keeps as
     * listData, so later pages append after the header. total is the server's comment count and
     * does not include the header row.
     */
    @Override
    public void SetAdapter(List<CommentEntity> lists,int total) {
        CommentEntity c=new CommentEntity();
        c.setAvatar(avatar);
        c.setContent(headContent);
        c.setUrl(Imag_url);
        c.setNick(nick);
        c.setFlag(String.valueOf(flag));
        c.setList(picture_list);
        lists.add(0,c);
        list=lists;
        Log.i("test","list"+list.get(0).getContent());
        adapter=new Comment_Adapter(list,total,this);
        // A first page answered after onDestroy finds the list view cleared, and then no adapter
        // is attached.
        if (recycleview!=null)
        {
            recycleview.setAdapter(adapter);
        }
    }

    /**
     * Total 0 because no comments are known yet; SetAdapter replaces this adapter when the first
     * page arrives.
     */
    @Override
    public void Init() {
        list=new ArrayList<>();
        CommentEntity c=new CommentEntity();
        c.setContent(headContent);
        c.setNick(nick);
        c.setFlag(String.valueOf(flag));
        c.setUrl(Imag_url);
        c.setAvatar(avatar);
        c.setList(picture_list);
        list.add(0,c);
        adapter=new Comment_Adapter(list,0,this);
        recycleview.setAdapter(adapter);
    }

    /**
     * A new presenter brings a new CModel_Imp with its own page and listData, so the reload starts
     * at page one on a fresh list.
     */
    @Override
    public void Refresh() {
        cpManager=new CPresenterManager(this,recycleview,this);
        cpManager.Begin(flag,Constant.INIT_DATA,parent);
    }

    /**
     * The model has already appended the new rows to the list this adapter was given, so only a
     * redraw is needed.
     */
    @Override
    public void LoadMore() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFacePanel() {
        FacePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFacePanel() {
        // A publish answered after onDestroy finds the views cleared.
        if (FacePanel!=null)
            FacePanel.setVisibility(View.GONE);
    }

    /**
     * A new dialog for each publish, kept in load_fragment so HideLoadFragment can dismiss it.
     */
    @Override
    public void showLoadFragment() {
        load_fragment=new mDialogFragment();
        Bundle b=new Bundle();
        b.putString("TEXT","评论中");
        load_fragment.setArguments(b);
        load_fragment.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.DialogTheme);
        load_fragment.show(getSupportFragmentManager(),"dialog");
    }

    @Override
    public void HideLoadFragment() {
        // A dialog that left with its screen has no manager any more, and nothing to dismiss.
        if (load_fragment!=null&&load_fragment.getFragmentManager()!=null)
            load_fragment.dismiss();
    }

    @Override
    public void showProgressbar() {
        if (load!=null)
            load.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        if (load!=null)
            load.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden through the focused view's window token; with no focused view,
     * nothing happens.
     */
    @Override
    public void HideKeyMethod() {
        InputMethodManager m=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m!=null)
        {
            if (getCurrentFocus()!=null)
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void ShowToast(String content) {
        Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
    }

    /**
     * A logged-out user is sent to LoginActivity and nothing is uploaded. Otherwise the raw text
     * goes to the presenter, which refuses empty content.
     */
    @OnClick({R.id.commit, R.id.iv_face, R.id.ed_comment})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.commit:
                hideFacePanel();
                MyUser myUser=BmobUser.getCurrentUser(this,MyUser.class);
                if (myUser==null)
                {
                    ShowToast("请登录后才评论！");
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    content=edComment.getText().toString();
                    cpManager.UpToNet(content,flag,parent);//上传云
                }
             break;
            case R.id.iv_face:
                // Toggles the face panel; opening it also hides the soft keyboard.
                cpManager.HandleKeyBoard(FacePanel);//控制键盘
                break;
            case R.id.ed_comment:
                hideFacePanel();
                break;
            default:break;
        }
    }

    @Override
    public void ClearEditext()
    {
        if (edComment!=null)
            edComment.setText(null);//清除EditText中的文字
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Dropping the presenter does not stop queries already sent. Their callbacks still reach
        // this activity through the presenter that the model holds.
        cpManager=null;
    }
}
