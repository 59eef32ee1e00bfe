/*
 * Supplies ViewPager pages, one zoomable PhotoView for each entry in SharedMediaData.images. A new
 * view is built each time a page is instantiated, and that view itself is returned as the page
 * key. So isViewFromObject compares by identity, and destroyItem removes that same view from the
 * container.
 */
package ph.solmedor.instasave.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.senab.photoview.PhotoView;

import java.io.File;

import ph.solmedor.instasave.util.SharedMediaData;

public class PreviewPagerAdapter extends PagerAdapter {
    Context context;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by createPage, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return SharedMediaData.images.size();
    }

    public View createPage(ViewGroup container, final int position) {
        final PhotoView imageView = new PhotoView(container.getContext());
        // Each page loads its file straight from the stored path with setImageURI.
        imageView.setImageURI(Uri.fromFile(new File(""
                + SharedMediaData.images.get(position)
                .path)));
        // The page fills the pager's container in both directions.
        container.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        return imageView;
    }

}
