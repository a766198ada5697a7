/*
 * Process-wide hub that passes a TextState to every registered StyleListener and, separately,
 * keeps one current ImageSticker. setStyle only stores the sticker and notifies nobody.
 * notifyListeners is the only path that reaches listeners, and it calls them in registration
 * order.
 */
package app.talletor.widget;

import com.km.textartlibnew.ImageSticker;

import java.util.ArrayList;

public class TextStyleHub
{

    public interface StyleListener
    {
        public void onStyleChanged(TextState style);
    }

    private static final TextStyleHub INSTANCE;
    private ImageSticker style;

    /**
     * The instance is built when the class is first initialized, so getInstance never returns null
     * and needs no locking.
     */
    static
    {
        INSTANCE = new TextStyleHub();
    }

    private TextStyleHub()
    {
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per notification, and
     * removeListener drops only one of the copies.
     */
    private ArrayList<StyleListener> listeners = new ArrayList<>();

    public void notifyListeners(TextState style)
    {
        // A listener must not add or remove listeners from inside onStyleChanged, because changing
        // the list during this for-each can make the iterator throw
        // ConcurrentModificationException.
        for (StyleListener styleListener : listeners) {
            styleListener.onStyleChanged(style);
        }
    }

    public static TextStyleHub getInstance()
    {
        return INSTANCE;
    }


    public void addListener(StyleListener listener)
    {
        listeners.add(listener);
    }

    public ImageSticker getStyle()
    {
        return style;
    }

    public void removeListener(StyleListener listener)
    {
        listeners.remove(listener);
    }

    public void setStyle(ImageSticker style)
    {
        this.style = style;
    }
}
