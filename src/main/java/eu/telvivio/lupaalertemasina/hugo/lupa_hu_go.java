/*
 * Full-screen overlay that inflates its layout into itself, shows summary text passed to
 * incarcaText, and on any tap removes itself from its parent, then calls arataButonMeniu(true) on
 * Modul.parinte.banner.
 */
package eu.telvivio.lupaalertemasina.hugo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;

public class lupa_hu_go extends RelativeLayout
{
    public TextView textRezumat = null;

    public lupa_hu_go(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this view, so the
        // findViewById lookup in incarcaUI must run after this.
        inflater.inflate(R.layout.lupa_hu_go, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        incarcaUI();
    }

    private void incarcaUI()
    {
        // Stays null until this runs, so incarcaText depends on the constructor having finished.
        this.textRezumat = (TextView) findViewById(R.id.lupa_detalii_masina_rezumat_text);
        this.setClickable(true);
        // A tap anywhere on the view closes it
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doBack();
            }
        });
    }

    public void incarcaText(String text)
    {
        this.textRezumat.setText(text);
    }

    public void doBack()
    {
        ((ViewGroup) this.getParent()).removeView(this);
        Modul.parinte.banner.arataButonMeniu(true);
    }
}
