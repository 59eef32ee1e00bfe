package ph.solmedor.instasave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import ph.solmedor.instasave.adapter.PreviewPagerAdapter;
import ph.solmedor.instasave.util.SharedMediaData;

/**
 * Full-size images, one page each, opened at the tapped one.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ViewPager pager = findViewById(R.id.preview_pager);
        pager.setAdapter(new PreviewPagerAdapter(this));
        // This comes after setAdapter, because ViewPager ignores the call while it has no adapter.
        // A position past the last page is clamped to that page.
        pager.setCurrentItem(SharedMediaData.selectedImagePosition);
    }

    /**
     * The grid finished the downloads screen when this opened, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MyDownloadActivity.class));
        // Without finish, Back on the new downloads screen would come back to this preview.
        finish();
    }
}
