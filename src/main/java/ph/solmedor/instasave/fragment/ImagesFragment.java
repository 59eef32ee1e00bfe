/*
 * Reads images in the "PInsta Image" media bucket, newest first, into SharedMediaData.images and
 * shows them in a three-column grid, or an empty-state view if there are none. newInstance makes
 * sure the shared list exists and is empty. onCreateView clears it again and starts
 * LoadImagesTask. The task shows a non-cancellable progress dialog, queries MediaStore on a
 * background thread, then on the main thread dismisses the dialog and picks the grid or the empty
 * view. The grid and preview adapters read the same shared list, so it is their only data source.
 */
package ph.solmedor.instasave.fragment;

import android.database.Cursor;
import android.graphics.Color;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import ph.solmedor.instasave.R;
import ph.solmedor.instasave.adapter.ImageGridAdapter;
import ph.solmedor.instasave.util.MediaItem;
import ph.solmedor.instasave.util.SharedMediaData;

public class ImagesFragment extends Fragment {
    Cursor cursor;
    RecyclerView recyclerView;
    LinearLayout noDataView;
    ImageGridAdapter adapter;

    public static ImagesFragment newInstance() {
        ImagesFragment fragment = new ImagesFragment();
        // On first use the shared list is created. On later calls the existing list is reused and
        // emptied.
        if (SharedMediaData.images == null) {
            SharedMediaData.images = new ArrayList<MediaItem>();
        } else {
            SharedMediaData.images.clear();
        }
        return fragment;
    }

    /**
     * Runs on the AsyncTask worker thread. It filters by bucket display name through a bound
     * argument, sorts by DATE_ADDED descending, and appends one MediaItem of id, path and title
     * for each row.
     */
    private void loadImages(String galleryFolderName) {
        final String[] selectionArgs = {galleryFolderName};
        cursor = getActivity().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        "bucket_display_name = ? ", selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no rows the loop is skipped and the list stays empty, which onPostExecute turns
        // into the empty view.
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // A fresh cursor sits before its first row, so it moves before each read. The loop
                // runs exactly getCount times.
                cursor.moveToNext();
                int idColumnIndex = cursor
                        .getColumnIndex(MediaStore.Images.Media._ID);
                String id = cursor.getString(idColumnIndex);
                int dataColumnIndex = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cursor.getString(dataColumnIndex);
                String caption = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.TITLE));
                // Order matches the constructor: id, then file path, then title.
                MediaItem imageItem = new MediaItem(id, path, caption);
                SharedMediaData.images.add(imageItem);
            }
        }
        // The cursor is closed whether or not any rows were read.
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.imagefragment, container, false);
        recyclerView = view.findViewById(R.id.rc_image);
        noDataView = view
                .findViewById(R.id.noDataFound);
        // Returns the view at once; the grid or the empty view is chosen when the task finishes.
        // A recreated view loads again, so the list starts empty each time.
        SharedMediaData.images.clear();
        // Results land in the shared list, not in the task's return value.
        new LoadImagesTask().execute();
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
    }

    public class LoadImagesTask extends
            AsyncTask<Object, Object, Boolean> {
        SweetAlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs the activity, so this runs on the main thread before the background
            // work starts.
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The bucket name is fixed here. The task always returns true, and onPostExecute
            // ignores that value.
            loadImages("PInsta Image");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the view is chosen, for both the found and the empty
            // case.
            progressDialog.dismiss();
            if (SharedMediaData.images.size() > 0) {
                // Three columns match the width / 3 cell size set in ImageGridAdapter.bind.
                GridLayoutManager manager = new GridLayoutManager(getActivity(),
                        3);
                adapter = new ImageGridAdapter(getActivity());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(manager);
            } else {
                // With no images the grid is hidden and the empty-state layout is shown in its
                // place.
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
