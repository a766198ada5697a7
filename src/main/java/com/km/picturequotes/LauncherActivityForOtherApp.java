/*
 * Acts as an entry point for another app: it opens the gallery, passes the picked image path to
 * StickerActivity, and returns StickerActivity's result URI to the app that started it. Request
 * code 12 chains the gallery step and 103 the sticker step. Any result other than RESULT_OK
 * finishes the activity without setting a result, so the caller gets the default canceled result.
 */
package com.km.picturequotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;

public class LauncherActivityForOtherApp extends Activity {

    /**
     * Set true in onCreate before the gallery opens, so a picked image always goes on to
     * StickerActivity.
     */
    private boolean cutSelected;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                // Gallery step: the "path" extra is forwarded as "url" with isIntentFromOtherApp
                // set; a null data intent cancels the whole flow.
                if (requestCode == 12) {
                    if (data != null) {
                        String photoUri = data.getStringExtra("path");
                        if (cutSelected) {
                            Intent intent = new Intent(this, StickerActivity.class);
                            intent.putExtra("url", photoUri);
                            intent.putExtra("isIntentFromOtherApp", true);
                            startActivityForResult(intent, 103);
                        }
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    // Returning here keeps the gallery result from also reaching the sticker
                    // branch.
                    return;
                } else if (requestCode == 103) {
                    if (data != null) {
                        try {
                            Intent returnIntent = new Intent();
                            returnIntent.setData(data.getData());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutSelected = true;
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra("isCutSelected", true);
        startActivityForResult(intent, 12);
    }
}
