/*
 * Draws a TextView as a filled bubble with a triangular arrow on its top or bottom edge. The
 * constructor reads the styled attributes, falling back to resource defaults, and builds the fill
 * paint. It also adds the arrow height to the padding on the arrow side, so the text stays inside
 * the body. On each draw, onDraw rebuilds one path from a rounded body rectangle and a triangle,
 * fills it, and then lets TextView draw the text over it. pozitieSageata places the triangle's
 * left edge by the alignment mode; the anchored mode looks up the anchor view at draw time.
 */
package PridaVik.Tooltip;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

/**
 * TextView desenat ca un balon (dreptunghi cu colturi rotunjite) cu o sageata sus sau jos, care
 * arata spre un view (la login, spre campurile de parola). Atribute R.styleable.TooltipView:
 * tooltipColor, cornerRadius, arrowWidth, arrowHeight, arrowLocation (top / bottom),
 * arrowAlignment (start / center / end / anchored_view), arrowAlignmentOffset, anchoredView.
 */
public class TooltipView extends TextView {
    // valorile enum-urilor din attrs (arrowLocation, arrowAlignment)
    private static final int SAGEATA_SUS = 0;
    /**
     * Any arrowLocation other than SAGEATA_JOS is treated as top, both for the padding and in
     * onDraw.
     */
    private static final int SAGEATA_JOS = 1;

    private static final int ALINIERE_START = 0;
    private static final int ALINIERE_CENTRU = 1;
    private static final int ALINIERE_END = 2;
    /**
     * An unknown arrowAlignment value falls to the centre case in pozitieSageata.
     */
    private static final int ALINIERE_VIEW_ANCORA = 3;

    private int anchoredViewId;
    private int arrowHeight;
    private int arrowWidth;
    private int arrowLocation;
    private int arrowAlignment;
    private int arrowAlignmentOffset;
    private float cornerRadius;

    private Paint paint;
    private Path path = new Path();
    private RectF corp = new RectF();

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TooltipView);
        anchoredViewId = ta.getResourceId(R.styleable.TooltipView_anchoredView, View.NO_ID);
        // Without the attribute, the bubble is filled opaque black.
        int tooltipColor = ta.getColor(R.styleable.TooltipView_tooltipColor, 0xff000000);
        cornerRadius = ta.getDimension(R.styleable.TooltipView_cornerRadius,
                res.getDimension(R.dimen.tooltip_default_corner_radius));
        arrowHeight = ta.getDimensionPixelSize(R.styleable.TooltipView_arrowHeight,
                res.getDimensionPixelSize(R.dimen.tooltip_default_arrow_height));
        arrowWidth = ta.getDimensionPixelSize(R.styleable.TooltipView_arrowWidth,
                res.getDimensionPixelSize(R.dimen.tooltip_default_arrow_width));
        arrowAlignmentOffset = ta.getDimensionPixelSize(R.styleable.TooltipView_arrowAlignmentOffset,
                res.getDimensionPixelSize(R.dimen.tooltip_default_offset));
        arrowLocation = ta.getInteger(R.styleable.TooltipView_arrowLocation,
                res.getInteger(R.integer.tooltip_default_arrow_location));
        arrowAlignment = ta.getInteger(R.styleable.TooltipView_arrowAlignment,
                res.getInteger(R.integer.tooltip_default_arrow_alignment));
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(tooltipColor);

        // textul sta in corpul balonului, nu peste sageata
        if (arrowLocation == SAGEATA_JOS) {
            // The arrow height is added to the padding set in XML: a bottom padding of 8px and an
            // arrowHeight of 12px give 20px.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + arrowHeight);
        } else {
            setPadding(getPaddingLeft(), getPaddingTop() + arrowHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // The path field is reused on every draw, so it must be cleared, or the shapes from
        // earlier frames would pile up.
        path.reset();

        float stangaSageata = pozitieSageata(w);
        if (arrowLocation == SAGEATA_JOS) {
            // The body ends arrowHeight above the bottom, and the triangle fills that gap. For
            // example, h=60, arrowHeight=10, arrowWidth=20 and a left edge of 90 give the points
            // (90,50), (100,60) and (110,50).
            corp.set(0, 0, w, h - arrowHeight);
            path.addRoundRect(corp, cornerRadius, cornerRadius, Path.Direction.CW);
            path.moveTo(stangaSageata, h - arrowHeight);
            path.lineTo(stangaSageata + arrowWidth / 2f, h);
            path.lineTo(stangaSageata + arrowWidth, h - arrowHeight);
            path.close();
        } else {
            // This is the mirrored case: the body starts arrowHeight below the top, and the tip
            // touches y=0.
            corp.set(0, arrowHeight, w, h);
            path.addRoundRect(corp, cornerRadius, cornerRadius, Path.Direction.CW);
            path.moveTo(stangaSageata, arrowHeight);
            path.lineTo(stangaSageata + arrowWidth / 2f, 0);
            path.lineTo(stangaSageata + arrowWidth, arrowHeight);
            path.close();
        }
        canvas.drawPath(path, paint);

        // textul peste balon
        super.onDraw(canvas);
    }

    /**
     * Marginea stanga a sagetii, in px fata de stanga view-ului, tinuta intre colturile rotunjite.
     * arrowAlignmentOffset e distanta fata de margine la start / end.
     */
    private float pozitieSageata(int w) {
        float x;
        switch (arrowAlignment) {
            case ALINIERE_START:
                // At start, the offset runs from the view's left edge to the arrow's left edge; at
                // end, it runs from the right edge to the arrow's right edge.
                x = arrowAlignmentOffset;
                break;
            case ALINIERE_END:
                x = w - arrowAlignmentOffset - arrowWidth;
                break;
            case ALINIERE_VIEW_ANCORA:
                // The anchor is searched in the whole view tree on every draw. If the id is unset
                // or the view is not found, the arrow is centred.
                View ancora = anchoredViewId != View.NO_ID ? getRootView().findViewById(anchoredViewId) : null;
                if (ancora != null) {
                    // centrul view-ului ancora, in coordonatele acestui view
                    int[] pozAncora = new int[2];
                    int[] pozEu = new int[2];
                    ancora.getLocationInWindow(pozAncora);
                    getLocationInWindow(pozEu);
                    // For example, an anchor at window x=300 with width 100, this view at x=250
                    // and arrowWidth 20 give 300+50-250-10=90.
                    x = pozAncora[0] + ancora.getWidth() / 2f - pozEu[0] - arrowWidth / 2f;
                } else {
                    x = (w - arrowWidth) / 2f;
                }
                break;
            case ALINIERE_CENTRU:
            default:
                x = (w - arrowWidth) / 2f;
                break;
        }
        // The clamp keeps the arrow off the rounded corners. When the view is too narrow, max
        // falls below min and min wins because it is applied last: w=30, radius 10 and width 20
        // give max=0, so x=10.
        float min = cornerRadius;
        float max = w - cornerRadius - arrowWidth;
        if (x > max) x = max;
        if (x < min) x = min;
        return x;
    }
}
