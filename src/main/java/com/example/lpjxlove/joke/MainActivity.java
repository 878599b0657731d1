/*
 * Main screen that pages among three fragments in a ViewPager, with three bottom icons acting as
 * tabs. onCreate sets the window features before setContentView, starts Fresco and the Bmob update
 * check, and then calls initview before initData, because initData needs the viewPager that
 * initview finds. Tapping an icon jumps to its page and swiping calls onPageSelected; both paths
 * set one icon to its pressed image and the other two to normal. Back must be pressed twice within
 * two seconds to exit.
 */
package com.example.lpjxlove.joke;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.update.BmobUpdateAgent;

import com.example.lpjxlove.joke.Joke_.JokeFragment;
import com.example.lpjxlove.joke.My.MyFragment;
import com.example.lpjxlove.joke.News.NewsFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView iv_1,iv_2,iv_3;
    /**
     * Time of the last Back press that showed the toast, in milliseconds. Starting at 0 makes the
     * first press always show the toast.
     */
    private long pressTime = 0;
    private List<Fragment> fragmentContainer;

    private FragmentPagerAdapter adapter;

    private JokeFragment jokeFragment;
    private NewsFragment newFragment;
    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 此行代码需在setContentView之前掉用 **/
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        /**
         * 沉浸式状态栏
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//19
            // Translucent status and navigation bars let the layout draw underneath them.
            // SystemBarTintManager then colours the strip behind the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tint_Manager = new SystemBarTintManager(this);
            tint_Manager.setStatusBarTintEnabled(true);//设置打开沉浸式状态栏效果
            // 激活状态栏的颜色
            tint_Manager.setStatusBarTintResource(R.color.MyActionbar_background);
        }


        setContentView(R.layout.activity_main);

        //Fresco初始化
        Fresco.initialize(MainActivity.this,
                ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build());

        //------------更新------------
        BmobUpdateAgent.update(this);
        // Allows update checks on any network, not only Wi-Fi.
        BmobUpdateAgent.setUpdateOnlyWifi(false);
        //-------------------------------------------------------
        initview();
        // Must run after initview, which assigns viewPager.
        initData();
    }

    private void initData() {
        fragmentContainer = new ArrayList<Fragment>();
        jokeFragment = new JokeFragment();
        newFragment = new NewsFragment();
        myFragment = new MyFragment();

        // The order of these adds fixes pages 0, 1 and 2, which onClick and onPageSelected map to
        // iv_1, iv_2 and iv_3.
        fragmentContainer.add(jokeFragment);
        fragmentContainer.add(newFragment);
        fragmentContainer.add(myFragment);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentContainer.get(position);
            }

            @Override
            public int getCount() {
                return fragmentContainer.size();
            }
        };
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps both other pages alive, so no fragment is torn down
        // when switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_1:
                // Passing false jumps without animating. When the page really changes,
                // onPageSelected also fires and sets the same icons.
                viewPager.setCurrentItem(0,false);
                iv_1.setImageResource(R.drawable.joke_press);
                iv_2.setImageResource(R.drawable.stars);
                iv_3.setImageResource(R.drawable.my_normal);
                break;
            case R.id.iv_2:
                viewPager.setCurrentItem(1,false);
                // Only a tap on this icon calls setChange; reaching page 1 by swiping does not.
                newFragment.setChange();
                iv_1.setImageResource(R.drawable.joke);
                iv_2.setImageResource(R.drawable.stars_press);
                iv_3.setImageResource(R.drawable.my_normal);
                break;
            case R.id.iv_3:
                viewPager.setCurrentItem(2,false);
                iv_1.setImageResource(R.drawable.joke);
                iv_2.setImageResource(R.drawable.stars);
                iv_3.setImageResource(R.drawable.my_press);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // Cases 0 to 2 follow the order of fragmentContainer, the same mapping onClick uses.
        switch (position){
            case 0:
                iv_1.setImageResource(R.drawable.joke_press);
                iv_2.setImageResource(R.drawable.stars);
                iv_3.setImageResource(R.drawable.my_normal);
                break;
            case 1:
                iv_1.setImageResource(R.drawable.joke);
                iv_2.setImageResource(R.drawable.stars_press);
                iv_3.setImageResource(R.drawable.my_normal);
                break;
            case 2:
                iv_1.setImageResource(R.drawable.joke);
                iv_2.setImageResource(R.drawable.stars);
                iv_3.setImageResource(R.drawable.my_press);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms (1500
        // apart) exits. A press at 12500 ms (2500 apart) shows the toast again.
        if (nowTime - pressTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
            pressTime = nowTime;
        }
        else {
            finish();
            // After finish, System.exit ends the whole process, not just this Activity.
            System.exit(0);
        }
    }
}
