/*
 * Robolectric tests that drive the camera editor, the main album and the comment album against the
 * static photo lists in Bimp. Each test starts from ten empty slots in
 * Bimp.cameraAndAlbumPhotoPaths. Photos are real JPEG files written into the app's cache
 * directory. The Media provider stands in for MediaStore, so the album screens read the rows the
 * test added. Each slot is a String[3]: the asserts check element 0 against the source path,
 * element 1 as an existing working file, and element 2 as a "0"/"1" flag.
 */
package com.zenvoro.kkh.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.AlbumActivityForComment;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.album.ShowAllPhotoActivity;
import com.zenvoro.kkh.publish.PublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Camera and album: photos the camera hands back or the album (MediaStore) holds. */
public class CameraJobsTest extends ServerTestBase {
    /**
     * Robolectric's application context; its cache directory holds every photo these tests write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** MediaStore as the album reads it: path and folder of each picture the test put there. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach the rows through the class; tenEmptySlots replaces it before each test.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort and returns every row; the same cursor serves
         * each query, so it is rewound before the first row, or a second reader would find it
         * already at the end.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
        @Override public String getType(Uri u) { return null; }
        /**
         * Writes are not used by these screens, so insert, delete and update do nothing.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void tenEmptySlots() {
        // Two columns only, matching what inAlbum adds: the file path and the folder (bucket)
        // name.
        Media.rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        // Both lists are statics and outlive a test, so they are emptied before the slots are
        // rebuilt.
        Bimp.tempSelectBitmap.clear();
        Bimp.cameraAndAlbumPhotoPaths.clear();
        for (int i = 0; i < 10; i++) { // as the publish menu of MainActivity prepares them
            Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
        }
    }

    private File photo(String name, int width, int height) throws IOException {
        File f = new File(app.getCacheDir(), name);
        // A blank RGB image of the given size saved as a real JPEG, so decoders in the app can
        // open it.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    private File inAlbum(String name, String folder) throws IOException {
        File f = photo(name, 64, 48);
        // The row is added only after the file exists, so the path a screen reads always points to
        // a readable photo.
        Media.rows.addRow(new Object[]{f.getPath(), folder});
        return f;
    }

    @Test
    public void editorTurnsTheCameraPhotoAndOpensPublish() throws IOException {
        // the photo the system camera handed back, put in the first slot as MainActivity does
        String shot = photo("shot.jpg", 40, 20).getPath();
        // Source and working path start out equal, so the later assertNotEquals proves the editor
        // wrote a new file.
        Bimp.cameraAndAlbumPhotoPaths.set(0, new String[]{shot, shot, "0"});
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000; // the editor's GPUImage needs OpenGL ES 2, which the device has
        // The shadow makes getDeviceConfigurationInfo report this value, so the editor's OpenGL
        // check passes on the JVM.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);

        // "position" 0 tells the editor which slot to edit.
        EditPhotosActivity a = start(EditPhotosActivity.class, new Intent().putExtra("position", 0));
        a.findViewById(R.id.rotate_icon).performClick();
        // A rotate tap sets the slot's flag to "1" before anything is saved.
        assertEquals("1", Bimp.cameraAndAlbumPhotoPaths.get(0)[2]);
        a.findViewById(R.id.edit_photo_complete).performClick();

        String[] slot = Bimp.cameraAndAlbumPhotoPaths.get(0);
        // After completion the working path points to a new file and the flag is back to "0".
        assertNotEquals(shot, slot[1]);
        assertEquals("0", slot[2]);
        assertTrue(new File(slot[1]).exists());
        assertEquals(PublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumPicksAPhotoIntoTheFirstSlot() throws IOException {
        // Registered under MediaStore.AUTHORITY so the album's image query reaches Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File picked = inAlbum("a.jpg", "Camera");
        inAlbum("b.jpg", "Screenshots");

        AlbumActivity a = start(AlbumActivity.class, new Intent());
        GridView grid = a.findViewById(R.id.myGrid);
        // One cell per added row, across both folders: 2.
        assertEquals(2, grid.getAdapter().getCount());
        // With no slot filled, the done button leaves the album open.
        a.findViewById(R.id.num_content).performClick(); // nothing picked yet: the album stays
        assertFalse(a.isFinishing());

        // Position 0 is a.jpg, the first row added; its choose button fills the first free slot.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.choosedbt).performClick();
        assertEquals(picked.getPath(), Bimp.cameraAndAlbumPhotoPaths.get(0)[0]);
        assertTrue(new File(Bimp.cameraAndAlbumPhotoPaths.get(0)[1]).exists());
        // One filled slot out of the ten prepared: "1/10".
        assertEquals("1/10", ((TextView) a.findViewById(R.id.num_txt)).getText().toString());
        a.findViewById(R.id.num_content).performClick();
        assertTrue(a.isFinishing());
        // 502 is the result code the album finishes with once photos are picked.
        assertEquals(502, shadowOf(a).getResultCode());
    }

    @Test
    public void commentAlbumPicksFromAFolder() throws IOException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        inAlbum("c.jpg", "Camera");
        File picked = inAlbum("d.jpg", "Screenshots");

        // as HeartDetailActivity opens it, with one photo already attached
        AlbumActivityForComment album = start(AlbumActivityForComment.class, new Intent().putExtra("photoNum", 1));
        ListView folders = album.findViewById(R.id.fileGridView);
        // Position 1 of the folder list is Screenshots, the folder of the second row added.
        folders.getAdapter().getView(1, null, folders).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals("Screenshots", open.getStringExtra("folderName"));

        ShowAllPhotoActivity folder = start(ShowAllPhotoActivity.class, open);
        GridView grid = folder.findViewById(R.id.showallphoto_myGrid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.choosedbt).performClick();
        // The one photo already attached ("photoNum" 1) plus the one just picked makes 2, shown
        // out of 3.
        assertEquals("已选2/3张图片", ((TextView) folder.findViewById(R.id.select_txt)).getText().toString());
        folder.findViewById(R.id.btn_complete).performClick();
        // Robolectric does not pass results between activities, so the folder screen's result code
        // is handed to the album by hand.
        shadowOf(album).receiveResult(open, shadowOf(folder).getResultCode(), null);

        assertTrue(album.isFinishing());
        assertEquals(502, shadowOf(album).getResultCode());
        // The comment album keeps its picks in Bimp.tempSelectBitmap, not in the slots.
        assertEquals(picked.getPath(), Bimp.tempSelectBitmap.get(0).imagePath);
    }
}
