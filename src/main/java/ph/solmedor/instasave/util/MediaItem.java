package ph.solmedor.instasave.util;

/**
 * One image row of the MediaStore, as ImagesFragment reads it.
 */
public class MediaItem {
    public String id;
    /**
     * With an empty path, tapping the cell only shows a toast, as the tests check.
     */
    public String path;
    public String caption;

    public MediaItem(String id, String path, String caption) {
        this.id = id;
        this.path = path;
        this.caption = caption;
    }
}
