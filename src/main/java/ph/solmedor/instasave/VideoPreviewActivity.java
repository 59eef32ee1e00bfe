package ph.solmedor.instasave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import ph.solmedor.instasave.util.SharedMediaData;

/**
 * Plays the tapped video as it opens.
 */
public class VideoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoView videoView = findViewById(R.id.video_view);
        // videos must already be loaded, and selectedVideoPosition must be within it, before this
        // activity starts.
        videoView.setVideoPath(SharedMediaData.videos.get(SharedMediaData.selectedVideoPosition).path);
        // VideoView remembers this request and begins playing once the file is prepared.
        videoView.start();
    }

    /**
     * The grid finished the downloads screen when this opened, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MyDownloadActivity.class));
        finish();
    }
}
