package com.km.picturequotes.view;

import android.view.MotionEvent;

import sticker.ItemTransform;

/**
 * The multi-touch controller of the sticker canvases. One finger drags the item under it; two
 * fingers also scale it (pinch) and turn it (twist) about their midpoint. The canvas answers
 * through MultiTouchCallback, and an item's centre, scales and angle travel in an ItemTransform
 * whose flags (uniform scale, separate x/y scale, rotation) the canvas sets in renderItem.
 */
public class MultiTouchHandler {

    /** Fingers closer than this many pixels count as this far apart, so a pinch cannot jump. */
    private static final float MIN_SEPARATION = 30f;

    /**
     * The canvas side of the controller.
     */
    public interface MultiTouchCallback {
        /** The item under the point, or null when there is none. */
        Object findItemAt(TouchPoint point);

        /** Puts the item's centre, scales and angle (radians) into the renderer. */
        void renderItem(Object item, ItemTransform renderer);

        /** Moves the item to the renderer's values; false when the item refuses them. */
        boolean onDrag(Object item, ItemTransform renderer, TouchPoint point);

        /** A touch went down on the item; null when the fingers that held an item are lifted. */
        void bringToFront(Object item, TouchPoint point);

        /** The last finger went up; item is the one it went down on, or null. */
        void onTouchUp(Object item, TouchPoint point);
    }

    /**
     * The fingers of one touch event: their positions and pressures, and whether any is down.
     */
    public static class TouchPoint {
        private static final int MAX_POINTERS = 20;
        private final float[] xs = new float[MAX_POINTERS];
        private final float[] ys = new float[MAX_POINTERS];
        private final float[] radii = new float[MAX_POINTERS];
        private int pointerCount;
        private boolean active;

        /** Reads every pointer of the event except the one at skipIndex (-1 keeps all). */
        void set(MotionEvent event, int skipIndex, boolean active) {
            int n = 0;
            for (int i = 0; i < event.getPointerCount() && n < MAX_POINTERS; i++) {
                if (i == skipIndex) {
                    continue;
                }
                xs[n] = event.getX(i);
                ys[n] = event.getY(i);
                radii[n] = event.getPressure(i);
                n++;
            }
            pointerCount = n;
            this.active = active;
        }

        public void copyFrom(TouchPoint other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTERS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTERS);
            System.arraycopy(other.radii, 0, radii, 0, MAX_POINTERS);
            pointerCount = other.pointerCount;
            active = other.active;
        }

        /** The first finger's position. */
        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        /** Each finger's pressure (about 1 for a firm touch), which the guides draw as a radius. */
        public float[] getRadii() {
            return radii;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        /** True while a finger is down. */
        public boolean isActive() {
            return active;
        }

        float midX() {
            return pointerCount > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        float midY() {
            return pointerCount > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        float width() {
            return pointerCount > 1 ? Math.max(Math.abs(xs[1] - xs[0]), MIN_SEPARATION) : MIN_SEPARATION;
        }

        float height() {
            return pointerCount > 1 ? Math.max(Math.abs(ys[1] - ys[0]), MIN_SEPARATION) : MIN_SEPARATION;
        }

        float distance() {
            return pointerCount > 1
                    ? Math.max((float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]), MIN_SEPARATION)
                    : MIN_SEPARATION;
        }

        float angle() {
            return pointerCount > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0f;
        }
    }

    private final MultiTouchCallback callback;
    private final TouchPoint point = new TouchPoint();
    // the held item's transform and the fingers when they last changed in number
    private final ItemTransform start = new ItemTransform();
    private final ItemTransform moved = new ItemTransform();
    private Object item;
    private int startPointers;
    private float startMidX, startMidY, startDistance, startWidth, startHeight, startAngle;

    public MultiTouchHandler(MultiTouchCallback callback) {
        this.callback = callback;
    }

    /** Handles one touch event of the canvas; it always takes the event. */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                point.set(event, -1, true);
                item = callback.findItemAt(point);
                if (item != null) {
                    callback.bringToFront(item, point);
                    anchor();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                point.set(event, -1, true);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                point.set(event, event.getActionIndex(), true);
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                point.set(event, -1, true);
                drag();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                point.set(event, -1, false);
                Object touched = item;
                item = null;
                if (touched != null) {
                    callback.bringToFront(null, point);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    callback.onTouchUp(touched, point);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts a gesture from the item's present transform and the fingers now down. */
    private void anchor() {
        if (item == null) {
            return;
        }
        callback.renderItem(item, start);
        startPointers = point.getPointerCount();
        startMidX = point.midX();
        startMidY = point.midY();
        startDistance = point.distance();
        startWidth = point.width();
        startHeight = point.height();
        startAngle = point.angle();
    }

    /**
     * The item follows the fingers' midpoint; with two fingers its scales grow with their distance
     * (or, for separate x/y scaling, with their spread along each axis) and its angle turns with
     * theirs. Its centre keeps its place relative to the fingers.
     */
    private void drag() {
        if (item == null) {
            return;
        }
        if (point.getPointerCount() != startPointers) {
            anchor();
            return;
        }
        float factor = point.distance() / startDistance;
        float factorX = start.hasScaleX ? factor : start.hasScaleY ? point.width() / startWidth : 1f;
        float factorY = start.hasScaleX ? factor : start.hasScaleY ? point.height() / startHeight : 1f;
        float turn = start.hasRotation ? point.angle() - startAngle : 0f;

        float offsetX = (start.getX() - startMidX) * factorX;
        float offsetY = (start.getY() - startMidY) * factorY;
        float cos = (float) Math.cos(turn);
        float sin = (float) Math.sin(turn);
        moved.setWithFlags(point.midX() + offsetX * cos - offsetY * sin,
                point.midY() + offsetX * sin + offsetY * cos,
                start.hasScaleX, start.getScaleX() * factor,
                start.hasScaleY, start.getScaleY() * factorX, start.getScaleZ() * factorY,
                start.hasRotation, start.getRotation() + turn);
        callback.onDrag(item, moved, point);
    }
}
