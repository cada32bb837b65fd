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
 * The pop-up over a touched bar: its value, without decimals, in tvContent of the layout given
 * (custom_marker_view, or custom_marker_view_dk in dark mode). It sits centred above the bar's top.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    // fara zecimale, cu separatorul de mii: 1234.5 da "1,234" (dupa setarile locale)
    private final DecimalFormat mFormat;

    public MyMarkerView(Context context, int layoutResource) {
        this(context, layoutResource, new DecimalFormat("###,###,##0"));
    }

    protected MyMarkerView(Context context, int layoutResource, DecimalFormat format) {
        super(context, layoutResource);
        mFormat = format;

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
