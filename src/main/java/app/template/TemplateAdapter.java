/*
 * A RecyclerView adapter for the template grid, where each cell shows a thumbnail and, for
 * templates not yet available, a download icon or progress bar. onBindViewHolder links each row's
 * style to its progress bar, so a running TemplateDownloadTask can update that bar. It also
 * chooses which of the icon and progress views to show from the style's status. Finally it
 * attaches click handlers that read the package-private templates, listener and context fields.
 * Download callbacks later replace entries in templates and call notifyItemChanged, which binds
 * the row again with its new state.
 */
package app.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TemplateSelectionListener;
import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    /**
     * Package-private so the click handlers and download callbacks in this package can read and
     * replace entries by position.
     */
    final List<TemplateStyles> templates;
    /**
     * May be null; ItemClickListener then treats every row click as a download request.
     */
    final TemplateSelectionListener listener;
    final Context context;

    private ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;

    public TemplateAdapter(Context context, final List<TemplateStyles> templates, TemplateSelectionListener listener) {
        this.templates = templates;
        this.listener = listener;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loader)
                .showImageOnFail(R.drawable.ic_loader)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return ThumbnailUtils.extractThumbnail(bmp, 240, 240); // Scale down to a 240x240 thumbnail
                    }
                })
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void onBindViewHolder(TemplateAdapter.TemplateViewHolder holder, int position) {
        holder.style = templates.get(position);

        // Progress is restored from the style, so a recycled or rebound row shows how far its
        // download has got.
        holder.progressBar.setProgress(holder.style.getProgress());
        holder.progressBar.setMax(100);
        // Linking the bar to the style lets TemplateDownloadTask push progress to whichever bar
        // currently shows this style.
        holder.style.setProgressBar(holder.progressBar);

        // Check for our download status
        if (holder.style.getStatus() == TemplateStyles.DownloadStatus.DOWNLOADING) {
            // We are busy downloading
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressContainer.setVisibility(View.VISIBLE);
        } else {
            // Enabled, queued and complete styles show neither icon nor progress. Only a style
            // that is not enabled and has another status, such as NOT_STARTED after a failed
            // download, shows the download icon.
            if (holder.style.isEnabled() || holder.style.getStatus() == TemplateStyles.DownloadStatus.QUEUED || holder.style.getStatus() == TemplateStyles.DownloadStatus.COMPLETE) {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressContainer.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressContainer.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        // New listeners are created on every bind so they capture the current holder and position.
        holder.downloadIcon.setOnClickListener(new DownloadClickListener(this, holder, position));

        // The template's description is used as the thumbnail's image URI.
        imageLoader.displayImage(
                templates.get(position).getDescription(),
                holder.thumbnail,
                displayOptions,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });

        // The row click handler is bound to the same holder and position as the download icon, so
        // both start downloads for the same entry.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, position));
    }

    @Override
    public TemplateAdapter.TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_item, parent, false);
        return new TemplateAdapter.TemplateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * An inner class rather than a static one, because its constructor reads the adapter's context
     * to tint the progress bar.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public ImageView thumbnail;
        public ImageView downloadIcon;
        public ProgressBar progressBar;
        public LinearLayout progressContainer;
        public TemplateStyles style;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.downloadProgressBar);
            this.downloadIcon = (ImageView) itemView.findViewById(R.id.imgStartDownloading);
            this.progressContainer = (LinearLayout) itemView.findViewById(R.id.downloadProgressBarContainer);
            // Tints the progress drawable with the accent colour, replacing its own colour
            // (SRC_IN).
            progressBar.getProgressDrawable()
                    .setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        }
    }
}
