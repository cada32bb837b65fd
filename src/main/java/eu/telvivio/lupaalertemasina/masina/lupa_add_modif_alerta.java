/*
 * Shows a form for adding or editing one entry of a vehicle list: an insurer, a valid-until date
 * or a km/hour threshold, a paid or done state, a cost, notes and an installment number. It is
 * prefilled from the constructor arguments and, when adding, from the last values held by
 * formaPrincipala. The constructor inflates and binds the views, styles them and wires the
 * buttons, then picks the visible panels and labels by tipRevizie. OK runs onOk, which checks the
 * input against the rows in formaPrincipala.csvCuAlerte, writes the accepted values into static
 * alerta_ fields of dateDeSesiune and runs the OK callback. OK, Cancel and delete all end in
 * doBack, which restores the banner text saved at construction and removes this view from its
 * parent.
 */
package eu.telvivio.lupaalertemasina.masina;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/**
 * The form is a RelativeLayout that holds the inflated layout. doBack casts its parent to
 * RelativeLayout, so whoever adds it must put it inside a RelativeLayout.
 */
public class lupa_add_modif_alerta extends RelativeLayout
{
    //region Variabile globale
    //region -> variabile interne
    private RelativeLayout pnlMain = null;
    /**
     * Read from containerTexte right after inflation, before seteazaDimensiuneFereastra changes
     * that padding. This lets portrait mode on narrow tablets restore the layout's own margins.
     */
    protected int paddingLeft=0;
    protected int paddingRight=0;

    /**
     * Supplies the existing rows (csvCuAlerte) used by the checks in onOk, and the last-entered
     * values used to prefill when adding. Several paths check it for null before use.
     */
    private lupa_lista_alerte formaPrincipala = null;
    private boolean esteAdaugare = false;
    /**
     * The OK callback runs after the session fields are written, the Cancel callback after this
     * view is removed, and the delete callback before removal.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;

    /**
     * Changed only through setTipPlataDocument. In onOk it decides whether memoPlatitLaData is
     * cleared or filled, and it is saved as alerta_fldStarePlataRata.
     */
    private int tipPlata    = 1;  // 0 neachitat, 1 achitat
    /**
     * Changed only through setTipRata, which also shows or hides pnlRataNr when tipRevizie is 2.
     * It is saved as alerta_fldEstePlataInRate.
     */
    private int tipRata     = 1;  // 0 nu, 1 da (este plata in rate sau nu)
    /**
     * Index of this entry among the csvCuAlerte rows. onOk compares it with each row index so that
     * earlier rows are paid before this one and later rows are unpaid after it.
     */
    private int positiaInLista= 0;
    /**
     * With tipRevizie 2, a value of 1 selects the document-payment wording (traduTipPlataDocument,
     * "Stare poliţă") and any other value the revision wording. When adding, it also decides
     * whether the last cost is copied.
     */
    private int estePolitaSauRevizie = 0;
    //endregion

    //region -> parametri interni
    private int     tipRevizie;                 // 2. Polite; 3. Km rev; 4. Ore rev; 5.Permise
    /**
     * Only the value 1 shows the insurer row for types 1, 2 and 5, makes it required in onOk and
     * enables the insurer prefill when adding.
     */
    private int     apareAsiguratorul;          // ca sa stiu daca apare asiguratorul
    /**
     * Starts as the received paid-on date. onOk keeps it while the state is paid, fills it with
     * the server date when paid but empty, and clears it when unpaid; it is then saved as
     * alerta_fldPlatitLaData.
     */
    private String  memoPlatitLaData;
    /**
     * Set to true by text edits, date picks and list choices. It is reset to false during
     * construction, and the TextWatcher is attached only after the fields are filled, so the
     * prefill does not count as an edit.
     */
    protected boolean edited;
    //endregion

    //region -> texte
    private String    memoTitluUndeSunt;
    private String    titluFereastra;
    //endregion

    //region -> obiecte controale
    protected TextView     lbl_titlu,lblAsigurator,lblValabilPanaLa,lblCost,lblObservatii,lblRata;
    protected LinearLayout pnlAsigurator,pnlRataNr,pnlValabilPanaLa,pnlEsteInRata;
    protected RelativeLayout	lupa_layout_butoane_jos;
    protected RelativeLayout	lupa_layout_buton_sterge;
    protected RelativeLayout	containerTexte;
    protected TextView 			lblOk,lblCancel,lblAchitat;
    protected EditText			txtAsigurator,txtCost,txtObservatii,txtRataNr,txtRataDin;
    protected TextView			txtValabilPanaLa;
    protected ImageView			Ok,cancel,btnSterge;
    protected Button			edit_tip,edit_tip_rata;

    private Drawable            pnlMainBackground;
    private int                 lblParolaActualaBackground;

    //rata revizie
    protected LinearLayout 		pnlKm;
    protected TextView      lblKm;
    protected LinearLayout 		pnlAchitat;
    protected TextView			lblEsteInRata;
    //endregion
    //endregion

