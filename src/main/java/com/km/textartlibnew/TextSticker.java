package com.km.textartlibnew;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import sticker.ItemTransform;

/**
 * A line of text in a box on the sticker canvas. In texture mode the box is the area a texture
 * fills: StickerViewAddText keeps it in its place in the stack and clips to it, and a locked one
 * cannot be picked. Its four corners are handles, first to fourth clockwise from the top left.
 */
public class TextSticker implements Cloneable {

    private static final float HANDLE_RADIUS = 30f;

    private final String text;
    private final Paint paint;
    private final float width, height;
    private final boolean textureMode, locked;
    private float minX, minY, maxX, maxY, centerX, centerY, angle;
    private float scaleX = 1, scaleY = 1;

    public TextSticker(String text, Paint paint, boolean textureMode, boolean locked) {
        this.text = text;
        this.paint = paint;
        this.textureMode = textureMode;
        this.locked = locked;
        width = paint.measureText(text);
        height = paint.getFontSpacing();
        maxX = width;
        maxY = height;
        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * Takes the centre, scales and angle (radians) of the transform; separate x/y scales when it
     * carries them, else its uniform scale.
     */
    public boolean setPos(ItemTransform transform) {
        centerX = transform.getX();
        centerY = transform.getY();
        scaleX = transform.hasScaleY ? transform.getScaleY() : transform.getScaleX();
        scaleY = transform.hasScaleY ? transform.getScaleZ() : transform.getScaleX();
        angle = transform.getRotation();
        minX = centerX - width * scaleX / 2;
        maxX = centerX + width * scaleX / 2;
        minY = centerY - height * scaleY / 2;
        maxY = centerY + height * scaleY / 2;
        return true;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle * 180 / (float) Math.PI, (minX + maxX) / 2, (minY + maxY) / 2);
        canvas.translate(minX, minY);
        canvas.scale((maxX - minX) / width, (maxY - minY) / height);
        canvas.drawText(text, 0, -paint.ascent(), paint);
        canvas.restore();
    }

    public boolean containsPoint(float x, float y) {
        return getBounds().contains(x, y);
    }

    public RectF getBounds() {
        return new RectF(minX, minY, maxX, maxY);
    }

    private static boolean near(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= HANDLE_RADIUS;
    }

    public boolean hitsFirstHandle(float x, float y) {
        return near(x, y, minX, minY);
    }

    public boolean hitsSecondHandle(float x, float y) {
        return near(x, y, maxX, minY);
    }

    public boolean hitsThirdHandle(float x, float y) {
        return near(x, y, maxX, maxY);
    }

    public boolean hitsFourthHandle(float x, float y) {
        return near(x, y, minX, maxY);
    }

    public boolean isTextureMode() {
        return textureMode;
    }

    public boolean isLocked() {
        return locked;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
