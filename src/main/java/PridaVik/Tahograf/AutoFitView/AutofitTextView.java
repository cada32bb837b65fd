package PridaVik.Tahograf.AutoFitView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView care isi micsoreaza textul ca sa incapa in latime (si in maxLines), intre o marime
 * minima si una maxima. Atribute din XML: minTextSize, precision, sizeToFit (R.styleable.AutofitTextView).
 * Potrivirea o face AutofitHelper.
 */
public class AutofitTextView extends TextView {
    private AutofitHelper mHelper;

    public AutofitTextView(Context context) {
        super(context);
        mHelper = new AutofitHelper(this, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new AutofitHelper(this, attrs);
    }

    /**
     * true = textul se potriveste din nou la fiecare schimbare de text sau de latime.
     */
    public void setSizeToFit(boolean sizeToFit) {
        mHelper.setEnabled(sizeToFit);
    }

    /**
     * Marimea maxima a textului, in sp.
     */
    public void setMaxTextSize(float size) {
        mHelper.setMaxTextSize(size);
    }

    public AutofitHelper getAutofitHelper() {
        return mHelper;
    }

    /**
     * Potriveste textul acum (dupa resize / animatie).
     */
    public void AutoFit() {
        mHelper.autofit();
    }
}
