/*
 * Robolectric tests for picking coupon photos from the device album, viewing a photo, and deleting
 * one. setUp writes three real PNG files and registers Images under the MediaStore authority, so
 * album queries return their paths and folder names. It then resets the AlbumLoader singleton so
 * folders come from these rows. Tests move between screens by taking the intent an activity
 * started for a result (next), building that activity, and passing its result back to the caller
 * with receiveResult. The checks cover default and chosen folders, the one-photo cover limit, the
 * back-key route, and deleting a photo.
 */
package com.ixlara.pos.ui.coupons.addto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.ui.coupons.flow.TicketPublishStepActivity;
import com.ixlara.pos.ui.tool.ShowPhotoActivity;
import com.ixlara.pos.ui.view.editor.SEditorData;
import com.ixlara.pos.ui.view.editor.SortRichEditor;
import com.ixlara.pos.util2.AlbumLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Photos from the device album for the cover and the text of a coupon; view and delete one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /** The device's image store: path and folder name of each image, newest first. */
    public static class Images extends ContentProvider {
        /**
         * Static, so it is shared by every query and by setUp, which clears and refills it before
         * each test.
         */
        static final List<String[]> ROWS = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores selection and sort order, and returns rows in list order. Each row fills the
            // first two requested columns; MatrixCursor throws if the projection does not have
            // exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(new Object[]{row[0], row[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports every URI as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The store takes no writes: insert returns no row, and delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Paths of the PNG files written in setUp: two in a Camera folder and one in a Shop folder.
     */
    private String cameraNew;
    private String cameraOld;
    private String shop;

    @Before
    public void setUp() throws IOException {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
        // Real files, so screens that decode the images find them; the provider only hands out
        // their paths.
        cameraNew = image("DCIM/Camera/new.png");
        cameraOld = image("DCIM/Camera/old.png");
        shop = image("Pictures/Shop/front.png");
        // ROWS is static, so without this clear a reused class would keep the earlier test's rows
        // and repeat them.
        Images.ROWS.clear();
        Images.ROWS.add(new String[]{cameraNew, "Camera"});
        Images.ROWS.add(new String[]{shop, "Shop"});
        Images.ROWS.add(new String[]{cameraOld, "Camera"});
        // Registers Images under MediaStore.AUTHORITY, so media store queries reach this provider.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        // AlbumLoader is one instance per application; reset makes each test read the rows added
        // above.
        AlbumLoader.getInstance(RuntimeEnvironment.getApplication()).reset();
    }

    /**
     * Writes a 10×10 PNG under the app's files directory and creates the folder path first. The
     * quality argument of 100 has no effect on PNG.
     */
    private static String image(String path) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started-for-result entry and checks its target before building it. It
        // fails with a NullPointerException if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tick(GridView grid, int position) {
        // Builds a fresh row view through the adapter, with no view to reuse, and clicks its
        // checkbox. This runs the adapter's click handling without a laid-out grid.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox).performClick();
    }

    /** An album screen returns its selection to the screen that started it. */
    private static void returnTo(Activity caller, AlbumActivity album) {
        album.findViewById(R.id.ok_button).performClick();
        // ok_button sends the selection back and finishes the album.
        assertTrue(album.isFinishing());
        // The album's own intent is the one the caller recorded, so the caller can match the
        // result.
        shadowOf(caller).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void pickTextPhotosFromTwoFoldersAndTheCover() {
        TicketPublishStepActivity step1 = Robolectric.buildActivity(TicketPublishStepActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketPublishStepActivity.class)
                        .putExtra(TicketPublishStepActivity.KEY_TICKET_TYPE, 0)).setup().get();

        // photos for the text: the default album is the folder of the newest photo
        step1.findViewById(R.id.iv_gallery).performClick();
        AlbumActivity album = next(step1, AlbumActivity.class);
        GridView grid = album.findViewById(R.id.myGrid);
        // Rows are new (Camera), front (Shop), old (Camera). The newest is in Camera, which holds
        // two photos, so the default grid has 2 items.
        StubBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
        tick(grid, 0);

        // another folder, picked on the folder list; the selection starts again there
        album.findViewById(R.id.complete_btn).performClick();
        // complete_btn on the album opens the folder list for a result.
        ImgDirsActivity dirs = next(album, ImgDirsActivity.class);
        ListView dirList = dirs.findViewById(R.id.album_dirs_lv);
        // Two folders, Camera and Shop. Row 1 is Shop with its one photo, shown as a count of 1.
        StubBackend.waitFor(() -> dirList.getAdapter().getCount() == 2);
        View shopRow = dirList.getAdapter().getView(1, null, dirList);
        assertEquals("Shop", ((TextView) shopRow.findViewById(R.id.dirName)).getText().toString());
        assertEquals("1张", ((TextView) shopRow.findViewById(R.id.count)).getText().toString());
        dirList.performItemClick(shopRow, 1, 1);
        // Hands the chosen folder back to the album, which then shows Shop's single photo.
        shadowOf(album).receiveResult(dirs.getIntent(), shadowOf(dirs).getResultCode(), shadowOf(dirs).getResultIntent());
        StubBackend.waitFor(() -> grid.getAdapter().getCount() == 1);
        tick(grid, 0);

        // the preview shows the selection, without a delete button
        album.findViewById(R.id.preview_button).performClick();
        Intent previewIntent = shadowOf(album).getNextStartedActivity();
        ShowPhotoActivity preview = Robolectric.buildActivity(ShowPhotoActivity.class, previewIntent).setup().get();
        // The preview pages through the one selected photo.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.photo_scan_vp)).getAdapter().getCount());
        assertEquals(View.GONE, preview.findViewById(R.id.storephoto).getVisibility());
        // Drops one pending started-for-result entry, so the later next() call reads the album
        // that the cover dialog opens.
        shadowOf(album).getNextStartedActivityForResult();

        returnTo(step1, album);
        List<SEditorData> blocks = ((SortRichEditor) step1.findViewById(R.id.richEditor)).buildEditData();
        List<String> images = new ArrayList<String>();
        for (SEditorData block : blocks) {
            if (block.getImagePath() != null) {
                images.add(block.getImagePath());
            }
        }
        // Only the Shop photo reaches the editor; the Camera tick did not carry over when the
        // folder changed.
        assertEquals(Collections.singletonList(shop), images);

        // the cover: one photo only
        step1.findViewById(R.id.addToImageText).performClick();
        // The cover dialog's album choice opens AlbumActivity again, limited to one photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pic_form_album).performClick();
        AlbumActivity coverAlbum = next(step1, AlbumActivity.class);
        GridView coverGrid = coverAlbum.findViewById(R.id.myGrid);
        StubBackend.waitFor(() -> coverGrid.getAdapter().getCount() == 2);
        tick(coverGrid, 1);
        tick(coverGrid, 0);
        // The first tick, at position 1, takes the single slot; the second is refused with a
        // toast, so only position 1 goes back.
        assertEquals("最多只能上传1张图片", ShadowToast.getTextOfLatestToast());
        returnTo(step1, coverAlbum);
        ((TextView) step1.findViewById(R.id.et_ticket_title)).setText("相册里的券");
        ((TextView) step1.findViewById(R.id.et_ticket_price)).setText("5");
        ((TextView) step1.findViewById(R.id.et_ticket_sale_price)).setText("0");
        step1.findViewById(R.id.tv_right_next).performClick();
        assertEquals(TicketPublishStepActivity2.class.getName(),
                shadowOf(step1).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backOnTheAlbumGoesToTheFoldersAndBackAgainLeaves() {
        // photoRemain is 5, the number of photos still allowed; the ok click below has none
        // selected.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("photoRemain", 5)).setup().get();
        album.findViewById(R.id.ok_button).performClick();
        assertEquals("请先选择图片！", ShadowToast.getTextOfLatestToast());
        // Back on the album opens the folder list instead of closing.
        album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ImgDirsActivity dirs = next(album, ImgDirsActivity.class);
        dirs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the folder list returns a result that makes the album finish too.
        shadowOf(album).receiveResult(dirs.getIntent(), shadowOf(dirs).getResultCode(), shadowOf(dirs).getResultIntent());
        assertTrue(album.isFinishing());
    }

    @Test
    public void viewAPhotoOfTheImageTextListAndDeleteIt() {
        // One list item with text and the Shop photo.
        ConponsImgBean photo = new ConponsImgBean();
        photo.setImagePath(shop);
        ConponsImgTxtReq item = new ConponsImgTxtReq();
        item.setTextContent("店内环境");
        item.setImages(new ArrayList<ConponsImgBean>(Collections.singletonList(photo)));
        CouponsImageActivity screen = Robolectric.buildActivity(CouponsImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponsImageActivity.class)
                        .putExtra(CouponsImageActivity.EXTRA_IMGS, new ArrayList<ConponsImgTxtReq>(Collections.singletonList(item))))
                .setup().get();
        ListView list = screen.findViewById(R.id.other_drag_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.drag_item_image).performClick();
        ShowPhotoActivity viewer = next(screen, ShowPhotoActivity.class);
        // Opened from the list, the viewer shows storephoto and a delete button; the album preview
        // hides them.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.storephoto).getVisibility());
        TextView delete = viewer.findViewById(R.id.complete_btn);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除图片吗？", ((TextView) ask.findViewById(R.id.dialog_alert_message)).getText().toString());
        ask.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        // After confirmation, the viewer's result goes back to the list screen.
        shadowOf(screen).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        ConponsImgTxtReq shown = (ConponsImgTxtReq) list.getAdapter().getItem(0);
        // The image entry stays in the item with an empty path, and the text is untouched.
        assertEquals("", shown.getImages().get(0).getImagePath());
        assertEquals("店内环境", shown.getTextContent());
    }

    @Test
    public void closingAPhotoThatDidNotLoadKeepsThePlaceholderForTheNextOne() {
        // Never created, so the viewer cannot load it and shows the placeholder.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        // Runs the full lifecycle through destroy, the point at which the viewer releases its
        // images.
        Robolectric.buildActivity(ShowPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
                .putExtra(ShowPhotoActivity.EXTRA_IMG_PATH, missing.getAbsolutePath())).setup().pause().stop().destroy();
        // Drawables loaded from the same resource share their bitmap. A recycled bitmap here would
        // mean closing the viewer freed the placeholder that the next viewer would show.
        Drawable placeholder = RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.photo, null);
        assertFalse(((BitmapDrawable) placeholder).getBitmap().isRecycled());
    }
}
