/*
 * Click handler for a whole template row. An enabled style is handed straight to the selection
 * listener when one is present. Otherwise the click starts the same download flow as the download
 * icon, reporting back through ItemDownloadCallback, or shows a toast when no network is
 * available.
 */
package app.template;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.pictures.NetworkUtils;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;

class ItemClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;
    final TemplateAdapter.TemplateViewHolder holder;
    final int position;

    ItemClickListener(TemplateAdapter adapter, TemplateAdapter.TemplateViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // Selection needs both conditions; a null listener or a style that is not yet enabled
        // sends the click down the download branch instead.
        if (adapter.listener != null && holder.style.isEnabled()) {
            adapter.listener.onTemplateSelected(holder.style);
        } else {
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                holder.style.setStatus(TemplateStyles.DownloadStatus.QUEUED);
                // The caption is read from the adapter's list at the bound position and used as
                // the download URL.
                String caption=adapter.templates.get(position).getCaption();

                holder.downloadIcon.setVisibility(View.GONE);
                new TemplateDownloadTask(holder.style, adapter.context, caption, new ItemDownloadCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
