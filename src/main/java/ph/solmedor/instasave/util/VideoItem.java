package ph.solmedor.instasave.util;

/**
 * One video row of the MediaStore, as VideosFragment reads it.
 */
public class VideoItem {
    public String id;
    public String path;
    public String duration;
    public String title;

    /**
     * The order is id, path, duration, title, so swapping the last two strings still compiles.
     */
    public VideoItem(String id, String path, String duration, String title) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.title = title;
    }
}
