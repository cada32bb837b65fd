/*
 * Shows an overlay form for adding, changing or deleting one odometer ("index bord") reading of a
 * car, with date, time, index and notes fields. The constructor inflates the layout, binds the
 * views, applies the theme and tablet width, then wires the buttons and the date and time pickers
 * and fills the fields from its arguments. OK and delete both go through onOk, which checks the
 * fields and sends an operation code of 1, 2 or 3 to WebFunctions.actionamDupaCumEsteCazulLaKM on
 * a background thread. On success, and also on cancel, doBack restores the banner title, removes
 * this view from its parent and, after a successful request, makes the owning list reload. The
 * cerereInCurs, trebuieRefresh and saved banner title fields carry state between these steps.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * Lives as a child view added to a RelativeLayout container; doBack casts getParent() to
 * RelativeLayout when it closes, so it must be placed in one.
 */
public class lupa_add_modif_km extends RelativeLayout 
{
    protected TextView lblOk;
    protected TextView lblCancel;
    protected TextView lblData;
    protected TextView lblOra;
    protected TextView lbl_titlu;
    protected TextView lblObservatii;
    protected TextView lblIndexBord;
    protected TextView lblKm;
    protected TextView lblKmNuSePotModifica;

    protected TextView txtOra;
    protected TextView txtData;
    protected EditText txtObservatii;
    protected EditText txtIndexBord;

    protected ImageView Ok;
    protected ImageView cancel;
    protected ImageView btnSterge;

    protected RelativeLayout containerTexte;
    protected RelativeLayout lupa_layout_buton_sterge;
    protected RelativeLayout lupa_layout_buton_stanga;
    protected RelativeLayout lupa_layout_butoane_jos;
    private RelativeLayout pnlMain = null;

    /**
     * Horizontal padding of containerTexte as the layout defines it, captured once in the
     * constructor so that seteazaDimensiuneFereastra can restore it in portrait.
     */
    protected int paddingLeft = 0;
    protected int paddingRight = 0;

    /**
     * Row id passed to the server on modify and delete; on add it is still sent, whatever value
     * the caller gave.
     */
    final int idDeModificat;
    private String nrMasina;
    lupa_lista_repar_alim_km formaPrincipala;

    /**
     * Chooses between the add and modify setups in the constructor; the delete path is chosen
     * later by the delete button, not by this flag.
     */
    private boolean esteAdaugare = false;
    /**
     * Set only after a successful server call; doBack reads it to decide between reloading the
     * list and simply closing.
     */
    private boolean trebuieRefresh = false;
    /**
     * Guard against sending twice: set before the request starts and cleared only when the request
     * fails, so OK taps during or after a successful request do nothing.
     */
    private boolean cerereInCurs = false;
    /**
     * Optional callbacks run on the main thread: the OK one after a successful add or modify, the
     * delete one after a successful delete, and the cancel one from dismiss before closing.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;
    final int idMasina;
    /**
     * Operation code that the OK button sends: 1 when adding, 2 when modifying. Delete does not
     * use this field and passes 3 directly to onOk.
     */
    final int ceAnumeFac;

