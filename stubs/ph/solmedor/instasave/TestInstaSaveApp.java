package ph.solmedor.instasave;

import com.facebook.soloader.SoLoader;

/**
 * Stand-in for SoLoader's native library loading, which has no library folder under Robolectric:
 * Robolectric runs this in place of the manifest's InstaSaveApp, which then starts unchanged.
 */
public class TestInstaSaveApp extends InstaSaveApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
