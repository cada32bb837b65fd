/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * LineChart: for each data set one polyline through its entries, in the set's colour, with a
 * circle on each entry; when filling is on, the area between the line and the fill formatter's
 * level (the left axis minimum without one) is painted with the fill drawable or fill colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private static final int FILL_ALPHA = 85;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0)
                continue;

            Path line = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0)
                    line.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                else
                    line.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }

            if (set.isDrawFilledEnabled()) {
                float level = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : mAxisLeft.getAxisMinimum();
                Path fill = new Path(line);
                fill.lineTo(toPixelX(set.getEntryForIndex(n - 1).getX()), toPixelY(level));
                fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), toPixelY(level));
                fill.close();

                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int savedFill = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mContentRect.left, (int) mContentRect.top, (int) mContentRect.right, (int) mContentRect.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(savedFill);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(FILL_ALPHA);
                    canvas.drawPath(fill, paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), radius / 2, paint);
                }
            }
        }
    }
}
