package listener;

import app.model.Licence;

/**
 * Told by a search results fragment when the user's picked image has been saved locally.
 */
public interface ImageSelectionListener {

    void onImageSelected(String path, Licence licence);
}
