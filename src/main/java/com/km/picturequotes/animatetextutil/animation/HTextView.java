/*
 * Draws text changes as an effect. onDraw does not call the TextView's own drawing: it renders
 * every character itself, so old and new text can fade, move and scale separately. animateText
 * saves the shown text, sets the new one and runs a ValueAnimator from 0 to 1; each update stores
 * the value and invalidates, and onDraw turns that progress into positions for the chosen effect.
 * All characters sit on one baseline, centred horizontally and vertically in the view.
 */
package com.km.picturequotes.animatetextutil.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import textanimation.AnimateType;

/**
 * A TextView that draws the change from its previous text to the next one as a per-frame effect
 * (scale, evaporate, fall, anvil, sparkle, line, typer, rainbow). The effect runs for
 * {@link #DURATION} ms after each {@link #animateText}; the text's paint (font, size, colour,
 * shadow) is used for every character.
 */
public class HTextView extends AppCompatTextView {

    private static final long DURATION = 600;
    private static final int[] RAINBOW = {Color.RED, 0xFFFF7F00, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF8B00FF};

    private AnimateType animateType = AnimateType.SCALE;
    private CharSequence oldText = "";
    /**
     * 1 means no effect is running; at 1 every effect shows only the new text in its resting
     * place.
     */
    private float progress = 1f;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint effectPaint = new Paint();

