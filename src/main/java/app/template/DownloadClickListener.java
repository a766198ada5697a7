/*
 * Click handler for a row's download icon that starts fetching that row's template. With a network
 * connection, it marks the style QUEUED, hides the icon and runs a TemplateDownloadTask, passing
 * the template's caption as the download URL. Without a connection it only shows a toast.
 */
package app.template;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.pictures.NetworkUtils;

import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;

class DownloadClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;
    final TemplateAdapter.TemplateViewHolder holder;
    final int position;

    DownloadClickListener(TemplateAdapter adapter, TemplateAdapter.TemplateViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            holder.style.setStatus(TemplateStyles.DownloadStatus.QUEUED);
            String caption=adapter.templates.get(position).getCaption();
            holder.downloadIcon.setVisibility(View.GONE);
            // THREAD_POOL_EXECUTOR lets several template downloads run at the same time rather
            // than one after another.
            new TemplateDownloadTask(holder.style, adapter.context, caption, new DownloadCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
        }
    }

}
