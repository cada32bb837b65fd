package PridaVik.Tahograf.AutoFitView;

import android.content.res.TypedArray;
import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

/**
 * Potriveste marimea textului unui TextView la latimea lui: cea mai mare marime intre minim si
 * maxim la care textul incape in latime fara sa treaca de maxLines. Maximul porneste de la marimea
 * textului din momentul crearii, minimul si precizia vin din atributele AutofitTextView.
 */
public class AutofitHelper {
    private static final float MIN_TEXT_SIZE_SP = 8;   // minimul implicit
    private static final float PRECISION = 0.5f;       // px, cand se opreste cautarea

    private TextView mTextView;
    private TextPaint mPaint = new TextPaint();
    private float mMinTextSize;   // px
    private float mMaxTextSize;   // px
    private float mPrecision;
    private boolean mEnabled = false;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            autofit();
        }
    };

    private View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // doar cand s-a schimbat latimea
            if (right - left != oldRight - oldLeft) {
                autofit();
            }
        }
    };

    AutofitHelper(TextView textView, AttributeSet attrs) {
        mTextView = textView;
        mMaxTextSize = textView.getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
        mPrecision = PRECISION;

        boolean sizeToFit = true;
        if (attrs != null) {
            TypedArray ta = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, sizeToFit);
            mMinTextSize = ta.getDimension(R.styleable.AutofitTextView_minTextSize, mMinTextSize);
            mPrecision = ta.getFloat(R.styleable.AutofitTextView_precision, mPrecision);
            ta.recycle();
        }
        setEnabled(sizeToFit);
    }

    /**
     * Porneste / opreste potrivirea la schimbarea textului si a latimii. Oprita, textul revine la
     * marimea maxima.
     */
    public void setEnabled(boolean enabled) {
        if (mEnabled == enabled) return;
        mEnabled = enabled;

        if (enabled) {
            mTextView.addTextChangedListener(mTextWatcher);
            mTextView.addOnLayoutChangeListener(mLayoutListener);
            autofit();
        } else {
            mTextView.removeTextChangedListener(mTextWatcher);
            mTextView.removeOnLayoutChangeListener(mLayoutListener);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        }
    }

    /**
     * Marimea maxima, in sp (ca TextView.setTextSize(float)).
     */
    public void setMaxTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                mTextView.getResources().getDisplayMetrics());
        if (px != mMaxTextSize) {
            mMaxTextSize = px;
            autofit();
        }
    }

    /**
     * Recalculeaza acum marimea textului. Nu face nimic cat potrivirea e oprita sau view-ul nu are
     * inca latime.
     */
    public void autofit() {
        if (!mEnabled) return;

        int latime = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (latime <= 0) return;

        CharSequence text = mTextView.getText();
        TransformationMethod method = mTextView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, mTextView);
        }

        int maxLines = mTextView.getMaxLines();
        if (maxLines <= 0) maxLines = Integer.MAX_VALUE;

        float size = mMaxTextSize;
        if (!incape(text, size, latime, maxLines)) {
            // cautare binara intre minim si maxim, pana la precizie
            float jos = mMinTextSize;
            float sus = mMaxTextSize;
            while (sus - jos > mPrecision) {
                float mijloc = (jos + sus) / 2;
                if (incape(text, mijloc, latime, maxLines)) {
                    jos = mijloc;
                } else {
                    sus = mijloc;
                }
            }
            size = jos;
        }
        if (size < mMinTextSize) size = mMinTextSize;

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean incape(CharSequence text, float size, int latime, int maxLines) {
        mPaint.set(mTextView.getPaint());
        mPaint.setTextSize(size);
        // StaticLayout rupe si cuvintele mai lungi decat latimea, deci un text prea lat da mai multe randuri
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mPaint, latime).build();
        return layout.getLineCount() <= maxLines;
    }
}