    public HTextView(Context context) {
        super(context);
        init();
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setAnimateType(AnimateType animateType) {
        this.animateType = animateType;
    }

    /** Shows text, running the effect from the text shown so far. */
    public void animateText(CharSequence text) {
        // The old text must be read before setText replaces it.
        oldText = getText();
        setText(text);
        // Progress is zeroed before start, so a frame drawn in between does not show the finished
        // state. cancel restarts a running effect from 0 instead of letting it continue.
        progress = 0f;
        animator.cancel();
        animator.start();
    }

    /** Shows text at once, without the effect. */
    public void reset(CharSequence text) {
        // Cancelled first so an update from a running effect cannot overwrite the progress of 1
        // set below.
        animator.cancel();
        oldText = text;
        progress = 1f;
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        String old = oldText == null ? "" : oldText.toString();
        // Copying the text paint on every frame clears the shader, alpha, size and stroke width
        // left on effectPaint by the previous frame's effect.
        effectPaint.set(getPaint());
        effectPaint.setColor(getCurrentTextColor());
        float p = progress;
        switch (animateType) {
            case SCALE:
                drawChars(canvas, old, 1f - p, 0f, 1f);
                for (int i = 0; i < text.length(); i++) {
                    float local = stagger(p, i, text.length());
                    drawChar(canvas, text, i, local, 0f, local);
                }
                break;
            case EVAPORATE:
                drawChars(canvas, old, 1f - p, -lineHeight() * p, 1f);
                for (int i = 0; i < text.length(); i++) {
                    float local = stagger(p, i, text.length());
                    drawChar(canvas, text, i, local, lineHeight() * (1f - local), 1f);
                }
                break;
            case FALL:
                // The old text falls by height × p², so it accelerates; the new text only fades in
                // where it rests.
                drawChars(canvas, old, 1f - p, getHeight() * p * p, 1f);
                drawChars(canvas, text, p, 0f, 1f);
                break;
            case ANVIL:
                // The old text fades three times faster and is gone at p = 1/3. The new text
                // starts half the view height above its place at double size, and settles by p =
                // 1.
                drawChars(canvas, old, Math.max(0f, 1f - 3f * p), 0f, 1f);
                drawChars(canvas, text, p, -getHeight() / 2f * (1f - p) * (1f - p), 2f - p);
                break;
            case SPARKLE:
                for (int i = 0; i < text.length(); i++) {
                    float local = stagger(p, i, text.length());
                    drawChar(canvas, text, i, local, 0f, 1f);
                    // A dot is drawn only while the character is mid-effect. It rises from the
                    // baseline by the text size times its progress, with a radius of a tenth of
                    // the text size.
                    if (local > 0f && local < 1f) {
                        float x = charX(text, i) + effectPaint.measureText(text, i, i + 1) / 2f;
                        // Reset to full alpha because drawChar left the last character's fading
                        // alpha on the shared paint.
                        effectPaint.setAlpha(255);
                        canvas.drawCircle(x, baseline() - effectPaint.getTextSize() * local, effectPaint.getTextSize() / 10f, effectPaint);
                    }
                }
                break;
            case LINE:
                drawChars(canvas, text, 1f, 0f, 1f);
                // The box is padded by 10 px around the text. Its top edge grows left to right and
                // its bottom edge right to left, and both meet the far corners at p = 1.
                float left = charX(text, 0) - 10f;
                float right = left + effectPaint.measureText(text) + 20f;
                float top = baseline() + effectPaint.ascent() - 10f;
                float bottom = baseline() + effectPaint.descent() + 10f;
                effectPaint.setAlpha(255);
                effectPaint.setStrokeWidth(4f);
                canvas.drawLine(left, top, left + (right - left) * p, top, effectPaint);
                canvas.drawLine(right, bottom, right - (right - left) * p, bottom, effectPaint);
                break;
            case TYPER:
                // The visible prefix is placed using the full text, so typed letters never shift.
                // For example, 10 characters at p = 0.34 give round(3.4) = 3 shown.
                drawChars(canvas, text.substring(0, Math.round(text.length() * p)), 1f, 0f, 1f, text);
                break;
            case RAINBOW:
                // A width of at least 1 keeps the gradient from collapsing before layout. The
                // gradient starts at width × p and mirrors, so the colours slide one full view
                // width over the run.
                float width = Math.max(1, getWidth());
                LinearGradient gradient = new LinearGradient(width * p, 0f, width * (1f + p), 0f, RAINBOW, null, Shader.TileMode.MIRROR);
                effectPaint.setShader(gradient);
                drawChars(canvas, text, 1f, 0f, 1f);
                break;
            default:
                drawChars(canvas, text, 1f, 0f, 1f);
                break;
        }
    }

    /** How far character i of n is through its part of the effect; the later ones start later. */
    private static float stagger(float p, int i, int n) {
        // The start points spread over the first half of the run, and each character takes half
        // the run. For n = 5: i = 0 goes 0→1 over p 0–0.5, and i = 4 starts at 0.5; at p = 0.75 it
        // is (0.75 − 0.5) / 0.5 = 0.5.
        float start = n <= 1 ? 0f : 0.5f * i / (n - 1);
        return Math.max(0f, Math.min(1f, (p - start) / 0.5f));
    }

    private void drawChars(Canvas canvas, String chars, float alpha, float dy, float scale) {
        drawChars(canvas, chars, alpha, dy, scale, chars);
    }

    /** Draws chars where they sit when the whole of layoutText is centred. */
    private void drawChars(Canvas canvas, String chars, float alpha, float dy, float scale, String layoutText) {
        for (int i = 0; i < chars.length(); i++) {
            drawChar(canvas, layoutText, i, alpha, dy, scale);
        }
    }

    private void drawChar(Canvas canvas, String text, int i, float alpha, float dy, float scale) {
        // Characters that are fully faded or shrunk to nothing are skipped.
        if (alpha <= 0f || scale <= 0f) return;
        float size = getPaint().getTextSize();
        float charWidth = effectPaint.measureText(text, i, i + 1);
        // Shifts the scaled glyph so it stays centred in its unscaled slot. For example, width 20
        // at scale 0.5 moves it 5 px right.
        float x = charX(text, i) + charWidth * (1f - scale) / 2f;
        effectPaint.setTextSize(size * scale);
        // The effect's alpha is multiplied by the text colour's own alpha. For example, 0.5 with
        // an opaque colour gives round(127.5) = 128.
        effectPaint.setAlpha(Math.round(255 * alpha * Color.alpha(getCurrentTextColor()) / 255f));
        canvas.drawText(text.substring(i, i + 1), x, baseline() + dy, effectPaint);
        // The size is restored because the next character and the sparkle dot reuse this paint.
        effectPaint.setTextSize(size);
    }

    /** x of character i when text is centred in the view. */
    private float charX(String text, int i) {
        float start = (getWidth() - getPaint().measureText(text)) / 2f;
        return start + getPaint().measureText(text, 0, i);
    }

    private float baseline() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Centres the span from ascent to descent; ascent is negative. For example, height 100,
        // ascent −40 and descent 10 give a baseline of 65, so the glyphs span 25 to 75.
        return (getHeight() - metrics.ascent - metrics.descent) / 2f;
    }

    private float lineHeight() {
        return getPaint().getFontSpacing();
    }
}
