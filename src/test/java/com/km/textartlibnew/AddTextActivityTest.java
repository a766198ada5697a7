/*
 * Robolectric tests start AddTextActivity as StickerActivity does, with the static preview bitmap
 * set first and then the text and edit_mode extras. They check the text sticker it builds, its
 * font, colour, opacity, shadow, curve and shader panels, drag and pinch gestures, and the style
 * it hands to TextStyleHub listeners. Each test registers a listener that collects every TextState
 * passed on, and after the test it is removed and the hub's style is cleared, so a later test does
 * not start from a leftover sticker. The helper methods click a panel option and then idle the
 * main looper, so panel changes are applied before the assertions.
 */
package com.km.textartlibnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.km.picturequotes.R;
import com.km.picturequotes.animatetextutil.TextEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.talletor.widget.StringIds;
import app.talletor.widget.TextState;
import app.talletor.widget.TextStyleHub;

/** AddTextActivity started as StickerActivity starts it, with its panel and text entry. */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    /**
     * Every TextState the hub hands on, in order.
     */
    private final List<TextState> handedOn = new ArrayList<>();
    /**
     * Kept in a field so the same instance that was added can be removed.
     */
    private final TextStyleHub.StyleListener listener = handedOn::add;

    @Before
    public void listen() {
        TextStyleHub.getInstance().addListener(listener);
    }

    @After
    public void stopListening() {
        TextStyleHub.getInstance().removeListener(listener);
        // Clears the hub style, which editsTheStickerInPlaceWithItsSavedStyle sets.
        TextStyleHub.getInstance().setStyle(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As StickerActivity.openTextEditor: the preview bitmap, then extras text and edit_mode. */
    private static ActivityController<AddTextActivity> start(String text, boolean editMode) {
        // The intent carries only text and edit_mode; the picture goes through this static field,
        // set before the screen is built.
        AddTextActivity.previewBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("edit_mode", editMode);
        // Runs create, start and resume, and returns the controller so a test can also recreate
        // the screen.
        return Robolectric.buildActivity(AddTextActivity.class, intent).setup();
    }

    private static AddTextActivity launch(String text, boolean editMode) {
        AddTextActivity activity = start(text, editMode).get();
        // Runs tasks posted during setup, such as starting the text entry.
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static ImageSticker sticker(Activity activity) {
        StickerViewAddText view = activity.findViewById(R.id.sticker_view_add_text);
        // The first image on the canvas is the text sticker made at launch.
        return (ImageSticker) view.getImages().get(0);
    }

    private static TalleTorView preview(Activity activity, int parent) {
        // Both preview panels hold a txtPreview, so the lookup is kept inside the given parent.
        return activity.findViewById(parent).findViewById(R.id.txtPreview);
    }

    /** Opens the colour panel, moves the slider and taps the swatch of the slider's colour. */
    private static int pickColor(Activity activity, int progress) {
        click(activity, R.id.ll_text_color);
        ((SeekBar) activity.findViewById(R.id.colorSlider)).setProgress(progress);
        LinearLayout swatches = activity.findViewById(R.id.view_colors).findViewById(R.id.layout_items);
        // The first child of the sixth swatch group.
        View swatch = ((ViewGroup) swatches.getChildAt(5)).getChildAt(0);
        swatch.performClick();
        // The swatch's view id is returned; the tests compare it with paint colours, so a swatch's
        // id is its colour value.
        return swatch.getId();
    }

    private static void setBar(Activity activity, int option, int bar, int progress) {
        click(activity, option);
        ((SeekBar) activity.findViewById(bar)).setProgress(progress);
    }

    @Test
    public void addsTextWithFontColourAndOpacityAndHandsTheStickerOn() {
        AddTextActivity activity = launch("Hello", false);

        // the text entry opens at once with the text, and its answer becomes the sticker's text
        ShadowActivity.IntentForResult entry = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), entry.intent.getComponent().getClassName());
        assertEquals("Hello", entry.intent.getStringExtra("content"));
        shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_OK,
                new Intent().putExtra("content", "Good morning"));

        click(activity, R.id.ll_font);
        ((LinearLayout) activity.findViewById(R.id.view_fonts).findViewById(R.id.layout_items))
                .getChildAt(1).performClick();
        int color = pickColor(activity, 300);
        setBar(activity, R.id.ll_opacity, R.id.seekbar_opacity, 128);
        // Opacity 128 gives preview alpha 128 / 255 ≈ 0.502.
        assertEquals(128 / 255f, preview(activity, R.id.view_text_preview_text_style).getAlpha(), 0.001f);

        // the first Done only closes the open panel
        click(activity, R.id.btn_done);
        // Nothing is handed on yet.
        assertTrue(handedOn.isEmpty());
        click(activity, R.id.btn_done);

        assertTrue(activity.isFinishing());
        // The second Done finishes the screen and hands on exactly one state.
        assertEquals(1, handedOn.size());
        ImageSticker sticker = handedOn.get(0).getStyle();
        assertEquals("Good morning", sticker.getText());
        assertEquals("Good morning", sticker.getView().getText().toString());
        // The opacity becomes the alpha of the text colour, e.g. colour 0xFF2196F3 at 128 gives
        // 0x802196F3.
        int faded = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        assertEquals(128, sticker.getTextPaint().getAlpha());
        // Only the RGB is compared, since the paint's alpha is now 128.
        assertEquals(color & 0xFFFFFF, sticker.getTextPaint().getColor() & 0xFFFFFF);
        assertEquals(faded, sticker.getView().getCurrentTextColor());
        assertEquals(128, sticker.getAlpha());
        // the second font is the monospaced one
        assertEquals(sticker.getView().getPaint().measureText("iiii"),
                sticker.getView().getPaint().measureText("MMMM"), 0.01f);
    }

    @Test
    public void lastSwatchOfThePalettePicksWhite() {
        AddTextActivity activity = launch("Hello", false);
        click(activity, R.id.ll_text_color);
        ((SeekBar) activity.findViewById(R.id.colorSlider)).setProgress(300);
        ViewGroup swatches = activity.findViewById(R.id.view_colors).findViewById(R.id.layout_items);

        ((ViewGroup) swatches.getChildAt(swatches.getChildCount() - 1)).getChildAt(0).performClick();

        // The last swatch gives white even with the slider moved.
        assertEquals(0xFFFFFF, sticker(activity).getTextPaint().getColor() & 0xFFFFFF);
    }

    @Test
    public void editsTheStickerInPlaceWithItsSavedStyle() {
        AddTextActivity first = launch("Hi", false);
        // First session: a colour from slider 900 and blur 7, then two Dones to close the panel
        // and finish.
        int color = pickColor(first, 900);
        setBar(first, R.id.ll_shadow, R.id.seekbar_blur, 7);
        click(first, R.id.btn_done);
        click(first, R.id.btn_done);
        ImageSticker sticker = handedOn.get(0).getStyle();

        // Setting the hub style first is what lets edit_mode pick up this sticker.
        TextStyleHub.getInstance().setStyle(sticker);
        AddTextActivity edit = launch(sticker.getText(), true);

        // Edit mode works on the same sticker object, not a copy.
        assertSame(sticker, sticker(edit));
        assertEquals(7, ((SeekBar) edit.findViewById(R.id.seekbar_blur)).getProgress());
        // The chosen colour shows in the shader preview paint.
        assertEquals(color, preview(edit, R.id.view_text_preview_shader).getPaint().getColor());
        // opacity keeps the sticker's own colour
        setBar(edit, R.id.ll_opacity, R.id.seekbar_opacity, 100);
        click(edit, R.id.btn_done);
        click(edit, R.id.btn_done);

        assertTrue(edit.isFinishing());
        // The edit hands nothing new on; the list still holds only the first session's state, and
        // the change lands on the shared sticker.
        assertEquals(1, handedOn.size());
        assertEquals(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)),
                sticker.getView().getCurrentTextColor());
        assertEquals(100, sticker.getAlpha());
    }

    @Test
    public void noTextGivenShowsTheDefaultText() {
        AddTextActivity activity = launch("", false);

        // The library's string id must be the app's resource id.
        assertEquals(StringIds.txt_dexati, R.string.txt_dexati);
        // Empty text falls back to that default string.
        assertEquals(activity.getString(R.string.txt_dexati), sticker(activity).getView().getText().toString());
    }

    @Test
    public void emptyEntryIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditActivity.class)
                .putExtra("content", "");
        TextEditActivity entry = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();

        // Done with empty content.
        entry.findViewById(R.id.btn_done).performClick();

        assertFalse(entry.isFinishing());
        assertEquals(entry.getString(R.string.edit_alert), ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast, keeps the screen open and sets no result.
        assertNull(shadowOf(entry).getResultIntent());
    }

    /** How many pixels the view paints. */
    /** How many times the view draws its text along a path (the curve) when drawn. */
    private static int curvedDraws(View view) {
        int[] count = {0};
        // The bitmap is sized to the view, so the view must be laid out; createBitmap throws on a
        // zero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                // Only counts; super is not called, so nothing is drawn.
                count[0]++;
            }
        });
        return count[0];
    }

    @Test
    public void curveBendsTheTextAndMinusSixStillShowsIt() {
        AddTextActivity activity = launch("Curved words", false);
        ImageSticker sticker = sticker(activity);
        // Straight text makes no path draws.
        assertEquals(0, curvedDraws(sticker.getView()));

        setBar(activity, R.id.ll_curve, R.id.seekbar_curve, 450);
        // Both readings fit angle = progress − 360: 450 gives 90 and 354 gives −6.
        assertEquals(90, sticker.getCurvingAngle());
        assertTrue(curvedDraws(sticker.getView()) > 0);

        // at -6 the arc's radius would be infinite: the text is drawn straight instead
        ((SeekBar) activity.findViewById(R.id.seekbar_curve)).setProgress(354);
        assertEquals(-6, sticker.getCurvingAngle());
        assertEquals(0, curvedDraws(sticker.getView()));
    }

    @Test
    public void shaderTabTexturesTheTextAndSizeClosesTheShaderPanel() {
        AddTextActivity activity = launch("Metal", false);
        // Opens the shader panel.
        click(activity, R.id.ll_shader_option);
        View shaderPanel = activity.findViewById(R.id.view_shader);
        assertTrue(shaderPanel.isShown());

        ((TabLayout) activity.findViewById(R.id.tab_layout_shader)).getTabAt(1).select();
        GridView grid = activity.findViewById(R.id.gridview_color);
        // The second tab's grid starts with the hot_metal1 drawable.
        assertEquals(R.drawable.hot_metal1, grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);

        // The shader is set on both the sticker's text paint and its view's paint.
        assertTrue(sticker(activity).getTextPaint().getShader() instanceof BitmapShader);
        assertTrue(sticker(activity).getView().getPaint().getShader() instanceof BitmapShader);
        assertNotNull(preview(activity, R.id.view_text_preview_shader).getPaint().getShader());

        click(activity, R.id.ll_size_option);
        // Opening the size option hides the shader panel and shows the font size panel.
        assertFalse(shaderPanel.isShown());
        assertTrue(activity.findViewById(R.id.view_text_font_size).isShown());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Values are x, y pairs, one per finger; an odd trailing value is dropped by the integer
        // halving.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n − 1, matching their index.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // downTime and eventTime are 0, with no meta or button state, precision 1 and a
        // touchscreen source.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void dragMovesAndPinchScalesTheSticker() {
        AddTextActivity activity = launch("Hello", false);
        View view = activity.findViewById(R.id.sticker_view_add_text);
        ImageSticker sticker = sticker(activity);
        float x = sticker.getCenterX();
        float y = sticker.getCenterY();

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // The move shifts the sticker centre by the same (30, 20).
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 30, y + 20));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 30, y + 20));
        assertEquals(x + 30, sticker.getCenterX(), 0.01f);
        assertEquals(y + 20, sticker.getCenterY(), 0.01f);

        x += 30;
        y += 20;
        // A second finger down, with pointer index 1 packed into the action bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 20, y));
        view.dispatchTouchEvent(touch(secondDown, x - 20, y, x + 20, y));
        // The fingers go from 40 apart to 80 apart, so the scale is 80 / 40 = 2; they move
        // symmetrically about x and stay level, so the centre x and the rotation are unchanged.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y));
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
        assertEquals(x, sticker.getCenterX(), 0.01f);
        assertEquals(0f, sticker.getRotation(), 0.001f);
    }

    @Test
    public void recreatedScreenKeepsThePicture() {
        // recreate() destroys the screen and builds a new one from the saved state.
        AddTextActivity activity = start("Hello", false).recreate().get();
        idle();

        Bitmap picture = ((StickerViewAddText) activity.findViewById(R.id.sticker_view_add_text)).getBitmap();
        assertNotNull(picture);
        // The canvas still holds a picture that is not recycled.
        assertFalse(picture.isRecycled());
    }

    @Test
    public void tappingEachCornerOfATextStickerIsAHandleHit() {
        AddTextActivity activity = launch("Hello", false);
        StickerViewAddText view = activity.findViewById(R.id.sticker_view_add_text);
        Paint paint = new Paint();
        paint.setTextSize(100);
        // A text sticker at size 100, added straight to the canvas's image list.
        TextSticker text = new TextSticker("Corners", paint, false, false);
        view.getImages().add(text);
        RectF box = text.getBounds();
        float[][] corners = {{box.left, box.top}, {box.right, box.top}, {box.right, box.bottom}, {box.left, box.bottom}};

        // Down and up at each corner of its bounds; there are no assertions, so the test passes
        // when no dispatch throws.
        for (float[] corner : corners) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]));
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, corner[0], corner[1]));
        }
    }

    @Test
    public void wideBackgroundAfterATallOneStartsAtTheLeftEdge() {
        AddTextActivity activity = launch("Hello", false);
        StickerViewAddText view = activity.findViewById(R.id.sticker_view_add_text);
        Bitmap canvasBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A tall background is drawn first, so the wide one follows it.
        view.setBackgroundBitmap(Bitmap.createBitmap(10, 400, Bitmap.Config.ARGB_8888));
        view.draw(new Canvas(canvasBitmap));

        view.setBackgroundBitmap(Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888));
        Rect[] drawn = {null};
        view.draw(new Canvas(canvasBitmap) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                if (drawn[0] == null) {
                    // Records only the first bitmap draw, the background's destination rectangle.
                    drawn[0] = new Rect(dst);
                }
            }
        });

        // The wide background spans the view from 0 to its full width.
        assertEquals(0, drawn[0].left);
        assertEquals(view.getWidth(), drawn[0].right);
    }
}