    public lupa_add_modif_alerta(
            Context context,
            Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge,
            boolean esteAdaugare,
            int tipRevizie, int apareAsiguratorul,
            String fldAsigurator, String fldValabilPanaLa, String fldPlatitLaData, String fldCostLei, String fldAlteObservatii,
            String RataNr, String RataDin,
            lupa_lista_alerte formaPrincipala, int positiaInLista, int esteUnPlatita, String denumireMasina, int afiseazaAchitat,boolean permiteStergere,int estePolitaSauRevizie)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root makes the layout's views children of this form, which is
        // what lets findViewById in incarcaUI find them.
        inflater.inflate(R.layout.lupa_add_modif_masina_lista_alerta_noua, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;

        this.tipRevizie = tipRevizie;
        this.apareAsiguratorul = apareAsiguratorul;

        this.formaPrincipala = formaPrincipala;
        this.esteAdaugare = esteAdaugare;
        this.positiaInLista = positiaInLista;

        this.estePolitaSauRevizie = estePolitaSauRevizie;

        this.memoPlatitLaData = fldPlatitLaData;

        // incarcaUI must run first, because darkMode, the padding capture, the listeners and the
        // whole switch below use the view fields it assigns.
        incarcaUI();
        darkMode();
        incarcaTraduceri();
        // Captured before seteazaDimensiuneFereastra overwrites containerTexte's padding.
        // Otherwise the portrait branch would only re-apply whatever margin was set last.
        paddingLeft=containerTexte.getPaddingLeft();
        paddingRight=containerTexte.getPaddingRight();
        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);
        edited=false;

