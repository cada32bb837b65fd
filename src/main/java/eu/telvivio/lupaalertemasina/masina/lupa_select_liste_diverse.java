/*
 * Shows an overlay where the user picks a value from a list loaded from a CSV table, or types one,
 * and passes the result to the caller through static session fields. The constructor inflates the
 * layout and wires the controls in incarcaUI. It then applies dark-mode colours and button labels,
 * and attaches an adapter that reads the column named by numeCampCuValoareDinTabel. The adapter
 * shares ultimulIdSelectat with this view to draw the highlight. Tapping a row copies its position
 * and text into the two text boxes; Ok checks them, stores dateDeSesiune.idTextSelectat and
 * textSelectat, removes the overlay and runs the Ok callback. Cancel and Sterge also remove the
 * overlay through doBack, which restores the banner title saved at construction.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSV;
import shared.Modul;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/**
 * Must be added to a RelativeLayout parent, because doBack casts getParent() to RelativeLayout to
 * remove itself.
 */
public class lupa_select_liste_diverse extends RelativeLayout {
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;
    public ListView listaCuDiverse;
    public lupa_select_liste_diverse_adaptor adaptorLista;
    /**
     * Optional callbacks, each run only when not null; the Ok and Sterge callbacks run after the
     * overlay is removed, the Cancel callback runs before.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;
    public EditText txtValoareCamp;
    public EditText txtIdCamp;
    public LinearLayout pnlIntroducereValori;
    public RelativeLayout pnlPrincipal;
    public TextView lblExplicatieMarca;
    public TextView lblExplicatieLista;
    /**
     * Row position currently highlighted, or -1 when none; the adapter compares every bound row
     * against it in setBackground, so it must be updated before a row is redrawn.
     */
    public int ultimulIdSelectat=-1;
    /**
     * Only read when tipInreg is 9: true keeps the text box editable so a picked value can be
     * renamed.
     */
    boolean sePotRedenumiElemente=false;
    public int tipInreg;
    /**
     * Banner text shown before this overlay opened, put back by doBack.
     */
    private String memoTitluUndeSunt;

    public lupa_select_liste_diverse(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, CSV dateMasini, int tipInreg, String numeCampCuValoareDinTabel, String titluUndeSunt, boolean sePotRedenumiElemente) {
        super(context,attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lupa_add_modif_masina_liste_diverse, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;
        this.tipInreg=tipInreg;
        this.sePotRedenumiElemente=sePotRedenumiElemente;


        //luam referintele controalelor...
        incarcaUI();

        //dark mode
        darkMode();

        //facem traducerile
        incarcaTraduceri();

        // The adapter keeps a reference to this view so it can read ultimulIdSelectat; a null
        // dateMasini gives an empty list.
        adaptorLista = new lupa_select_liste_diverse_adaptor(dateMasini, numeCampCuValoareDinTabel, this);
        listaCuDiverse.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();

        //banner
        memoTitluUndeSunt=Modul.parinte.banner.getTextUndeSunt();
        // The current title is captured just before it is replaced, so closing the overlay by any
        // button restores it.
        Modul.parinte.banner.arataUndeSunt(titluUndeSunt);
    }

    public void incarcaUI(){
        listaCuDiverse = (ListView)findViewById(R.id.lupa_lista_marci_masini);
        buttonOk = (Button)findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge = (Button) findViewById(R.id.lupa_select_data_btn_sterge);
        txtValoareCamp=(EditText)findViewById(R.id.txtValoareCamp);
        txtIdCamp =(EditText)findViewById(R.id.txtIdCamp);
        pnlPrincipal=(RelativeLayout)findViewById(R.id.pnlPrincipal);
        pnlIntroducereValori=(LinearLayout)findViewById(R.id.lupa_layout_texte);
        lblExplicatieMarca=(TextView)findViewById(R.id.lblExplicatieMarca);
        lblExplicatieLista=(TextView)findViewById(R.id.lblExplicatieLista);

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //scapam de caracterele care strica SQL-ul
                txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));

                // The escaped, trimmed text was written back into the box just above, so this
                // check and textSelectat both use the escaped form; input of only spaces counts as
                // empty.
                if(txtValoareCamp.getText().toString().trim().equalsIgnoreCase("")){
                    //daca nu am completat nici casuta text si nici n-am selectat nimic...
                    if(tipInreg==9) {
                        // Mode 9 is select-only, so the message asks only for a list choice.
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Selecta\u0163i din list\u0103 o valoare!");
                    }else{
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i c\u0103su\u0163a sau selecta\u0163i din list\u0103 o valoare!");
                    }
                    return;
                }

                // Reached only with non-empty text; in mode 9 text with no tapped row (possible
                // when renaming is allowed) is refused.
                if(txtIdCamp.getText().toString().length()==0 && tipInreg==9){
                    //fereastra care cere selectia din lista, dar n-am selectat nimic din lista...
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Selecta\u0163i din list\u0103 o valoare!");
                    return;
                }

