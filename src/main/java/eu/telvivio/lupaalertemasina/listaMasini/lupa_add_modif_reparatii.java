/*
 * Shows a form for adding, editing or deleting one repair record of a car, and sends the result to
 * the server. The constructor inflates the layout, binds the views, fills the fields from its
 * arguments and decides which buttons and km panels are visible. OK or a confirmed delete calls
 * onOk, which checks the fields on the UI thread and then makes the server call on a worker
 * thread. On success it posts back to the main looper, runs the caller's callback and calls
 * doBack. doBack removes the form from its parent and asks the main list form to reload.
 * Modul.parinte and the shared dateDeSesiune fields must be set before the constructor runs.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * A RelativeLayout that the caller adds to a parent RelativeLayout; it removes itself in doBack,
 * which casts getParent() to RelativeLayout.
 */
public class lupa_add_modif_reparatii extends RelativeLayout {

    private RelativeLayout pnlMain = null;
    protected TextView lbl_titlu , lblService , lblData , lblCost , lblObservatii , lblKmBord , lblPiese;
    protected EditText txtService , txtCost , txtObservatii , txtKmBord , txtPiese;
    protected TextView txtData;
    protected ImageView Ok , cancel , btnSterge;
    protected TextView lblOk,lblCancel;

    protected RelativeLayout containerTexte , lupa_layout_butoane_jos , lupa_layout_buton_sterge , lupa_layout_buton_stanga;

    protected int paddingLeft = 0;
    protected int paddingRight = 0;

    /**
     * trebuieRefresh becomes true only after a successful server call, and trebuieRefreshLaAlerte
     * only on the worker thread when the km reading changed; doBack reads both flags to decide
     * what the main form reloads.
     */
    private boolean esteAdaugare = false , trebuieRefresh = false , trebuieRefreshLaAlerte = false;
    /**
     * Set when a request starts so that further OK or delete taps return at once; only the failure
     * path sets it back to false.
     */
    private boolean cerereInCurs = false;
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;
    private int tipPlata=1;
    private  int tipActKm=1;
    protected Button edit_platit_cu  , btnActualizareKm;

    /**
     * 1 means add and 2 means modify; delete does not use this field and passes 3 straight to
     * onOk.
     */
    final int ceAnumeFac;
    final int idDeModificat;

    lupa_lista_repar_alim_km formaPrincipala;
    final int idMasina;

    private String nrMasina;
    /**
     * The km text the form opened with; onOk compares the edited value against it to decide
     * whether km-based alerts need a refresh.
     */
    private String memoKmInitiali;

    private boolean esteUltimaLinie = false;
    /**
     * Banner text from before the form opened, restored in doBack.
     */
    private String memoTitluUndeSunt;
    private String titluFereastra;

    protected LinearLayout pnlKmActualizare;
    protected LinearLayout pnlActualizeazaKM;
    protected LinearLayout pnlKmExplicatie;

    /**
     * The steps run in a fixed order: inflate, bind the views, apply dark mode, save the paddings
     * and then size the window. The views must be bound before any field is used.
     */
    public lupa_add_modif_reparatii(Context context, Runnable codDeExecutatLaOk , Runnable codDeExecutatLaCancel , Runnable codDeExecutatLaStergere , boolean esteAdaugare,
                                    String Service , String Data , String memoKmInitiali, double costInitial , String Observatii ,
                                    int idDeModificat , String nrMasina , lupa_lista_repar_alim_km formaPrincipala ,
                                    int idMasina , String piese , boolean esteUltimaLinie)
    {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lupa_reparatii_add_modif, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaStergere;
        this.esteAdaugare = esteAdaugare;
        this.idDeModificat = idDeModificat;
        this.nrMasina=nrMasina;
        this.formaPrincipala = formaPrincipala;
        this.idMasina = idMasina;
        this.esteUltimaLinie=esteUltimaLinie;
        this.memoKmInitiali = memoKmInitiali;

        // The mode is fixed here and captured by the OK listener, so one instance never switches
        // between add and modify.
        if (esteAdaugare)
            ceAnumeFac = 1;
        else
            ceAnumeFac = 2;

        incarcaUI();
        darkMode();
        incarcaTraduceri();

        //salveaza padingurile pentru container
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();

        //seteaza dimensiunice fereastra
        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);

