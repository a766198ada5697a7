/*
 * Robolectric tests for the frame chooser screen. The chooser is reached the way a user reaches
 * it: the home screen's quote-grid button is clicked, the intent it starts is captured, and the
 * chooser is built from that intent so it sees the same extras. One test checks that the grid has
 * one cell per entry in Bookmarks.frames and that tapping a cell opens QuoteGridActivity showing
 * that frame. The other checks that a different "type" extra leaves the grid with no adapter.
 */
package com.km.picturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.Bookmarks;

@RunWith(RobolectricTestRunner.class)
public class StyleChooserActivityTest {

    private StyleChooserActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonQuoteGrids).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(StyleChooserActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheFramesAndOpensTheTappedOne() {
        StyleChooserActivity chooser = openFromMain();
        GridView grid = chooser.findViewById(R.id.gridView_frames);
        assertEquals(Bookmarks.frames.length, grid.getAdapter().getCount());

        // Position 1 is used rather than 0 so the asserts can tell the tapped frame from the first
        // one. The intent must carry type 105, and QuoteGridActivity must then show
        // Bookmarks.frames[1].
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(QuoteGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(105, intent.getIntExtra("type", 0));

        QuoteGridActivity grids = Robolectric.buildActivity(QuoteGridActivity.class, intent).setup().get();
        ImageView frame = grids.findViewById(R.id.imageViewFrame);
        assertEquals(Bookmarks.frames[1], shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherTypeLeavesTheGridEmpty() {
        // Built directly rather than through the home screen, so the "type" extra can be 101
        // instead of whatever the button sends.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StyleChooserActivity.class).putExtra("type", 101);
        StyleChooserActivity chooser = Robolectric.buildActivity(StyleChooserActivity.class, intent).setup().get();
        assertNull(((GridView) chooser.findViewById(R.id.gridView_frames)).getAdapter());
    }
}
