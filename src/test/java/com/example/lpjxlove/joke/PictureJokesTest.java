/*
 * Checks the picture-joke list on the main screen's second page against the joke server that
 * TestSupport starts before each test and restarts after each one. pictures() opens the list, the
 * JokesTest helpers wait for row counts and drive scrolling and refresh, and text() reads a row's
 * caption. held() walks fields by reflection to reach the image request inside the image view's
 * controller after a picture is played. The tests cover paging, refresh, and a row's favourite,
 * share and comment actions.
 */
package com.example.lpjxlove.joke;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.example.lpjxlove.joke.JokesTest.count;
import static com.example.lpjxlove.joke.JokesTest.page;
import static com.example.lpjxlove.joke.JokesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture jokes in the news tab (J11): load, load more, refresh, playing a picture, and a row's actions. */
@RunWith(RobolectricTestRunner.class)
public class PictureJokesTest {
    /**
     * Caption and image URL of the first picture row, reused in the later assertions.
     */
    static final String P12 = "一块巧克力的特写，拍完它就不见了。";
    static final String URL12 = "http://japi.juhe.cn/pic/12.png";

    @Before
    public void startServer() throws Exception {
        TestSupport.startJokeServer();
    }

    @After
    public void restoreServer() throws Exception {
        // The property is cleared before the restart, so the next test's server does not start
        // with it set.
        System.clearProperty("juhe.data");
        TestSupport.startJokeServer();
    }

    @Test
    public void pictureJokesLoadPlayLoadMoreAndRefresh() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = pictures(main);
        waitFor(() -> count(list) == 5);
        assertEquals(P12, text(list, 0));
        // The image view's tag carries the picture URL.
        assertEquals(URL12, JokesTest.row(list, 0).findViewById(R.id.iv).getTag());
        assertEquals("女朋友说这是她想要的礼物的颜色，我到现在还没猜出是什么礼物。", text(list, 4));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        SimpleDraweeView picture = (SimpleDraweeView) first.findViewById(R.id.iv);
        // The controller before the click; after the play click it must be a different one, and
        // the play icon must be hidden.
        Object placeholder = picture.getController();
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_play).getVisibility());
        picture.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.iv_play).getVisibility());
        assertNotSame(placeholder, picture.getController());
        // The controller holds a Supplier, which holds the ImageRequest; its source URI must be
        // the row's own URL.
        ImageRequest request = (ImageRequest) held(held(picture.getController(), Supplier.class), ImageRequest.class);
        assertEquals(URL12, request.getSourceUri().toString());

        JokesTest.scrollToEnd(list);
        // Load more appends the next five rows at positions 5 to 9.
        waitFor(() -> count(list) == 10);
        assertEquals("一颗葡萄放大一百倍，籽都看不见了。", text(list, 5));
        assertEquals("我家的草坪，凑近了看就是这样。", text(list, 8));

        // The server now has one new record. After a pull the list has 11 rows, with the new one
        // on top and the old first row at position 1.
        JokesTest.serveWith("img|2016-10-02 20:00:00|p13|1.png|新的趣图");
        JokesTest.pull(main, R.id.swipe_refresh, list);
        waitFor(() -> "刷新完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, count(list));
        assertEquals("新的趣图", text(list, 0));
        assertEquals(P12, text(list, 1));
    }

    /** Each tab counts its own pages: load-more on the text jokes does not move the picture jokes' page. */
    @Test
    public void pictureLoadMoreAfterTextLoadMoreBringsTheNextPage() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView jokes = JokesTest.jokeList(main);
        waitFor(() -> count(jokes) == 6);
        JokesTest.scrollToEnd(jokes);
        waitFor(() -> count(jokes) == 11);

        RecyclerView list = pictures(main);
        waitFor(() -> count(list) == 5);
        JokesTest.scrollToEnd(list);
        waitFor(() -> count(list) == 10);
        assertEquals("一颗葡萄放大一百倍，籽都看不见了。", text(list, 5));
    }

    @Test
    public void pictureRowFavouriteShareAndComments() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = pictures(main);
        waitFor(() -> count(list) == 5);
        View first = list.findViewHolderForAdapterPosition(0).itemView;

        first.findViewById(R.id.iv_good).performClick();
        // Favouriting without a user is refused with the login toast; after signing up it is
        // saved.
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        MyUser user = TestSupport.signUp("viewer", "secret2", "13800000002");
        first.findViewById(R.id.iv_good).performClick();
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<CollectionEntity> saved = JokesTest.favourites(user);
        assertEquals(1, saved.size());
        // The favourite is keyed by the picture URL, stores the caption, and is marked as a
        // picture, not a circle post.
        assertEquals(URL12, saved.get(0).getHashId());
        assertEquals(P12, saved.get(0).getContent());
        assertTrue(saved.get(0).isPicture());
        assertFalse(saved.get(0).isCircle());

        first.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside a chooser; the URL is its text and the caption its subject.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(URL12, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(P12, share.getStringExtra(Intent.EXTRA_SUBJECT));

        first.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets flag 48, the row's object id "p12", the URL and the caption.
        assertEquals(48, comments.getIntExtra("flag", 0));
        assertEquals("p12", comments.getStringExtra("objectId"));
        assertEquals(URL12, comments.getStringExtra("url"));
        assertEquals(P12, comments.getStringExtra("HeadContent"));
    }

    /** Opens the news tab (its icon switches it to the picture jokes) and returns their list. */
    static RecyclerView pictures(FragmentActivity main) throws Exception {
        // The iv_2 icon switches page 1 to its picture child fragment, which is found by the tag
        // "joke_picture" after idling.
        main.findViewById(R.id.iv_2).performClick();
        TestSupport.idle();
        return (RecyclerView) page(main, 1).getChildFragmentManager().findFragmentByTag("joke_picture")
                .getView().findViewById(R.id.RecyclerView_Picture);
    }

    /** The value of the first field of this object (or its classes) holding a value of this type. */
    static Object held(Object o, Class<?> type) throws Exception {
        // Walks the object's class and then its superclasses, and returns the first non-null field
        // value of the given type. A null value never matches, because isInstance(null) is false.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (type.isInstance(f.get(o))) return f.get(o);
            }
        }
        // No field matched in the whole class chain.
        throw new AssertionError("no " + type.getSimpleName() + " in " + o);
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) JokesTest.row(list, position).findViewById(R.id.tv_picture)).getText().toString();
    }
}
