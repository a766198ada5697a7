/*
 * Displays one saved media item and offers share, delete and close from the toolbar menu, plus
 * share from a click handler. onCreate reads the content Uri and the file path once into fields,
 * and share and delete both work from these. Four protected hooks (extra name, MIME type,
 * MediaStore table, how the media is shown) let a subclass such as the video screen reuse the
 * whole flow. showMedia runs last in onCreate, so it sees both fields already set.
 */
package com.km.picturequotes.animatetextutil;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.km.picturequotes.R;

import java.io.File;

/**
 * Shows a saved image (the intent's data Uri; its file path in the "imageUrl" extra) on the GIF
 * share screen's layout and menu, and shares it with ACTION_SEND, deletes it after confirmation,
 * or closes.
 */
public class ImageShareActivity extends AppCompatActivity {

    /**
     * Content Uri of the shown item, taken from the intent's data; when it is null, share returns
     * without doing anything.
     */
    protected Uri shareUri;
    protected String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_share);
        setSupportActionBar((Toolbar) findViewById(R.id.sticker_action_bar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_label);
        shareUri = getIntent().getData();
        // Read through pathExtra so a subclass changes only the extra's name; the path is used
        // only by the pre-Q branch of delete.
        path = getIntent().getStringExtra(pathExtra());
        showMedia();
    }

    protected String pathExtra() {
        return "imageUrl";
    }

    protected String mimeType() {
        return "image/jpeg";
    }

    /** The MediaStore table that holds the file's row before Q. */
    protected Uri mediaTable() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected void showMedia() {
        ((ImageView) findViewById(R.id.drawingView)).setImageURI(shareUri);
    }

    public void onShareClick(View v) {
        share();
    }

    private void share() {
        if (shareUri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType());
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // The shared text names the app and ends with the share link string followed by the
        // package name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_by_dexati) + " : " + getString(R.string.app_name) + " "
                + getString(R.string.share_link) + getPackageName());
        // Lets the receiving app read the content Uri without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the share, the failure is only logged and the screen stays as
            // it is.
            e.printStackTrace();
        }
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this, R.style.main_AlertDialogStyle)
                .setTitle(R.string.share_activity_delete_dialog_title)
                .setMessage(R.string.share_activity_delete_dialog_delete_msg)
                .setPositiveButton(R.string.share_activity_delete_dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                })
                .setNegativeButton(R.string.share_activity_delete_dialog_no, null)
                .show();
    }

    private void delete() {
        boolean deleted;
        // From Q on, the item is removed through its content Uri alone, and success means at least
        // one row was deleted. Before Q, the file is deleted by path and its MediaStore row is
        // then removed by matching the DATA column. Success there depends only on the file
        // deletion; the row count is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deleted = getContentResolver().delete(shareUri, null, null) > 0;
        } else {
            deleted = path != null && new File(path).delete();
            getContentResolver().delete(mediaTable(), MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
        // The toast and finish happen only on success; otherwise the dialog has already closed and
        // the screen stays, with no message.
        if (deleted) {
            Toast.makeText(this, R.string.delete_confirmation, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_all:
                share();
                return true;
            case R.id.action_delete:
                confirmDelete();
                return true;
            case R.id.action_close:
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
