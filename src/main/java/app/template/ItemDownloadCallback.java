/*
 * Handles a finished download started by tapping a row: the returned style replaces the entry at
 * that row's position, and the adapter redraws only that row.
 */
package app.template;

import app.listeners.DownloadListener;
import com.km.picturequotes.animatetextutil.jsonunit.TemplateStyles;

class ItemDownloadCallback implements DownloadListener {
    final ItemClickListener parent;

    ItemDownloadCallback(ItemClickListener l) {
        parent = l;
    }

    @Override
    public void onDownloaded(TemplateStyles style) {
        parent.adapter.templates.set(parent.position, style);
        parent.adapter.notifyItemChanged(parent.position);
    }
}