        //region Event listeners
        //region butonul OK
        Ok.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onOk();
            }
        });
        //endregion

        //region butonul Cancel
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        //endregion

        //region butonul Sterge
        btnSterge.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The delete callback runs while the form is still attached; there is no
                // confirmation step. doBack then removes the form and restores the banner.
                if (lupa_add_modif_alerta.this.codDeExecutatLaSterge!=null) lupa_add_modif_alerta.this.codDeExecutatLaSterge.run();
                doBack();
            }
        });
        //endregion

        //region butonul pentru Data
        txtValabilPanaLa.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the keyboard so it does not cover the picker.
                Modul.inchideTastatura(Modul.parinte, v);
                // The picker talks back through the shared dateDeSesiune.dataSelectata. The
                // selection callback copies that value into the field and marks the form edited,
                // the cancel callback changes nothing, and the third callback empties the field.
                Runnable codDeExecutatLaSelectare = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        edited = true;
                        txtValabilPanaLa.setText(
                                dateDeSesiune.dataSelectata);
                    }
                };
                Runnable codDeExecutatLaAnulare = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //cand se face Cancel nu se intampla nimic
                    }
                };
                Runnable codDeExecutatLaInchiderea = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        txtValabilPanaLa.setText("");
                    }
                };

                //initializez fereastra de data cu ceva relevant
                if (txtValabilPanaLa.getText().toString().length() == 0)
                    dateDeSesiune.reseteazaData();
                else
                    dateDeSesiune.dataSelectata = txtValabilPanaLa.getText().toString();

                //daca metoda a ajuns aici, inseamna ca au apasat pe data
                lupaSpinnerPicker lupaSpinnerPickerData = new lupaSpinnerPicker(Modul.parinte.getBaseContext(),null,codDeExecutatLaSelectare,codDeExecutatLaAnulare,codDeExecutatLaInchiderea,true,false);
                // Just before this, the shared date is seeded: an empty field resets it, otherwise
                // the field's current text is used, so the picker opens at the date already shown.
                // The picker is added to Modul.parinte's container, not to this form.
                Modul.parinte.getContainer().addView(lupaSpinnerPickerData);
            }
        });
        //endregion

        //region butonul pentru Achitat
        edit_tip.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alerta.this);
                // Two choices whose indices 0 and 1 become tipPlata. The wording follows the same
                // tipRevizie/estePolitaSauRevizie rule as setTipPlataDocument, so the list and the
                // button text agree.
                String strings[] = new String[2];

                if (tipRevizie==2 && estePolitaSauRevizie==1)
                {
                    strings[0] = Traducere.traduTipPlataDocument(0);
                    strings[1] = Traducere.traduTipPlataDocument(1);
                }
                else
                {
                    strings[0] = Traducere.traduTipRevizieKm(0);
                    strings[1] = Traducere.traduTipRevizieKm(1);
                }

                Modul.showList("Selecta\u0163i starea", strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 or 1, the row tapped. setTipPlataDocument stores it and
                        // relabels the button.
                        setTipPlataDocument(which);
                        edited = true;
                    }
                });
            }
        });
        //endregion

        //region butonul pentru EsteInRate
        edit_tip_rata.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alerta.this);
                String strings[] = new String[2];
                // Index 0 and 1 map straight to setTipRata, which for tipRevizie 2 also shows or
                // hides the installment number row.
                strings[0] = Traducere.traduTipRata(0);
                strings[1] = Traducere.traduTipRata(1);

                Modul.showList("Este de tip rată?", strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTipRata(which);
                        edited = true;
                    }
                });
            }
        });
        //endregion
        //endregion

        //region 1. Schimb textul din bara de titlu
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();

        //punctul 2, ascund butonul Sterge la adaugare
        if (esteAdaugare)
        {
            // The delete button is hidden when adding, and hidden again further on whenever
            // permiteStergere is false, whatever the mode.
            titluFereastra = "Adăugare";
            lupa_layout_buton_sterge.setVisibility(View.GONE);
        }
        else
            titluFereastra = "Modificare";
        // A cost of "0" is shown as empty so the hint appears. onOk writes "0" back when the field
        // is left empty, so "0" goes in, shows as "", and is saved as "0".
        if(fldCostLei.equalsIgnoreCase("0"))
            fldCostLei="";

        //punctul 2. dau titlul pe bara
        Modul.parinte.banner.arataUndeSunt(denumireMasina + " / "+titluFereastra);
        //endregion

        //punctul 3. stergere disponibila sau indisponibila
        if (!permiteStergere)
        {lupa_layout_buton_sterge.setVisibility(View.GONE);}

        //region 2. restul UI + stiluri
        pnlAsigurator.setVisibility(View.GONE);
        // Every optional panel starts hidden, and each case of the switch below shows only the
        // ones its type needs.
        pnlAchitat.setVisibility(View.GONE);
        pnlRataNr.setVisibility(View.GONE);
        pnlKm.setVisibility(View.GONE);
        pnlEsteInRata.setVisibility(View.GONE);

        // Any non-zero esteUnPlatita counts as 1. This runs before the switch, so case 2 can still
        // overwrite the lblAchitat text that setTipRata sets.
        if (esteUnPlatita!=0) setTipRata(1);
        else setTipRata(0);

        switch (tipRevizie)
        {
            case 1:
                if (apareAsiguratorul == 1) pnlAsigurator.setVisibility(View.VISIBLE);
                lblAsigurator.setText("Asigurator:");
                lblValabilPanaLa.setText("Valabil(ă) până la:");
                // Single-line text with the visible-password variation and no suggestions, capped
                // at 50 characters. Types 2 and 5 configure the insurer field the same way.
                txtAsigurator.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                txtAsigurator.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(50) });

                txtValabilPanaLa.setHint("necesar");
                //seteaza valorile
                txtAsigurator.setText(fldAsigurator);
                txtValabilPanaLa.setText(fldValabilPanaLa);
                // The paid state comes only from whether a paid-on date was received: empty text
                // gives 0, any other text gives 1.
                if (fldPlatitLaData.length()==0) setTipPlataDocument(0);
                else setTipPlataDocument(1);
                txtCost.setText(fldCostLei);
                txtObservatii.setText(fldAlteObservatii);

                break;
            // Polițe-style entries show the installment-type row and the state row. RataNr and
            // RataDin are filled in, but their panel is visible only when setTipRata received 1.
            case 2://Polite
                if (apareAsiguratorul == 1) pnlAsigurator.setVisibility(View.VISIBLE);
                pnlEsteInRata.setVisibility(View.VISIBLE);
                pnlAchitat.setVisibility(View.VISIBLE);

                if (estePolitaSauRevizie==1)lblAchitat.setText("Stare poli\u0163\u0103:");
                else lblAchitat.setText("Stare revizie:");

                lblAsigurator.setText("Asigurator:");
                lblValabilPanaLa.setText("Valabil(ă) până la:");
                txtAsigurator.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                txtAsigurator.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(50) });

                txtValabilPanaLa.setHint("necesar");
                //seteaza valorile
                txtAsigurator.setText(fldAsigurator);
                txtValabilPanaLa.setText(fldValabilPanaLa);

                if (fldPlatitLaData.length()==0) setTipPlataDocument(0);
                else setTipPlataDocument(1);
                txtCost.setText(fldCostLei);
                txtObservatii.setText(fldAlteObservatii);

                txtRataNr.setText(RataNr);
                txtRataDin.setText(RataDin);

            break;
            case 3://Revizie km
                // The dashboard reading panel appears only when the session holds a non-zero km
                // index.
                if (dateDeSesiune.indexBordKmMasina!=0)
                    pnlKm.setVisibility(View.VISIBLE);

                // For km thresholds the insurer row holds the threshold, taken from
                // fldValabilPanaLa, and the date row, filled from fldPlatitLaData, is hidden. onOk
                // case 3 writes the threshold back into alerta_fldValabilPanaLa.
                pnlAsigurator.setVisibility(View.VISIBLE);
                pnlValabilPanaLa.setVisibility(View.GONE);
                lblAchitat.setText("Stare revizie:");
                lblAsigurator.setText("Revizie la (km):");
                lblValabilPanaLa.setText("Realizat(ă) la data:");

                txtValabilPanaLa.setHint("op\u0163ional");
                //seteaza valorile
                txtAsigurator.setText(fldValabilPanaLa);
                txtValabilPanaLa.setText(fldPlatitLaData);
                // When afiseazaAchitat is not 1, the state row stays hidden and the state is
                // forced to paid. onOk then fills an empty memoPlatitLaData with the server date.
                if (afiseazaAchitat==1)
                {
                    pnlAchitat.setVisibility(View.VISIBLE);
                    if (fldPlatitLaData.length()==0) setTipPlataDocument(0);
                    else setTipPlataDocument(1);
                }
                else {setTipPlataDocument(1);}

                txtCost.setText(fldCostLei);
                txtObservatii.setText(fldAlteObservatii);

                // Digits only, at most 9 of them. The largest value, 999999999, still fits the int
                // range that Integer.valueOf in onOk needs (max 2147483647).
                txtAsigurator.setInputType(InputType.TYPE_CLASS_NUMBER);
                txtAsigurator.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
                lblKm.setText("Index bord: "+ dateDeSesiune.indexBordKmMasina+" km");

            break;
            case 4://Revizie ore
                if (dateDeSesiune.indexBordOreMasina!=0)
                    pnlKm.setVisibility(View.VISIBLE);

                pnlAsigurator.setVisibility(View.VISIBLE);
                pnlValabilPanaLa.setVisibility(View.GONE);
                lblAchitat.setText("Stare revizie:");
                lblAsigurator.setText("Revizie la (ore):");
                lblValabilPanaLa.setText("Realizat(ă) la data:");

                txtValabilPanaLa.setHint("op\u0163ional");
                //seteaza valorile
                txtAsigurator.setText(fldValabilPanaLa);
                txtValabilPanaLa.setText(fldPlatitLaData);
                if (afiseazaAchitat==1)
                {
                    pnlAchitat.setVisibility(View.VISIBLE);
                    if (fldPlatitLaData.length()==0) setTipPlataDocument(0);
                    else setTipPlataDocument(1);
                }
                else {setTipPlataDocument(1);}

                txtCost.setText(fldCostLei);
                txtObservatii.setText(fldAlteObservatii);
                txtAsigurator.setInputType(InputType.TYPE_CLASS_NUMBER);

                txtAsigurator.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
                // Same layout as the km case, but the index comes from the session's hour counter
                // and the label ends in "ore".
                lblKm.setText("Index bord: "+ dateDeSesiune.indexBordOreMasina+" ore");

                break;
            case 5://Permise
                if (apareAsiguratorul == 1) pnlAsigurator.setVisibility(View.VISIBLE);
                lblAsigurator.setText("Asigurator:");
                lblValabilPanaLa.setText("Primite la data:");
                txtAsigurator.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                txtAsigurator.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(50) });

                txtValabilPanaLa.setHint("necesare");
                // For this type the cost field holds a number of points. It is numeric here, and
                // onOk rejects it when empty or "0".
                lblCost.setText("Număr puncte:");
                txtCost.setInputType(InputType.TYPE_CLASS_NUMBER);
                txtCost.setHint("necesar");
                //seteaza valorile
                txtAsigurator.setText(fldAsigurator);
                txtValabilPanaLa.setText(fldValabilPanaLa);

                if (fldPlatitLaData.length()==0) setTipPlataDocument(0);
                else setTipPlataDocument(1);

                txtCost.setText(fldCostLei);

                txtObservatii.setText(fldAlteObservatii);
                break;
        }

        //punctul 7, in caz de adaugare, stabilesc urmatorul text la asigurator
        if (esteAdaugare)
        {
            // Add mode only. The insurer is prefilled from the last entry, or left empty when
            // there is no list form. For every type except 2 the state is then reset to unpaid,
            // which overrides the forced paid state that types 3 and 4 received above.
            if (apareAsiguratorul == 1)
            {
                if (formaPrincipala==null)
                    txtAsigurator.setText("");
                else
                    txtAsigurator.setText(formaPrincipala.ultimulAsigurator);
            }

            // Type 2 copies the last entry's state, its installment flag and its installment
            // total, and moves the installment number forward.
            if (tipRevizie==2)
            {
                if (formaPrincipala.ultimulStareRata==0)setTipPlataDocument(0);
                else setTipPlataDocument(1);

                //setari tip rata
                if (formaPrincipala==null)
                    setTipRata(0);
                else
                {
                    if (formaPrincipala.ultimulEsteDeTipRata==0)
                        setTipRata(0);
                    else
                        setTipRata(1);
                }

                //daca am rate
                if (Modul.textulEsteNumarDouble(formaPrincipala.ultimulaRataNr))
                {
                    //in caz de adaugare creste nr rate
                    int nrRate=Integer.parseInt(formaPrincipala.ultimulaRataNr);
                    // The next installment number is the last one plus one; for example a last
                    // number of "3" puts "4" in txtRataNr.
                    nrRate++;
                    txtRataNr.setText(""+nrRate);
                }

                txtRataDin.setText(formaPrincipala.ultimulaRataTotal);
                // The last cost is copied only for estePolitaSauRevizie 1, and a last cost of "0"
                // is shown as empty, as in edit mode.
                if (estePolitaSauRevizie==1)
                    //daca vad ca costul = 0, il golesc
                    if (formaPrincipala.ultimulCost.equalsIgnoreCase("0"))
                        txtCost.setText("");
                    else
                        txtCost.setText(formaPrincipala.ultimulCost);
            }
            else setTipPlataDocument(0);
        }
        //endregion

        //marchez modificarea cand se scrie text in casute
        TextWatcher taTextWatcher=new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
                // Any typed character in the three watched fields marks the form as edited.
                edited=true;
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        };

        // Attached only after all the programmatic setText calls above, so the prefill does not
        // trigger onTextChanged.
        txtAsigurator.addTextChangedListener(taTextWatcher);
        txtCost.addTextChangedListener(taTextWatcher);
        txtObservatii.addTextChangedListener(taTextWatcher);
    }

    //region Initializare controale pe baza XML
    private void incarcaUI()
    {
        //region Recuperez obiectele vizuale din layout
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);
        // Binds every view field by id from the inflated layout. Every later use of these fields
        // depends on this running first, which the constructor ensures.
        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareAlerta);
        lblAsigurator = (TextView) findViewById(R.id.lblAsigurator);
        txtAsigurator = (EditText) findViewById(R.id.txtAsigurator);
        lblValabilPanaLa = (TextView) findViewById(R.id.lblValabilPanaLa);
        txtValabilPanaLa = (TextView) findViewById(R.id.txtValabilPanaLa);
        lblAchitat = (TextView) findViewById(R.id.lblAchitat);
        lblCost = (TextView) findViewById(R.id.lblCost);
        txtCost = (EditText) findViewById(R.id.txtCost);
        lblObservatii = (TextView) findViewById(R.id.lblObservatii);
        txtObservatii= (EditText) findViewById(R.id.txtObservatii);
        lblRata = (TextView) findViewById(R.id.lblRata);
        txtRataNr = (EditText) findViewById(R.id.txtRataNr);
        txtRataDin = (EditText) findViewById(R.id.txtRataDin);
        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        btnSterge = (ImageView) findViewById(R.id.btnSterge);
        lblOk= (TextView)findViewById(R.id.lblOK);
        lblCancel= (TextView) findViewById(R.id.lblCancel);
        containerTexte=(RelativeLayout) findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos=(RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_sterge=(RelativeLayout) findViewById(R.id.lupa_layout_buton_sterge);

        //menu bara tipuri plati
        pnlAsigurator= (LinearLayout)findViewById(R.id.pnlAsigurator);
        pnlAchitat= (LinearLayout)findViewById(R.id.pnlAchitat);
        pnlRataNr= (LinearLayout)findViewById(R.id.pnlRataNr);
        pnlValabilPanaLa = (LinearLayout)findViewById(R.id.pnlValabilPanaLa);
        //km
        pnlKm = (LinearLayout)findViewById(R.id.pnlKm);
        lblKm=(TextView) findViewById(R.id.lblKm);

        pnlEsteInRata= (LinearLayout)findViewById(R.id.pnlEsteInRata);
        lblEsteInRata= (TextView)findViewById(R.id.lblEsteInRata);

        edit_tip = (Button) findViewById(R.id.lupa_add_edit_tip_plata);
        edit_tip_rata = (Button) findViewById(R.id.lupa_add_edit_EsteInRata);
        //endregion

        //click pe forma sau pe etichete doar inchide tastatura
        OnClickListener invatamNimicEveniment = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the form background, the labels or the containers does nothing except
                // close the soft keyboard.
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alerta.this);
            }
        };
        // Registered on this view itself as well, so taps that reach the form's own background
        // close the keyboard.
        setOnClickListener(invatamNimicEveniment);
        lbl_titlu.setOnClickListener(invatamNimicEveniment);
        lblAsigurator.setOnClickListener(invatamNimicEveniment);
        lblRata.setOnClickListener(invatamNimicEveniment);
        lblValabilPanaLa.setOnClickListener(invatamNimicEveniment);
        lblAchitat.setOnClickListener(invatamNimicEveniment);
        lblCost.setOnClickListener(invatamNimicEveniment);
        lblObservatii.setOnClickListener(invatamNimicEveniment);
        containerTexte.setOnClickListener(invatamNimicEveniment);
        lupa_layout_butoane_jos.setOnClickListener(invatamNimicEveniment);

        lblEsteInRata.setOnClickListener(invatamNimicEveniment);
    }
    //endregion

    //region Dark Mode
    public void darkMode() {
        // Only tipDarkMode 1 changes anything: a dark background for pnlMain and white label text.
        // Any other value keeps the layout's colours.
        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackground(
                    Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk)
            );

            this.lblAchitat.setTextColor(Color.parseColor("#ffffff"));
            this.lblEsteInRata.setTextColor(Color.parseColor("#ffffff"));
            this.lblRata.setTextColor(Color.parseColor("#ffffff"));

            this.lblAsigurator.setTextColor(Color.parseColor("#ffffff"));
            this.lblValabilPanaLa.setTextColor(Color.parseColor("#ffffff"));
            this.lblCost.setTextColor(Color.parseColor("#ffffff"));
            this.lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            this.lblKm.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    //endregion

    //region Incarcare traduceri in UI
    private void incarcaTraduceri()
    {
    }
    //endregion

    //region butonul OK - cand s-a apasat Ok... onOk
    public boolean onOk()
    {
        //region 1. Validari
        //verific costul
        if (txtCost.getText().toString().length()!=0) {
            // onOk stops at the first failed check, shows an alert and returns false; it returns
            // true only after saving and closing. The cost may be empty; otherwise its trimmed
            // text must parse as a double, so "12.5" passes and "12,5" fails.
            try {
                Double.parseDouble(txtCost.getText().toString().trim());
            }
            catch(NumberFormatException nfe) {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103","Textul introdus la c\u0103su\u0163a cost nu este numeric!");
                return false;
            }
        }

        // The trimmed text, passed through Modul.escapeSQL, is written back into the fields before
        // the remaining checks. The checks and the saved values therefore use that result, and it
        // stays in the fields even when a later check fails.
        txtAsigurator.setText(Modul.escapeSQL(txtAsigurator.getText().toString().trim()));
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));

        txtRataNr.setText(Modul.escapeSQL(txtRataNr.getText().toString().trim()));
        txtRataDin.setText(Modul.escapeSQL(txtRataDin.getText().toString().trim()));

        //data achitarii in functie de starea aleasa
        if (tipPlata==0) memoPlatitLaData="";
        else if (memoPlatitLaData.length()==0) memoPlatitLaData=dateDeSesiune.dataDePeServer();

        // Just before this, the paid-on date is settled from the state: unpaid clears it, and paid
        // with no date takes dateDeSesiune.dataDePeServer(). This happens before validation, so a
        // rejected save still keeps the updated memo.
        switch (tipRevizie)
        {
            case 1:
            case 2:
                // Types 1 and 2 require the insurer only when that row is shown, and always
                // require the date field. The message quotes the date label without its colon.
                if (apareAsiguratorul == 1 && txtAsigurator.getText().toString().trim().equalsIgnoreCase("")) {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i asiguratorul!");
                    return false;
                }
                if (txtValabilPanaLa.getText().toString().trim().equalsIgnoreCase("")){
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i c\u0103su\u0163a '"+lblValabilPanaLa.getText().toString().replace(":","")+"'!");
                    return false;
                }

                // When adding, the new date (dd.MM.yyyy) must be strictly later than every row's
                // fldValabilPanaLa. Since each row is checked, it must be later than the latest
                // one; an equal date and an earlier date get different messages.
                if (esteAdaugare) // verificarea se face doar cand e adaugare
                {

                    SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
                    Date noua = new Date();
                    try {
                        noua=sdf.parse(txtValabilPanaLa.getText().toString());
                    }
                    catch(Exception e){return false;}

                    if (formaPrincipala!=null)
                        if (formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0) {
                            Date actuala;
                            for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++) {
                                try {
                                    actuala=sdf.parse(
                                            formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i, "fldValabilPanaLa")
                                    );
                                }
                                catch(Exception e){return false;}

                                if (noua.compareTo(actuala)<0)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 date introduse dup\u0103 data selectat\u0103 de dvs. V\u0103 rug\u0103m selecta\u0163i o dat\u0103 ulterioar\u0103!");return false;}
                                if (noua.compareTo(actuala)==0)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 date introduse la data selectat\u0103 de dvs. V\u0103 rug\u0103m selecta\u0163i o dat\u0103 ulterioar\u0103!");return false;}
                            }
                        }
                }
                break;
            case 3:
                // An empty threshold or "0" is rejected.
                if (txtAsigurator.getText().toString().trim().equalsIgnoreCase("") || txtAsigurator.getText().toString().trim().equalsIgnoreCase("0"))
                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i kilometrii!");return false;}

                if (esteAdaugare) // verificarea se face doar cand e adaugare
                {
                    // When adding, the new km threshold must exceed every existing one. With rows
                    // 10000 and 15000, 12000 fails as smaller, 15000 fails as equal and 20000
                    // passes.
                    int noua;
                    noua=Integer.valueOf(txtAsigurator.getText().toString().trim());
                    if (formaPrincipala!=null)
                        if (formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0)
                        {
                            int actuala;
                            for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++)
                            {
                                actuala=Integer.valueOf(formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i, "fldValabilPanaLa"));
                                if (noua < actuala)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 deja planific\u0103ri introduse mai mari dec\u00e2t pragul introdus de dvs. V\u0103 rug\u0103m selecta\u0163i un alt prag!");return false;}
                                if (noua == actuala)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 deja o planificare introdus\u0103 egal\u0103 cu pragul introdus de dvs. V\u0103 rug\u0103m selecta\u0163i un alt prag!");return false;}
                            }
                        }
                }

                break;
            case 4:
                // Hours use the same rules as km: "" or "0" is rejected, and a new threshold must
                // be greater than every stored value.
                if (txtAsigurator.getText().toString().trim().equalsIgnoreCase("") || txtAsigurator.getText().toString().trim().equalsIgnoreCase("0"))
                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i orele!");return false;}

                if (esteAdaugare) // verificarea se face doar cand e adaugare
                {
                    int noua;
                    noua=Integer.valueOf(txtAsigurator.getText().toString().trim());
                    if (formaPrincipala!=null)
                        if (formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0)
                        {
                            int actuala;
                            for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++)
                            {
                                actuala=Integer.valueOf(formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i, "fldValabilPanaLa"));
                                if (noua < actuala)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 deja planific\u0103ri introduse mai mari dec\u00e2t pragul introdus de dvs. V\u0103 rug\u0103m selecta\u0163i un alt prag!");return false;}
                                if (noua == actuala)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 deja o planificare introdus\u0103 egal\u0103 cu pragul introdus de dvs. V\u0103 rug\u0103m selecta\u0163i un alt prag!");return false;}
                            }
                        }
                }

                break;
            // Type 5 requires the insurer (when shown), the date and a non-empty, non-"0" points
            // value. When adding, only a date equal to an existing row is rejected, so earlier
            // dates are allowed.
            case 5:
                if (apareAsiguratorul == 1 && txtAsigurator.getText().toString().trim().equalsIgnoreCase("")) {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i asiguratorul!");
                    return false;
                }
                if (txtValabilPanaLa.getText().toString().trim().equalsIgnoreCase("")){
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i c\u0103su\u0163a '"+lblValabilPanaLa.getText().toString().replace(":","")+"'!");
                    return false;
                }
                if (txtCost.getText().toString().trim().equalsIgnoreCase("") || txtCost.getText().toString().trim().equalsIgnoreCase("0")){
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i c\u0103su\u0163a '"+lblCost.getText().toString().replace(":","")+"'!");
                    return false;
                }
                if (esteAdaugare) // verificarea se face doar cand e adaugare
                {
                    SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
                    Date noua = new Date();
                    try {
                        noua=sdf.parse(txtValabilPanaLa.getText().toString());
                    }
                    catch(Exception e){return false;}
                    if (formaPrincipala!=null)
                        if (formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0){
                            Date actuala;
                            for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++){
                                try {
                                    actuala=sdf.parse(
                                            formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i, "fldValabilPanaLa")
                                    );
                                }
                                catch(Exception e){return false;}

                                if (noua.compareTo(actuala)==0)
                                {Modul.showAlertBox("Alerte Ma\u015fin\u0103","Exist\u0103 date introduse la data selectat\u0103 de dvs. V\u0103 rug\u0103m selecta\u0163i o dat\u0103 ulterioar\u0103!");return false;}
                            }
                        }
                }
                break;
        }
        //endregion

        //region 2. Verific ca daca am ales sa nu fie achitata atunci pe celelalte ulterioare sa fie ca si ea...si viceversa
        if (formaPrincipala!=null)
            if (formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0)
            {
                // The rows are checked in index order around positiaInLista. Saving as paid
                // requires every earlier row to have a paid-on date, and saving as unpaid requires
                // every later row to have none. For example, marking row 2 paid while row 1 is
                // unpaid is rejected.
                if (memoPlatitLaData.length()!=0)//selectat achitat? atunci toate anterioare trebuie achitate
                {
                    for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++)
                        if (i < positiaInLista)
                            //->in cazul unora anterioare mie, nerealizat inseamna ca pe mine nu pot
                            if(formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i,"fldPlatitLaData").trim().length()==0) {
                                // Types 1 and 2 use the document/"Achitate" wording; the other
                                // types use the planning/"Realizate" wording.
                                if (tipRevizie == 1 || tipRevizie == 2)
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Exist\u0103 documente anterioare celui existent care NU sunt marcate ca 'Achitate'. V\u0103 rug\u0103m s\u0103 le marca\u0163i mai \u00eent\u00e2i pe acelea ca 'Achitate', iar apoi re\u00eencerca\u0163i s\u0103 salva\u0163i!");
                                else Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Exist\u0103 planific\u0103ri anterioare celei existente care NU sunt marcate ca 'Realizate'. V\u0103 rug\u0103m s\u0103 le marca\u0163i mai \u00eent\u00e2i pe acelea ca 'Realizate', iar apoi re\u00eencerca\u0163i s\u0103 salva\u0163i!");
                                return false;
                            }
                }
                else//cand v-oi da nerealizat
                    for (int i = 0; i < formaPrincipala.csvCuAlerte.csv.getNrLiniiDinTable(0); i++)
                        if (i > positiaInLista)
                            //inseamna ca e planificare ulterioara marcata ca realizata
                            if (formaPrincipala.csvCuAlerte.csv.getDataAtTableLineColumn(0,i,"fldPlatitLaData").trim().length()!=0) {
                                if (tipRevizie == 1 || tipRevizie == 2)
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Exist\u0103 documente ulterioare celui existent care SUNT marcate ca 'Achitate'. V\u0103 rug\u0103m s\u0103 le demarca\u0163i mai \u00eent\u00e2i pe acelea ca 'Achitate', iar apoi re\u00eencerca\u0163i s\u0103 salva\u0163i!");
                                else Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Exist\u0103 planific\u0103ri ulterioare celei existente care SUNT marcate ca 'Realizate'. V\u0103 rug\u0103m s\u0103 le demarca\u0163i mai \u00eent\u00e2i pe acelea ca 'Realizate', iar apoi re\u00eencerca\u0163i s\u0103 salva\u0163i!");
                                return false;
                            }
            }
        //endregion

        //region 3.Salvarea in obiectul static d Sesiune a datelor selectate
        switch (tipRevizie)
        {
            // The accepted values go into static fields of dateDeSesiune rather than being
            // returned. The OK callback runs afterwards, so it reads them from there.
            case 1:
            case 2:
                dateDeSesiune.alerta_fldAsigurator = txtAsigurator.getText().toString();
                dateDeSesiune.alerta_fldValabilPanaLa = txtValabilPanaLa.getText().toString();
                break;
            case 3:
            case 4:
                // Km and hours types have no insurer; the threshold typed in the insurer field is
                // stored as alerta_fldValabilPanaLa.
                dateDeSesiune.alerta_fldAsigurator = "";
                //valabil pana la va salva kilometrii sau orele
                dateDeSesiune.alerta_fldValabilPanaLa = txtAsigurator.getText().toString();
                break;
            case 5:
                dateDeSesiune.alerta_fldAsigurator = txtAsigurator.getText().toString();
                dateDeSesiune.alerta_fldValabilPanaLa = txtValabilPanaLa.getText().toString();
                break;
        }//case tipRevizie

        //cost implicit
        if (txtCost.length()==0)
            txtCost.setText("0");

        //data achitarii
        dateDeSesiune.alerta_fldPlatitLaData = memoPlatitLaData;

        //punctul 3. cost
        dateDeSesiune.alerta_fldValoarePlata = txtCost.getText().toString();

        //punctul 4. observatii
        dateDeSesiune.alerta_fldAlteObservatii = this.txtObservatii.getText().toString();

        // By this point an empty cost has been replaced with "0", the reverse of the constructor's
        // "0" to "" step. The installment fields are saved for every type, whether or not their
        // panel was shown.
        dateDeSesiune.alerta_fldRataNr      = this.txtRataNr.getText().toString();
        dateDeSesiune.alerta_fldRataDin     = this.txtRataDin.getText().toString();

        // Both flags are saved as 0 or 1. Then the OK callback runs, the save is logged and the
        // form closes.
        dateDeSesiune.alerta_fldEstePlataInRate=tipRata;
        dateDeSesiune.alerta_fldStarePlataRata=tipPlata;

        //endregion

        //rulare cod Ok ...
        if (codDeExecutatLaOk!=null)
            codDeExecutatLaOk.run();

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Salvare din fereastra Adaugare/Modificare Alerta");
        doBack();
        return true;
    }
    //endregion

    //region inchide fereastra si reface titlul
    public void doBack()
    {
        // Closing is the same for OK, Cancel and delete: restore the banner text saved at
        // construction, hide the keyboard and detach from the parent RelativeLayout.
        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
        Modul.inchideTastatura(getContext(), this);
        ((RelativeLayout)getParent()).removeView(this);
    }
    //endregion

    //region butonul Cancel - cand s-a apasat Cancel
    public void dismiss()
    {
        // The form is logged and removed first; only then does the Cancel callback run, against an
        // already detached form.
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Adaugare/Modificare Alerta");

        doBack();

        if (codDeExecutatLaCancel!=null)
            codDeExecutatLaCancel.run();
    }
    //endregion

    //region seteaza dimensiunea ferestrei pe tableta
    public void seteazaDimensiuneFereastra(int orientation)
    {
        // Only tablets are resized. The content is centred at 400 density-scaled units, so a
        // window width of 1280 at density 2 gives 800 and a margin of (1280-800)/2 = 240 on each
        // side.
        if (Modul.tipDispozitiv == Modul.TABLETA)
        {
            //centrez pe ecran
            int latime =DeviceUtils.getAppWindowSize().x;
            int preferat =(int) ( 400f * DeviceUtils.getDensity() );

            //in portret, sub 1024 de latime, raman marginile originale
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && latime < 1024)
            {
                // In portrait with a width under 1024, the padding captured at construction is
                // restored instead of centring.
                containerTexte.setPadding(paddingLeft,0,paddingRight,0);
                return;
            }
            int margin = (latime -preferat) /2;
            containerTexte.setPadding(margin,0,margin,0);
        }
    }
    //endregion

    //region Setari tip plata
    //parametrul : 1 = achitate, 0 = neachitat
    protected void setTipPlataDocument(int parm)
    {
        // Stores 0 (unpaid) or 1 (paid), then labels the button with the same wording rule the
        // state list uses, so the text matches the stored value.
        tipPlata = parm;
        if (tipRevizie==2 && estePolitaSauRevizie==1){
            edit_tip.setText(Traducere.traduTipPlataDocument(parm));
        }
        else{
            edit_tip.setText(Traducere.traduTipRevizieKm(parm));
        }
    }

    /**
     * Each call stores 0 or 1, relabels the button and resets the labels to installment wording.
     * For tipRevizie 2, 1 shows the installment number row and anything else hides it. When
     * estePolitaSauRevizie is not 1, the labels switch to the periodic-revision wording; other
     * types only change text.
     */
    protected void setTipRata(int parm)
    {
        tipRata = parm;
        edit_tip_rata.setText(Traducere.traduTipRata(parm));

        //modific labelurile
        lblEsteInRata.setText("Este de tip rată:");
        lblRata.setText("Rata nr./din total:");
        if (tipRevizie==2)
        {
            if (parm!=1)
            {
                pnlRataNr.setVisibility(View.GONE);
                if (estePolitaSauRevizie==1)lblAchitat.setText("Stare poli\u0163\u0103:");
                else
                {
                    lblAchitat.setText("Stare revizie:");
                    lblEsteInRata.setText("Este periodică:");
                    lblRata.setText("Revizia nr./din:");
                }
            }
            else
            {
                pnlRataNr.setVisibility(View.VISIBLE);
                if (estePolitaSauRevizie==1)lblAchitat.setText("Stare rată:");
                else
                {
                    lblAchitat.setText("Stare revizie:");
                    lblEsteInRata.setText("Este periodică:");
                    lblRata.setText("Revizia nr./din:");
                }
            }
        }
    }
    //endregion
}
