/*
 * Builds the downloads screen as a pager over two fragments, an images list and a videos list.
 * Both are created once in onCreate, and the adapter serves those same instances by position,
 * labelled from a parallel titles array.
 */
package ph.solmedor.instasave;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import ph.solmedor.instasave.fragment.ImagesFragment;
import ph.solmedor.instasave.fragment.VideosFragment;

/**
 * The downloads screen: an Images tab and a Videos tab.
 */
public class MyDownloadActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        // tabs and titles are matched by index, and getCount uses only tabs.length, so a tab added
        // without a title makes getPageTitle throw ArrayIndexOutOfBoundsException.
        final Fragment[] tabs = {ImagesFragment.newInstance(), VideosFragment.newInstance()};
        final String[] titles = {"Images", "Videos"};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