                // txtIdCamp holds the tapped row position, not a table key; for example, tapping
                // the third row stores "2", which Integer.valueOf turns into idTextSelectat 2.
                if(txtIdCamp.getText().toString().length()==0){
                    //am tastat textul dar n-am selectat din lista...
                    dateDeSesiune.idTextSelectat=0;
                }else{
                    //am selectat din lista
                    dateDeSesiune.idTextSelectat = Integer.valueOf(txtIdCamp.getText().toString());
                }

                dateDeSesiune.textSelectat=txtValoareCamp.getText().toString().trim();

                // The overlay is removed and the banner restored before the callback runs, so the
                // callback sees this view already detached from its parent.
                doBack();
                if(codDeExecutatLaOk!=null){
                    codDeExecutatLaOk.run();
                }
            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss logs the cancel on the server, runs the Cancel callback, then removes
                // the overlay.
                dismiss();
            }
        });

        buttonSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as Ok, removal then callback, but no session fields are set here.
                doBack();
                if(codDeExecutatLaSterge!=null){
                    codDeExecutatLaSterge.run();
                }
            }
        });

        //daca dau click in formular inchid tastatura
        OnClickListener inchideTastatura = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte,lupa_select_liste_diverse.this);
            }
        };

        //daca dau click pe lista inchid tastatura
        listaCuDiverse.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Modul.inchideTastatura(Modul.parinte,lupa_select_liste_diverse.this);
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // reach the list.
                return false;
            }
        });

        //cand dau click pe element, scriu valoarea in textbox (val id in textbox invizibil)
        //de asemnea evidentiez elementul selectat
        listaCuDiverse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                //pun in  textbox-uri
                txtIdCamp.setText(String.valueOf(position));
                // Editing the text box afterwards leaves this stored position unchanged, so Ok
                // pairs the edited text with the tapped row.
                txtValoareCamp.setText(adaptorLista.getItem(position).toString());

                //de asemenea, il evidentiez
                int idAnteriorSelectat=ultimulIdSelectat;

                //pun in background normal elementul vechi
                if(idAnteriorSelectat!=-1){
                    // setBackgroundNormal ignores its position argument, so this loop resets every
                    // visible row, not just the previous one; rows off screen get their background
                    // again when getView calls setBackground.
                    for(int i = 0; i< listaCuDiverse.getChildCount(); i++) {
                        adaptorLista.setBackgroundNormal(idAnteriorSelectat, listaCuDiverse.getChildAt(i));
                    }
                }

                //pun in background selectat doar elementul cu pricina
                ultimulIdSelectat=position;
                // ultimulIdSelectat is set first because setBackground compares against it to
                // choose the highlighted drawable.
                adaptorLista.setBackground(position,view);

                //si inchid tastatura
                Modul.inchideTastatura(Modul.parinte,lupa_select_liste_diverse.this);
            }
        });

        txtValoareCamp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pnlPrincipal.setOnClickListener(inchideTastatura);

        //daca tipul inregistrarii de lista este 9 atunci nu se poate tasta
        //ci doar selecta din lista
        if(tipInreg==9){
            if(!sePotRedenumiElemente){
                //fereastra se cica doar din lista...
                lblExplicatieMarca.setVisibility(4);
                txtValoareCamp.setEnabled(false);
                txtValoareCamp.setHint("selecta\u0163i din list\u0103");
            }else{
                //fereastra se poate tasta si selecta
                lblExplicatieMarca.setText("Selecta\u021bi iar apoi pute\u021bi redenumi:");
            }
        }

        //pun cliccable sa nu traverseze on_click-ul far pe dedesuptu
        this.getChildAt(0).setClickable(true);
    }

    public void darkMode(){
        // Only mode 1 changes anything; other values keep the layout's own colours.
        if(Modul.tipDarkMode==1){
            pnlPrincipal.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblExplicatieMarca.setTextColor(Color.parseColor("#ffffff"));
            lblExplicatieLista.setTextColor(Color.parseColor("#ffffff"));
            listaCuDiverse.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
            listaCuDiverse.setDividerHeight(1);
        }
    }

    public void incarcaTraduceri(){
        buttonCancel.setText("Renun\u0163\u0103");
        buttonOk.setText("Adaug\u0103");
    }

    /**
     * Precondition: this view is attached to a RelativeLayout parent when called, as the cast and
     * removeView rely on it.
     */
    private void doBack(){
        //il scot din formular
        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
        Modul.inchideTastatura(this.getContext(),this);
        ((RelativeLayout)this.getParent()).removeView(this);
    }

    public void dismiss() {
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Liste Diverse");
        if(codDeExecutatLaCancel!=null){
            codDeExecutatLaCancel.run();
        }
        doBack();
    }
}
