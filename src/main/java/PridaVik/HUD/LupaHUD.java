/*
 * A full-width overlay view that inflates R.layout.lupa_hud into itself and shows a spinner, a
 * button that can be hidden and an optional message. show attaches it to a given parent and
 * dismiss detaches it, with the Visible flag tracking that pair of calls. The other methods hide,
 * show or fill the inflated children found in the constructor.
 */
package PridaVik.HUD;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

public class LupaHUD extends RelativeLayout {

    /**
     * Tracks show and dismiss calls, not the View's own visibility; it becomes true even when show
     * gets a null parent.
     */
    private boolean Visible = false;
    private Button btn_cancel = null;
    private ProgressBar lupa_hud_spinner;
    private RelativeLayout lupa_hud;
    private TextView txtMesaj;

    public LupaHUD(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        // Width MATCH_PARENT, height WRAP_CONTENT; these params stay on the view and are used when
        // show adds it without explicit params.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_hud, this);

        btn_cancel = findViewById(R.id.lupa_hud_cancel_btn);
        lupa_hud_spinner = findViewById(R.id.lupa_hud_spinner);
        lupa_hud = findViewById(R.id.lupa_hud);
        txtMesaj = findViewById(R.id.txtMesaj);

        // Being clickable makes the overlay consume touches on its area, so they do not reach
        // views beneath it.
        this.setClickable(true);
        this.setLayoutParams(rlp);

        // The message starts INVISIBLE, which keeps its space in the layout.
        txtMesaj.setVisibility(INVISIBLE);
    }

    public boolean isVisible() {
        return Visible;
    }

    public void show(ViewGroup parentView) {
        // Dismissing first detaches the view from any earlier parent, because addView fails for a
        // view that already has one.
        if(Visible)
            dismiss();

        if(parentView != null) {
            parentView.addView(this);
        }

        Visible = true;
    }

    public void setButtonVisibility(boolean visibility){
        if(visibility) {
            btn_cancel.setVisibility(VISIBLE);
        }else{
            btn_cancel.setVisibility(GONE);
        }
    }

    public void setProgressBarVisibility(boolean visibility){
        if(visibility) {
            lupa_hud_spinner.setVisibility(VISIBLE);
        }else{
            lupa_hud_spinner.setVisibility(GONE);
        }
    }

    public void setButton(String title, View.OnClickListener listener) {
        // A null title keeps the current text, but the listener is always replaced, so passing
        // null clears it.
        if(title != null)
            btn_cancel.setText(title);

        btn_cancel.setOnClickListener(listener);
    }

    public void dismiss() {

        Visible = false;

        if(this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public void arataBackground(boolean colorat){
        if(colorat){
            lupa_hud.setBackgroundResource(R.drawable.lupa_hud_background_colorat);
        }
        else{
            lupa_hud.setBackgroundResource(R.drawable.lupa_hud_background);
        }
    }

    public void afiseazaSiMesajul(String mesaj){
        // mesaj must not be null because length() is called on it. An empty string hides the
        // message and keeps its space.
        if(mesaj.length() == 0){
            txtMesaj.setVisibility(INVISIBLE);
        }
        else {
            txtMesaj.setText(mesaj);
            txtMesaj.setVisibility(VISIBLE);
        }
    }
}
