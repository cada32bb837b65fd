/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * BarChart: one bar per BarEntry, from 0 to its value, 0.85 x units wide, in the data set's
 * colours (bar i takes colour i). setFitBars(true) widens the x range by half a bar on each side
 * so the first and last bars are whole. Bar shadows are not drawn; the setting is only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_WIDTH = 0.85f;

    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float getXSpace() {
        return mFitBars ? BAR_WIDTH / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        int saved = canvas.save();
        canvas.clipRect(mContentRect);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - BAR_WIDTH / 2), toPixelY(Math.max(e.getY(), 0f)),
                        toPixelX(e.getX() + BAR_WIDTH / 2), toPixelY(Math.min(e.getY(), 0f)), paint);
            }
        }
        canvas.restoreToCount(saved);
    }
}
