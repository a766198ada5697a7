/*
 * Handles a finished download started from the download icon: it puts the returned style into the
 * adapter's list at the clicked position and redraws only that row.
 */
package app.template;

import app.listeners.DownloadListener;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;

class DownloadCallback implements DownloadListener {

    final DownloadClickListener parent;

    DownloadCallback(DownloadClickListener l) {
        parent = l;
    }

    @Override
    public void onDownloaded(TemplateStyles style) {
        parent.adapter.templates.set(parent.position, style);
        parent.adapter.notifyItemChanged(parent.position);
    }

}
