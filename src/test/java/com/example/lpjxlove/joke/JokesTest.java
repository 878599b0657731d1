/*
 * Robolectric tests of the main activity's three tabs and of the text-joke list, which is fed by a
 * local joke server whose data a test can swap. Before each test the update listener is cleared
 * and the server started. After each test the data override is removed and the server started
 * again, so a serveWith call does not reach the next test. The static helpers at the end are
 * shared with the picture tests: waitFor runs the main looper's clock, pull and scrollToEnd act on
 * a list as a finger would, and row builds a row through the adapter without needing it on screen.
 * The list shows five jokes a page plus one footer row.
 */
package com.example.lpjxlove.joke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;
import com.example.lpjxlove.joke.Joke_.JokeFragment;
import com.example.lpjxlove.joke.My.MyFragment;
import com.example.lpjxlove.joke.News.NewsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.update.BmobUpdateAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (J6), text jokes (J7), a joke row's actions (J8), and the load rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JokesTest {
    /**
     * The first row's text with the standard data; the comment intent later shows this joke's id
     * as t12.
     */
    static final String T12 = "我问妈妈我是从哪里来的，妈妈说：“快递送来的，可惜已经过了七天无理由退货。”";

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps the app's statics between tests; a new process starts without a listener.
        BmobUpdateAgent.setUpdateListener(null);
        // Started before every test so that the joke tab's first load finds data.
        TestSupport.startJokeServer();
    }

    @After
    public void restoreServer() throws Exception {
        // Drops any serveWith override, so the restart serves the standard jokes file again.
        System.clearProperty("juhe.data");
        TestSupport.startJokeServer();
    }

    @Test
    public void mainScreenPagesTabIconsAndBackTwice() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(main, 0) instanceof JokeFragment);
        assertTrue(page(main, 1) instanceof NewsFragment);
        assertTrue(page(main, 2) instanceof MyFragment);
        // The first tab starts pressed, and the other two show their plain icons.
        assertIcons(main, R.drawable.joke_press, R.drawable.stars, R.drawable.my_normal);
        // the update check found nothing new and said nothing
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the third icon selects page 2 and moves the pressed icon there.
        main.findViewById(R.id.iv_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertIcons(main, R.drawable.joke, R.drawable.stars, R.drawable.my_press);
        pager.setCurrentItem(1, true); // where a swipe from the my page ends
        assertIcons(main, R.drawable.joke, R.drawable.stars_press, R.drawable.my_normal);
        main.findViewById(R.id.iv_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertIcons(main, R.drawable.joke_press, R.drawable.stars, R.drawable.my_normal);

        // The first back press only warns and leaves the activity open.
        main.onBackPressed();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second press finishes and then ends the process: keep the test JVM alive
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every check pass, including putting the old manager back
        // in finally. Only checkExit refuses, which turns the exit into an exception that carries
        // its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            main.onBackPressed();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 shows that the second press ends the process normally, after finish has been
        // called.
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());
        // Only the first press showed a toast; the second shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void textJokesLoadLoadMoreAndRefresh() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = jokeList(main);
        // Five jokes and the footer row.
        waitFor(() -> count(list) == 6);
        assertEquals(T12, rowText(list, 0));
        assertEquals("我跟体重秤吵了一架，现在谁也不理谁。", rowText(list, 4));
        assertEquals("加载中…", ((TextView) row(list, 5).findViewById(R.id.loading)).getText().toString());

        // Reaching the footer asks for the next five: 10 jokes + footer = 11 rows.
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        assertEquals("同事问我周末去哪儿充电了，我说就在家，给手机充的。", rowText(list, 5));
        assertEquals("朋友说要减肥，晚饭只吃了一个苹果，然后又吃了一碗面把苹果压下去。", rowText(list, 9));

        // Adds one joke that is newer than the head now shown.
        serveWith("text|2016-10-01 20:00:00|t13|-|新的笑话");
        pull(main, R.id.refresh, list);
        waitFor(() -> "刷新完成！".equals(ShadowToast.getTextOfLatestToast()));
        // 10 + 1 new + footer = 12 rows, with the new joke on top and the old head pushed to
        // position 1.
        assertEquals(12, count(list));
        assertEquals("新的笑话", rowText(list, 0));
        assertEquals(T12, rowText(list, 1));
        assertFalse(((SwipeRefreshLayout) page(main, 0).getView().findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void firstLoadFailureShowsRetryFrame() throws Exception {
        // The server is down before the activity exists, so the first load itself fails.
        serverDown();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = page(main, 0).getView().findViewById(R.id.error_relative);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        // A failed first load leaves no rows, not even a footer.
        assertEquals(0, count(jokeList(main)));

        TestSupport.startJokeServer();
        // Tapping the retry frame loads again, and the frame hides once the six rows arrive.
        error.performClick();
        waitFor(() -> count(jokeList(main)) == 6);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(T12, rowText(jokeList(main), 0));
    }

    /** Refresh puts on top only what comes before the newest joke already shown, in the server's order. */
    @Test
    public void refreshAddsOnlyJokesNewerThanTheHead() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = jokeList(main);
        waitFor(() -> count(list) == 6);

        // With the standard data nothing is newer than the head, so the list stays at six rows.
        pull(main, R.id.refresh, list);
        waitFor(() -> "没有可更新的内容！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, count(list));
        assertEquals(T12, rowText(list, 0));

        serveWith("text|2016-10-01 20:00:00|t13|-|新一", "text|2016-10-01 21:00:00|t14|-|新二");
        pull(main, R.id.refresh, list);
        waitFor(() -> "刷新完成！".equals(ShadowToast.getTextOfLatestToast()));
        // Both new jokes go above the old head with 新二 first, giving 6 + 2 = 8 rows.
        assertEquals(Arrays.asList("新二", "新一", T12), Arrays.asList(rowText(list, 0), rowText(list, 1), rowText(list, 2)));
        assertEquals(8, count(list));

        // the new head counts next time: nothing newer than 新二
        pull(main, R.id.refresh, list);
        // This toast repeats an earlier text, so the wait counts toasts instead: the first
        // "nothing new", then "done", then this third one.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("没有可更新的内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(8, count(list));
    }

    /** Only a first load shows the retry frame; a failed refresh or load-more keeps the list and toasts. */
    @Test
    public void refreshAndLoadMoreFailuresKeepTheList() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = jokeList(main);
        View error = page(main, 0).getView().findViewById(R.id.error_relative);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page(main, 0).getView().findViewById(R.id.refresh);
        waitFor(() -> count(list) == 6);
        // The first page loaded while the server was up; only the later requests fail.
        serverDown();

        pull(main, R.id.refresh, list);
        waitFor(() -> "请检查网络后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
        scrollToEnd(list);
        // Both failures toast the same text, so the wait counts to two toasts: the refresh's, then
        // the load-more's.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, count(list));
        assertEquals(T12, rowText(list, 0));
        // The six rows and the same head remain, and the retry frame stays hidden.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void jokeRowFavouriteShareAndComments() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = jokeList(main);
        waitFor(() -> count(list) == 6);
        // The views come from the list's own holders, so the clicks go through the adapter's
        // listeners.
        View first = list.findViewHolderForAdapterPosition(0).itemView;

        first.findViewById(R.id.iv_good).performClick();
        // Without a current user, a like only toasts.
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());

        MyUser user = TestSupport.signUp("reader", "secret1", "13800000001");
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.iv_good).performClick();
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<CollectionEntity> saved = favourites(user);
        assertEquals(1, saved.size());
        // Row 1 holds the joke t11. The saved favourite copies its id and text, is neither a
        // picture nor a circle, and links the user.
        assertEquals("t11", saved.get(0).getHashId());
        assertEquals("导航说“前方五百米右转”，我右转了，它说“正在重新规划路线”。", saved.get(0).getContent());
        assertFalse(saved.get(0).isPicture());
        assertFalse(saved.get(0).isCircle());
        assertEquals(user.getObjectId(), saved.get(0).getMyUser().getObjectId());

        // The holder, bound to row 2 as after a scroll, likes that row; bound back, it takes row 1's back.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // Bound to row 2 (t10), the like adds a second favourite. Bound back to row 1, the click
        // removes t11, which is already liked, and leaves t10. So the click acts on the row the
        // holder is bound to when it is clicked.
        list.getAdapter().bindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.iv_good).performClick();
        waitFor(() -> favourites(user).size() == 2);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.iv_good).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        saved = favourites(user);
        assertEquals(1, saved.size());
        assertEquals("t10", saved.get(0).getHashId());

        first.findViewById(R.id.share).performClick();
        // Share opens a chooser that wraps a send intent carrying the joke's text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(T12, share.getStringExtra(Intent.EXTRA_TEXT));

        first.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment intent carries flag 80, the joke's id t12 as objectId, and its text as the
        // header.
        assertEquals(80, comments.getIntExtra("flag", 0));
        assertEquals("t12", comments.getStringExtra("objectId"));
        assertEquals(T12, comments.getStringExtra("HeadContent"));

        // A tap while the list is laid out again has no row and is dropped.
        list.getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged the holder has no adapter position until the next layout, so
        // this click starts nothing.
        first.findViewById(R.id.share).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- shared with PictureJokesTest ----

    /** Like TestSupport.waitFor, but lets the main looper's clock run (scrolls and spinners move with it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds. Each round moves the main looper 50 ms and sleeps 20 ms of real
        // time for work on other threads, so the loop gives up after about 10 s of looper time.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A condition that is still false after the last round fails here with this message.
        assertTrue("waited in vain", condition.call());
    }

    static Fragment page(FragmentActivity main, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    static void assertIcons(Activity main, int one, int two, int three) {
        // Compares each tab icon by the resource id its drawable was made from, in the order iv_1,
        // iv_2, iv_3.
        int[] ids = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
        int[] want = {one, two, three};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i], shadowOf(((ImageView) main.findViewById(ids[i])).getDrawable()).getCreatedFromResId());
        }
    }

    static RecyclerView jokeList(FragmentActivity main) {
        return (RecyclerView) page(main, 0).getView().findViewById(R.id.recycleview);
    }

    static int count(RecyclerView list) {
        // Returns zero before the fragment has attached an adapter, so a wait can start polling
        // before the first load ends.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row the adapter makes for this position. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the position's view type, bound at that position, lets the test read
        // rows that are off screen; the list's own holders stay untouched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int position) {
        // Reads tv_content, so it suits joke rows and not the footer.
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Serves the standard jokes plus these lines (-Djuhe.data); @After restores the standard data. */
    static void serveWith(String... lines) throws Exception {
        // Each call makes a new temp directory holding a copy of the standard file with the given
        // lines added at its end.
        File dir = Files.createTempDirectory("juhe").toFile();
        List<String> all = new ArrayList<>(Files.readAllLines(new File("stubs/juhe/jokes.txt").toPath(), StandardCharsets.UTF_8));
        all.addAll(Arrays.asList(lines));
        Files.write(new File(dir, "jokes.txt").toPath(), all, StandardCharsets.UTF_8);
        // The property names the directory, not the file; @After clears it.
        System.setProperty("juhe.data", dir.getPath());
    }

    /** Points the JVM's HTTP at a port where nothing listens. */
    static void serverDown() throws Exception {
        // Port 0 makes the system pick a free port. Closing the socket at once leaves that port
        // with no listener, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    /** Scrolls the list to its top, then drags its pull-to-refresh layout down as a finger does. */
    static void pull(FragmentActivity main, int refreshId, RecyclerView list) throws Exception {
        // While the list can still scroll up, a downward drag scrolls the list instead of pulling,
        // so the list must be at its very top first.
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // The list must sit directly inside the refresh layout; otherwise the id check fails.
        ViewGroup refresh = (ViewGroup) list.getParent();
        assertEquals(refreshId, refresh.getId());
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // Down at y 10, ten moves 40 px apart down to y 410, then up at 410: a 400 px drag over
        // 120 ms, centred across the width.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 410, 0));
        // The spinner's move into place ends in a draw pass, which the JVM host never runs: end it as
        // the draw would (the widget then calls its OnRefreshListener).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // onAnimationEnd is protected on View, so reflection opens it. It is invoked on each
        // ImageView child, which is where SwipeRefreshLayout keeps its spinner.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ImageView) end.invoke(refresh.getChildAt(i));
        }
    }

    static void scrollToEnd(RecyclerView list) {
        // Aims at the last index, the footer row; the smooth scroll moves only while the main
        // looper's clock runs, as it does inside waitFor.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    static List<CollectionEntity> favourites(MyUser user) throws Exception {
        final List<CollectionEntity> found = new ArrayList<>();
        BmobQuery<CollectionEntity> query = new BmobQuery<>();
        // Matches only the favourites whose myUser is this user.
        query.addWhereEqualTo("myUser", user);
        query.findObjects(RuntimeEnvironment.getApplication(), new FindListener<CollectionEntity>() {
            @Override
            public void onSuccess(List<CollectionEntity> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        // The listener fills found during the idle, so the list is returned only after it.
        TestSupport.idle();
        return found;
    }
}
