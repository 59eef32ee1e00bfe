package ph.solmedor.instasave.util;

import android.content.res.Resources;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

/**
 * The lists that the fragments load and the grids and previews show, and the tapped positions.
 */
public class SharedMediaData {
    /**
     * These are null until a fragment loads them. Being static, they outlive each activity but not
     * the process.
     */
    public static ArrayList<MediaItem> images;
    public static ArrayList<VideoItem> videos;
    public static int selectedImagePosition;
    public static int selectedVideoPosition;

    public static int getScreenWidth() {
        // This is the whole display's width in pixels, not the window's. Each image grid cell is a
        // third of it tall.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The downloads screen finishes as a preview opens, so its decoded thumbnails are no longer
     * shown: frees them from Fresco's memory cache before the full-size image or video decodes.
     */
    public static void preparePreview() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
