/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * ILineDataSet: a data set drawn as a line through its entries, with a circle on each and,
 * optionally, the area under it filled.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends IDataSet<Entry> {

    /** In dp. */
    float getLineWidth();

    /** In dp. */
    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    /** May be null: the fill then goes down to the left axis minimum. */
    IFillFormatter getFillFormatter();

    /** May be null: the fill colour is used then. */
    Drawable getFillDrawable();

    int getFillColor();
}
