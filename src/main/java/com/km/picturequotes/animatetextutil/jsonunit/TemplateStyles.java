/*
 * Carries one template's text styling, layout offsets, scales, preview links and download state
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, since a parcel holds values by position, not by name. Download status
 * and the attached progress bar are volatile so an update made on one thread is seen by another,
 * while the other fields are plain and meant for a single thread.
 */
package com.km.picturequotes.animatetextutil.jsonunit;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ProgressBar;

/**
 * Only title, description, size, URLs, offsets, scales, opacity, spacing and the text's font,
 * text, colour, size and background cross a parcel; status, progress, progress bar, caption,
 * enabled and duration take their defaults on the receiving side.
 */
public class TemplateStyles implements Parcelable {
    /**
     * Starts as NOT_STARTED and is not parcelled, so every copy rebuilt from a parcel starts at
     * NOT_STARTED again.
     */
    private volatile DownloadStatus status = DownloadStatus.NOT_STARTED;

    private String title, description, thumbnailUrl, caption;
    private final String label = null;
    private float scaleX;
    private float scaleY;
    private int width;
    private float opacity;
    private float spacing;
    private boolean enabled;
    /**
     * Field initialisers also run in the Parcel constructor, so a rebuilt copy gets 1000 here too.
     */
    private int durationMillis = 1000;
    private String previewUrl;
    private int offsetX;
    private int offsetY;
    private int height;
    /**
     * A view reference; views cannot go through a parcel, so a rebuilt copy has null here.
     */
    private volatile ProgressBar progressBar;
    private int progress;
    /** An asset path or a file path. */
    private String font;
    private String text;
    private int textColor;
    private float textSize;
    /** A drawable name or an image file path. */
    private String background;

    public TemplateStyles() {

    }

    /**
     * Null strings are allowed, because writeString records null and readString gives it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbnailUrl);
        dest.writeString(previewUrl);
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeFloat(opacity);
        dest.writeFloat(spacing);
        dest.writeString(font);
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeFloat(textSize);
        dest.writeString(background);
    }

    /**
     * Reads must mirror writeToParcel one for one; swapping, say, the width and height reads would
     * silently exchange the two values, and a type mismatch shifts every later value.
     */
    protected TemplateStyles(Parcel in) {
        title = in.readString();
        description = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumbnailUrl = in.readString();
        previewUrl = in.readString();
        offsetX = in.readInt();
        offsetY = in.readInt();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        opacity = in.readFloat();
        spacing = in.readFloat();
        font = in.readString();
        text = in.readString();
        textColor = in.readInt();
        textSize = in.readFloat();
        background = in.readString();
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException.
     */
    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    /**
     * Steps of a template's download, from NOT_STARTED through QUEUED and DOWNLOADING to COMPLETE.
     */
    public enum DownloadStatus {
        NOT_STARTED, QUEUED, DOWNLOADING, COMPLETE
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<TemplateStyles> CREATOR = new Creator<TemplateStyles>() {
        @Override
        public TemplateStyles createFromParcel(Parcel in) {
            return new TemplateStyles(in);
        }

        @Override
        public TemplateStyles[] newArray(int size) {
            return new TemplateStyles[size];
        }
    };

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Boxes the int field, so this never returns null.
     */
    public Integer getProgress() {
        return progress;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public String getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getBackground() {
        return background;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

}
