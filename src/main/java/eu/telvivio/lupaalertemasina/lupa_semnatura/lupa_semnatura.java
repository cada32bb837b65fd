package eu.telvivio.lupaalertemasina.lupa_semnatura;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

/**
 * Signature screen (canvas_activity: the drawing area with the pen, erase and done buttons).
 * MainActivity.setSemnaturaView shows it as the only view of the container.
 */
public class lupa_semnatura extends RelativeLayout {

    public lupa_semnatura(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout here.
        LayoutInflater.from(context).inflate(R.layout.canvas_activity, this);
    }
}
