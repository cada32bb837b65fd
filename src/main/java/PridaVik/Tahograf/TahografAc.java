package PridaVik.Tahograf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import eu.telvivio.lupaalertemasina.R;

public class TahografAc extends ImageView {
    private int startAngle = -52; // unde prag 0 (de la 0-100)
    private int endAngle = 52; // unde prag 100 (de la 0-100)
    /**
     * 104 degrees over 100 units, so bitPerDeg is 1.04 degrees per unit.
     */
    private float angleSpan = endAngle - startAngle;
    private float bitPerDeg = angleSpan / 100;

    // UI
    private BitmapFactory.Options opt = new BitmapFactory.Options();
    private Bitmap arrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tahograf_ac, opt);
    private double angle = 52;

    public TahografAc(Context context, AttributeSet attrs) {
        super(context, attrs);
        opt.inScaled = true;
    }

    public TahografAc(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();

        // pivotul acului e la 72% din inaltimea imaginii
        matrix.postRotate((float) angle, arrow.getWidth() / 2, (arrow.getHeight() / 100f) * 72); // (degrees, pivotX, pivotY)
        // Scaling by view width over bitmap width on both axes fills the width and keeps the
        // aspect ratio. Rotation comes first, so the pivot is in bitmap pixels.
        matrix.postScale(getWidth() / (float)arrow.getWidth(), getWidth() / (float)arrow.getWidth());
        canvas.drawBitmap(arrow, matrix, null);
    }

    public void setAngle(double degree) { // argument intre 0-100 cu +-, dar noi transformam in -52 - 52
        // An input of 0 gives -52, 50 gives 0 and 100 gives 52. Inputs outside 0-100 rotate past
        // the ends.
        angle = startAngle + (bitPerDeg * degree);
        invalidate(); // when we update the degree, we call invalidate to redraw.
    }
    public double getAngle() {
        // Returns degrees from the left end, 0 to 104. After setAngle(50) this returns 52.
        return angle - startAngle;
    }
}
