/*
 * Shows the shared image list as a grid of square thumbnails and opens a full-screen preview when
 * a cell is tapped. The item count and each cell's file path are read straight from
 * SharedMediaData.images, so that list must be filled before the grid is laid out and left
 * unchanged while it is shown. Binding stores the holder as a tag on the cell. The click handler
 * reads that tag back to get the position, records it as the selected image, calls preparePreview,
 * starts ImagePreviewActivity and finishes the host activity.
 */
package ph.solmedor.instasave.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import ph.solmedor.instasave.ImagePreviewActivity;
import ph.solmedor.instasave.MyDownloadActivity;
import ph.solmedor.instasave.R;
import ph.solmedor.instasave.util.ImageLoader;
import ph.solmedor.instasave.util.SharedMediaData;

@SuppressLint("DefaultLocale")
public class ImageGridAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {
    /**
     * The activity that the grid shows in; clicks start from it.
     */
    Context context;

    /**
     * onClick casts this context to MyDownloadActivity, so a tap only works when the adapter was
     * built with that activity.
     */
    public ImageGridAdapter(Context requiredContext) {
        context = requiredContext;
    }

    @Override
    public int getItemCount() {

        // Read from the shared list on every call, so changes show only once the RecyclerView is
        // notified or given a new adapter.
        return SharedMediaData.images.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder is the only place holders are made.
        bind((ImageViewHolder) holder, position);
    }

    public void bind(ImageViewHolder holder, int position) {
        // square cells, three per row
        int newWidth = SharedMediaData.getScreenWidth() / 3;
        // For a 1080 px wide screen each cell is 360 by 360. Integer division drops any remainder,
        // so a width of 1081 also gives 360.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                newWidth, newWidth);
        holder.cell.setLayoutParams(layoutParams);
        // The stored path becomes a file URI, and ImageLoader fills the drawee from it.
        ImageLoader.loadImage(Uri.fromFile(new File(
                SharedMediaData.images.get(position).path)), holder.drawee);
        holder.drawee.setTag(holder);
        // The tag lets the shared click listener find which holder, and so which item, was tapped.
        holder.cell.setTag(holder);
        // One adapter instance serves as the listener for every cell.
        holder.cell.setOnClickListener(this);
    }

    public ImageViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.row_custom_image, parent,
                false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.flGridRowCell) {
            // getAdapterPosition gives the holder's current position, not the one it had when it
            // was bound.
            ImageViewHolder holder = (ImageViewHolder) view.getTag();
            // A blank path shows a toast instead of opening the preview.
            if (!SharedMediaData.images.get(holder.getAdapterPosition())
                    .path
                    .equalsIgnoreCase("")) {
                Intent imagePreviewIntent = new Intent(context,
                        ImagePreviewActivity.class);
                // The intent carries no extras, so the chosen index reaches the preview only
                // through SharedMediaData.
                SharedMediaData.selectedImagePosition = holder.getAdapterPosition();
                SharedMediaData.preparePreview();
                context.startActivity(imagePreviewIntent);
                ((MyDownloadActivity) context).finish();
            } else {
                Toast.makeText(context, "image not loaded", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Looks up the drawee and the cell frame once, when the holder is created, so bind does no
     * view searches.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView drawee;
        FrameLayout cell;

        public ImageViewHolder(View view) {
            super(view);
            this.drawee = view
                    .findViewById(R.id.image_drawee);

            this.cell = view.findViewById(R.id.flGridRowCell);

        }
    }
}
