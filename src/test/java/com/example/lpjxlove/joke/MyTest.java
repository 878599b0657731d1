/*
 * Robolectric tests of the "my" tab and of the works, favourites, settings and feedback screens,
 * run against the store with users signed up inside each test. Most tests first save posts or
 * favourites through saved, which waits for each save, then build a screen and wait for its list
 * adapter before reading rows. Rows are read by building fresh holders from the adapter, opened
 * screens are read as the next started activity, and stored records are checked with count
 * queries. The works and favourites lists come five at a time, and loadMore swipes past the end of
 * a list to fetch the next page.
 */
package com.example.lpjxlove.joke;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Aty.feed_back_aty;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.Feekback;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.My.Modify_avatar_Activity;
import com.example.lpjxlove.joke.My.Modify_password_Activity;
import com.example.lpjxlove.joke.My.MyCollection_aty;
import com.example.lpjxlove.joke.My.MyFragment;
import com.example.lpjxlove.joke.My.MySettingsActivity;
import com.example.lpjxlove.joke.My.Myworks_aty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab and the screens it opens: works, favourites, settings, feedback (J14-J18). */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    @Test
    public void myTabShowsUserChangesNickAndOpensScreens() throws Exception {
        // The main activity's joke tab loads on start, so the server is needed even though only
        // the my tab is checked.
        TestSupport.startJokeServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_3).performClick();
        View my = myPage(main).getView();
        // With no user, the nick reads "点击登录" and an entry only asks for a login.
        assertEquals("点击登录", text(my, R.id.tv_nick));
        my.findViewById(R.id.my_works).performClick();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        my.findViewById(R.id.tv_nick).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        // Tapping the nick while logged out opens the login screen and finishes the main screen,
        // so a fresh one is built after signing up.
        assertTrue(main.isFinishing());

        TestSupport.signUp("me", "pw1234", "13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_3).performClick();
        Fragment page = myPage(main);
        my = page.getView();
        assertEquals("me", text(my, R.id.tv_nick));
        my.findViewById(R.id.tv_nick).performClick();
        TestSupport.idle();
        // The nick dialog lives in the my page's child fragment manager under the tag "nick".
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("nick");
        dialog.getDialog().findViewById(R.id.commit).performClick();
        // An empty nick is refused with a toast, and the dialog stays open.
        assertEquals("亲，昵称不能空！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.ed)).setText("小明");
        dialog.getDialog().findViewById(R.id.commit).performClick();
        // my is reassigned above, so the anonymous Callable needs this final copy.
        final View shown = my;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小明".equals(text(shown, R.id.tv_nick));
            }
        });
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // On success the dialog is dismissed, so its tag is gone, and the current user's stored
        // nick changes too.
        assertNull(page.getChildFragmentManager().findFragmentByTag("nick"));
        assertEquals("小明", BmobUser.getCurrentUser(main, MyUser.class).getNick());

        // Once logged in, each entry opens its own screen.
        my.findViewById(R.id.my_works).performClick();
        assertEquals(Myworks_aty.class.getName(), opened(main));
        my.findViewById(R.id.my_collection).performClick();
        assertEquals(MyCollection_aty.class.getName(), opened(main));
        my.findViewById(R.id.my_settings).performClick();
        assertEquals(MySettingsActivity.class.getName(), opened(main));
    }

    @Test
    public void myWorksShowOwnPostsWithDateAndThumbnails() throws Exception {
        MyUser me = TestSupport.signUp("me", "pw1234", "13800000001");
        // the count finds none, then the empty page ends in the store's 9015: both tips say so
        assertEquals("你还未有作品！", tip(Robolectric.buildActivity(Myworks_aty.class).setup().get()));

        // Passing null images makes a post with no pictures.
        Circle_Entity plain = post(me, "第一篇", null);
        post(me, "第二篇", Arrays.asList("file:///1.png", "file:///2.png", "file:///3.png",
                "file:///4.png", "file:///5.png"));
        RecyclerView list = waitForRows(Robolectric.buildActivity(Myworks_aty.class).setup().get());
        // Two posts plus the footer row.
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("第二篇", text(newest, R.id.tv_content));
        // Five pictures give four child views in the row's picture group.
        assertEquals(4, ((android.view.ViewGroup) newest.findViewById(R.id.iv_picture)).getChildCount());
        View oldest = row(list, 1);
        String date = plain.getCreatedAt();
        // The day shown is the two characters at 8 to 10 of the creation time. The month is parsed
        // to an int to drop a leading zero, so "03" shows as "3月".
        assertEquals(date.substring(8, 10), text(oldest, R.id.tv_date));
        assertEquals(Integer.parseInt(date.substring(5, 7)) + "月", text(oldest, R.id.tv_moth));
        // A post without pictures hides the picture group.
        assertEquals(View.GONE, oldest.findViewById(R.id.iv_picture).getVisibility());
        // With everything loaded, the footer shows the end marker instead of the loading text.
        assertEquals("---------- o ----------", text(row(list, 2), R.id.loading));
    }

    @Test
    public void myFavouritesListJokesPicturesAndPostsWithAuthor() throws Exception {
        MyUser author = TestSupport.signUp("author", "pw1234", "13800000002");
        // The nick set here is what the circle favourite's row shows as its source.
        author.setNick("阿B");
        author.update(RuntimeEnvironment.getApplication(), new UpdateListener() {
            public void onSuccess() {
            }

            public void onFailure(int i, String s) {
            }
        });
        MyUser me = TestSupport.signUp("me", "pw1234", "13800000001");
        // The tip shown when the first load finds no favourites.
        assertEquals("你没有任何收藏！", tip(Robolectric.buildActivity(MyCollection_aty.class).setup().get()));

        // One favourite of each kind: a plain joke, a picture, and a circle post with its author.
        favourite(me, "笑话一则", "t01", false, false, null);
        favourite(me, "趣图一张", "http://img.example/p01.gif", true, false, null);
        favourite(me, "圈子一篇", "c01", false, true, author);
        RecyclerView list = waitForRows(Robolectric.buildActivity(MyCollection_aty.class).setup().get());
        assertEquals(3, list.getAdapter().getItemCount());
        // Joke and picture rows show fixed source names, while the circle row shows the author's
        // nick.
        assertEquals("每日一笑", text(row(list, 0), R.id.tv_nick));
        assertEquals("笑话一则", text(row(list, 0), R.id.tv_content));
        assertEquals("趣图", text(row(list, 1), R.id.tv_nick));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_picture).getVisibility());
        assertEquals("阿B", text(row(list, 2), R.id.tv_nick));
        assertEquals("圈子一篇", text(row(list, 2), R.id.tv_content));
        // the picture row's holder, bound to the others as after a scroll, hides the picture
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // Each round binds the holder to the picture row first, so its picture shows, then to a
        // row without a picture, which must hide it again. The cast gives the raw adapter a holder
        // type so that bindViewHolder accepts the holder.
        for (int i : new int[]{0, 2}) {
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 1);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, i);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_picture).getVisibility());
        }
    }

    @Test
    public void deletingFavouritesRemovesThemAndTheLastLeavesTheTip() throws Exception {
        MyUser me = TestSupport.signUp("me", "pw1234", "13800000001");
        favourite(me, "笑话一则", "t01", false, false, null);
        favourite(me, "笑话二则", "t02", false, false, null);
        Activity screen = Robolectric.buildActivity(MyCollection_aty.class).setup().get();
        final RecyclerView list = waitForRows(screen);
        // Deleting the first row removes it from both the list and the store.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // The idle lets the layout settle, so position 0 now holds the remaining row.
        TestSupport.idle();
        assertEquals("笑话二则", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
        assertEquals(1, count(CollectionEntity.class, "myUser", me.getObjectId()));
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete);
        // After notifyDataSetChanged the holder has no adapter position until the next layout, so
        // the click that follows is expected to delete nothing.
        list.getAdapter().notifyDataSetChanged();
        delete.performClick(); // while the list is laid out again: dropped
        TestSupport.idle();
        assertEquals(1, count(CollectionEntity.class, "myUser", me.getObjectId()));

        // Deleting the last favourite empties the list and shows a tip whose text differs from the
        // empty first-load tip.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals("你还没有任何收藏", tip(screen));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, count(CollectionEntity.class, "myUser", me.getObjectId()));
    }

    @Test
    public void worksAndFavouritesComeFivePerPageAndOnlyTheUsersOwn() throws Exception {
        // The other user's post and favourite must not appear in this user's lists.
        MyUser other = TestSupport.signUp("other", "pw1234", "13800000002");
        post(other, "别人的", null);
        favourite(other, "别人的收藏", "t99", false, false, null);
        MyUser me = TestSupport.signUp("me", "pw1234", "13800000001");
        for (int i = 0; i < 6; i++) {
            post(me, "作品" + i, null);
            favourite(me, "收藏" + i, "t0" + i, false, false, null);
        }

        // works: newest first
        RecyclerView works = waitForRows(Robolectric.buildActivity(Myworks_aty.class).setup().get());
        // Six posts give a first page of five plus the loading footer.
        assertEquals(5 + 1, works.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // Newest first: position 0 holds 作品5 and position 4 holds 作品1.
            assertEquals("作品" + (5 - i), text(row(works, i), R.id.tv_content));
        }
        assertEquals("加载中…", text(row(works, 5), R.id.loading));
        // The next page adds the one remaining post: 6 + footer = 7 rows.
        loadMore(works, 7);
        assertEquals("作品0", text(row(works, 5), R.id.tv_content));
        assertEquals("---------- o ----------", text(row(works, 6), R.id.loading));

        // favourites: in the order they were saved, as the app's query asks
        RecyclerView favourites = waitForRows(Robolectric.buildActivity(MyCollection_aty.class).setup().get());
        // This list has no footer row: five rows for the first page, then six after loading more.
        assertEquals(5, favourites.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("收藏" + i, text(row(favourites, i), R.id.tv_content));
        }
        loadMore(favourites, 6);
        assertEquals("收藏5", text(row(favourites, 5), R.id.tv_content));
    }

    @Test
    public void settingsShowVersionCheckUpdateOpenScreensAndLogOut() throws Exception {
        TestSupport.signUp("me", "pw1234", "13800000001");
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        // Read through the decor view, the version text is expected to be "1.0".
        assertEquals("1.0", text(settings.getWindow().getDecorView(), R.id.version_code));
        settings.findViewById(R.id.check_new).performClick();
        TestSupport.idle();
        // With no newer version, the update check only toasts.
        assertEquals("版本无更新", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.feed_back).performClick();
        assertEquals(feed_back_aty.class.getName(), opened(settings));
        settings.findViewById(R.id.modify_password).performClick();
        assertEquals(Modify_password_Activity.class.getName(), opened(settings));
        settings.findViewById(R.id.modify_avatar).performClick();
        Intent avatar = shadowOf(settings).getNextStartedActivity();
        assertEquals(Modify_avatar_Activity.class.getName(), avatar.getComponent().getClassName());
        // The avatar screen is opened with the int extra flag 8.
        assertEquals(8, avatar.getIntExtra("flag", 0));

        settings.findViewById(R.id.login_out).performClick();
        TestSupport.idle();
        // The logout confirmation is found in the activity's fragment manager under the tag
        // "LoginOut".
        DialogFragment exit = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("LoginOut");
        exit.getDialog().findViewById(R.id.exit_yes).performClick();
        // Confirming clears the current user, opens the login screen and finishes settings.
        assertNull(BmobUser.getCurrentUser(settings));
        assertEquals(LoginActivity.class.getName(), opened(settings));
        assertTrue(settings.isFinishing());

        // With no user signed in, the same button goes straight to the login screen without the
        // confirmation dialog.
        settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.findViewById(R.id.login_out).performClick();
        assertEquals(LoginActivity.class.getName(), opened(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSavedAndEmptyIsRefused() throws Exception {
        feed_back_aty feedback = Robolectric.buildActivity(feed_back_aty.class).setup().get();
        // Empty text is refused with a toast.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("内容不能为空哦！", ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) feedback.findViewById(R.id.ed_content);
        input.setText("再多些趣图");
        feedback.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        assertEquals("感谢你支持！", ShadowToast.getTextOfLatestToast());
        // A saved feedback clears the field and leaves exactly one record with that text.
        assertEquals("", input.getText().toString());
        assertEquals(1, count(Feekback.class, "content", "再多些趣图"));
    }

    // ---- helpers ----

    private static Fragment myPage(MainActivity main) {
        // Searches the activity's fragments for the my page, so it finds the instance that was
        // actually added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f;
        }
        throw new AssertionError("no my page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The tip shown in place of the list, or null. */
    private static String tip(Activity a) throws Exception {
        // The idle comes first so that the screen's query answers before the frame is read.
        TestSupport.idle();
        View frame = a.findViewById(R.id.erro_layout);
        // Returns null when the frame is hidden, that is, when the list is shown instead.
        return frame.getVisibility() == View.VISIBLE ? text(frame, R.id.tv_tip) : null;
    }

    private static RecyclerView waitForRows(Activity a) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Waits until an adapter is attached, then idles once more so the rows get bound.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        TestSupport.idle();
        return list;
    }

    /** A row as the list's adapter builds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the position's view type, bound at that position, also reads rows that
        // are off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Scrolls to the end and swipes up there, as a user does to see more. */
    private static void loadMore(final RecyclerView list, final int rows) throws Exception {
        // Jumps to the last row and idles, so the layout is done before the swipe starts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 300, a move to y 100, and up at 1 s: a 200 px upward swipe at the list's end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        // Waits for the exact new row count, for example 7 for works after the second page.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private static <T extends BmobObject> T saved(T o) throws Exception {
        // The empty listener reports nothing on failure; a failed save shows only through later
        // reads.
        o.save(RuntimeEnvironment.getApplication(), new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int i, String s) {
            }
        });
        // The idle lets the save finish before the same object is returned; a caller later reads
        // its creation time from it.
        TestSupport.idle();
        return o;
    }

    private static Circle_Entity post(MyUser user, String content, List<String> images) throws Exception {
        Circle_Entity c = new Circle_Entity();
        c.setContent(content);
        c.setMyUser(user);
        c.setImage(images);
        return saved(c);
    }

    private static CollectionEntity favourite(MyUser user, String content, String hashId, boolean picture,
                                              boolean circle, MyUser author) throws Exception {
        CollectionEntity c = new CollectionEntity();
        c.setMyUser(user);
        c.setContent(content);
        c.setHashId(hashId);
        c.setPicture(picture);
        c.setCircle(circle);
        c.setAuthor(author);
        // author is null for joke and picture favourites.
        return saved(c);
    }

    private static <T> int count(Class<T> c, String field, Object value) throws Exception {
        // The count stays at -1 if the query fails; the array lets the anonymous listener write
        // the result.
        final int[] n = {-1};
        BmobQuery<T> query = new BmobQuery<>();
        query.addWhereEqualTo(field, value);
        query.count(RuntimeEnvironment.getApplication(), c, new CountListener() {
            public void onSuccess(int i) {
                n[0] = i;
            }

            public void onFailure(int i, String s) {
            }
        });
        // The idle lets the count answer before the result is read.
        TestSupport.idle();
        return n[0];
    }
}
