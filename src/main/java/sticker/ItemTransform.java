/*
 * Holds a sticker's position, per-axis scales and rotation, plus flags that decide whether the
 * stored scale and rotation are reported or replaced by neutral values. set writes only the values
 * and leaves the flags as they were, while setWithFlags writes both. The getters apply the flags,
 * so a transform with hasRotation false reports rotation 0 and one with hasScaleX false reports
 * scaleX 1.
 */
package sticker;

/**
 * This class manages the transformation properties of image i.e scale,rotation,position
 */

public class ItemTransform {
    /*
     * x,y coordinate
     */
    public float x;
    public float y;
    /*
     * scale
     */
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    /*
     * rotation
     */
    public float rotation;
    /*
     * Whether scaleX,scaleY,rotation is used
     */
    public boolean hasScaleX;
    public boolean hasScaleY;
    public boolean hasRotation;

 
    public void set(float x, float y, float scaleX, float scaleY, float scaleZ, float rotation) {
        this.x = x;
        this.y = y;
        // A zero scale is stored as 1 so an unset input cannot collapse the item to nothing; for
        // example scaleX 0 becomes 1 and 0.5 stays 0.5.
        this.scaleX = scaleX == 0.0f ? 1.0f : scaleX;
        this.scaleY = scaleY == 0.0f ? 1.0f : scaleY;
        this.scaleZ = scaleZ == 0.0f ? 1.0f : scaleZ;
        this.rotation = rotation;
    }
    public void setWithFlags(float x, float y, boolean hasScaleX, float scaleX, boolean hasScaleY, float scaleY, float scaleZ, boolean hasRotation, float rotation) {
        this.x = x;
        this.y = y;
        this.hasScaleX = hasScaleX;
        this.scaleX = scaleX == 0.0f ? 1.0f : scaleX;
        this.hasScaleY = hasScaleY;
        this.scaleY = scaleY == 0.0f ? 1.0f : scaleY;
        this.scaleZ = scaleZ == 0.0f ? 1.0f : scaleZ;
        this.hasRotation = hasRotation;
        this.rotation = rotation;
    }
    public float getRotation() {
        // The flag takes precedence over the stored value, so a non-zero rotation is ignored while
        // hasRotation is false.
        if(!hasRotation) return 0.0f;
        return rotation;
    }
    public float getScaleX() {
        if(!hasScaleX) return 1.0f;
        return scaleX;
    }
    public float getScaleY() {
        if(!hasScaleY) return 1.0f;
        return scaleY;
    }
    public float getScaleZ() {
        if(!hasScaleY) return 1.0f;
        return scaleZ;
    }
    public float getX() {
        return x;
    }
    
    public float getY() {
        return y;
    }
}
