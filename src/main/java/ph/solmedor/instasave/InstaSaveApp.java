package ph.solmedor.instasave;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initializes Fresco once, before any SimpleDraweeView inflates.
 */
public class InstaSaveApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so every drawee finds Fresco ready.
        Fresco.initialize(this);
    }
}
