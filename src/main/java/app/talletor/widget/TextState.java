/*
 * Mutable holder for one piece of text's string, curve angle, paint and sticker style, and the
 * object that TextStyleHub passes to its listeners. The setters store the given references as they
 * are, so a TextPaint that its caller changes after setPaint shows the change here too.
 */
package app.talletor.widget;

import android.text.TextPaint;

import com.km.textartlibnew.ImageSticker;

public class TextState
{
    private String text;
    private int curvingAngle;
    private TextPaint paint;
    private ImageSticker style;

    public ImageSticker getStyle()
    {
        return style;
    }

    public void setCurvingAngle(int curvingAngle)
    {
        this.curvingAngle = curvingAngle;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setStyle(ImageSticker style)
    {
        this.style = style;
    }

    public void setPaint(TextPaint paint)
    {
        this.paint = paint;
    }
}
