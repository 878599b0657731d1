/*
 * Robolectric tests for the news tab, the circle feed, posting to the circle and the photo screen.
 * Data is seeded and read back with Bmob SDK calls (save, find), followed by TestSupport.idle
 * before the results are checked. openNews builds MainActivity and moves its ViewPager to page 1;
 * the helpers then take fragment 1 as the NewsFragment and its child tagged "circle" as the feed,
 * all through the shared main field. Rows are checked either by binding a fresh holder with bind,
 * which leaves the list untouched, or with shownRow, which takes the holder the list itself laid
 * out so its click handlers act on what is shown.
 */
package com.example.lpjxlove.joke;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.lpjxlove.joke.Aty.Show_photo_Aty;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Bean_Dialog.PitureEntity;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;
import com.example.lpjxlove.joke.My.Modify_avatar_Activity;
import com.example.lpjxlove.joke.News.Circle_Fragment;
import com.example.lpjxlove.joke.News.NewsFragment;
import com.example.lpjxlove.joke.News.Send_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab (J9), the circle (J10), posting to it (J13) and the photo screen (J23). */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openNews and read by circle, loadedCircle, pull and frames; it stays null until a
     * test opens the news tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startJokeServer();
    }

    /** J9: the switch bar and the news tab swap circle and picture jokes; "+" opens the post screen. */
    @Test
    public void newsTabSwitchesAndOpensPostScreen() throws Exception {
        NewsFragment news = openNews();
        View bar = news.getView().findViewById(R.id.top);
        View add = news.getView().findViewById(R.id.tv_add);
        Fragment circle = news.getChildFragmentManager().findFragmentByTag("circle");
        // The circle child is the one shown when the tab first opens.
        assertTrue(circle.isVisible());

        // Tapping the switch bar shows the picture child, selects its label and hides the "+"
        // button.
        bar.performClick();
        TestSupport.idle();
        Fragment pictures = news.getChildFragmentManager().findFragmentByTag("joke_picture");
        assertTrue(pictures.isVisible());
        assertFalse(circle.isVisible());
        assertTrue(bar.findViewById(R.id.tv_picture).isSelected());
        assertEquals(View.GONE, add.getVisibility());

        // Tapping the bottom tab brings the circle back, along with its label selection and the
        // "+" button.
        main.findViewById(R.id.iv_2).performClick();
        TestSupport.idle();
        assertTrue(circle.isVisible());
        assertTrue(bar.findViewById(R.id.tv_circle).isSelected());
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        assertEquals(Send_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // made again (as after a rotation) with the pictures showing: one circle, showing, and the bar says so
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // Fragment 1 of the rebuilt activity is taken as its news tab, as in openNews.
        news = (NewsFragment) again.get().getSupportFragmentManager().getFragments().get(1);
        news.getView().findViewById(R.id.top).performClick();
        TestSupport.idle();
        again.recreate();
        TestSupport.idle();
        news = (NewsFragment) again.get().getSupportFragmentManager().getFragments().get(1);
        // After recreate the picture child is gone and the circle is showing, so one tap on the
        // bar must show the pictures again.
        assertNull(news.getChildFragmentManager().findFragmentByTag("joke_picture"));
        assertTrue(news.getChildFragmentManager().findFragmentByTag("circle").isVisible());
        news.getView().findViewById(R.id.top).performClick();
        TestSupport.idle();
        assertTrue(news.getChildFragmentManager().findFragmentByTag("joke_picture").isVisible());
    }

    /** J10: posts of all users with author and 0/1/4/9 pictures; favourite, share and comments on a row. */
    @Test
    public void circleShowsPostsAndRowActions() throws Exception {
        // bo is signed up and stays current, so the favourites below belong to him; ming is saved
        // directly, with a nick and an avatar.
        MyUser bo = TestSupport.signUp("bo", "pw", "13800000001");
        post("没有图", bo, 0);
        MyUser ming = new MyUser();
        ming.setUsername("ming");
        ming.setNick("阿明");
        ming.setAvatar("file:///avatars/ming.png");
        save(ming);
        post("一张图", ming, 1);
        // Posts carry 0, 1, 4 and 9 pictures, saved in that order.
        post("四张图", ming, 4);
        post("九张图", ming, 9);

        RecyclerView list = loadedCircle();
        // Four posts plus one footer row make 5 items.
        assertEquals(5, list.getAdapter().getItemCount());
        // Newest first: the reverse of the order in which the posts were saved.
        String[] contents = {"九张图", "四张图", "一张图", "没有图"};
        int[] pictures = {9, 4, 1, 0};
        for (int i = 0; i < 4; i++) {
            View row = bind(list, i);
            assertEquals(contents[i], text(row, R.id.tv_content));
            assertEquals(i < 3 ? "阿明" : "bo", text(row, R.id.tv_nick));
            ViewGroup nine = (ViewGroup) row.findViewById(R.id.nine_layout);
            // A post with no pictures hides the grid; otherwise the grid holds one child per
            // picture.
            assertEquals(pictures[i] == 0 ? View.GONE : View.VISIBLE, nine.getVisibility());
            assertEquals(pictures[i], nine.getChildCount());
        }
        // All four posts fit on one page, so the footer at position 4 reports that there is
        // nothing more.
        assertEquals("没有更多内容了", text(bind(list, 4), R.id.loading));

        View row = shownRow(list, 1);
        row.findViewById(R.id.iv_good).performClick();
        TestSupport.idle();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // Finder is abstract, so the empty braces make an anonymous subclass whose superclass
        // keeps the type argument at run time.
        List<CollectionEntity> saved = find(new Finder<CollectionEntity>() {
        });
        assertEquals(1, saved.size());
        assertEquals("四张图", saved.get(0).getContent());
        assertTrue(saved.get(0).isCircle());
        // The favourite is tied to the current user, bo, and not to the post's author.
        assertEquals(bo.getObjectId(), saved.get(0).getMyUser().getObjectId());
        // The holder, bound to row 2 as after a scroll, likes that row; bound back, it takes row 1's back.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(holder, 2);
        row.findViewById(R.id.iv_good).performClick();
        TestSupport.idle();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        list.getAdapter().bindViewHolder(holder, 1);
        row.findViewById(R.id.iv_good).performClick();
        TestSupport.idle();
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        // Trace: the first tap adds the four-picture post, the second adds the one-picture post,
        // and the third removes the four-picture post again, so exactly one favourite remains.
        List<CollectionEntity> left = find(new Finder<CollectionEntity>() {
        });
        assertEquals(1, left.size());
        assertEquals("一张图", left.get(0).getContent());

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the post text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("四张图", send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen is told by flag 16, and by the extras below, what it is opening: the
        // post's id, text, author nick, avatar and picture list.
        assertEquals(16, comments.getIntExtra("flag", 0));
        assertEquals(saved.get(0).getHashId(), comments.getStringExtra("objectId"));
        assertEquals("四张图", comments.getStringExtra("HeadContent"));
        assertEquals("阿明", comments.getStringExtra("nick"));
        assertEquals("file:///avatars/ming.png", comments.getStringExtra("avatar_image"));
        assertEquals(4, comments.getStringArrayListExtra("picture_list").size());

        BmobUser.logOut(app);
        shownRow(list, 0).findViewById(R.id.iv_good).performClick();
        // After logout the tap is refused at once, since the toast is checked without idling.
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
    }

    /** J10 rules: a failed first load shows the retry frame; five posts a page, more at the end; pull to refresh. */
    @Test
    public void circleRetriesPagesAndRefreshes() throws Exception {
        MyUser user = TestSupport.signUp("ming", "pw", "13800000002");
        for (int i = 1; i <= 7; i++) {
            // Seven posts in a row, so post 7 is the newest.
            post("帖子" + i, user, 0);
        }
        // the page's authors cannot be read (the count can): the retry frame; then the count fails
        File users = new File(app.getFilesDir(), "bmob/_User.json");
        File keptUsers = new File(app.getFilesDir(), "users.json");
        assertTrue(users.renameTo(keptUsers));
        write(users, "not json");
        openNews();
        View error = circle().getView().findViewById(R.id.error_relative);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The users table is restored, and the posts table is spoiled instead, so the retry still
        // fails, this time at a different step.
        assertTrue(keptUsers.renameTo(users));
        File table = new File(app.getFilesDir(), "bmob/Circle_Entity.json");
        File kept = new File(app.getFilesDir(), "kept.json");
        assertTrue(table.renameTo(kept));
        write(table, "not json");
        error.performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(kept.renameTo(table));
        // With both tables restored, the retry loads and the frame goes away.
        error.performClick();
        final RecyclerView list = loadedCircle();
        assertEquals(View.GONE, error.getVisibility());
        // A page holds 5 posts plus the footer, 6 items; seven posts exist, so the footer shows
        // that more is loading.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("帖子7", text(bind(list, 0), R.id.tv_content));
        assertEquals("加载中…", text(bind(list, 5), R.id.loading));

        // posted since: the next page moves down by one and starts with a post already shown
        post("新帖", user, 0);
        scrollToEnd(list);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 8;
            }
        });
        assertEquals("帖子1", text(bind(list, 6), R.id.tv_content));
        assertEquals("没有更多内容了", text(bind(list, 7), R.id.loading));

        // Calls the refresh handler directly: the one new post goes on top, 8 + 1 = 9 items, with
        // post 7 now second.
        circle().onRefresh();
        TestSupport.idle();
        assertEquals("刷新完成！", ShadowToast.getTextOfLatestToast());
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("新帖", text(bind(list, 0), R.id.tv_content));
        assertEquals("帖子7", text(bind(list, 1), R.id.tv_content));

        // A second refresh finds nothing new and leaves the count unchanged.
        circle().onRefresh();
        TestSupport.idle();
        assertEquals("没有可更新的内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    /** J10 after J13: a circle empty at first shows a post made since, once, when the user pulls it down. */
    @Test
    public void emptyCircleShowsNewPostAfterRefresh() throws Exception {
        RecyclerView list = loadedCircle();
        // An empty circle holds only the footer row, with no error frame.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, circle().getView().findViewById(R.id.error_relative).getVisibility());
        TestSupport.signUp("ming", "pw", "13800000002");
        Send_Activity send = Robolectric.buildActivity(Send_Activity.class).setup().get();
        ((EditText) send.findViewById(R.id.ed_content)).setText("第一帖");
        send.findViewById(R.id.send).performClick();
        TestSupport.idle();

        // A real pull gesture runs the refresh: the toast reports nothing new, yet the post made
        // since appears exactly once, post plus footer making 2 items.
        pull(list);
        assertEquals("没有可更新的内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第一帖", text(bind(list, 0), R.id.tv_content));
    }

    /** J13: text plus two picked pictures; the pictures are uploaded and the post saved with its author. */
    @Test
    public void postGoesToCircleWithPictures() throws Exception {
        TestSupport.signUp("ming", "pw", "13800000002");
        Send_Activity send = Robolectric.buildActivity(Send_Activity.class).setup().get();
        ((EditText) send.findViewById(R.id.ed_content)).setText("今天的段子");
        send.findViewById(R.id.add_picture).performClick();
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertEquals(Modify_avatar_Activity.class.getName(), picker.getComponent().getClassName());
        // The picture button opens Modify_avatar_Activity as a picker, told by flag 25.
        assertEquals(25, picker.getIntExtra("flag", 0));
        ArrayList<PitureEntity> photo = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(app.getCacheDir(), name);
            write(f, name);
            PitureEntity e = new PitureEntity();
            e.setUri("file://" + f.getAbsolutePath());
            photo.add(e);
        }
        // Delivering the picker's result under the "photo" key adds one thumbnail per picture.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("photo", photo));
        assertEquals(2, ((ViewGroup) send.findViewById(R.id.picture_layout)).getChildCount());

        send.findViewById(R.id.send).performClick();
        TestSupport.idle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        Finder<Circle_Entity> posts = new Finder<Circle_Entity>() {
        };
        BmobQuery<Circle_Entity> query = new BmobQuery<>();
        // include fills in the author, so its username can be read back from the saved post.
        query.include("myUser");
        query.findObjects(app, posts);
        TestSupport.idle();
        Circle_Entity saved = posts.found.get(0);
        assertEquals("今天的段子", saved.getContent());
        assertEquals("ming", saved.getMyUser().getUsername());
        assertEquals(2, saved.getImage().size());
        // The second uploaded image comes from b.png, so the picked order is kept.
        assertTrue(new File(Uri.parse(saved.getImage().get(1)).getPath()).getName().endsWith("b.png"));
    }

    /** J13 rules: no post without a logged-in user or without text. */
    @Test
    public void postNeedsLoginAndText() throws Exception {
        Send_Activity send = Robolectric.buildActivity(Send_Activity.class).setup().get();
        ((EditText) send.findViewById(R.id.ed_content)).setText("今天的段子");
        send.findViewById(R.id.send).performClick();
        // With no current user the send tap is refused at once.
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        TestSupport.signUp("ming", "pw", "13800000002");
        ((EditText) send.findViewById(R.id.ed_content)).setText("");
        send.findViewById(R.id.send).performClick();
        TestSupport.idle();
        assertEquals("内容不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, find(new Finder<Circle_Entity>() {
        }).size());
    }

    /** J23: the photo screen opens with its black frame. */
    @Test
    public void photoScreenOpensWithItsLayout() {
        Show_photo_Aty photo = Robolectric.buildActivity(Show_photo_Aty.class).setup().get();
        View root = ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof FrameLayout);
        // 0xFF000000 is opaque black.
        assertEquals(0xFF000000, ((ColorDrawable) root.getBackground()).getColor());
    }

    private NewsFragment openNews() throws Exception {
        // Page 1 of the pager holds the news tab, and the tests rely on its fragment being index 1
        // in the fragment manager.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSupport.idle();
        return (NewsFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    private Circle_Fragment circle() {
        Fragment news = main.getSupportFragmentManager().getFragments().get(1);
        return (Circle_Fragment) news.getChildFragmentManager().findFragmentByTag("circle");
    }

    private RecyclerView loadedCircle() throws Exception {
        if (main == null) {
            openNews();
        }
        final RecyclerView list = (RecyclerView) circle().getView().findViewById(R.id.recyclerView_circle);
        // The adapter appears once the first load has finished, so the wait marks the end of that
        // load.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    private void post(String content, MyUser author, int pictures) throws Exception {
        Circle_Entity e = new Circle_Entity();
        e.setContent(content);
        e.setMyUser(author);
        if (pictures > 0) {
            ArrayList<String> image = new ArrayList<>();
            for (int i = 0; i < pictures; i++) {
                image.add("file:///pictures/" + content + i + ".png");
            }
            e.setImage(image);
        }
        save(e);
    }

    static <T extends BmobObject> T save(T o) throws Exception {
        // Both callbacks ignore the outcome; a failed save shows up only in the checks that
        // follow.
        o.save(RuntimeEnvironment.getApplication(), new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        TestSupport.idle();
        return o;
    }

    /** A row made and bound by the list's adapter, as the list does for its screen. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder each call, of the type the position needs; the last position gives the
        // footer type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View shownRow(RecyclerView list, int position) throws Exception {
        // The row must be laid out by the list; otherwise findViewHolderForAdapterPosition returns
        // null and the next call throws.
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, then a finger drags the list and lets it rest there. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // After the jump to the last row, the finger moves 100 px up over a second and lifts, so
        // the list sees a drag and then comes to rest.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /**
     * A finger drags the list from near its top to near its bottom on the activity's window, then
     * the frames run, with real view animations so the spinner's ends as on a device.
     */
    private void pull(RecyclerView list) throws Exception {
        // Real animations are on only inside this method, and the finally block turns them off
        // again for the tests that follow.
        ShadowView.setUseRealViewAnimations(true);
        try {
            frames();
            int[] at = new int[2];
            // The events go to the activity, which hit-tests the whole view tree, so the points
            // must be in window coordinates; they stay 10 px inside the list's top and bottom
            // edges.
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            float top = at[1] + 10;
            float bottom = at[1] + list.getHeight() - 10;
            long t = SystemClock.uptimeMillis();
            main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, top, 0));
            for (int i = 1; i <= 10; i++) {
                // Ten moves 20 ms apart, each a tenth of the distance: at i = 5 the finger is
                // halfway down at t + 100.
                main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                        x, top + (bottom - top) * i / 10, 0));
            }
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, bottom, 0));
            frames();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Two seconds of frames, each drawn at its time, so scrolls, animations and the store's callbacks finish. */
    private void frames() throws Exception {
        View decor = main.getWindow().getDecorView();
        // A bitmap the size of the window, for the frames to be drawn into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 rounds of 50 ms make two seconds; the 10 ms sleep gives other threads time to deliver
        // their results.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Sets the window's drawing time to the current clock by reflection, so each draw
            // advances the animations to that moment.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Writes the text as UTF-8 bytes; this is used for both the spoiled tables and the picture
        // files.
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static <T> List<T> find(Finder<T> finder) throws Exception {
        new BmobQuery<T>().findObjects(RuntimeEnvironment.getApplication(), finder);
        TestSupport.idle();
        // Returns whatever the callback added by the time idle returns, or an empty list if the
        // query failed.
        return finder.found;
    }

    abstract static class Finder<T> extends FindListener<T> {
        final List<T> found = new ArrayList<>();

        @Override
        public void onSuccess(List<T> list) {
            found.addAll(list);
        }

        @Override
        public void onError(int i, String s) {
        }
    }
}
