/*
 * Shared form panel for creating or editing a client on the map. The constructor inflates the
 * layout into this RelativeLayout and looks up its views. It then fills the translated labels,
 * adds itself on top of the anchor layout and wires the type picker, branch picker and text
 * watchers. Subclasses prefill the fields and override onOk, which the OK button calls. Any text
 * change, type pick or branch pick sets the edited flag, which decides whether cancel closes at
 * once or asks first; closing means removing the view from the anchor.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.TipClient;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupa_add_edit_clienti extends RelativeLayout
{
    /**
     * Map whose marker manager and view the subclasses update after a successful save.
     */
    protected LupaMap map;
    protected GeoPoint p; //Coordonata clientului
    protected int idSucursala; //ID-ul sucursale de care apartine.
    /**
     * Current type code, one of the TipClient values; setTipClient keeps it and the button caption
     * in step.
     */
    public int _TipClient = TipClient.ACTIV; //TipClient din cadrul clsPOI.
    /**
     * The panel attaches itself here in the constructor, and dismiss removes it from here.
     */
    protected RelativeLayout ancora; //Layout-ul in care se afiseaza lupa.

    protected TextView lbl_titlu;
    protected TextView lbl_nume;
    protected TextView lbl_raza;
    protected TextView lbl_suc;
    protected TextView lbl_edit_suc;
    protected TextView lbl_tip;
    protected TextView lbl_contact;
    protected TextView lbl_tel;

    protected EditText edit_nume;
    protected EditText edit_raza;
    protected EditText edit_contact;
    protected EditText edit_tel;

    protected Button edit_tip;
    protected Button btn_edit_suc;
    protected Button Ok;
    protected Button cancel;

    /**
     * True once the user changed a field, the type or the branch; the cancel button reads it to
     * decide whether to confirm before closing.
     */
    protected boolean edited;

    public lupa_add_edit_clienti(Context context, AttributeSet attrs, GeoPoint p, RelativeLayout ancora, LupaMap map)
    {
        super(context, attrs);
        this.p = p;
        this.ancora = ancora;
        this.map = map;

        // Inflating with this as root makes the layout's views children of the panel, so the
        // findViewById calls in incarcaUI can find them.
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_add_edit_clienti, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // incarcaUI must run first: incarcaTraduceri and setTipClient below use the views it looks
        // up, and those fields would otherwise be null.
        incarcaUI();
        incarcaTraduceri();

        // Attaching here shows the panel as soon as it is constructed; bringChildToFront places it
        // above the anchor's other children.
        this.ancora.addView(this);
        this.ancora.bringChildToFront(this);

        // Sets the default type before any watcher exists; edit_tip is a button and is not watched
        // either way.
        setTipClient(TipClient.ACTIV);

        //********************************************************************** Listener-e **********************************************************************
        edit_tip.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The array is indexed by the TipClient codes 0, 1 and 2, so the picked position
                // is itself the type code; e.g. picking the second entry gives POTENTIAL (1).
                final String[] itemuri = new String[3];
                itemuri[TipClient.ACTIV] = Traducere.traduTipClient(TipClient.ACTIV);
                itemuri[TipClient.POTENTIAL] = Traducere.traduTipClient(TipClient.POTENTIAL);
                itemuri[TipClient.INCHIS] = Traducere.traduTipClient(TipClient.INCHIS);

                Modul.showList(Traducere.traduTextulCuIDul(1034), itemuri, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        setTipClient(which);
                        edited = true;
                    }
                });
            }
        });

        btn_edit_suc.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Names follow the order of dateDeSesiune.sucursale, so the picked position
                // indexes the same list below; an empty session list gives an empty picker.
                final String[] itemi = new String[dateDeSesiune.sucursale.size()];
                for(int I = 0; I < dateDeSesiune.sucursale.size(); I++) itemi[I] = dateDeSesiune.sucursale.get(I).Sucursala;

                Modul.showList(Traducere.traduTextulCuIDul(1033), itemi, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Picking a branch overwrites idSucursala, including the -1 that makes the
                        // subclasses refuse to save.
                        idSucursala = dateDeSesiune.sucursale.get(which).ID;
                        btn_edit_suc.setText(dateDeSesiune.sucursale.get(which).Sucursala);
                        edited = true;
                    }
                });
            }
        });

        // One watcher is shared by the four text fields, and only onTextChanged acts.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };

        // Watchers are attached last, so the base constructor's setup does not flag the panel.
        // Text set by subclass constructors after this point does flag it, which is why they clear
        // edited afterwards.
        edit_contact.addTextChangedListener(textWatcher);
        edit_tel.addTextChangedListener(textWatcher);
        edit_raza.addTextChangedListener(textWatcher);
        edit_nume.addTextChangedListener(textWatcher);
        //********************************************************************************************************************************************************
    }

    /**
     * Called with a picker position or a stored record type; it updates both the code passed to
     * clsPOI and the button caption.
     */
    protected void setTipClient(int tip)
    {
        _TipClient = tip;
        edit_tip.setText(Traducere.traduTipClient(tip));
    }

    /**
     * Closing is only removal from the anchor layout; no field or flag is reset.
     */
    protected void dismiss()
    {
        ancora.removeView(this);
    }

    private void incarcaUI()
    {
       lbl_titlu = (TextView)findViewById(R.id.lupa_add_edit_clienti_titlu);
       lbl_nume = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_nume);
       lbl_raza = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_raza);
       lbl_suc = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_suc);
       lbl_edit_suc = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_edit_suc);
       lbl_tip = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_tip);
       lbl_contact = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_contact);
       lbl_tel = (TextView)findViewById(R.id.lupa_add_edit_clienti_lbl_tel);

       edit_nume = (EditText)findViewById(R.id.lupa_add_edit_clienti_edit_nume);
       edit_raza = (EditText)findViewById(R.id.lupa_add_edit_clienti_edit_raza);
       edit_contact = (EditText)findViewById(R.id.lupa_add_edit_clienti_edit_contact);
       edit_tel = (EditText)findViewById(R.id.lupa_add_edit_clienti_edit_tel);

       edit_tip = (Button)findViewById(R.id.lupa_add_edit_clienti_edit_tip);
       btn_edit_suc = (Button)findViewById(R.id.lupa_add_edit_clienti_btn_edit_suc);
       Ok = (Button)findViewById(R.id.lupa_add_edit_clients_btn_ok);
       cancel = (Button)findViewById(R.id.lupa_add_edit_clients_btn_cancel);

       // Taps on the panel background or on any label close the soft keyboard, and each such tap
       // is logged at error level.
       OnClickListener onClickListener = new OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               Modul.inchideTastatura(Modul.parinte.getBaseContext(), lupa_add_edit_clienti.this);
               Log.e("Alerte Mașină", "Inchid tastatura");
           }
       };

       this.setOnClickListener(onClickListener);
       lbl_titlu.setOnClickListener(onClickListener);
       lbl_nume.setOnClickListener(onClickListener);
       lbl_raza.setOnClickListener(onClickListener);
       lbl_suc.setOnClickListener(onClickListener);
       lbl_edit_suc.setOnClickListener(onClickListener);
       lbl_tip.setOnClickListener(onClickListener);
       lbl_contact.setOnClickListener(onClickListener);
       lbl_tel.setOnClickListener(onClickListener);
    }

    private void incarcaTraduceri()
    {
        lbl_nume.setText(Traducere.traduTextulCuIDul(1031));
        lbl_raza.setText(Traducere.traduTextulCuIDul(1032));
        lbl_suc.setText(Traducere.traduTextulCuIDul(1033));
        lbl_tip.setText(Traducere.traduTextulCuIDul(1034));
        lbl_contact.setText(Traducere.traduTextulCuIDul(1035));
        lbl_tel.setText(Traducere.traduTextulCuIDul(1036));

        Ok.setText(Traducere.traduTextulCuIDul(1037));
        cancel.setText(Traducere.traduTextulCuIDul(1077));

        // onOk holds the subclass's save logic; this listener does not use its boolean result.
        Ok.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onOk();
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(edited) //Alertam user-ul ca datele vor fi pierdute apoi dismissam.
                {
                    // Closing after edits goes through a two-choice box: dismiss runs only from
                    // the Runnable passed here, and the other choice gets null.
                    Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1080),
                            Traducere.traduTextulCuIDul(1081),
                            Traducere.traduTextulCuIDul(1082),
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    dismiss();
                                }
                            }, null);
                }
                else //N-a atins nimic, inchidem lupa.
                {
                    dismiss();
                }
            }
        });
    }

    /**
     * Base fallback that only shows an alert; the add and edit panels override it with their own
     * validation and send.
     */
    public boolean onOk() //Metoda trebuie sa fie overwritten
    {
        Modul.showAlertBox("Add_edit_clienti", "Metoda asta trebuie sa fie suprascrisa");
        return false; //false asta înseamna ca logica de click pe Ok n-a avut succes.
    }
}
