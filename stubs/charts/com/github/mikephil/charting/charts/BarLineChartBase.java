/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * BarLineChartBase: a chart with an x axis and a y axis on each side. It draws the axis labels,
 * the data (by the subclass), each entry's value above it and, after a touch, the marker over the
 * nearest entry. The y range always holds 0. Zoom, drag, grid and grid background are not drawn:
 * their settings are only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_LABEL_INTERVALS = 5;

    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();

    /** Where the data is drawn, in pixels; set at each drawing. */
    protected RectF mContentRect = new RectF();

    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.##");

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Above this many entries the values are not written. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Room left of the first and right of the last entry, in x units. */
    protected float getXSpace() {
        return 0f;
    }

    /** Draws the data sets inside mContentRect. */
    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContentRect.left + (x - mXAxis.getAxisMinimum()) / range * mContentRect.width();
    }

    protected float toPixelY(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContentRect.bottom - (y - mAxisLeft.getAxisMinimum()) / range * mContentRect.height();
    }

    /** Sets the axes' ranges from the data: the x range with its space, the y range with 0. */
    private void calculateRanges() {
        float xMin = mData.getXMin() - getXSpace();
        float xMax = mData.getXMax() + getXSpace();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        mXAxis.calculate(xMin, xMax);

        float dataYMin = mData.getYMin();
        float dataYMax = mData.getYMax();
        float yMin = Math.min(0f, dataYMin);
        float yMax = Math.max(0f, dataYMax);
        if (yMax <= yMin)
            yMax = yMin + 1f;
        // a tenth more on the side of the values, for the text written next to them
        float range = yMax - yMin;
        if (dataYMax > 0)
            yMax += range * 0.1f;
        if (dataYMin < 0)
            yMin -= range * 0.1f;
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    private String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : mDefaultFormat.format(value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculateRanges();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dp(10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float gap = dp(4f);

        // the y labels, the same on both sides
        List<Float> yValues = new ArrayList<>();
        List<String> yLabels = new ArrayList<>();
        float yStep = (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum()) / Y_LABEL_INTERVALS;
        float yLabelWidth = 0;
        for (int i = 0; i <= Y_LABEL_INTERVALS; i++) {
            float v = mAxisLeft.getAxisMinimum() + i * yStep;
            String text = format(mAxisLeft.getValueFormatter(), v);
            yValues.add(v);
            yLabels.add(text);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(text));
        }

        // the x labels: every step of the granularity, thinned out to at most the label count
        List<Float> xValues = new ArrayList<>();
        List<String> xLabels = new ArrayList<>();
        float xLabelBox = 0;
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        if (mXAxis.isEnabled()) {
            float granularity = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
            float first = (float) Math.ceil(mXAxis.getAxisMinimum() / granularity) * granularity;
            int count = (int) Math.floor((mXAxis.getAxisMaximum() - first) / granularity) + 1;
            int every = Math.max(1, (int) Math.ceil(count / (double) Math.max(1, mXAxis.getLabelCount())));
            for (int i = 0; i < count; i += every) {
                float v = first + i * granularity;
                String text = format(mXAxis.getValueFormatter(), v);
                xValues.add(v);
                xLabels.add(text);
                float w = paint.measureText(text);
                xLabelBox = Math.max(xLabelBox, (float) (Math.abs(w * Math.sin(angle)) + Math.abs(textHeight * Math.cos(angle))));
            }
        }

        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth + gap : 0) + gap;
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? yLabelWidth + gap : 0) - gap;
        float top = getPaddingTop() + textHeight / 2 + (xOnTop && xLabelBox > 0 ? xLabelBox + gap : 0);
        float bottom = getHeight() - getPaddingBottom() - textHeight / 2 - (!xOnTop && xLabelBox > 0 ? xLabelBox + gap : 0);
        mContentRect.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        // y labels
        for (int i = 0; i < yValues.size(); i++) {
            float y = toPixelY(yValues.get(i)) - (fm.ascent + fm.descent) / 2;
            if (mAxisLeft.isEnabled()) {
                paint.setColor(mAxisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels.get(i), mContentRect.left - gap, y, paint);
            }
            if (mAxisRight.isEnabled()) {
                paint.setColor(mAxisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabels.get(i), mContentRect.right + gap, y, paint);
            }
        }

        // x labels, each turned about its own centre
        paint.setColor(mXAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xValues.size(); i++) {
            float x = toPixelX(xValues.get(i));
            float w = paint.measureText(xLabels.get(i));
            float box = (float) (Math.abs(w * Math.sin(angle)) + Math.abs(textHeight * Math.cos(angle)));
            float cy = xOnTop ? mContentRect.top - gap - box / 2 : mContentRect.bottom + gap + box / 2;
            int saved = canvas.save();
            canvas.rotate(mXAxis.getLabelRotationAngle(), x, cy);
            canvas.drawText(xLabels.get(i), x, cy - (fm.ascent + fm.descent) / 2, paint);
            canvas.restoreToCount(saved);
        }

        drawData(canvas);
        drawValues(canvas);
        drawMarker(canvas);
    }

    /** Each entry's value, above it (below it when negative), unless there are too many. */
    private void drawValues(Canvas canvas) {
        if (mData.getEntryCount() > mMaxVisibleCount)
            return;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled())
                continue;
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            Paint.FontMetrics fm = paint.getFontMetrics();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = format(set.getValueFormatter(), e.getY());
                float y = e.getY() >= 0 ? toPixelY(e.getY()) - dp(4f) - fm.descent : toPixelY(e.getY()) + dp(4f) - fm.ascent;
                canvas.drawText(text, toPixelX(e.getX()), y, paint);
            }
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount())
            return null;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY())
                return e;
        }
        return null;
    }

    private void drawMarker(Canvas canvas) {
        if (!mDrawMarkers || mMarker == null)
            return;
        Entry e = highlightedEntry();
        if (e == null)
            return;
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, toPixelX(e.getX()), toPixelY(e.getY()));
    }

    /**
     * A tap picks the entry nearest to it (of the data sets that allow it) and the marker shows
     * over it; a tap on the picked entry again takes the marker away. With touch off the chart
     * leaves touches to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0 || mContentRect.isEmpty())
            return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
                if (!set.isHighlightEnabled())
                    continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = toPixelX(e.getX()) - event.getX();
                    float dy = toPixelY(e.getY()) - event.getY();
                    float d = dx * dx + dy * dy / 100f;
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
            if (nearest != null && mHighlight != null && nearest.getDataSetIndex() == mHighlight.getDataSetIndex()
                    && nearest.getX() == mHighlight.getX() && nearest.getY() == mHighlight.getY())
                nearest = null;
            mHighlight = nearest;
            invalidate();
            performClick();
        }
        return true;
    }
}
