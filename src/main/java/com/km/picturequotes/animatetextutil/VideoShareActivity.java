package com.km.picturequotes.animatetextutil;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.km.picturequotes.R;

/**
 * ImageShareActivity for an exported video: the data Uri, its path in the "videopath" extra,
 * shared as video/mp4 and played in the screen's VideoView.
 */
public class VideoShareActivity extends ImageShareActivity {

    @Override
    protected String pathExtra() {
        return "videopath";
    }

    @Override
    protected String mimeType() {
        return "video/mp4";
    }

    @Override
    protected Uri mediaTable() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected void showMedia() {
        findViewById(R.id.drawingView).setVisibility(View.GONE);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(shareUri);
        videoView.start();
    }
}
