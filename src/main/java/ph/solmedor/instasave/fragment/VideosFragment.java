/*
 * Reads videos in the "PInsta Video" media bucket, newest first, into SharedMediaData.videos and
 * shows them in a three-column grid, or an empty-state view when none are found. newInstance puts
 * a new list in the shared field. onCreateView clears it and starts LoadVideosTask, which queries
 * MediaStore on a background thread and picks the view on the main thread. Each row becomes a
 * VideoItem holding id, path, duration and title as strings.
 */
package ph.solmedor.instasave.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ph.solmedor.instasave.R;
import ph.solmedor.instasave.adapter.VideoGridAdapter;
import ph.solmedor.instasave.util.SharedMediaData;
import ph.solmedor.instasave.util.VideoItem;

public class VideosFragment extends Fragment {
    Cursor cursor;
    RecyclerView recyclerView;

    VideoGridAdapter adapter;
    LinearLayout noDataView;

    public static VideosFragment newInstance() {
        VideosFragment fragment = new VideosFragment();

        // Assigns a new list on every call instead of clearing the old one. The adapters read the
        // static field each time, so they see the new list.
        SharedMediaData.videos = new ArrayList<VideoItem>();
        return fragment;
    }

    private void loadVideos(String galleryFolderName) {
        String[] selectionArgs = {galleryFolderName};
        cursor = getActivity().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, "bucket_display_name = ? ", selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                // Argument order is id, file path, duration, title. Duration is read as a string
                // rather than a number.
                VideoItem videoItem = new VideoItem(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
                SharedMediaData.videos.add(videoItem);


            }
        }
        // The cursor is closed even when no rows matched.
        cursor.close();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videofragment, container, false);
        recyclerView = view.findViewById(R.id.rc_video);
        noDataView = view
                .findViewById(R.id.noDataFound);
        // Unlike the image tab, no progress dialog is shown while loading. A recreated view loads
        // again, so the list starts empty each time.
        SharedMediaData.videos.clear();
        // No dialog is shown, so the tab stays blank until onPostExecute attaches the grid or
        // shows the empty view.
        new LoadVideosTask().execute();
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
    }

    public class LoadVideosTask extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            // The bucket name is fixed here. The result is always true and is not used.
            loadVideos("PInsta Video");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The choice rests only on whether any video was added to the shared list.
            if (SharedMediaData.videos.size() > 0) {
                GridLayoutManager manager = new GridLayoutManager(getActivity(),
                        3);
                adapter = new VideoGridAdapter(getActivity());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(manager);
            } else {
                // With no videos the grid is hidden and the empty-state layout is shown instead.
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


}
