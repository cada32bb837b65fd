/*
 * Shows a three-button bottom menu over a LupaMap for adding or editing clients and POIs, and
 * hides the map's textJos view while the menu is on screen. The constructor inflates the layout,
 * registers itself as the map's meniuJos and adds itself to the map, then wires the buttons. The
 * first two buttons close the menu and run the caller's Runnable, while the third only closes it.
 * In add mode, company flags in configFirma can disable either action button, and the menu removes
 * itself at once when both end up disabled.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;

public class LupaClientiPOIMeniuJos extends RelativeLayout
{
    private Button button1,button2,button3;
    private boolean modAdaugare;
    public LupaMap Parinte;
    public LupaClientiPOIMeniuJos(LupaMap Parinte,boolean modAdaugare,final Runnable clickbtn1,final Runnable clickbtn2)
    {
        super(Parinte.getContext());
        Parinte.meniuJos=this;
        this.modAdaugare=modAdaugare;
        LayoutInflater mInflater = (LayoutInflater) Parinte.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lupa_add_edit_del_clieti_poi, this);
        // Parinte must be set before incarcaUI runs, because that method reads Parinte.textJos to
        // hide it.
        this.Parinte=Parinte;
        Parinte.addView(this);

        incarcaUI();
        incarcaTraduceri();


        button1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The menu is removed and Parinte is cleared before the callback runs, so a later
                // dismiss() returns at once and the callback can open a new menu on the same map.
                if(LupaClientiPOIMeniuJos.this.Parinte.textJos!=null)LupaClientiPOIMeniuJos.this.Parinte.textJos.setVisibility(VISIBLE);
                LupaClientiPOIMeniuJos.this.Parinte.removeView(LupaClientiPOIMeniuJos.this);
                LupaClientiPOIMeniuJos.this.Parinte=null;
                if(clickbtn1!=null)clickbtn1.run();
            }
        });

        button2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(LupaClientiPOIMeniuJos.this.Parinte.textJos!=null)LupaClientiPOIMeniuJos.this.Parinte.textJos.setVisibility(VISIBLE);
                LupaClientiPOIMeniuJos.this.Parinte.removeView(LupaClientiPOIMeniuJos.this);
                LupaClientiPOIMeniuJos.this.Parinte=null;
                if(clickbtn2!=null)clickbtn2.run();
            }
        });
        //------------------------- parte de licente
        if(!modAdaugare) return;//nu avem ce verifica din firma
        // A button is disabled when its feature was not acquired, when the account is read-only,
        // or when accNET is set.
        if(!configFirma.achizClienti || configFirma.readOnly || configFirma.accNET)
            button1.setEnabled(false);
        if(!configFirma.achizPOI || configFirma.readOnly || configFirma.accNET)
            button2.setEnabled(false);
        // With both actions disabled only Cancel would remain, so the menu closes right after
        // being added.
        if(!button1.isEnabled() && !button2.isEnabled())
            dismiss();
    }
    private void incarcaUI()
    {
        button1=(Button)findViewById(R.id.lupa_add_edit_del_btn_left);
        button2=(Button) findViewById(R.id.lupa_add_edit_del_btn_center);
        button3=(Button) findViewById(R.id.lupa_add_edit_del_btn_right);

        button3.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        if(Parinte.textJos!=null)Parinte.textJos.setVisibility(GONE);
    }
    public void dismiss()
    {
        // This guard makes repeated calls harmless, because Parinte is null after the first
        // dismiss or button click.
        if(Parinte==null)return;
        if(Parinte.textJos!=null)Parinte.textJos.setVisibility(VISIBLE);
        Parinte.removeView(LupaClientiPOIMeniuJos.this);
        Parinte=null;
    }
    private void incarcaTraduceri()
    {
        if(modAdaugare)
        {

            button1.setText(Traducere.traduTextulCuIDul(1024)+" "+Traducere.traduTextulCuIDul(1027));
            button2.setText(Traducere.traduTextulCuIDul(1024)+" "+Traducere.traduTextulCuIDul(1026));
        }
        else
        {
            button1.setText(Traducere.traduTextulCuIDul(1039));
            button2.setText(Traducere.traduTextulCuIDul(1038));
        }
        button3.setText(Traducere.traduTextulCuIDul(1010));
        //setari ui in functie de limba
        switch (Modul.limbaCurenta)
        {
            case 0:
                if(modAdaugare)
                {
                    button1.setTextSize(10.5f);
                    button2.setTextSize(11f);
                }
                break;
            case 1:

                break;
            case 2:
                if(modAdaugare)
                {
                    button1.setTextSize(9.5f);
                    button2.setTextSize(10.5f);
                }
                break;
        }
    }
}
