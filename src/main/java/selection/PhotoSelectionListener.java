package selection;

import android.net.Uri;

/**
 * Told when a photo of a category grid has been saved: its FileProvider Uri and the item's link.
 */
public interface PhotoSelectionListener {
    void onPhotoSelected(Uri imageUri, String link, boolean isAuthCheckReq);
}
