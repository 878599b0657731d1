/*
 * Drives the picture screen under Robolectric in two modes, chosen by the intent's "flag" extra:
 * avatar (8) and multi-picker (25). The nested provider plays the media store. gallery() writes
 * small PNG files and registers the provider. open() builds the activity and only then releases
 * the latch, so the screen's image query waits until setup() has returned, and grid() then waits
 * for the adapter. takePhoto() plays the camera: it writes a picture into the file the screen
 * named through the provider's call() and answers OK. Results are compared as URI sets, so their
 * order does not matter.
 */
package com.example.lpjxlove.joke;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Bean_Dialog.PitureEntity;
import com.example.lpjxlove.joke.My.Modify_avatar_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import cn.bmob.v3.BmobUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery screen as avatar (flag 8, J19) and picker (flag 25, J20); the system's part is played here. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The media store: the test's pictures, for the screen's image query; it answers once `open` is counted down. */
    public static class Gallery extends ContentProvider {
        /**
         * Files in cursor row order. Store index i is shown at grid position i + 1, because
         * position 0 is the camera tile: gallery(3) gives 4 items, and tile 2 crops
         * pictures.get(1). Reset by every gallery() call.
         */
        static List<File> pictures;
        /**
         * Gate for query(). Once it has reached zero it no longer blocks, so only a fresh latch
         * holds back a later screen's query.
         */
        static CountDownLatch open;
        /** The file a camera output was named as; the system scans it and gives the camera its content URI. */
        static File scanned;

        /**
         * Blocks on the latch, then returns a one-column DATA cursor. It has rows only for the
         * external images URI; any other URI gets an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // An interrupt is rethrown unchecked, so the query fails instead of returning
                // partial rows.
                open.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The URI check is in the loop condition, so for a non-image URI the loop body never
            // runs.
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < pictures.size(); i++) {
                c.addRow(new Object[]{pictures.get(i).getPath()});
            }
            return c;
        }

        /**
         * Handles every method name the same way: it records arg as the camera's output file and
         * answers with a content URI ending in "99". takePhoto() asserts that the capture output
         * is a content URI and writes into this recorded file.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99"));
            return out;
        }

        /**
         * Returning true marks the provider as loaded. The write methods below change nothing and
         * report null or zero rows.
         */
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarIsCroppedFromCameraOrGalleryAndUploaded() throws Exception {
        // Three pictures, so the grid holds the camera tile plus three tiles.
        gallery(3);
        // A signed-in user, because the end of this method reads the avatar from the current user.
        TestSupport.signUp("me", "pw1234", "13800000001");
        Modify_avatar_Activity screen = open(8, null);
        RecyclerView grid = grid(screen);
        assertEquals(1 + 3, grid.getAdapter().getItemCount());
        // In avatar mode, the tick boxes and the finish button stay hidden.
        assertEquals(View.GONE, box(grid, 1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.finish).getVisibility());

        tile(grid, 0).performClick();
        takePhoto(screen);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(Gallery.scanned), crop.getData());

        tile(grid, 2).performClick();
        crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(Gallery.pictures.get(1)), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // A directory with the avatar's file name means no file can be created at that path.
        // Saving therefore fails with the network-failure toast, and the screen stays open.
        File blocked = new File(Environment.getExternalStorageDirectory(), "avatar.png");
        assertTrue(blocked.mkdirs());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.idle();
        assertEquals("修改失败，请检查网络后重试！！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(blocked.delete());
        // The same crop result is delivered again once the path is clear; this time the save
        // succeeds and the screen finishes.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.idle();
        assertEquals("修改成功！！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        String avatar = BmobUser.getCurrentUser(screen, MyUser.class).getAvatar();
        // The stored avatar is a URI whose path is an existing file; the URI itself is the failure
        // message.
        assertTrue(avatar, new File(Uri.parse(avatar).getPath()).isFile());
    }

    @Test
    public void pickerReturnsTickedPicturesAndCameraPhotos() throws Exception {
        gallery(3);
        // Picker mode, with store picture 0 passed in as already picked.
        Modify_avatar_Activity screen = open(25, picked(0));
        RecyclerView grid = grid(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finish).getVisibility());
        // Box 1 is store index 0, ticked from the passed-in list; box 2 starts unticked.
        assertTrue(box(grid, 1).isChecked());
        assertFalse(box(grid, 2).isChecked());
        View tile = tile(grid, 2);
        grid.getAdapter().notifyDataSetChanged();
        tile.performClick(); // while the grid is laid out again: dropped
        TestSupport.idle();
        // Box 3 is store index 2. The expected result {0, 2} also shows that the stale tile click
        // added nothing.
        box(grid, 3).performClick();
        screen.findViewById(R.id.finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(uris(0, 2), returned(screen));
        assertTrue(screen.isFinishing());

        // A new screen: a camera photo is returned at once, without pressing finish, together with
        // the earlier pick.
        screen = open(25, picked(0));
        tile(grid(screen), 0).performClick();
        takePhoto(screen);
        Set<String> expected = uris(0);
        expected.add("file://" + Gallery.scanned.getPath());
        assertEquals(expected, returned(screen));

        // After this latch is replaced, open() releases it only after setup(), so finish can be
        // pressed before the grid has loaded. The result must then hold just the passed-in
        // picture.
        Gallery.open = new CountDownLatch(1); // finish before the grid is there
        screen = open(25, picked(0));
        screen.findViewById(R.id.finish).performClick();
        assertEquals(uris(0), returned(screen));
    }

    @Test
    public void pickerRefusesMoreThanNinePictures() throws Exception {
        // Eleven pictures, so the grid has positions 1 to 11.
        gallery(11);
        Modify_avatar_Activity screen = open(25, null);
        RecyclerView grid = grid(screen);
        for (int i = 1; i <= 11; i++) {
            box(grid, i).performClick();
        }
        // Ten ticks were taken and the eleventh was refused. Finishing with ten ticked shows the
        // limit toast and keeps the screen open.
        assertFalse(box(grid, 11).isChecked());
        screen.findViewById(R.id.finish).performClick();
        assertEquals("图片不能超过9张哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Unticking box 1 leaves boxes 2 to 10, which are store indexes 1 to 9: nine pictures, the
        // most allowed.
        box(grid, 1).performClick();
        screen.findViewById(R.id.finish).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(uris(1, 2, 3, 4, 5, 6, 7, 8, 9), returned(screen));
    }

    // ---- helpers ----

    /** n small picture files of the test's own, served by the media store. */
    private static void gallery(int n) throws Exception {
        // Fresh list and latch for each test, because both are static and shared with the
        // provider.
        Gallery.pictures = new ArrayList<>();
        Gallery.open = new CountDownLatch(1);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            Gallery.pictures.add(picture(new File(dir, "pic" + i + ".png")));
        }
        // Registered under the media store authority, so the screen's media queries and calls
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Opens the screen as settings (flag 8) or the post screen (flag 25, pictures so far) do. */
    private static Modify_avatar_Activity open(int flag, ArrayList<PitureEntity> photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Modify_avatar_Activity.class);
        intent.putExtra("flag", flag);
        // The "photo" extra is only put when a list is given; avatar mode passes none.
        if (photo != null) intent.putParcelableArrayListExtra("photo", photo);
        Modify_avatar_Activity screen = Robolectric.buildActivity(Modify_avatar_Activity.class, intent).setup().get();
        // Counted down only after setup() returns, so the provider's query cannot answer while the
        // activity is still being created.
        Gallery.open.countDown();
        return screen;
    }

    /** The camera's part: writes a photo to its output (the media store's file) and answers OK. */
    private static void takePhoto(Activity screen) throws Exception {
        // Must run after the screen has called the provider; otherwise the recorded file would be
        // from an earlier screen, or null.
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The picture is written before the OK result, as a camera would do before returning.
        picture(Gallery.scanned);
        // No data intent: the photo is found only through the output the screen named.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /**
     * Writes a 4x4 PNG and returns the same file, so calls can be chained.
     */
    private static File picture(File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * The view-holder lookups need the adapter set and its rows laid out, hence the wait and then
     * the idle.
     */
    private static RecyclerView grid(Activity screen) throws Exception {
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.piture_recycleview);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        TestSupport.idle();
        return grid;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
     * position off screen fails here.
     */
    private static View tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.simple_view);
    }

    private static CheckBox box(RecyclerView grid, int position) {
        return (CheckBox) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox);
    }

    /** What the post screen passes back in: gallery picture i, picked earlier. */
    private static ArrayList<PitureEntity> picked(int i) {
        PitureEntity e = new PitureEntity();
        e.setUri("file://" + Gallery.pictures.get(i).getPath());
        e.setIscheck(true);
        return new ArrayList<>(Arrays.asList(e));
    }

    /** The URIs of these gallery pictures (by index in the store), as the grid shows them. */
    private static Set<String> uris(int... indexes) {
        Set<String> set = new HashSet<>();
        for (int i : indexes) {
            set.add("file://" + Gallery.pictures.get(i).getPath());
        }
        return set;
    }

    private static Set<String> returned(Activity screen) {
        ArrayList<PitureEntity> list = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("photo");
        Set<String> set = new HashSet<>();
        for (PitureEntity e : list) {
            set.add(e.getUri());
        }
        // Equal sizes prove the returned list holds no duplicate URI.
        assertEquals(list.size(), set.size());
        return set;
    }
}
