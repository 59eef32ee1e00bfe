/*
 * Robolectric test that adds files to the MediaStore under a bucket name, launches the app's
 * launcher activity, and idles the main looper until both tabs have loaded, then prints what they
 * show. MyDownloadActivityTest reuses scan, start, tabs and shown as helpers.
 */
package ph.solmedor.instasave;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import ph.solmedor.instasave.util.SharedMediaData;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start stand-in for a device: under Robolectric, puts each file of DIR/PInsta Image and
 * DIR/PInsta Video into the MediaStore as a media scanner would, starts the manifest's launcher
 * activity, lets both tabs load and prints what they show; with -Dtap=Images:N or Videos:N it taps
 * that cell, prints the preview, presses Back and prints the downloads screen again.
 * Run: mvn -q test -Dtest=Launcher -Dmedia=DIR [-Dtap=Images:1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static final String[] TITLES = {"Images", "Videos"};

    @Test
    public void launch() throws Exception {
        for (String bucket : new String[]{"PInsta Image", "PInsta Video"}) {
            File[] files = new File(System.getProperty("media", "."), bucket).listFiles();
            for (File file : files == null ? new File[0] : files) {
                scan(file, bucket);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FragmentActivity downloads = (FragmentActivity) start(intent);
        print(downloads);
        String tap = System.getProperty("tap");
        if (tap == null) {
            return;
        }
        int tab = tap.startsWith("Videos") ? 1 : 0;
        tabs(downloads).get(tab).getChildAt(Integer.parseInt(tap.split(":")[1])).performClick();
        Activity preview = start(shadowOf(downloads).getNextStartedActivity());
        if (tab == 0) {
            ViewPager pager = preview.findViewById(R.id.preview_pager);
            System.out.println("Preview: page " + (pager.getCurrentItem() + 1) + " of "
                    + pager.getAdapter().getCount() + ", " + SharedMediaData.images.get(pager.getCurrentItem()).path);
        } else {
            VideoView video = preview.findViewById(R.id.video_view);
            System.out.println("Preview: " + shadowOf(video).getVideoPath() + ", playing: " + video.isPlaying());
        }
        preview.onBackPressed();
        System.out.println("Back:");
        print((FragmentActivity) start(shadowOf(preview).getNextStartedActivity()));
    }

    /** Adds file to the MediaStore in folder bucket, with its bytes and time, as a device's scanner does. */
    public static Uri scan(File file, String bucket) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + bucket);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri uri = resolver.insert(mime != null && mime.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        }
        values.clear();
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        // Here DATE_ADDED is taken from the file's modification time, whereas on a device it
        // records when the item was first added to the MediaStore, so in this stub a file's age
        // sets the tabs' order.
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        resolver.update(uri, values, null, null);
        return uri;
    }

    public static Activity start(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** Idles the main looper until each tab shows its grid or its no-data view; returns the grids. */
    public static List<RecyclerView> tabs(FragmentActivity activity) throws InterruptedException {
        List<RecyclerView> grids = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            grids.add((RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0));
        }
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (RecyclerView grid : grids) {
                loaded &= grid.getAdapter() != null || grid.getVisibility() == View.GONE;
            }
            if (loaded) {
                break;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return grids;
    }

    /** The file that a cell's drawee was given. */
    public static String shown(View cell) {
        String controller = ((SimpleDraweeView) cell.findViewById(R.id.image_drawee)).getController().toString();
        return Uri.parse(controller.split("uri=")[1].split(",")[0]).getLastPathSegment();
    }

    static void print(FragmentActivity activity) throws InterruptedException {
        List<RecyclerView> grids = tabs(activity);
        for (int tab = 0; tab < grids.size(); tab++) {
            RecyclerView grid = grids.get(tab);
            StringBuilder line = new StringBuilder(TITLES[tab] + ":");
            if (grid.getVisibility() == View.GONE) {
                line.append(" Nothing downloaded yet");
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                line.append(" ").append(shown(cell)).append(cell.findViewById(R.id.playicon)
                        .getVisibility() == View.VISIBLE ? " (play icon)" : "");
            }
            System.out.println(line);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Loading dialog shown: " + (dialog instanceof SweetAlertDialog
                && "Loading".equals(((SweetAlertDialog) dialog).getTitleText()))
                + ", dismissed: " + (dialog != null && shadowOf(dialog).hasBeenDismissed()));
    }
}
