package ph.solmedor.instasave.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    /**
     * Shows the file at uri in the drawee; Fresco decodes it off the main thread.
     */
    public static void loadImage(Uri uri, SimpleDraweeView drawee) {
        // Fresco must already be initialized, as InstaSaveApp does, before this runs.
        drawee.setImageURI(uri);
    }
}
