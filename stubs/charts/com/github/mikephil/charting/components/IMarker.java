/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * IMarker: what a chart draws over the entry that was touched.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Where the marker goes, in pixels from the entry's point. */
    MPPointF getOffset();

    /** Fills the marker for entry e before it is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the entry at (posX, posY), in the chart's pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