        //evenimentele butoanelor
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onOk(ceAnumeFac);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //actiunile butonului stergere
        btnSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog; only the first choice runs onOk(3), which skips the field
                // checks and sends a delete.
                Modul.showAlertBoxWith2Chices(
                        "Sigur doriţi să ştergeţi reparaţia?" + Modul.vbCrLf + "Datele nu vor mai putea fi recuperate!",
                        Traducere.traduTextulCuIDul(1081),
                        Traducere.traduTextulCuIDul(1082),
                        new Runnable() {
                            @Override
                            public void run() {
                                onOk(3);        // 3 inseamna stergere
                            }
                        },
                        null
                );
            }
        });

        //evenimentele textboxurilor

        //selectorul de data se deschide la tap pe camp
        txtData.setOnTouchListener(new View.OnTouchListener() {
            // Largest movement, in view pixels on each axis, between down and up that still counts
            // as a tap.
            private int CLICK_ACTION_THRESHHOLD = 200;
            private float startX;
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the down position is only
                    // recorded, and false is returned so the view still gets the event.
                    case 0:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();

                        return false;
                    case 1:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();

                        // Example: down at (10,10) and up at (150,40) give differences 140 and 30,
                        // both within 200, so it is a tap; up at (250,10) gives 240 on X, so
                        // nothing opens.
                        if (isAClick(this.startX, endX, this.startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, v);

                            // The picker works through the shared field
                            // dateDeSesiune.dataSelectata: it is seeded before the picker opens
                            // and read back when OK is chosen.
                            Runnable codcandOKdindatepiker=new Runnable() {
                                @Override
                                public void run() {   //OK
                                    txtData.setText(dateDeSesiune.dataSelectata);
                                }
                            };
                            Runnable codcandCancel=new Runnable() {
                                @Override
                                public void run() {    //Cancel
                                }
                            };
                            Runnable codcandClear=new Runnable() {
                                @Override
                                public void run() {
                                    txtData.setText("");
                                }
                            };

                            // An empty field starts the picker from the session date; otherwise it
                            // starts from the date already typed.
                            if (txtData.getText().toString().length()==0)
                                dateDeSesiune.reseteazaData();   //in cazul in care nu e nimic completat in box atunci ii vom pune valoarea cu data de sesiune
                            else
                                dateDeSesiune.dataSelectata=txtData.getText().toString();

                            // The picker is added as an overlay to the main container, not to this
                            // form.
                            lupaSpinnerPicker sptPk=new lupaSpinnerPicker(Modul.parinte.getBaseContext() , null, codcandOKdindatepiker, codcandCancel, codcandClear, true, false);
                            Modul.parinte.getContainer().addView(sptPk);

                        }
                    // After ACTION_UP, control falls through to here, so the touch is never
                    // consumed.
                    default:
                        return false;
                }
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                return (differenceX > this.CLICK_ACTION_THRESHHOLD || differenceY > this.CLICK_ACTION_THRESHHOLD) ? false : true;
            }
        });
        //BEGIACT ------------------------------- Afacerile cu fereastra

        //schimba textul care indica sunde suntem
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        if (esteAdaugare) {
            titluFereastra = "Adăugare reparaţie" + Modul.vbCrLf + nrMasina;
            // In add mode there is no record to delete yet, so only editing shows the delete
            // button.
            lupa_layout_buton_sterge.setVisibility(GONE);
        }
        else {
            titluFereastra = "Modificare reparaţie" + Modul.vbCrLf + nrMasina;
        }
        Modul.parinte.banner.arataUndeSunt(titluFereastra);

        //afiseaza valoare campurilor
        txtData.setText(Data);
        txtService.setText(Service);
        txtObservatii.setText(Observatii);
        // A zero cost shows as an empty field when adding and as "0" when editing; any other value
        // is formatted by the Modul helper with '.' as the separator.
        if (costInitial == 0) {
            if (esteAdaugare)
                txtCost.setText("");
            else
                txtCost.setText( "0");
        }
        else
            txtCost.setText( Modul.formateazaNumarDoubleFaraZeroDupaVirgula(costInitial, '.'));
        txtKmBord.setText ( memoKmInitiali);
        txtPiese.setText ( piese);

        //fara drept de modificare se ascund butoanele de stergere si cel din stanga
        if ((configFirma.readOnly) || (!configFirma.revAchizRep)) {
            lupa_layout_buton_sterge.setVisibility(View.GONE);
            lupa_layout_buton_stanga.setVisibility(View.GONE);
        }
        //ENDACT ------------------------------------------------------------------------------------------------

        if ((dateDeSesiune.masinaAreGPS == true) || ((!esteAdaugare) && (!esteUltimaLinie))) {
            pnlKmExplicatie.setVisibility(View.VISIBLE);
            pnlActualizeazaKM.setVisibility(View.GONE);
            pnlKmActualizare.setVisibility(View.GONE);
            setTipRata(0);
        }else{
            //fara GPS, la adaugare sau pe ultima linie se poate alege actualizarea alertelor pe baza de km
            pnlKmExplicatie.setVisibility(View.GONE);
            pnlActualizeazaKM.setVisibility(View.VISIBLE);
            pnlKmActualizare.setVisibility(View.VISIBLE);
            setTipRata(1);
            btnActualizareKm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Modul.inchideTastatura(Modul.parinte, lupa_add_modif_reparatii.this);
                    // The index of the chosen item goes straight into setTipRata, so the order of
                    // the two options must match the values 0 and 1.
                    Modul.showList("Actualizaţi şi alertele pe bază de km?", new String[]{Traducere.traduTipRata(0),Traducere.traduTipRata(1)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setTipRata(i);
                        }
                    });

                }
            });
        }

    }

    /**
     * Binds each field from the layout; several ids are named differently from the fields they
     * fill, for example lblAsigurator for lblService and txtObservatii2 for txtKmBord.
     */
    private void incarcaUI(){
        pnlMain = findViewById(R.id.pnlMain);
        lbl_titlu = findViewById(R.id.lblTitluSchimbareAlerta);

        lblService = findViewById(R.id.lblAsigurator);
        txtService = findViewById(R.id.txtAsigurator);
        lblData = findViewById(R.id.lblValabilPanaLa);
        txtData = findViewById(R.id.txtValabilPanaLa);
        lblCost = findViewById(R.id.lblCost);
        txtCost = findViewById(R.id.txtCost);
        lblObservatii = findViewById(R.id.lblObservatii);
        txtObservatii = findViewById(R.id.txtObservatii);
        lblKmBord = findViewById(R.id.lblObservatii2);
        txtKmBord = findViewById(R.id.txtObservatii2);
        lblPiese = findViewById(R.id.lblPiese);
        txtPiese = findViewById(R.id.txtPiese);
        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        btnSterge = (ImageView) findViewById(R.id.btnSterge);
        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);

        containerTexte = (RelativeLayout) findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_sterge = (RelativeLayout) findViewById(R.id.lupa_layout_buton_sterge);
        lupa_layout_buton_stanga = (RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga);
        pnlKmExplicatie = (LinearLayout) findViewById(R.id.pnlKmExplicatie);
        pnlActualizeazaKM = (LinearLayout) findViewById(R.id.pnlActualizeazaKM);
        pnlKmActualizare = (LinearLayout) findViewById(R.id.pnlKmActualizare);
        btnActualizareKm = (Button) findViewById(R.id.btnActualizareKm);


        //tap in afara campurilor de text inchide tastatura
        View.OnClickListener vok=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Modul.inchideTastatura(Modul.parinte,lupa_add_modif_reparatii.this);
                }
            };
            this.setOnClickListener(vok);
            lbl_titlu.setOnClickListener(vok);
            lblService.setOnClickListener(vok);
            lblData.setOnClickListener(vok);
            lblCost.setOnClickListener(vok);
            lblObservatii.setOnClickListener(vok);
            lblKmBord.setOnClickListener(vok);
            lblPiese.setOnClickListener(vok);
        containerTexte.setOnClickListener(vok);
        lupa_layout_butoane_jos.setOnClickListener(vok);
    }

    /**
     * Only mode 1 changes anything: it sets a dark background and white labels. Otherwise the
     * layout's own colours stay.
     */
    public void darkMode(){
        if (Modul.tipDarkMode==1){
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblData.setTextColor(Color.parseColor("#ffffff"));
            lblService.setTextColor(Color.parseColor("#ffffff"));
            lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            lblCost.setTextColor(Color.parseColor("#ffffff"));
            lblPiese.setTextColor(Color.parseColor("#ffffff"));
            lblKmBord.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns false when a check fails and true when a request was started or one is already
     * pending. The result of the server call arrives later, through posts to the main looper.
     */
    public boolean onOk(final int ceFac)
    {
        if (cerereInCurs)
        {
            return true;
        }

        //pregateste textbox-urile
        txtService.setText(Modul.escapeSQL(txtService.getText().toString().trim()));
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));
        txtPiese.setText(Modul.escapeSQL(txtPiese.getText().toString().trim()));

        //verificari
        final String cost;
        // Only add and modify are checked; a delete (3) skips the checks and sends cost "0".
        if (ceFac != 3) {
            if (txtData.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi data!");
                return false;
            }
            if (txtService.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi service-ul!");
                return false;
            }
            if (txtObservatii.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi ce s-a reparat!");
                return false;
            }
            // An empty cost becomes "0". Example: "12.5" parses, while "12,5" throws
            // NumberFormatException and shows the non-numeric alert.
            if (txtCost.getText().toString().trim().length() == 0)
                cost = "0";
            else
                cost = txtCost.getText().toString().trim();
            try {
                Double.parseDouble(cost);
            } catch (NumberFormatException e) {
                Modul.showAlertBox("Alerte Maşină", "Textul introdus la valoare nu este numeric!");
                return false;
            }
        }
        else
            cost = "0";
        // The flag is set on the UI thread before any thread starts, so a second tap in the same
        // moment already returns early.
        cerereInCurs = true;
        // The outer thread posts the HUD to the main looper and starts an inner thread for the
        // server call. Every view change after the call is posted back to the main looper.
        Thread doar_un_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Handler uiHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    }
                });
                Thread verificaDateleLaServer = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //alertele pe baza de km se reimprospateaza doar daca s-au schimbat km de bord
                        if (   ((dateDeSesiune.masinaAreGPS == false)&&(esteAdaugare==true)) ||
                               ((dateDeSesiune.masinaAreGPS == false)&&(esteAdaugare==false)&&(esteUltimaLinie==true) )   )
                            if (tipActKm==1)
                                if (     (txtKmBord.getText().toString().trim().length() != 0)  && (!memoKmInitiali.trim().equalsIgnoreCase(txtKmBord.getText().toString().trim()))  )
                                trebuieRefreshLaAlerte = true;

                        // A true return counts as success; the same call handles add, modify and
                        // delete, chosen by ceFac.
                        if (WebFunctions.actionamDupaCumEsteCazulLaReparatii(ceFac, txtService.getText().toString(), txtObservatii.getText().toString(), txtData.getText().toString(), Double.valueOf(cost) , txtKmBord.getText().toString(),
                                                                      idDeModificat , nrMasina , idMasina , txtPiese.getText().toString() , trebuieRefreshLaAlerte))
                        {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // On success, delete runs its own callback and add or modify
                                    // run the OK callback. The form then sets trebuieRefresh and
                                    // closes through doBack.
                                    if (ceFac == 3) {
                                        if (codDeExecutatLaSterge != null)
                                            codDeExecutatLaSterge.run();
                                    }
                                    else {
                                        if (codDeExecutatLaOk != null) {
                                            codDeExecutatLaOk.run();
                                        }
                                    }
                                    trebuieRefresh = true;
                                    doBack(ceFac);
                                }
                            });
                        }else {
                            // On failure, the form stays open with the edited values, and clearing
                            // the flag lets the user try again.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cerereInCurs = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                });
                verificaDateleLaServer.start();
            }
        });
        doar_un_thread.start();
        return true;
    }
    /**
     * The normal path needs the main screen to show lupa_lista_masini; it restores the banner,
     * closes the keyboard and detaches this view.
     */
    public void doBack(int ceFac) {
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            WebFunctions.scrieInLogPeServer("Inchidere fereastra reparatie pe masina");
            Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
            Modul.inchideTastatura(getContext(), this);
            ((RelativeLayout) getParent()).removeView(this);

            // Passes the km alert refresh on to the main form, which holds this flag.
            if (trebuieRefreshLaAlerte) formaPrincipala.trebuieRefreshDeLaReparatiiSiAlimentari=true;

            // After a save, the list reloads with the edited date for add or modify and with an
            // empty date for delete. With no save, a form that the main view opened automatically
            // makes the main view go back too.
            if (trebuieRefresh == true) {
                String data = "";
                if ((ceFac == 1) || (ceFac == 2)) data = txtData.getText().toString();
                formaPrincipala.aflaListeCuReparatiiAlimentariSauKM(data);
            } else if ((formaPrincipala.deschideAutomatFereastraDeAdaugare == true)) {
                formaPrincipala.doBack();
            }
        }
        else {
            // Any other current view is logged, reported to the user, and followed by a logout and
            // the login screen.
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

    /**
     * Runs the cancel callback and then closes. trebuieRefresh is still false here, so the list
     * does not reload.
     */
    public void dismiss()
    {
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Adaugare/Modificare Reparatii");
        if (codDeExecutatLaCancel != null)
            codDeExecutatLaCancel.run();
        doBack(ceAnumeFac);
    }

    /**
     * Only tablets change: in landscape, or when the width is at least 1024, the text column is
     * centred at 400dp. Example: width 1280 and density 2 give gridWidth 800 and 240 padding on
     * each side. Otherwise the saved padding comes back.
     */
    public void seteazaDimensiuneFereastra(int orientation)
    {
        if (Modul.tipDispozitiv == Modul.TABLETA)
        {
            Point appSize = DeviceUtils.getAppWindowSize();
            int width = appSize.x;
            final int gridWidth = (int) (400f * DeviceUtils.getDensity());

            if ((orientation == Configuration.ORIENTATION_LANDSCAPE) || (width >= 1024))
            {
                int padding = (width - gridWidth) / 2;
                containerTexte.setPadding(padding, 0, padding, 0);
            }
            else
            {
                containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }
    }

    protected void setTipPlataDupaPozitieInLista(int i) {
        tipPlata=Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldID"));
        edit_platit_cu.setText(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldTipAlimentare"));
    }
    protected void setTipPlataDupaIDdinBD(int id) {
        for (int t=0;t<dateDeSesiune.alimentare_tipuriPlati.csv.getNrLiniiDinTable(0);t++) {
            if (Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, t, "fldID"))==id){
                tipPlata = Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, t, "fldID"));
                edit_platit_cu.setText(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, t, "fldTipAlimentare"));
                return;
            }
        }
    }

    /**
     * Stores the km update choice read by onOk and shows its translated label on the button.
     */
    protected void setTipRata(int i)
    {
        tipActKm=i;
        btnActualizareKm.setText(Traducere.traduTipRata(tipActKm));
    }

    private void incarcaTraduceri() {
    }

}
