package eu.telvivio.lupaalertemasina.grafice;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import eu.telvivio.lupaalertemasina.R;

import java.text.DecimalFormat;

/**
 * The pop-up over a touched point of the line chart: its value with one decimal in tvContent of
 * the layout given (custom_marker_view, or custom_marker_view_dk in dark mode). It sits centred
 * above the point.
 */
public class MyMarkerViewCuOzecimala extends MarkerView {

    private TextView tvContent;

    // o zecimala, cu separatorul de mii: 1234.56 da "1,234.6" (dupa setarile locale)
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public MyMarkerViewCuOzecimala(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // se scrie valoarea apasata, apoi markerul se reaseaza pe noul text
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(mFormat.format(e.getY()));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
