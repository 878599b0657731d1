/*
 * Robolectric tests that store a circle post and its comments, open the comment screen on them,
 * and check what the list, the emoji panel and posting show. Each test saves its data first and
 * then calls open, which fills the controller, screen and list fields. bind, tapFace and the final
 * destroy all read those fields, so they work only after open. The list shows the post as a header
 * row at position 0, then one row per comment, then a footer whose text says whether more comments
 * are coming.
 */
package com.example.lpjxlove.joke;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bmob.v3.BmobUser;

import static com.example.lpjxlove.joke.CircleTest.find;
import static com.example.lpjxlove.joke.CircleTest.save;
import static com.example.lpjxlove.joke.CircleTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The comment screen (J12): paging, posting, the emoji panel and emoji parsing. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * The application that the comment intent, the logout and the store calls are built against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can pause, stop and destroy the screen while a post is still on its way.
     */
    private ActivityController<CommentActivity> controller;
    private CommentActivity screen;
    private RecyclerView list;

    /** J12: a circle post as header with its comment; emoji panel; a new comment shows after posting. */
    @Test
    public void commentsShowPostAndTakeNewOne() throws Exception {
        MyUser user = TestSupport.signUp("ming", "pw", "13800000002");
        Circle_Entity post = save(post(user, "file:///p/1.png", "file:///p/2.png"));
        save(comment(post, "第一条"));
        // One comment is stored, so the list is header, comment and footer: 1 + 2 = 3 rows, which
        // open checks.
        open(post, 1);

        View head = bind(0);
        assertEquals("帖子", text(head, R.id.tv_content));
        assertEquals("ming", text(head, R.id.tv_nick));
        assertEquals("1", text(head, R.id.comment_size));
        // The header's picture group gets one child per picture of the post, here two.
        assertEquals(2, ((ViewGroup) head.findViewById(R.id.nine_layout)).getChildCount());
        assertEquals("第一条", text(bind(1), R.id.Tv_comment));
        assertEquals("没有评论了", text(bind(2), R.id.loading));

        EditText edit = (EditText) screen.findViewById(R.id.ed_comment);
        edit.setText("好笑");
        screen.findViewById(R.id.iv_face).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewpager_re).getVisibility());
        // Grid position 12 appends the code [笑] and position 7 appends [哭]; each code in the field
        // shows as one image span.
        tapFace(12);
        assertEquals("好笑[笑]", edit.getText().toString());
        tapFace(7);
        assertEquals("好笑[笑][哭]", edit.getText().toString());
        assertEquals(2, images(edit));
        // Position 20 removes the last code as a whole, so its name and both brackets go in one
        // tap.
        tapFace(20);
        assertEquals("好笑[笑]", edit.getText().toString());

        screen.findViewById(R.id.commit).performClick();
        // The list grows to four rows: header, the old comment, the new one and the footer.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful post empties the field and closes the emoji panel.
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.viewpager_re).getVisibility());
        assertEquals("2", text(bind(0), R.id.comment_size));
        TextView added = (TextView) bind(2).findViewById(R.id.Tv_comment);
        assertEquals("好笑[笑]", added.getText().toString());
        assertEquals(1, images(added));
        assertEquals("没有评论了", text(bind(3), R.id.loading));
        // The stored comment takes its flag from the intent's int extra 16, saved as the string
        // "16".
        assertEquals("16", comments().get(1).getFlag());
    }

    /** J12 rule: five comments a page, the next five when the list is scrolled to its end, then "没有评论了". */
    @Test
    public void commentsPageByFiveWithFooter() throws Exception {
        Circle_Entity post = save(post(TestSupport.signUp("ming", "pw", "13800000002")));
        for (int i = 1; i <= 7; i++) {
            save(comment(post, "评论" + i));
        }
        // Seven are stored and five are shown: header + 5 + footer = 7 rows, and the footer at
        // position 6 still says more are loading.
        open(post, 5);
        assertEquals("7", text(bind(0), R.id.comment_size));
        assertEquals("加载中…", text(bind(6), R.id.loading));

        CircleTest.scrollToEnd(list);
        // The second page adds the two remaining comments: header + 7 + footer = 9 rows, with the
        // seventh comment at position 7.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 9;
            }
        });
        assertEquals("评论7", text(bind(7), R.id.Tv_comment));
        assertEquals("第7楼", text(bind(7), R.id.tv_mark));
        assertEquals("没有评论了", text(bind(8), R.id.loading));
    }

    /** J12 rule: emoji codes show as images; unknown names and open brackets stay plain text. */
    @Test
    public void commentsShowEmojiCodesAsImages() throws Exception {
        Circle_Entity post = save(post(TestSupport.signUp("ming", "pw", "13800000002")));
        for (String c : Arrays.asList("[笑]和[哭]", "[abc]啊", "[笑 了")) {
            save(comment(post, c));
        }
        open(post, 3);
        // "[笑]和[哭]" holds two known codes; "[abc]" is no known name and "[笑 了" never closes its
        // bracket, so both stay plain text.
        int[] images = {2, 0, 0};
        for (int i = 0; i < 3; i++) {
            TextView tv = (TextView) bind(i + 1).findViewById(R.id.Tv_comment);
            // The order from comments() must match the list order, shifted by one for the header
            // row.
            assertEquals(comments().get(i).getContent(), tv.getText().toString());
            assertEquals(images[i], images(tv));
        }
    }

    /** J12 rule: posting needs a logged-in user (else the login screen opens) and some text. */
    @Test
    public void commentNeedsLoginAndText() throws Exception {
        Circle_Entity post = save(post(TestSupport.signUp("ming", "pw", "13800000002")));
        // With no current user, a commit is expected to toast and start the login screen without
        // clearing the typed text.
        BmobUser.logOut(app);
        open(post, 0);
        EditText edit = (EditText) screen.findViewById(R.id.ed_comment);
        edit.setText("好");
        screen.findViewById(R.id.commit).performClick();
        assertEquals("请登录后才评论！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("好", edit.getText().toString());

        // With a user signed up again, the next click passes the login check and reaches the
        // empty-text check.
        TestSupport.signUp("bo", "pw", "13800000001");
        edit.setText("");
        screen.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        assertEquals("亲，评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments().size());

        // Left while a comment is on its way: its answer finds the screen gone.
        edit.setText("再见");
        screen.findViewById(R.id.commit).performClick();
        // The idle after the destroy lets the save finish; the toast and the stored count of one
        // show that the answer was still handled.
        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments().size());
    }

    /** Opens the comments with the intent the circle's comment icon sends, and waits for the first page. */
    private void open(Circle_Entity post, final int shown) throws Exception {
        // The int extra flag 16 is what the saved comment later carries as its flag.
        Intent i = new Intent(app, CommentActivity.class);
        i.putExtra("HeadContent", post.getContent());
        i.putExtra("objectId", post.getObjectId());
        i.putExtra("flag", 16);
        i.putExtra("avatar_image", post.getMyUser().getAvatar());
        // The cast is needed because putStringArrayListExtra takes only an ArrayList.
        i.putStringArrayListExtra("picture_list", (ArrayList<String>) post.getImage());
        i.putExtra("nick", post.getMyUser().getUsername());
        controller = Robolectric.buildActivity(CommentActivity.class, i).setup();
        screen = controller.get();
        list = (RecyclerView) screen.findViewById(R.id.recycleview_);
        // The first page has arrived once the view with id load is gone.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.load).getVisibility() == View.GONE;
            }
        });
        // The expected rows are the header, the shown comments and the footer; for example, shown
        // 5 gives 7.
        assertEquals(shown + 2, list.getAdapter().getItemCount());
    }

    private void tapFace(int position) {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // Clicks the grid item the way a user would, passing the position also as the row id, so
        // the panel's item listener gets that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private View bind(int position) {
        return CircleTest.bind(list, position);
    }

    /**
     * Counts the image spans over the whole text: each emoji code drawn as a picture is one span,
     * and plain text has none. The text must be a Spanned, or the cast fails.
     */
    private static int images(TextView tv) {
        Spanned text = (Spanned) tv.getText();
        return text.getSpans(0, text.length(), ImageSpan.class).length;
    }

    /**
     * Every post has the content "帖子"; an image list is set only when pictures are given.
     */
    private Circle_Entity post(MyUser author, String... pictures) {
        Circle_Entity e = new Circle_Entity();
        e.setContent("帖子");
        e.setMyUser(author);
        if (pictures.length > 0) {
            e.setImage(new ArrayList<>(Arrays.asList(pictures)));
        }
        return e;
    }

    /**
     * Each comment carries the flag "16" and points at the post by its object id, so the post must
     * already be saved to have one.
     */
    private CommentEntity comment(Circle_Entity post, String content) {
        CommentEntity c = new CommentEntity();
        c.setContent(content);
        c.setFlag("16");
        c.setParent(post.getObjectId());
        return c;
    }

    /**
     * Reads the stored comments through CircleTest's shared finder; the tests use the result for
     * order, flag and count checks.
     */
    private List<CommentEntity> comments() throws Exception {
        return find(new CircleTest.Finder<CommentEntity>() {
        });
    }
}
