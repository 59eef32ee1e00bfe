/*
 * Robolectric tests of the downloads screen and the two previews it opens. Each test writes PNG
 * files to a temporary folder, adds them to the MediaStore under the image or video bucket, builds
 * MyDownloadActivity and waits in Launcher.tabs until both grids have loaded. The assertions then
 * read the grid cells, the loading dialog, the started intents and SharedMediaData, which the
 * fragments fill and the previews read.
 */
package ph.solmedor.instasave;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import ph.solmedor.instasave.fragment.VideosFragment;
import ph.solmedor.instasave.util.SharedMediaData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDownloadActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Adds a file of the given width and age in days to bucket, as the media scanner would. */
    private void media(String name, String bucket, int width, int days) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the width varies, with the height fixed at 10, so a decoded image's intrinsic
            // width later tells which file a preview page shows.
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The long literal keeps days * 86400000L from overflowing int. Days 2 sets the time
        // 172,800,000 ms back, and scan stores it as DATE_ADDED seconds, which decides the
        // newest-first order.
        file.setLastModified(System.currentTimeMillis() - days * 86400000L);
        Launcher.scan(file, bucket);
    }

    private MyDownloadActivity downloads() {
        return Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
    }

    @Test
    public void imagesTabShowsItsBucketNewestFirstWhileTheLoadingDialogShows() throws Exception {
        // The ages are 2, 1 and 0 days. other.png is the newest but sits in another bucket, so the
        // grid must hold only new.png, then old.png.
        media("old.png", "PInsta Image", 10, 2);
        media("new.png", "PInsta Image", 10, 1);
        media("other.png", "Other", 10, 0);
        MyDownloadActivity activity = downloads();
        // This is read before Launcher.tabs idles the looper, so it is the dialog shown during
        // loading. Its dismissal is checked only after the grid has loaded.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading", dialog.getTitleText());
        RecyclerView grid = Launcher.tabs(activity).get(0);
        assertEquals(2, grid.getChildCount());
        assertTrue(Launcher.shown(grid.getChildAt(0)).startsWith("new-"));
        assertTrue(Launcher.shown(grid.getChildAt(1)).startsWith("old-"));
        // Cell height is screen width / 3 in integer division; for example, a 1080-pixel-wide
        // screen gives 360.
        assertEquals(SharedMediaData.getScreenWidth() / 3, grid.getChildAt(0).getHeight());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.playicon).getVisibility());
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void emptyImagesBucketShowsNoDataInsteadOfTheGrid() throws Exception {
        media("clip.mp4", "PInsta Video", 10, 0);
        RecyclerView grid = Launcher.tabs(downloads()).get(0);
        assertEquals(View.GONE, grid.getVisibility());
        // The no-data view is looked up through the grid's parent, so it must stay in the same
        // layout as the grid.
        assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.noDataFound).getVisibility());
    }

    @Test
    public void videosTabShowsEachVideoWithItsPlayIcon() throws Exception {
        media("a.mp4", "PInsta Video", 10, 1);
        media("b.mp4", "PInsta Video", 10, 0);
        MyDownloadActivity activity = downloads();
        RecyclerView grid = Launcher.tabs(activity).get(1);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.playicon).getVisibility());
        }
        // Reads VideosFragment's private cursor field by reflection, so renaming that field fails
        // this test with NoSuchFieldException. get(1) relies on the fragment manager listing the
        // tabs in pager order.
        Field cursor = VideosFragment.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        assertTrue(((Cursor) cursor.get(activity.getSupportFragmentManager().getFragments().get(1))).isClosed());
    }

    @Test
    public void tabsListEachFileOnceWhenTheirViewsAreRecreated() throws Exception {
        media("a.png", "PInsta Image", 10, 0);
        media("b.mp4", "PInsta Video", 10, 0);
        MyDownloadActivity activity = downloads();
        Launcher.tabs(activity);
        // As a pager does on paging away and back: each fragment stays and its view is rebuilt.
        FragmentManager manager = activity.getSupportFragmentManager();
        // detach and attach with commitNow destroy and rebuild each view at once. The counts of
        // one cell each then fail if a rebuilt view lists a file twice.
        for (Fragment tab : manager.getFragments()) {
            manager.beginTransaction().detach(tab).commitNow();
            manager.beginTransaction().attach(tab).commitNow();
        }
        List<RecyclerView> grids = Launcher.tabs(activity);
        assertEquals(1, grids.get(0).getChildCount());
        assertEquals(1, grids.get(1).getChildCount());
    }

    @Test
    public void tappedImageOpensItsPreviewAndBackReturns() throws Exception {
        // Widths 40, 50 and 60 tell the files apart. Newest first, the grid is new, mid, old, so
        // cell 1 is mid.png, and the preview must open at page 1 and show width 50.
        media("old.png", "PInsta Image", 40, 3);
        media("mid.png", "PInsta Image", 50, 2);
        media("new.png", "PInsta Image", 60, 1);
        MyDownloadActivity activity = downloads();
        Launcher.tabs(activity).get(0).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = Launcher.start(intent);
        ViewPager pager = preview.findViewById(R.id.preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        ImageView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbour pages as children. The one on screen is the child whose
            // left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (ImageView) pager.getChildAt(i);
            }
        }
        assertEquals(50, shown.getDrawable().getIntrinsicWidth());
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(MyDownloadActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageWithEmptyPathOnlyToasts() throws Exception {
        media("new.png", "PInsta Image", 10, 0);
        MyDownloadActivity activity = downloads();
        List<RecyclerView> grids = Launcher.tabs(activity);
        // The path is emptied after loading, so the click handler must read it from
        // SharedMediaData at tap time to see the change.
        SharedMediaData.images.get(0).path = "";
        grids.get(0).getChildAt(0).performClick();
        assertEquals("image not loaded", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty path gives only the toast: no activity starts and the downloads screen stays
        // open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tappedVideoPlaysInItsPreview() throws Exception {
        media("old.mp4", "PInsta Video", 10, 1);
        media("new.mp4", "PInsta Video", 10, 0);
        MyDownloadActivity activity = downloads();
        Launcher.tabs(activity).get(1).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        Activity preview = Launcher.start(shadowOf(activity).getNextStartedActivity());
        VideoView video = preview.findViewById(R.id.video_view);
        assertTrue(new File(shadowOf(video).getVideoPath()).getName().startsWith("new-"));
        assertTrue(video.isPlaying());
    }
}