    public lupa_add_modif_km(final Context context, final Runnable codDeExecutatLaOk, final Runnable codDeExecutatLaCancel, final Runnable codDeExecutatLaSterge, final boolean esteAdaugare, final String data, final String ora, final int indexBord, final String observatii, final int idDeModificat, final String nrMasina, final lupa_lista_repar_alim_km formaPrincipala, final int idMasina, final boolean esteUltima)
    {
        super(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_km_add_modif, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;
        this.esteAdaugare = esteAdaugare;
        this.idDeModificat = idDeModificat;
        this.nrMasina = nrMasina;
        this.formaPrincipala = formaPrincipala;
        this.idMasina = idMasina;

        // 1 = adaugare, 2 = modificare, 3 = stergere
        if (esteAdaugare)
        {
            ceAnumeFac = 1;
        }
        else
        {
            ceAnumeFac = 2;
        }

        // Views must be bound before darkMode and the padding reads below, since both use the
        // fields set by incarcaUI.
        incarcaUI();
        darkMode();
        incarcaTraduceri();

        // Read before the first seteazaDimensiuneFereastra call, which may overwrite the padding;
        // otherwise portrait mode could not put the original values back.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();

        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);

        Ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onOk(ceAnumeFac);
            }
        });
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                dismiss();
            }

        });
        btnSterge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delete runs only after the user confirms in the two-choice alert; the second
                // choice passes null, so dismissing the alert leaves the form open and unchanged.
                Modul.showAlertBoxWith2Chices("Sigur doriţi să ştergeţi actualizarea de km?", Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {

                    @Override
                    public void run()
                    {
                        onOk(3);
                    }
                }, null);
            }
        });

        // A touch listener stands in for a click listener here: the tap is measured from
        // ACTION_DOWN to ACTION_UP, and onTouch returns false so the view still gets the event.
        txtData.setOnTouchListener(new OnTouchListener() 
        {
            private float startX;
            private float startY;
            // Maximum movement in pixels, per axis, for a touch to count as a tap. Example: down
            // at (10,10) and up at (150,220) gives dx 140 and dy 210; dy is over 200, so no picker
            // opens.
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                int action = event.getAction();
                switch ( action )
                {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) 
                        {
                            // The keyboard is closed first so it does not stay over the picker
                            // that is added to the main container.
                            Modul.inchideTastatura(Modul.parinte, v);
                            Runnable codDeExecutatDupaSelectie = new Runnable()
                            {
                                public void run()
                                {
                                    // The picker leaves its result in the shared
                                    // dateDeSesiune.dataSelectata, so the field is filled from
                                    // there rather than from an argument.
                                    txtData.setText(dateDeSesiune.dataSelectata);
                                }
                            };

                            Runnable codDeExecutatOK = new Runnable()
                            {
                                public void run()
                                {

                                }
                            };

                            Runnable codDeExecutatDupaRenuntare = new Runnable()
                            {
                                public void run()
                                {
                                    // Dropping out of the picker clears the date, which will then
                                    // fail the date check in onOk unless a date is picked again.
                                    txtData.setText("");
                                }
                            };

                            // Seeds the shared value the picker opens on: an empty field resets
                            // it, otherwise the picker starts from the date already shown.
                            if (txtData.getText().toString().length() == 0)
                            {
                                //nu avem nimic setat (dam reset)
                                dateDeSesiune.reseteazaData();
                            }
                            else
                            {
                                //avem ceva afisat pe ecran . punem acea valoare in variabila
                                dateDeSesiune.dataSelectata = txtData.getText().toString();
                            }

                            // The picker is added on top of the whole app container, not inside
                            // this form, so it covers the full screen.
                            lupaSpinnerPicker picker = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codDeExecutatDupaSelectie, codDeExecutatOK, codDeExecutatDupaRenuntare, true, false);
                            Modul.parinte.getContainer().addView(picker);
                        }
                        break;
                }
                return false;
            }
            private boolean isAClick(float startX, float endX, float startY, float endY) 
            {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) 
                {
                    return false;
                }
                return true;
            }
        });

        // Same tap detection as the date field, with a 200 pixel limit per axis, but it opens the
        // hour selector.
        txtOra.setOnTouchListener(new OnTouchListener() 
        {

            private float startX;
            private float startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                int action = event.getAction();
                switch ( action )
                {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) 
                        {
                            Modul.inchideTastatura(Modul.parinte, v);

                            Runnable codDeExecutatDupaSelectie = new Runnable()
                            {
                                public void run()
                                {
                                    txtOra.setText(dateDeSesiune.timpulSelectat);
                                }
                            };

                            Runnable codDeExecutatOK = new Runnable()
                            {
                                public void run()
                                {

                                }
                            };

                            Runnable codDeExecutatDupaRenuntare = new Runnable()
                            {
                                public void run()
                                {
                                    txtOra.setText("");
                                }
                            };

                            // An empty time field makes the selector start at the current hour and
                            // minute; otherwise it starts at the time already shown.
                            if (txtOra.getText().toString().length() == 0)
                            {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            }
                            else
                            {
                                dateDeSesiune.timpulSelectat = txtOra.getText().toString();
                            }

                            lupa_select_ora_nou selectorOra = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codDeExecutatDupaSelectie, codDeExecutatOK, codDeExecutatDupaRenuntare, false);
                            Modul.parinte.getContainer().addView(selectorOra);
                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }

        });

        // The banner title must be saved before arataUndeSunt below replaces it; doBack writes
        // this saved text back when the form closes.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();

        if (esteAdaugare)
        {
            titluFereastra = "Adăugare actualizare km" + Modul.vbCrLf + nrMasina;
            lupa_layout_buton_sterge.setVisibility(View.GONE);
            lblKm.setText("Index bord: " + dateDeSesiune.indexBordKmMasina + " km");
            lblKmNuSePotModifica.setVisibility(View.GONE);
        }
        else
        {
            // A modify of a reading that is not the last one, on a car with GPS, opens read only:
            // every input is disabled and the left button layout is hidden, so the user can only
            // look or cancel.
            if (!esteUltima && dateDeSesiune.masinaAreGPS)
            {
                titluFereastra = "Actualizare km" + Modul.vbCrLf + nrMasina;
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                lblKmNuSePotModifica.setText("Datele nu pot fi modificate." + Modul.vbCrLf + "Există înregistrări după această actualizare.");

                txtData.setEnabled(false);
                txtOra.setEnabled(false);
                txtIndexBord.setEnabled(false);
                txtObservatii.setEnabled(false);
                lblKm.setVisibility(View.GONE);
            }
            else
            {
                titluFereastra = "Modificare actualizare km" + Modul.vbCrLf + nrMasina;
                lblKm.setVisibility(View.GONE);
                lblKmNuSePotModifica.setVisibility(View.GONE);
            }
        }

        Modul.parinte.banner.arataUndeSunt(titluFereastra);
        txtData.setText(data);
        txtOra.setText(ora);

        // When adding, the index starts empty so the user has to type one; the current index is
        // shown only in lblKm for reference.
        if (esteAdaugare)
        {
            txtIndexBord.setText("");
        }
        else
        {
            txtIndexBord.setText("" + indexBord);
        }

        txtObservatii.setText(observatii);

        //valoare din configFirma
        if(configFirma.readOnly ||  !configFirma.achizCorKm)
        {
            lupa_layout_buton_sterge.setVisibility(GONE);
            lupa_layout_buton_stanga.setVisibility(GONE);
        }
    }

    /**
     * Binds the views by id; several ids carry names that do not match the fields they fill (the
     * time label and field use lblAsigurator and txtAsigurator, the index uses lblObservatii2 and
     * txtObservatii2), so layout and code must be changed together.
     */
    private void incarcaUI()
    {
        pnlMain = (RelativeLayout) this.findViewById(R.id.pnlMain);
        lbl_titlu = (TextView) this.findViewById(R.id.lblTitluSchimbareAlerta);
        lblOra = (TextView) this.findViewById(R.id.lblAsigurator);
        txtOra = (TextView) this.findViewById(R.id.txtAsigurator);
        lblData = (TextView) this.findViewById(R.id.lblValabilPanaLa);
        txtData = (TextView) this.findViewById(R.id.txtValabilPanaLa);
        lblObservatii = (TextView) this.findViewById(R.id.lblObservatii);
        txtObservatii = (EditText) this.findViewById(R.id.txtObservatii);
        lblIndexBord = (TextView) this.findViewById(R.id.lblObservatii2);
        txtIndexBord = (EditText) this.findViewById(R.id.txtObservatii2);
        Ok = (ImageView) this.findViewById(R.id.btnOK);
        cancel = (ImageView) this.findViewById(R.id.btnCancel);
        btnSterge = (ImageView) this.findViewById(R.id.btnSterge);
        lblOk = (TextView) this.findViewById(R.id.lblOK);
        lblCancel = (TextView) this.findViewById(R.id.lblCancel);
        containerTexte = (RelativeLayout) this.findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = (RelativeLayout) this.findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_sterge = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_sterge);
        lupa_layout_buton_stanga = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_stanga);
        lblKm = (TextView) this.findViewById(R.id.lblKm);
        lblKmNuSePotModifica = (TextView) this.findViewById(R.id.lblKmNuSePotModifica);

        // Taps on the background, labels and containers close the soft keyboard; the input fields
        // themselves are not given this listener.
        View.OnClickListener clickFundal = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_km.this);
            }
        };

        this.setOnClickListener(clickFundal);
        lbl_titlu.setOnClickListener(clickFundal);
        lblOra.setOnClickListener(clickFundal);
        lblData.setOnClickListener(clickFundal);
        lblObservatii.setOnClickListener(clickFundal);
        lblIndexBord.setOnClickListener(clickFundal);
        containerTexte.setOnClickListener(clickFundal);
        lupa_layout_butoane_jos.setOnClickListener(clickFundal);
    }

    private void incarcaTraduceri()
    {
    }

    /**
     * Only mode 1 changes anything: the dark panel background and white label text; for any other
     * value the colours from the layout stay.
     */
    public void darkMode()
    {
        if(Modul.tipDarkMode == 1)
        {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblOra.setTextColor(Color.parseColor("#ffffff"));
            lblData.setTextColor(Color.parseColor("#ffffff"));
            lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            lblIndexBord.setTextColor(Color.parseColor("#ffffff"));
            lblKm.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns true when a request is started or one is already running, and false when a required
     * field is empty; the server result arrives later through the callbacks, not through this
     * value.
     */
    public boolean onOk(final int ceFac)
    {
        if (cerereInCurs)
        {
            return true;
        }

        // Notes are trimmed and escaped by Modul.escapeSQL, and the escaped text is written back
        // into the field, which is what the request then sends.
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));

        // Add and modify need date, time and index, checked in that order, so only the first
        // missing one is reported.
        if(ceFac != 3)
        {
            if (txtData.getText().toString().trim().length() == 0)
            {
                Modul.showAlertBox("Alerte Maşină", "Completaţi data!");
                return false;
            }

            if (txtOra.getText().toString().trim().length() == 0)
            {
                Modul.showAlertBox("Alerte Maşină", "Completaţi ora!");
                return false;
            }

            if (txtIndexBord.getText().toString().trim().length() == 0)
            {
                Modul.showAlertBox("Alerte Maşină", "Completaţi indexul de bord citit!");
                return false;
            }
        }
        else
        {
            // Delete skips the checks, but the index is still parsed with Integer.valueOf below,
            // so an empty field is set to 0 to give it a number.
            if(txtIndexBord.getText().toString().trim().length() == 0)
            {
                txtIndexBord.setText("0");
            }
        }

        cerereInCurs = true;

        // ora 00:00 se trimite ca 23:59
        final String oraTemp;
        // A time of exactly 00:00 is sent as 23:59, so a midnight reading is stored at the end of
        // the day; any other time is sent trimmed as typed.
        if (txtOra.getText().toString().trim().equalsIgnoreCase("00:00"))
        {
            oraTemp  = "23:59";
        }
        else
        {
            oraTemp = txtOra.getText().toString().trim();
        }

        // The outer thread only posts the loading HUD to the main looper and starts the inner
        // thread, which makes the blocking server call off the UI thread.
        Thread tred = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    }
                });

                Thread trd1 = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The field values are read when the inner thread runs; the index must
                        // parse as an integer, which the checks above only test for being
                        // non-empty.
                        boolean adaugareOK = WebFunctions.actionamDupaCumEsteCazulLaKM(ceFac,
                                                                                        idDeModificat,
                                                                                        nrMasina,
                                                                                        idMasina,
                                                                                        txtData.getText().toString().trim(),
                                                                                        oraTemp,
                                                                                        Integer.valueOf(txtIndexBord.getText().toString().trim()),
                                                                                        txtObservatii.getText().toString());
                        if (adaugareOK)
                        {
                            // UI work after the call is posted back to the main looper: the
                            // matching callback runs first, then trebuieRefresh is set so that
                            // doBack reloads the list.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(ceFac == 3)
                                    {
                                        if(codDeExecutatLaSterge != null)
                                        {
                                            codDeExecutatLaSterge.run();
                                        }
                                    }
                                    else
                                    {
                                        if(codDeExecutatLaOk != null)
                                        {
                                            codDeExecutatLaOk.run();
                                        }
                                    }

                                    trebuieRefresh = true;
                                    doBack(ceFac);
                                }
                            });
                        }
                        else
                        {
                            // On failure the guard is cleared and the HUD hidden, so the form
                            // stays open with its values and the user can try again.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    cerereInCurs = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                });
                trd1.start();
            }
        });
        tred.start();

        return true;
    }

    private String memoTitluUndeSunt;
    private String titluFereastra;

    /**
     * Closes the form only when the app's current view is lupa_lista_masini; any other view is
     * handled as an error that logs the user out.
     */
    public void doBack(int ceFac)
    {
        if (Modul.parinte.curentView instanceof lupa_lista_masini)
        {
            WebFunctions.scrieInLogPeServer("Inchidere fereastra corectare km pe masina");

            // Writes back the banner title saved in the constructor, then closes the keyboard and
            // removes this view from its parent.
            Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

            Modul.inchideTastatura(getContext(), lupa_add_modif_km.this);
            ((RelativeLayout) getParent()).removeView(lupa_add_modif_km.this);

            // After a successful request the owning list is reloaded. For add or modify it gets
            // the displayed date and time joined by one space (the field text, so 00:00 stays
            // 00:00 here), and for delete an empty string.
            if(trebuieRefresh)
            {
                String perioadaAfisare;
                if (ceFac == 3)
                {
                    perioadaAfisare = "";
                }
                else
                {
                    perioadaAfisare = txtData.getText().toString() + " " + txtOra.getText().toString();
                }

                formaPrincipala.aflaListeCuReparatiiAlimentariSauKM(perioadaAfisare);
            }
            else
            {
                //daca forma principala vrea sa deschida automat fereastra de adaugare, o inchidem si pe ea
                if(formaPrincipala.deschideAutomatFereastraDeAdaugare)
                {
                    formaPrincipala.doBack();
                }
            }
        }
        else
        {
            // Logs the unexpected view type to the server, tells the user, then logs out and shows
            // the login view; the form is not removed on this path.
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): " + "curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

    /**
     * Cancel logs the tap, runs the optional cancel callback and closes through doBack;
     * trebuieRefresh is still false unless a request already succeeded, so the list is not
     * reloaded.
     */
    public void dismiss()
    {
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Adaugare/Modificare Kilometri");
        if (codDeExecutatLaCancel != null)
        {
            codDeExecutatLaCancel.run();
        }

        doBack(ceAnumeFac);
    }

    /**
     * Only tablets are changed: the text container is padded evenly on both sides so that a 400 dp
     * wide column stays in the middle. Phones keep the layout's own padding.
     */
    public void seteazaDimensiuneFereastra(int orientation)
    {
        if (Modul.tipDispozitiv == Modul.TABLETA)
        {
            int latime = (int) (DeviceUtils.getAppWindowSize().x);
            // 400 dp turned into pixels using the screen density; at density 2 this is 800 px.
            int latimeDorita = (int) (400 * DeviceUtils.getDensity());
            // Landscape, or a window at least 1024 px wide, gets centred padding. Example: a 1280
            // px window at density 2 gives (1280 - 800) / 2 = 240 px on each side.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE || latime >= 1024)
            {
                int aux = (latime - latimeDorita) / 2;

                containerTexte.setPadding(aux, 0, aux, 0);
            }
            else
            {
                // Narrower portrait windows get back the padding captured in the constructor, with
                // top and bottom set to 0.
                containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }
    }
}
