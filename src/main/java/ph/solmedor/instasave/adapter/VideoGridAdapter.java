/*
 * Shows the shared video list as a grid of square thumbnails with a play icon, and opens
 * VideoPreviewActivity on a tap. Unlike the image grid, cell size, icon visibility and the click
 * listener are set once when a holder is created, and binding only loads the thumbnail and sets
 * tags. Counts and paths come from SharedMediaData.videos. A tap stores the selected position in
 * shared state, calls preparePreview, starts the preview and finishes the host activity.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import ph.solmedor.instasave.MyDownloadActivity;
import ph.solmedor.instasave.R;
import ph.solmedor.instasave.VideoPreviewActivity;
import ph.solmedor.instasave.util.ImageLoader;
import ph.solmedor.instasave.util.SharedMediaData;

@SuppressLint("DefaultLocale")
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context context;

    public VideoGridAdapter(Context requiredContext) {
        context = requiredContext;
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, the same as the image grid.
        return SharedMediaData.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // The thumbnail is requested from the video file's own URI through the same ImageLoader
        // the image grid uses.
        ImageLoader.loadImage(Uri.fromFile(new File(SharedMediaData.videos.get(position).path)), videoViewHolder.drawee);
        videoViewHolder.drawee.setTag(holder);
        // onClick reads this tag to recover the holder, so it must be set on every bind, since
        // holders are reused for other positions.
        videoViewHolder.cell.setTag(holder);
    }

    public VideoViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Uses the same row layout as the image grid. The play icon inside it is made visible
        // below.
        View view = layoutInflater.inflate(R.layout.row_custom_image, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // The holder's constructor does no lookups, so every field is filled in here.
        holder.cell = view.findViewById(R.id.flGridRowCell);
        holder.playIcon = view.findViewById(R.id.playicon);
        holder.playIcon.setVisibility(View.VISIBLE);

        holder.drawee = view.findViewById(R.id.image_drawee);
        // square cells, three per row
        int newWidth = SharedMediaData.getScreenWidth() / 3;
        // Cells are square at a third of the screen width, for example 360 by 360 on a 1080 px
        // screen. Because this is done at creation, recycled holders keep the size they were
        // created with.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                newWidth, newWidth);
        holder.cell.setLayoutParams(params);
        // Set once per holder here rather than on each bind. One adapter instance handles clicks
        // for all cells.
        holder.cell.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.flGridRowCell) {
            // The tag set in onBindViewHolder gives the holder, and getAdapterPosition gives its
            // current position.
            VideoViewHolder holder = (VideoViewHolder) view.getTag();
            if (!SharedMediaData.videos.get(holder.getAdapterPosition())
                    .path.equalsIgnoreCase("")) {
                Intent videoPreviewIntent = new Intent(context, VideoPreviewActivity.class);
                // No extras go in the intent, so the preview learns the selection only from
                // SharedMediaData.
                SharedMediaData.selectedVideoPosition = holder.getAdapterPosition();
                SharedMediaData.preparePreview();
                context.startActivity(videoPreviewIntent);
                ((MyDownloadActivity)context).finish();
            } else {
                Toast.makeText(context, "image not loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Its fields stay null until buildViewHolder assigns them.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView drawee;
        FrameLayout cell;
        ImageView playIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
