/*
 * Turns table 0 of a CSV, one row per field, into list rows for lupa_add_modif_masina. getView
 * copies the row's columns into TextViews of a cached ViewHolder, picks the widgets to show from
 * tipInreg, and attaches the click handlers that suit that type and the user's rights. Handlers
 * that change data read the row position back from holder.index. Many of them add an overlay to
 * Modul.parinte's container and take the result through three Runnables (accept, cancel, delete),
 * which read it from static fields of dateDeSesiune, write value and dirty flag into the CSV and
 * the row views, and call formaPrincipala.pornesteAnimatieButonOK(). Most handlers take the static
 * Modul.saFacutDejaClickPeButon flag and show the HUD on entry, and every path, delayed and
 * background ones included, must clear the flag and hide the HUD again. Removing a row copies it
 * into one of the form's side CSVs before taking it out of this table.
 */
package eu.telvivio.lupaalertemasina.masina;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;

import java.util.HashMap;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.SerializareObiecte;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * BaseAdapter whose rows are backed directly by dateMasina: row handlers edit the CSV in place,
 * and getCount and getView read the current table on each call, so after a CSV row is removed,
 * notifyDataSetChanged redraws the list from the changed data. It produces two layouts: a title
 * layout for tipInreg 0 and a field layout for every other type.
 */
public class adaptor_definire_masina extends BaseAdapter{

    /**
     * Backing table; only table 0 is used. Each row is one field with string columns such as
     * valoare, valoare2, tipInreg, esteOblig, maxL, tipItems, campBD, dirty, tipAvertizare,
     * tipAvertizare2, tag and tag2. It is public and also returned by getCSV, so code outside the
     * adapter can change it too.
     */
    public CSV dateMasina;
    /**
     * Variant of row behaviour, expected to be 1, 2 or 3. It sets the delete-button texts, which
     * of the form's new-item controls are hidden, whether list items may be renamed, whether
     * document text is hidden, and the stergeoptiuneaCaAvemMateriale flag passed to the photo
     * overlays.
     */
    int undeSunt;
    private Activity activity;
    /**
     * Static, so every instance shares it and each constructor call replaces it. It comes from
     * Modul.parinte, the same Activity that is stored in activity.
     */
    private static LayoutInflater inflater=null;
    private lupa_add_modif_masina formaPrincipala;
    /**
     * One false flag per row of table 0 at construction time, or null when the table is null. It
     * is sized once and does not follow later row removals or additions.
     */
    boolean[] hidden = null;

    /**
     * Takes the Activity from Modul.parinte, not from a parameter, so Modul.parinte must be set
     * before construction, or the getSystemService call throws NullPointerException. c may be
     * null, which gives an empty list.
     */
    public adaptor_definire_masina(CSV c, lupa_add_modif_masina formaPrincipala, int undeSunt) {
        activity = Modul.parinte;
        inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.dateMasina = c;
        this.formaPrincipala = formaPrincipala;
        this.undeSunt = undeSunt;
        if (c==null) { hidden=null; return;}
        int size = c.getNrLiniiDinTable(0);
        hidden = new boolean[size];
        for (int j=0; j<size; j++) { hidden[j]=false; }
    }

    /**
     * A null table counts as zero rows. ListView only asks getView, getItem and getItemId for
     * positions below this count, so with a null table those methods are not reached.
     */
    @Override
    public int getCount() {
        //returneaza numarul de randuri ca sa stie sa-l afiseze pe ecran
        if (dateMasina == null) return 0;
        else return dateMasina.getNrLiniiDinTable(0);
    }

    /**
     * Returns the raw valoare string of the row, not a row object. For type 8 rows that string is
     * the Base64 text that getView decodes.
     */
    @Override
    public Object getItem(int position) {
        return dateMasina.getDataAtTableLineColumn(0,position,"valoare");
    }

    /**
     * The id column must parse as an int, since Integer.valueOf throws NumberFormatException on a
     * missing or non-numeric id. For example, "42" gives 42L.
     */
    @Override
    public long getItemId(int position) {
        //returneaza ID-ul numeric al randului
        return Integer.valueOf(dateMasina.getDataAtTableLineColumn(0,position,"id")).intValue();
    }

    /**
     * Returns the same CSV object the adapter edits, not a copy, so callers see every change the
     * row handlers made.
     */
    public CSV getCSV()
    {
        return dateMasina;
    }

    /**
     * Builds or rebinds one row in five steps: copy the row's columns into the holder, reset every
     * type-dependent widget to a default, apply colours for the current mode, switch on tipInreg
     * to show the right widgets, and install listeners chosen by type and rights. ListView
     * recycles views, so any setting that one type changes must be reset here for all types, or a
     * row would inherit widgets or listeners from the last row shown in that view.
     */
    public View getView(int i, View vi, ViewGroup parent) {
        String tipCamp = dateMasina.getDataAtTableLineColumn(0,i,"tipInreg");

        // tipInreg must parse as an integer. "0" marks a section title, drawn by itemTitlu with a
        // separate layout and no handlers.
        if (Integer.valueOf(tipCamp).intValue() == 0)
        {
            //e titlu de sectiune
            return itemTitlu(i,vi);
        }

        View v = vi;
        ViewHolder holder;
        // A recycled title view carries a ViewHolderTitlu tag, so it fails this test and a fresh
        // field row is inflated instead of reusing a view with the wrong layout.
        if(vi == null || !(vi.getTag() instanceof ViewHolder))
            v = inflater.inflate(R.layout.lupa_add_modif_masina_row, null);


        // A reused view already holds its ViewHolder. Only a freshly inflated view needs the
        // findViewById lookups below, whose results are then cached on its tag.
        if (v.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) v.getTag();
        }
        else {
            holder = new ViewHolder();
            holder.index = (TextView) v.findViewById(R.id.txtIndex);
            holder.tipCamp = (TextView) v.findViewById(R.id.txtTipCamp);
            holder.imagineRand = (ImageView) v.findViewById(R.id.imagineRand);
            holder.explicatieCamp = (TextView) v.findViewById(R.id.lblExplicatieCamp);
            holder.valoareCamp = (TextView) v.findViewById(R.id.txtValoareCamp);
            holder.campObligatoriu = (TextView) v.findViewById(R.id.txtCampObligatoriu);
            holder.chk_da_nu = (CheckBox) v.findViewById(R.id.chk_da_nu);
            holder.lupa_hud_spinner = (ProgressBar) v.findViewById(R.id.lupa_hud_spinner);
            holder.lupa_hud_spinner_poza = (ProgressBar) v.findViewById(R.id.lupa_hud_spinner_poza);
            holder.lungimeMaximaText = (TextView) v.findViewById(R.id.txtLunigimeMax);
            holder.tipListaCuItems = (TextView) v.findViewById(R.id.tipItems);
            holder.campDinBD = (TextView) v.findViewById(R.id.campBD);
            holder.dirty = (TextView) v.findViewById(R.id.dirty);
            holder.poza = (ImageView) v.findViewById(R.id.pozaMasina);
            holder.pnlPtPoza = (RelativeLayout) v.findViewById(R.id.pnlPtPoza);
            holder.lblAdaugatiPoza = (TextView) v.findViewById(R.id.lblAdaugatiPoza);
            holder.tipAvertizare = (TextView) v.findViewById(R.id.tipAvertizare);
            holder.tipAvertizare2 = (TextView) v.findViewById(R.id.tipAvertizare2);
            holder.switchOnOff = (ImageView) v.findViewById(R.id.switchOnOff);
            holder.tag = (TextView) v.findViewById(R.id.tag);
            holder.tabelCuAlertele = (TextView) v.findViewById(R.id.tabelCuAlertele);
            holder.pozaDocument = (ImageView) v.findViewById(R.id.imaginePozaDocument);
            holder.pnlTotRandul = (RelativeLayout) v.findViewById(R.id.pnlTotRandul);
            holder.pnlPtEditare = (RelativeLayout) v.findViewById(R.id.pnlPtEditare);
            holder.btnEditareOptiune = (ImageView) v.findViewById(R.id.btnEditareOptiune);
            holder.pnlPtEditareButoane = (RelativeLayout) v.findViewById(R.id.pnlPtEditareButoane);
            holder.btnStergeOptiuneaDeTot = (Button) v.findViewById(R.id.btnStergeOptiuneaDeTot);
            holder.btnStergeOptiuneaDeTotConfirmare = (Button) v.findViewById(R.id.btnStergeOptiuneaDeTotConfirmare);
            holder.btnEditareValori = (Button) v.findViewById(R.id.btnEditareValori);
            holder.btnRenuntaLaEditare = (Button) v.findViewById(R.id.btnRenuntaLaEditare);
            holder.btnStergeValori = (Button) v.findViewById(R.id.btnStergeValori);

            v.setTag(holder);
        }

        // Only the dark branch sets this label colour and icon. In any other mode the view keeps
        // what it already has.
        if (Modul.tipDarkMode == 1)
        {
            //dark mode
            holder.explicatieCamp.setTextColor(Color.parseColor("#F3F3F3"));
            holder.btnEditareOptiune.setImageResource(R.drawable.editare_optiune3_dk);
        }

        // The row position, stored as text, is how the handlers find their CSV row: they parse it
        // with Integer.valueOf. After a row is removed, this value is right again only once the
        // list rebinds the row, which notifyDataSetChanged triggers.
        holder.index.setText(Integer.valueOf(i).toString());
        // The remaining columns are copied into TextViews of the holder, so listeners that only
        // have the holder can read the field's type, required flag, maximum length, list type,
        // server field name, dirty flag, status values, tag and serialized alert table when
        // clicked.
        holder.tipCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipInreg"));
        holder.campObligatoriu.setText(dateMasina.getDataAtTableLineColumn(0,i,"esteOblig"));
        holder.explicatieCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"eticheta"));
        holder.lungimeMaximaText.setText(dateMasina.getDataAtTableLineColumn(0,i,"maxL"));
        holder.tipListaCuItems.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipItems"));
        holder.campDinBD.setText(dateMasina.getDataAtTableLineColumn(0,i,"campBD"));
        holder.dirty.setText(dateMasina.getDataAtTableLineColumn(0,i,"dirty"));
        // Blanked here and filled again only by the types that show valoare. Type 8 rows, and type
        // 12 rows that are switched off, keep it empty.
        holder.valoareCamp.setText("");
        holder.tipAvertizare.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipAvertizare"));
        holder.tipAvertizare2.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipAvertizare2"));
        holder.tag.setText(dateMasina.getDataAtTableLineColumn(0,i,"tag"));
        holder.tabelCuAlertele.setText(dateMasina.getDataAtTableLineColumn(0,i,"tag2"));

        // Defaults for every type before the switch below: photo and document widgets, row icon,
        // checkbox, spinners, switch image, edit buttons, the value-clear button and the delete
        // confirmation are hidden, and the value text is shown. INVISIBLE keeps a widget's space
        // in the layout; GONE removes it.
        holder.valoareCamp.setHint(dateMasina.getDataAtTableLineColumn(0,i,"hint"));
        holder.pnlPtPoza.setVisibility(View.GONE);
        holder.poza.setVisibility(View.GONE);
        holder.pozaDocument.setVisibility(View.GONE);
        holder.imagineRand.setVisibility(View.GONE);
        holder.valoareCamp.setVisibility(View.VISIBLE);
        holder.chk_da_nu.setVisibility(View.INVISIBLE);
        holder.lupa_hud_spinner.setVisibility(View.INVISIBLE);
        holder.lupa_hud_spinner_poza.setVisibility(View.INVISIBLE);
        holder.switchOnOff.setVisibility(View.GONE);
        holder.pnlPtEditareButoane.setVisibility(View.GONE);
        holder.btnStergeValori.setVisibility(View.INVISIBLE);
        holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.GONE);
        // Clears any marker on the whole-row panel. The photo handler compares this tag with
        // formaPrincipala.textAdaugarePozaNoua to recognise a new document row, so such a marker
        // lasts only until the row is next bound.
        holder.pnlTotRandul.setTag("");

        // Same object as holder; the long-press handler below reads it through this name.
        final ViewHolder holder2 = holder;
        // Long press on the label, the value or the row panel when not in edit mode. If the
        // configuration is not read-only and the user may change this kind of record, edit mode is
        // switched on through the form, and if the row's edit panel is visible at that moment, its
        // edit button is clicked 400 ms later. Rights: laCareFormaSunt 1 needs
        // configFirma.achizMasini, 2 needs configFirma.achizPersonal, and any other value needs
        // neither.
        View.OnLongClickListener modificareAlerta = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (formaPrincipala.suntInModModificare == false && configFirma.readOnly == false) {
                    if ((configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) &&
                            (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                        //activeaza modificarea
                        formaPrincipala.activeazaDezactiveazaModificarea(false);

                        //editeaza optiunea asta
                        if (holder2.pnlPtEditare.getVisibility() == View.VISIBLE) {
                            // The click is posted rather than done at once, so it runs after the
                            // form's switch to edit mode, which leaves the list 400 ms on the main
                            // thread to rebind.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder2.btnEditareOptiune.performClick();
                                }
                            }, 400);
                        }
                    }

                    // Returning true on every path consumes the long press, so Android does not
                    // also fire the view's normal click.
                    return true;
                }

                return true;
            }
        };
        // For types 11 and 12, when rights allow, the switch at the end replaces the label's
        // long-press listener with onLongClickListenerRedenumire; type 12 replaces the value's as
        // well.
        holder.pnlTotRandul.setOnLongClickListener(modificareAlerta);
        holder.explicatieCamp.setOnLongClickListener(modificareAlerta);
        holder.valoareCamp.setOnLongClickListener(modificareAlerta);

        // esteOblig must be an integer string. Any positive value marks a required field that
        // cannot be deleted, so its delete button is hidden: "1" hides it, "0" shows it.
        // afiseazaSauAscundePanoulCuModificarea repeats the same rule.
        if (Integer.valueOf(holder.campObligatoriu.getText().toString()) > 0) holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
        else holder.btnStergeOptiuneaDeTot.setVisibility(View.VISIBLE);

        // Only the two button texts depend on undeSunt here. With any value other than 1, 2 or 3,
        // both buttons keep the text from the layout or from the row last bound to this view.
        switch (undeSunt)
        {
            case 1:
                //specificatii masina
                holder.btnStergeOptiuneaDeTot.setText("\u015eterge specifica\u0163ia");
                holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
                break;

            case 2:
                //alerte
                holder.btnStergeOptiuneaDeTot.setText("Renun\u0163\u0103 la alert\u0103");
                holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
                break;

            case 3:
                //documente
                holder.btnStergeOptiuneaDeTot.setText("\u015eterge actul");
                holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
                break;
        }

        // Colours and the edit panel follow two form flags. With ceAnumeFac 2, the edit colours
        // and a visible pnlPtEditare appear only in edit mode; with any other ceAnumeFac they are
        // always used. Several types below override this choice.
        if (formaPrincipala.ceAnumeFac == 2) {
            //afara de add set

            if (formaPrincipala.suntInModModificare == false) {
                //afara de modal

                holder.valoareCamp.setTextColor(Modul.textColorNormalMod);
                holder.valoareCamp.setHintTextColor(Modul.textColorNormalModHint);
                holder.lblAdaugatiPoza.setTextColor(Modul.textColorNormalModHint);
                holder.pnlPtEditare.setVisibility(View.INVISIBLE);
            } else {
                //e modal
                holder.valoareCamp.setTextColor(Modul.textColorEditMod);
                holder.valoareCamp.setHintTextColor(Modul.textColorEditModHint);
                holder.lblAdaugatiPoza.setTextColor(Modul.textColorEditModHint);
                holder.pnlPtEditare.setVisibility(View.VISIBLE);
            }
        } else {
            //e add set
            holder.valoareCamp.setTextColor(Modul.textColorEditMod);
            holder.valoareCamp.setHintTextColor(Modul.textColorEditModHint);
            holder.lblAdaugatiPoza.setTextColor(Modul.textColorEditModHint);
            holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }

        // A second switch on the same tipInreg value, now read back from the holder. It decides
        // which widgets appear and what they show; listener wiring is a separate switch near the
        // end.
        switch (Integer.valueOf(holder.tipCamp.getText().toString())) {
            // Type -1 is display only: the value is shown in the normal colours with no edit
            // panel, whatever the mode chosen above.
            case -1:
                //doar citire
                holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"valoare"));
                holder.valoareCamp.setTextColor(Modul.textColorNormalMod);
                holder.valoareCamp.setHintTextColor(Modul.textColorNormalModHint);
                holder.pnlPtEditare.setVisibility(View.INVISIBLE);

                break;

            // Type 7 shows a CheckBox instead of the value text. Only a valoare of "1", ignoring
            // case, checks it; "0", "" or any other text leaves it unchecked. The value text is
            // still filled for the handlers.
            case 7: //bifa
                holder.chk_da_nu.setVisibility(View.VISIBLE);
                holder.valoareCamp.setVisibility(View.GONE);
                if (dateMasina.getDataAtTableLineColumn(0,i,"valoare").equalsIgnoreCase("1")) holder.chk_da_nu.setChecked(true); else holder.chk_da_nu.setChecked(false);
                holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"valoare"));
                holder.pnlPtEditare.setVisibility(View.INVISIBLE);

                break;

            // Type 8 shows a round picture in pnlPtPoza instead of the value, with no edit panel.
            // valoare holds the image as Base64; an empty valoare shows the camera icon and the
            // add-photo label.
            case 8: //poza cu buton de la camera
                holder.valoareCamp.setVisibility(View.GONE);
                holder.poza.setVisibility(View.VISIBLE);
                holder.pnlPtPoza.setVisibility(View.VISIBLE);
                holder.pnlPtEditare.setVisibility(View.GONE);

                if (dateMasina.getDataAtTableLineColumn(0,i,"valoare").length() != 0) {
                    //are poza

                    try {
                        Bitmap imagine = null;
                        // Base64 text becomes bytes, the bytes become a Bitmap, and
                        // Modul.getCircleBitmap gives it the round shape. Base64.decode throws
                        // IllegalArgumentException on malformed input, and the catch below handles
                        // that.
                        byte[] decodedString = Base64.decode(dateMasina.getDataAtTableLineColumn(0,i,"valoare").getBytes(), Base64.DEFAULT);
                        imagine = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imagine = Modul.getCircleBitmap(imagine);

                        holder.poza.setImageBitmap(imagine);
                        holder.lblAdaugatiPoza.setText("modific\u0103 poza");
                    } catch (Exception e) {
                        Modul.showToast("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103", true);
                        WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
                    }
                } else { holder.poza.setImageResource(R.drawable.camera_icon2); holder.lblAdaugatiPoza.setText("adaug\u0103 o poz\u0103"); }

                break;

            // Type 11 shows pozaDocument as its icon, with the value text beside it, except in
            // undeSunt 3, where the text is hidden. The row icon is INVISIBLE rather than GONE, so
            // its space stays.
            case 11: //butonul ca sa scane documente
                holder.valoareCamp.setVisibility(View.VISIBLE);
                holder.pozaDocument.setVisibility(View.VISIBLE);
                holder.pnlPtPoza.setVisibility(View.GONE);
                holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"valoare"));
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                holder.imagineRand.setVisibility(View.INVISIBLE);

                if (undeSunt == 3) holder.valoareCamp.setVisibility(View.GONE);

                // valoare2 tells whether a file exists: empty or "0" means none and gives the
                // camera icon. Any other valoare2 means a file exists, and valoare then picks the
                // icon: "pdf" in any case gives the PDF icon, other text gives the folder icon for
                // the current dark mode.
                if (dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length()==0 || dateMasina.getDataAtTableLineColumn(0,i,"valoare2").equalsIgnoreCase("0")) {
                    //nu exista poza/document pe server
                    holder.pozaDocument.setImageResource(R.drawable.camera_icon3);
                } else {
                    //exista poza/document pe server
                    if (dateMasina.getDataAtTableLineColumn(0,i,"valoare").equalsIgnoreCase("pdf"))    holder.pozaDocument.setImageResource(R.drawable.pdf_icon3); else {
                        if (Modul.tipDarkMode == 0) holder.pozaDocument.setImageResource(R.drawable.folder_icon8); else holder.pozaDocument.setImageResource(R.drawable.folder_icon8_dk);
                    }
                }

                break;

            // Type 12: tipAvertizare picks a coloured ball for imagineRand, and tipItems says
            // whether the option is switched on. tipAvertizare must parse as an integer.
            case 12: //avertismente masina
                int valoarePtSwitch = Integer.valueOf(holder.tipAvertizare.getText().toString());
                switch (valoarePtSwitch)
                {
                    case 0:
                        holder.imagineRand.setImageResource(R.drawable.ball_green_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        // Status 3 uses the cyan ball when tipAvertizare2 begins with "5" and the
                        // yellow one otherwise. For example, "5,0,0,0,0,0" gives cyan and
                        // "3,30,0,0,0,0" gives yellow.
                        if (holder.tipAvertizare2.getText().toString().startsWith("5")) holder.imagineRand.setImageResource(R.drawable.ball_cyan_small); else holder.imagineRand.setImageResource(R.drawable.ball_yellow_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        holder.imagineRand.setImageResource(R.drawable.ball_red_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;

                    case 5:
                        holder.imagineRand.setImageResource(R.drawable.ball_cyan_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;

                    // Status 1 and any other unlisted value clear the image but keep imagineRand
                    // visible, so it holds its space with nothing drawn.
                    default:
                        //nu avertizam daca nu primim valoarea din baza de date
                        holder.imagineRand.setImageBitmap(null);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                        break;
                }

                // tipItems "1" means switched on: the switch image shows on, and the value and
                // hint come from the row. An empty valoare then overrides the status colour with
                // the blue ball.
                if (dateMasina.getDataAtTableLineColumn(0,i,"tipItems").equalsIgnoreCase("1")) {
                    //avertismentul e activ
                    holder.switchOnOff.setImageResource(R.drawable.switch_on2);
                    holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"valoare"));
                    holder.valoareCamp.setHint(dateMasina.getDataAtTableLineColumn(0,i,"hint"));

                    if (dateMasina.getDataAtTableLineColumn(0,i,"valoare").length() == 0) {
                        //nu s-a introdus alerta -> punem bila albastra
                        holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                        holder.imagineRand.setVisibility(View.VISIBLE);
                    }

                } else {
                    //avertismentul nu e activ
                    holder.switchOnOff.setImageResource(R.drawable.switch_off2);
                    // Switched off: the stored valoare is not shown, and a fixed hint replaces the
                    // row's own hint. The CSV value itself is not changed.
                    holder.valoareCamp.setText("");
                    holder.valoareCamp.setHint("activa\u0163i op\u0163iunea");
                }

                break;

            // All other types show valoare as text. A non-empty value also shows the button that
            // clears it, which otherwise stays hidden from the defaults above.
            default:
                holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"valoare"));
                if (holder.valoareCamp.getText().length() != 0) holder.btnStergeValori.setVisibility(View.VISIBLE);

                break;
        }

        // Deleting takes two clicks. This first one only swaps the delete button for the
        // confirmation button, whose texts were set from undeSunt above.
        holder.btnStergeOptiuneaDeTot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
                holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.VISIBLE);
            }
        });

        // Confirmed deletion of the whole row. The branch is chosen by formaPrincipala.undeSunt
        // rather than this adapter's field, and each branch works on the form's list, adapter and
        // side CSV for that variant. Apart from the log line at the end, nothing is sent to the
        // server from here.
        holder.btnStergeOptiuneaDeTotConfirmare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guard shared by most handlers in this class: a static flag that makes a second
                // click on any guarded button return at once until the first click finishes and
                // clears it. Every exit from a guarded handler must reset it, or all guarded
                // buttons stay unresponsive.
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte,false,null,false,false,"");

                String textDeLoggat = "";

                switch (formaPrincipala.undeSunt)
                {
                    case 1: {
                        //specificatii masina
                        int index = Integer.valueOf(holder.index.getText().toString());
                        // The label is read before the row is removed: removeDataRowAtTable shifts
                        // later rows down, and index would then point at the next row.
                        textDeLoggat = "S-a sters din tab-ul General randul cu numele " + dateMasina.getDataAtTableLineColumn(0,index,"eticheta");
                        //sterg din tab-ul Specificatii
                        HashMap<String,String> rand1 = new HashMap<>();
                        // The row is kept by appending the map returned by returnDataRowAtTable to
                        // the form's csvDefinireMasina2 before the row leaves dateMasina.
                        rand1 = dateMasina.returnDataRowAtTable(0,index);
                        formaPrincipala.csvDefinireMasina2.addNewLineDataRowAtTable(0,rand1);
                        dateMasina.removeDataRowAtTable(0,index);

                        // Removes the LayoutTransition that afiseazaSauAscundePanoulCuModificarea
                        // may have set on this row before the list rebinds its views.
                        holder.pnlTotRandul.setLayoutTransition(null);
                        formaPrincipala.adaptorListaDefinireMasina.notifyDataSetChanged();

                        // Half a second later the row before the deleted one is selected; deleting
                        // row 0 leaves the selection alone. Example: removing row 3 of 5 leaves 4
                        // rows, the old row 4 becomes row 3, and row 2 is selected.
                        Handler handler7 = new Handler(Looper.getMainLooper());
                        handler7.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (index-1 >= 0) formaPrincipala.listaDefinireMasina.setSelection(index-1);
                            }
                        },500);
                        formaPrincipala.pornesteAnimatieButonOK();
                    }
                    break;

                    case 2: {
                        //alerte
                        int index = Integer.valueOf(holder.index.getText().toString());
                        textDeLoggat = "S-a sters din tab-ul Alerte randul cu numele " + dateMasina.getDataAtTableLineColumn(0,index,"eticheta");
                        //sterg din tab-ul alerte
                        HashMap<String,String> rand1 = new HashMap<>();
                        rand1 = dateMasina.returnDataRowAtTable(0,index);
                        formaPrincipala.csvDefinireAverizari2.addNewLineDataRowAtTable(0,rand1);
                        dateMasina.removeDataRowAtTable(0,index);

                        holder.pnlTotRandul.setLayoutTransition(null);
                        formaPrincipala.adaptorListaAvertizariMasina.notifyDataSetChanged();

                        Handler handler8 = new Handler(Looper.getMainLooper());
                        handler8.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (index-1 >= 0) formaPrincipala.listaDefinireAvertizari.setSelection(index-1);
                            }
                        },500);
                        // When the last row is gone, the form shows its empty-list message and
                        // hides the container of its new-item button.
                        if (formaPrincipala.adaptorListaAvertizariMasina.getCount() == 0) {
                            formaPrincipala.lblMesajAdaugareAlerte.setVisibility(View.VISIBLE);
                            formaPrincipala.lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
                        }
                        formaPrincipala.pornesteAnimatieButonOK();
                    }
                    break;

                    case 3: {
                        //documente

                        int index = Integer.valueOf(holder.index.getText().toString());
                        textDeLoggat = "S-a sters din tab-ul Acte randul cu numele " + dateMasina.getDataAtTableLineColumn(0,index,"eticheta");
                        // Only this variant marks the row dirty before copying it, so the copy in
                        // csvDefinireDocumente2 carries dirty "1".
                        dateMasina.setDataAtTableLineColumn(0,index,"dirty","1");

                        //sterg din tab-ul documente
                        HashMap<String,String> rand1 = new HashMap<>();
                        rand1 = dateMasina.returnDataRowAtTable(0,index);
                        formaPrincipala.csvDefinireDocumente2.addNewLineDataRowAtTable(0,rand1);
                        dateMasina.removeDataRowAtTable(0,index);

                        holder.pnlTotRandul.setLayoutTransition(null);
                        formaPrincipala.adaptorListaDocumenteMasina.notifyDataSetChanged();

                        Handler handler9 = new Handler(Looper.getMainLooper());
                        handler9.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (index-1 >= 0) formaPrincipala.listaDefinireDocumente.setSelection(index-1);
                            }
                        },500);
                        if (formaPrincipala.adaptorListaDocumenteMasina.getCount() == 0) {
                            formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
                            formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                        }
                        formaPrincipala.pornesteAnimatieButonOK();
                    }
                    break;
                }

                // Logs the removal with the row's label. If formaPrincipala.undeSunt matched no
                // case, the logged text is an empty string.
                WebFunctions.scrieInLogPeServer(textDeLoggat);

                // The flag and HUD are released synchronously, because the delayed selection above
                // touches neither.
                Modul.saFacutDejaClickPeButon=false;

                Modul.ascundeHUD();

            }
        });
        /* ### INCHIDE TASTATURA #### */
        View.OnClickListener inchidePanouModificare = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the whole-row panel only closes the keyboard and changes no data.
                Modul.inchideTastatura(Modul.parinte,view);
            }
        };
        /* ------------------------------------ */

        /* ### AFISEAZA / ASCUNDE PANOUL DE MODIFICARE AL OPTIUNII #### */
        View.OnClickListener onClickListenerInchideModificarea = new View.OnClickListener() {
            // Shared by btnEditareOptiune, an ImageView, and btnRenuntaLaEditare, a Button. A
            // Button is not an ImageView, so the instanceof test below tells which one was
            // pressed. Both toggle the row between its edit panel and its edit buttons. Only the
            // ImageView path also calls the form's ascundePanoulCuEditareaInregistrarii, hides the
            // new-item controls, and scrolls to the row after 800 ms.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte,false,null,false,false,"");

                if (v instanceof ImageView) {
                    if (formaPrincipala.ceAnumeFac == 1 && undeSunt == 1) {
                        //field set noua de la masina
                        if (holder.valoareCamp.getText().toString().trim().length() == 0) {
                            Modul.arataHUD(Modul.parinte,false,null,false,false,"");
                        }
                    }

                    formaPrincipala.ascundePanoulCuEditareaInregistrarii();

                    // For undeSunt 3 the new-document controls are hidden, for 2 the new-alert
                    // controls, and for 1 neither.
                    if (undeSunt == 3) {
                        //e un document
                        formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                        formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.GONE);
                    } else {
                        if (undeSunt == 2)
                        {
                            //e o alerta
                            formaPrincipala.lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
                            formaPrincipala.lblMesajAdaugareAlerte.setVisibility(View.GONE);
                        }
                    }

                }

                afiseazaSauAscundePanoulCuModificarea(holder,false);


                if (v instanceof ImageView)
                {
                    //butonul de edit din partea dreapta: derulam lista la randul curent
                    Handler handler3= new Handler(Looper.getMainLooper());
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared first so that the performClick below can pass
                            // the guard of whatever listener btnEditareValori has. Until then the
                            // flag has stayed set for the full 800 ms, so other guarded buttons
                            // were ignored meanwhile.
                            Modul.saFacutDejaClickPeButon = false;
                            Modul.ascundeHUD();
                            switch (formaPrincipala.undeSunt)
                            {
                                // In variants 1 and 2, when the form's ceAnumeFac is 1 and the
                                // value is blank, the value editor opens by itself; variant 3 only
                                // scrolls.
                                case 1:
                                    //specificatii masina
                                    if (formaPrincipala.ceAnumeFac == 1 && holder.valoareCamp.getText().toString().trim().length() == 0) {
                                        //field set noua de la masina
                                        holder.btnEditareValori.performClick();
                                    }

                                    // holder.index must still hold this row's position;
                                    // smoothScrollToPosition then brings the row into view.
                                    formaPrincipala.listaDefinireMasina.smoothScrollToPosition(Integer.valueOf(holder.index.getText().toString()));
                                    break;

                                case 2:
                                    //alerte
                                    if (formaPrincipala.ceAnumeFac == 1 && holder.valoareCamp.getText().toString().trim().length() == 0) {
                                        //field set noua de la masina
                                        holder.btnEditareValori.performClick();
                                    }

                                    formaPrincipala.listaDefinireAvertizari.smoothScrollToPosition(Integer.valueOf(holder.index.getText().toString()));
                                    break;

                                case 3:
                                    //documente
                                    formaPrincipala.listaDefinireDocumente.smoothScrollToPosition(Integer.valueOf(holder.index.getText().toString()));
                                    break;
                            }
                        }
                    }, 800);

                } else
                {
                    //butonul de renuntare
                    Modul.saFacutDejaClickPeButon=false;
                    Modul.ascundeHUD();
                }

            }
        };
        /* ------------------------------------ */

        /* ### STERGE VALOAREA #### */
        View.OnClickListener onClickListenerStergValoarea = new View.OnClickListener() {
            // Clears the value: the view text, the CSV valoare and both dirty markers, then hides
            // its own button. For type 11 the icon goes back to the camera image; valoare2 is not
            // touched here.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte,false,null,false,false,"");

                holder.valoareCamp.setText("");
                holder.dirty.setText("1");
                // Each CSV write parses holder.index again, so the row is found by its current
                // bound position.
                dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare","");
                dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"dirty","1");
                if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) holder.pozaDocument.setImageResource(R.drawable.camera_icon3);

                formaPrincipala.pornesteAnimatieButonOK();

                holder.btnStergeValori.setVisibility(View.INVISIBLE);

                Modul.saFacutDejaClickPeButon=false;
                Modul.ascundeHUD();
            }
        };
        /* ------------------------------------ */

        /* ### EDITARE TEXT VALOARE #### */
        View.OnClickListener onClickListenerLista = new View.OnClickListener() {
            // Free-text editing through lupa_enter_text, used by types -3, -2, 1, 2 and 3. Outside
            // edit mode it only shows the hint message. The overlay's result is read from
            // dateDeSesiune.textSelectat, which is seeded with the current value before the
            // overlay opens.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (formaPrincipala.suntInModModificare == false) {
                    //modifica doar daca suntem in modal
                    afiseazaMesajModificareDate();
                } else {
                    Modul.inchideTastatura(Modul.parinte, v);

                    // Accept: copies dateDeSesiune.textSelectat into the view and the CSV and
                    // marks both dirty.
                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText(dateDeSesiune.textSelectat);
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.textSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            // With an empty result the clear button is hidden, except for type 11,
                            // where it stays as it was while the row's valoare2 is non-empty.
                            if (holder.valoareCamp.getText().length() == 0)
                            {
                                if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) {
                                    if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare2").length() == 0)
                                        holder.btnStergeValori.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.btnStergeValori.setVisibility(View.INVISIBLE);
                                }
                            } else
                            {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }

                        }
                    };
                    // Cancel changes nothing: no value and no dirty flag.
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    // Delete works like accept with an empty string: the value becomes "" and the
                    // row is marked dirty.
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText("");
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0)
                            {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else
                            {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    // Seeds the shared field with the current text; a blank field becomes "".
                    if (holder.valoareCamp.getText().toString().equalsIgnoreCase("")) dateDeSesiune.textSelectat = ""; else dateDeSesiune.textSelectat = holder.valoareCamp.getText().toString();

                    int tipPlaceHolder = 0;

                    tipPlaceHolder = Integer.valueOf(holder.tipCamp.getText().toString());

                    // Type 11 is passed to the overlay as type 1; every other type is passed
                    // unchanged.
                    if (tipPlaceHolder == 11) tipPlaceHolder = 1;

                    // maxL and esteOblig must be integer strings, since both are parsed here for
                    // the overlay's length limit and required flag.
                    lupa_enter_text lupaAddModif = new lupa_enter_text(Modul.parinte.getBaseContext(), null, cod1, cod2, cod3, holder.explicatieCamp.getText().toString(), holder.valoareCamp.getText().toString(), holder.valoareCamp.getHint().toString(), tipPlaceHolder, Integer.valueOf(holder.lungimeMaximaText.getText().toString()), Integer.valueOf(holder.campObligatoriu.getText().toString()));
                    Modul.parinte.getContainer().addView(lupaAddModif);
                    lupaAddModif.txtValoareCamp.requestFocus();
                    Modul.deschideTastatura(Modul.parinte, v);



                }
                // The overlay has already been added, so the flag and HUD are released now; the
                // three Runnables run later and touch neither.
                Modul.ascundeHUD();
                Modul.saFacutDejaClickPeButon = false;
            }
        };
        /* ------------------------------------ */

        /* ### CALENDAR ############################################################################## */
        View.OnClickListener onClickListenerCalendar = new View.OnClickListener()  {
            // Date entry for type 4 through lupaSpinnerPicker. It follows the same three-Runnable
            // pattern as text entry, with dateDeSesiune.dataSelectata as the shared value.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon=true;
                Modul.arataHUD(Modul.parinte,false,null,false,false,"");

                if (formaPrincipala.suntInModModificare==false) {
                    afiseazaMesajModificareDate();   //modifica doar daca suntem in modal
                } else
                {
                    Modul.inchideTastatura(Modul.parinte,v);

                    //DATA
                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText(dateDeSesiune.dataSelectata);
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare",dateDeSesiune.dataSelectata);
                            dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"dirty","1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0)
                            {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else
                            {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    /*cancel*/
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    /*sterge*/
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText("");
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare","");
                            dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"dirty","1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0)
                            {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else
                            {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    // An empty field resets dataSelectata through reseteazaData instead of passing
                    // "", so the picker starts from whatever that method sets.
                    if (holder.valoareCamp.getText().toString().equalsIgnoreCase("")) dateDeSesiune.reseteazaData(); else dateDeSesiune.dataSelectata = holder.valoareCamp.getText().toString();

                    lupaSpinnerPicker calendar = new lupaSpinnerPicker(Modul.parinte.getBaseContext(),null,cod1,cod2,cod3,true,false);
                    Modul.parinte.getContainer().addView(calendar);
                }
                Modul.saFacutDejaClickPeButon=false;
                Modul.ascundeHUD();
            }
        };
        /* ====================================================================================== */

        /* ### ORA ############################################################################## */
        View.OnClickListener onClickListenerCalendarTimp = new View.OnClickListener() {
            // Time entry for type 5 through lupa_select_ora_nou, with dateDeSesiune.timpulSelectat
            // as the shared value; an empty field resets it through reseteazaTimpul.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (formaPrincipala.suntInModModificare == false) {
                    afiseazaMesajModificareDate();   //modifica doar daca suntem in modal
                } else
                {
                    Modul.inchideTastatura(Modul.parinte, v);

                    //ORA
                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText(dateDeSesiune.timpulSelectat);
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.timpulSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0) {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    /*cancel*/
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    /*sterge*/
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText("");
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0) {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    if (holder.valoareCamp.getText().toString().equalsIgnoreCase("") == true) dateDeSesiune.reseteazaTimpul(); else dateDeSesiune.timpulSelectat = holder.valoareCamp.getText().toString();

                    lupa_select_ora_nou selectezOra = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, cod1, cod2, cod3, false);
                    Modul.parinte.getContainer().addView(selectezOra);
                }
                Modul.saFacutDejaClickPeButon = false;
                Modul.ascundeHUD();
            }
        };
        /* ====================================================================================== */

        /* ### DESCHIDERE LISTA ############################################################### */
        View.OnClickListener onClickListenerListaSauAlarma = new View.OnClickListener() {
            // List choice for types 9 and 10. tipItems selects the source: 0 does nothing, 1 and 2
            // fetch the list named by campBD through aflaListeDiverse, and anything else shows an
            // alert. On paths 1 and 2, aflaListeDiverse releases the flag and HUD after the fetch,
            // not this handler.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (formaPrincipala.suntInModModificare == false) {
                    //modifica doar daca suntem in modal

                    afiseazaMesajModificareDate();
                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                } else
                {
                    Modul.inchideTastatura(Modul.parinte, v);

                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText(dateDeSesiune.textSelectat);
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.textSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0) {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    /*cancel*/
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    /*sterge*/
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {
                            holder.valoareCamp.setText("");
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();

                            if (holder.valoareCamp.getText().length() == 0) {
                                holder.btnStergeValori.setVisibility(View.INVISIBLE);
                            } else {
                                holder.btnStergeValori.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    // tipItems must parse as an integer.
                    int valoarePtSwitch = Integer.valueOf(holder.tipListaCuItems.getText().toString());
                    switch (valoarePtSwitch)
                    {
                        case 0:
                            //nu are items
                            Modul.saFacutDejaClickPeButon = false;
                            Modul.ascundeHUD();
                            break;

                        case 1:
                            //necesita ruta spre lista server

                            boolean poateRedenumiija = true;
                            // Renaming list items is allowed only for undeSunt 2 or 3 and is false
                            // for any other value; path 2 never allows it.
                            if (undeSunt == 2 || undeSunt == 3) poateRedenumiija = true; else poateRedenumiija = false;

                            aflaListeDiverse((holder.campDinBD.getText().toString()),Integer.valueOf(holder.tipListaCuItems.getText().toString()),cod1,cod2,cod3,holder.lupa_hud_spinner,holder.explicatieCamp.getText().toString(),holder.valoareCamp.getText().toString(),Integer.valueOf(holder.tipCamp.getText().toString()),Integer.valueOf(holder.lungimeMaximaText.getText().toString()),Integer.valueOf(holder.campObligatoriu.getText().toString()),holder.valoareCamp.getHint().toString(),holder.pnlPtEditare,poateRedenumiija);
                            break;

                        case 2:
                            //necesita ruta spre lista server
                            aflaListeDiverse((holder.campDinBD.getText().toString()),Integer.valueOf(holder.tipListaCuItems.getText().toString()),cod1,cod2,cod3,holder.lupa_hud_spinner,holder.explicatieCamp.getText().toString(),holder.valoareCamp.getText().toString(),Integer.valueOf(holder.tipCamp.getText().toString()),Integer.valueOf(holder.lungimeMaximaText.getText().toString()),Integer.valueOf(holder.campObligatoriu.getText().toString()),holder.valoareCamp.getHint().toString(),holder.pnlPtEditare,false);
                            break;

                        default:
                            Modul.saFacutDejaClickPeButon = false;
                            Modul.ascundeHUD();
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103","Nu este implementat\u0103 lista cu id-ul " + holder.tipListaCuItems.getText().toString() + " pentru '" + holder.explicatieCamp.getText().toString() + "'. Contacta\u0163i echipa de suport.");
                            break;
                    }

                }
            }
        };
        /* ====================================================================================== */


        /* ### BIFA PENTRU DA SAU NU ############################################################### */
        View.OnClickListener onClickListenerBifa = new View.OnClickListener() {
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (formaPrincipala.suntInModModificare == false) {
                    //modifica doar daca suntem in modal

                    afiseazaMesajModificareDate();

                    // A CheckBox toggles itself before onClick runs, so outside edit mode its
                    // state is restored from "valoare" by the same rule getView uses: only "1"
                    // checks it.
                    if (dateMasina.getDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare").equalsIgnoreCase("1")) holder.chk_da_nu.setChecked(true); else holder.chk_da_nu.setChecked(false);

                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                } else
                {
                    Modul.inchideTastatura(Modul.parinte, v);

                    // In edit mode the CheckBox has already toggled itself, so its new state is
                    // stored as "1" or "0" in both the view and the CSV, and the row is marked
                    // dirty.
                    holder.dirty.setText("1");
                    if (holder.chk_da_nu.isChecked()) { holder.valoareCamp.setText("1"); dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare","1");}
                    else { holder.valoareCamp.setText("0"); dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"valoare","0");}
                    dateMasina.setDataAtTableLineColumn(0,Integer.valueOf(holder.index.getText().toString()),"dirty","1");

                    formaPrincipala.pornesteAnimatieButonOK();

                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                }
            }
        };
        /* ====================================================================================== */

        /* ### ALERTE FARA DREPT DE MODIFICARE ############################################################### */
        View.OnClickListener onClickListenerAdaugaAlerte = new View.OnClickListener()  {
            // Used for type 12 rows when the user lacks revision rights. In edit mode it shows a
            // toast that depends on whether laCareFormaSunt is 1; outside edit mode it does
            // nothing. It is not guarded by the click flag.
            public void onClick(View v) {
                if (formaPrincipala.suntInModModificare == true) {
                    if (formaPrincipala.laCareFormaSunt == 1) {
                        //masini
                        Modul.showToast("Nu ave\u0163i dreptul s\u0103 modifica\u0163i alertele ma\u015finii!",false);
                    } else {
                        // personal
                        Modul.showToast("Nu ave\u0163i dreptul s\u0103 modifica\u0163i alertele \u015foferului!",false);
                    }
                }
            }
        };
        /* ====================================================================================== */

        /* ### DETALII ALERTA ############################################################### */
        View.OnClickListener onClickListenerDetaliiAlerta = new View.OnClickListener() {
            // Opens the details of a type 12 option. Outside edit mode, or when the option is
            // switched off (tipItems not "1"), it only shows a message. Otherwise it builds the
            // callbacks and passes them to aflaDetaliileAvertizarii, which clears the flag itself,
            // so this path returns without clearing it.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (formaPrincipala.suntInModModificare == false) {
                    //modifica doar daca suntem in modal
                    afiseazaMesajModificareDate();
                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                    return;
                }

                Modul.inchideTastatura(Modul.parinte, v);

                if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipItems").equalsIgnoreCase("1")) {
                    //optiunea e activa
                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            // Accept stores the serialized alert table from
                            // dateDeSesiune.textSelectat in the row (tag2) and uses textSelectat2
                            // as the value. An empty textSelectat2 gives the blue ball and
                            // tipAvertizare "2". Otherwise tipAvertizare takes imagineRand's tag
                            // when that tag is non-empty, so the tag must be set, because its
                            // toString is read. No dirty flag is set here.
                            holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);

                            if (dateDeSesiune.textSelectat2.length() == 0)
                            {
                                holder.valoareCamp.setText("");
                                holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", String.valueOf(2));
                            } else
                            {
                                holder.valoareCamp.setText(dateDeSesiune.textSelectat2);
                                holder.imagineRand.setVisibility(View.VISIBLE);

                                if (holder.imagineRand.getTag().toString().length() != 0) {
                                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", holder.imagineRand.getTag().toString());
                                }
                            }

                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", holder.valoareCamp.getText().toString());

                            formaPrincipala.pornesteAnimatieButonOK();
                        }
                    };
                    /*cancel*/
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {
                            // Even on cancel, textSelectat is written as the row's alert table,
                            // both in the view and in the tag2 column.
                            holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
                        }
                    };
                    /*sterge*/
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };

                    // Passes the server field name, the form's idMasina, tipAvertizare2 and the
                    // serialized table already in the row; an empty table makes
                    // aflaDetaliileAvertizarii fetch it first.
                    aflaDetaliileAvertizarii(holder.campDinBD.getText().toString(), cod1, cod2, cod3, holder.lupa_hud_spinner, holder.explicatieCamp.getText().toString(), formaPrincipala.idMasina, holder.tipAvertizare2.getText().toString(), holder.imagineRand, holder.tabelCuAlertele.getText().toString(), holder);
                    return;
                }

                Modul.saFacutDejaClickPeButon = false;
                Modul.ascundeHUD();
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Activa\u0163i mai \u00eent\u00e2i op\u0163iunea, iar apoi re\u00eencerca\u0163i.");
            }
        };
        /* ====================================================================================== */

        /* ### REDENUMIRE OPTIUNE ############################################################### */
        View.OnLongClickListener onLongClickListenerRedenumire = new View.OnLongClickListener() {
            // Renames a type 11 or 12 option. Outside edit mode it acts like the row long press:
            // it switches to edit mode when allowed and clicks the edit button 400 ms later. In
            // edit mode it collapses the edit buttons, then opens lupa_enter_text for the label,
            // but only when the option is switched on; otherwise it shows a message. It returns
            // true on every path.
            @Override
            public boolean onLongClick(View v) {
                if (formaPrincipala.suntInModModificare == false) {
                    if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                        //activeaza modificarea
                        formaPrincipala.activeazaDezactiveazaModificarea(false);

                        //editeaza optiunea asta
                        if (holder.pnlPtEditare.getVisibility() == View.VISIBLE) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.btnEditareOptiune.performClick();
                                }
                            }, 400);
                        }
                    }
                    return true;
                }

                Modul.inchideTastatura(Modul.parinte, v);

                // Toggling while the buttons are hidden would open them, so the toggle runs only
                // when they are visible, which collapses them before the overlay opens.
                if (holder.pnlPtEditareButoane.getVisibility() == View.VISIBLE) afiseazaSauAscundePanoulCuModificarea(holder, false);

                if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipItems").equalsIgnoreCase("1")) {
                    Runnable cod1 = new Runnable() {
                        @Override
                        public void run() {
                            //daca nu s-a introdus nimic revenim la denumirea initiala
                            if (dateDeSesiune.textSelectat.trim().length() == 0) {
                                dateDeSesiune.textSelectat = dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag");
                            }

                            holder.explicatieCamp.setText(dateDeSesiune.textSelectat);
                            holder.dirty.setText("1");
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "eticheta", dateDeSesiune.textSelectat);
                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");

                            formaPrincipala.pornesteAnimatieButonOK();
                        }
                    };
                    /*cancel*/
                    Runnable cod2 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    /*sterge*/
                    Runnable cod3 = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };

                    // Seeds textSelectat with the current label, which cod1 reads after the
                    // overlay closes.
                    if (holder.explicatieCamp.getText().toString().equalsIgnoreCase("")) dateDeSesiune.textSelectat = ""; else dateDeSesiune.textSelectat = holder.explicatieCamp.getText().toString();

                    // Window title chosen by undeSunt: one text for 2, another for 3, and a third
                    // for any other value.
                    String titlu = undeSunt == 2 ? "Redenumi\u0163i alerta" : undeSunt == 3 ? "Redenumi\u0163i actul" : "Indroduce\u0163i denumirea";

                    // The tag column is passed as the hint and also serves as cod1's fallback
                    // label when the entry is blank. The type is fixed at 1 and the required flag
                    // at 0.
                    lupa_enter_text lupaRedenumire = new lupa_enter_text(Modul.parinte.getBaseContext(), null, cod1, cod2, cod3, titlu, holder.explicatieCamp.getText().toString(), holder.tag.getText().toString(), 1, Integer.valueOf(holder.lungimeMaximaText.getText().toString()), 0);
                    Modul.parinte.getContainer().addView(lupaRedenumire);
                    lupaRedenumire.txtValoareCamp.requestFocus();
                    Modul.deschideTastatura(Modul.parinte, v);

                    // Hides the form's new-alert control for undeSunt 2 and the new-document
                    // control for every other value, including 1.
                    if (undeSunt == 2) formaPrincipala.lupa_layout_buton_alerta_noua.setVisibility(View.GONE); else formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                } else {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Activa\u0163i mai \u00eent\u00e2i op\u0163iunea, iar apoi re\u00eencerca\u0163i.");
                }
                return true;
            }
        };
        /* ====================================================================================== */


        /* ### POZA ############################################################### */
        View.OnClickListener onClickListenerPoza = new View.OnClickListener() {
            // Photo and document handler for types 8 and 11. It decides whether the file must come
            // from the server through Modul.aflaPozaDinBD or can open from data in the row through
            // lupa_take_foto, and gives both the same three callbacks. The flag stays set until
            // the local path or a callback's normal end clears it.
            public void onClick(View v) {
                if (Modul.saFacutDejaClickPeButon) return;  //previne apasarea repetata
                Modul.saFacutDejaClickPeButon = true;
                Modul.arataHUD(Modul.parinte, false, null, false, false, "");

                if (undeSunt == 3) {
                    formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                    formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.GONE);
                }

                Modul.inchideTastatura(Modul.parinte, v);

                //valoarea "normala" primita de la camera
                Runnable cod1 = new Runnable() {
                    @Override
                    public void run() {
                        // Accept for type 8: the camera result in dateDeSesiune.pozaDeLaCamera
                        // becomes the round picture, or the camera icon when it is null, and
                        // pozaDeLaCameraString is stored as valoare.
                        if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) {
                            //poza

                            if (dateDeSesiune.pozaDeLaCamera == null) {
                                holder.poza.setImageResource(R.drawable.camera_icon2);
                                holder.lblAdaugatiPoza.setText("adaug\u0103 o poz\u0103");

                            } else {
                                holder.poza.setImageBitmap(Modul.getCircleBitmap(dateDeSesiune.pozaDeLaCamera));
                                holder.lblAdaugatiPoza.setText("modific\u0103 poza");
                            }

                            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.pozaDeLaCameraString);

                        } else {
                            //document

                            if (dateDeSesiune.pozaDeLaCamera == null && dateDeSesiune.fiserPdfDeLaCamera == null) {
                                holder.pozaDocument.setImageResource(R.drawable.camera_icon3);
                                // A new document row in undeSunt 3, recognised by the row-panel
                                // tag, that ends with neither image nor PDF is removed through the
                                // confirmation button's handler, and the rest of this callback is
                                // skipped.
                                if (undeSunt == 3 && holder.pnlTotRandul.getTag().toString().equalsIgnoreCase(formaPrincipala.textAdaugarePozaNoua)) {
                                    //randul nou nu a primit nici poza, nici PDF -> il stergem de tot
                                    holder.btnStergeOptiuneaDeTotConfirmare.performClick();
                                    return;
                                }
                            } else {
                                // Otherwise valoare records the kind: "" for an image, shown with
                                // the folder icon, and "pdf" when only fiserPdfDeLaCamera is set.
                                // These are the same markers getView reads to choose the document
                                // icon.
                                if (dateDeSesiune.pozaDeLaCamera != null) {

                                    if (Modul.tipDarkMode == 0) holder.pozaDocument.setImageResource(R.drawable.folder_icon8); else
                                        holder.pozaDocument.setImageResource(R.drawable.folder_icon8_dk);
                                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
                                } else {
                                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "pdf");
                                    holder.pozaDocument.setImageResource(R.drawable.pdf_icon3);
                                }
                            }
                        }

                        holder.dirty.setText("1");
                        dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
                        // valoare2 receives dateDeSesiune.pozaDeLaCameraOriginalaString for both
                        // types. getView and the next click read its length to tell whether a file
                        // is held in the row.
                        dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare2", dateDeSesiune.pozaDeLaCameraOriginalaString);

                        formaPrincipala.pornesteAnimatieButonOK();

                        // The new-row marker is dropped once the row has data, so a later cancel
                        // no longer removes it.
                        holder.pnlTotRandul.setTag("");

                        Modul.ascundeHUD();
                        Modul.saFacutDejaClickPeButon = false;

                    }
                };

                // Cancel removes a new document row in undeSunt 3 and, if the list is then empty,
                // shows the form's empty message. For any other row it drops the marker and
                // releases the HUD and flag.
                Runnable cod2 = new Runnable() {
                    @Override
                    public void run() {
                        //s-a anulat

                        if (undeSunt == 3 && holder.pnlTotRandul.getTag().toString().equalsIgnoreCase(formaPrincipala.textAdaugarePozaNoua)) {
                            //randul nou nu a primit nici poza, nici PDF -> il stergem de tot
                            holder.btnStergeOptiuneaDeTotConfirmare.performClick();

                            if (formaPrincipala.adaptorListaDocumenteMasina.getCount() == 0) {
                                formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
                                formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                            }
                            return;
                        }

                        holder.pnlTotRandul.setTag("");

                        Modul.ascundeHUD();
                        Modul.saFacutDejaClickPeButon = false;
                    }
                };

                // Delete only releases the HUD and the flag; this callback leaves the row data
                // unchanged.
                Runnable cod3 = new Runnable() {
                    @Override
                    public void run() {
                        //s-a sters

                        Modul.ascundeHUD();
                        Modul.saFacutDejaClickPeButon = false;

                    }
                };

                // Server path when the form's ceAnumeFac is neither -1 nor 1 and valoare2 is empty
                // or one character other than "0". Worked cases: valoare2 "" or "1" goes to the
                // server, while "0" or a long Base64 string takes the local path, as does any
                // valoare2 when ceAnumeFac is -1 or 1. The row is read at getView's captured
                // position i, not through holder.index.
                if (formaPrincipala.ceAnumeFac != -1 && formaPrincipala.ceAnumeFac != 1 && dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length()<=1 && (dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length()!=1 || dateMasina.getDataAtTableLineColumn(0,i,"valoare2").equalsIgnoreCase("0")==false)) {
                    //poza/documentul nu e descarcat local, il aflam de pe server
                    boolean stergeoptiuneaCaAvemMateriale = true;
                    // undeSunt 3 passes false for stergeoptiuneaCaAvemMateriale and every other
                    // variant passes true; poza is true only for type 8.
                    if (undeSunt == 3) stergeoptiuneaCaAvemMateriale = false;

                    boolean poza = false;
                    if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) poza = true; else poza = false;


                    // Type 8 with an empty valoare has nothing to fetch: in edit mode
                    // lupa_take_foto opens empty, otherwise the hint message appears. A non-empty
                    // valoare is passed to Modul.aflaPozaDinBD with mode 1.
                    if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) {
                        //tipul 8 = poza, tipul 11 = document

                        if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").length() == 0) {
                            if (formaPrincipala.suntInModModificare == true) {
                                lupa_take_foto lupaTakeFotoCaSaAdaugPoza = new lupa_take_foto(Modul.parinte.getBaseContext(), null, cod1, cod2, cod3, null, holder.explicatieCamp.getText().toString(), formaPrincipala.suntInModModificare, stergeoptiuneaCaAvemMateriale, holder.explicatieCamp.getText().toString(), null, false, poza, poza);
                                Modul.parinte.getContainer().addView(lupaTakeFotoCaSaAdaugPoza);
                                Modul.ascundeHUD();
                                Modul.saFacutDejaClickPeButon = false;
                            } else {
                                afiseazaMesajModificareDate();

                                Modul.ascundeHUD();
                                Modul.saFacutDejaClickPeButon = false;
                            }
                        } else {
                            Modul.aflaPozaDinBD(cod1, cod2, cod3, holder.lupa_hud_spinner_poza, 1, 0, "masina " + formaPrincipala.numeItemDinBDFinal, false, dateMasina.getDataAtTableLineColumn(0, i, "valoare"), formaPrincipala.idMasina, 0, holder.explicatieCamp.getText().toString(), formaPrincipala.suntInModModificare, holder.pozaDocument, stergeoptiuneaCaAvemMateriale, formaPrincipala.laCareFormaSunt, poza, false, poza);
                        }
                    } else {

                        if (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() == 1 && dateMasina.getDataAtTableLineColumn(0, i, "valoare2").equalsIgnoreCase("0") == true) {
                            if (formaPrincipala.suntInModModificare == true) {
                                lupa_take_foto lupaTakeFotoCaSaAdaugPoza = new lupa_take_foto(Modul.parinte.getBaseContext(), null, cod1, cod2, cod3, null, holder.explicatieCamp.getText().toString(), formaPrincipala.suntInModModificare, stergeoptiuneaCaAvemMateriale, holder.explicatieCamp.getText().toString(), null, false, poza, poza);
                                Modul.parinte.getContainer().addView(lupaTakeFotoCaSaAdaugPoza);
                                Modul.ascundeHUD();
                                Modul.saFacutDejaClickPeButon = false;
                            } else {
                                afiseazaMesajModificareDate();
                                Modul.saFacutDejaClickPeButon = false;
                                Modul.ascundeHUD();

                            }
                        } else {
                            // Type 11 on the server path: campDinBD must be an integer string,
                            // passed with mode 2, and pdf is true when valoare is "pdf" in any
                            // case.
                            boolean pdf = false;
                            if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf") == true) pdf = true; else pdf = false;
                            Modul.aflaPozaDinBD(cod1, cod2, cod3, holder.lupa_hud_spinner_poza, 2, 0, holder.explicatieCamp.getText().toString() + " pentru masina " + formaPrincipala.numeItemDinBDFinal, false, "", formaPrincipala.idMasina, Integer.valueOf(holder.campDinBD.getText().toString()), holder.explicatieCamp.getText().toString(), formaPrincipala.suntInModModificare, holder.pozaDocument, stergeoptiuneaCaAvemMateriale, formaPrincipala.laCareFormaSunt, poza, pdf, poza);
                        }
                    }

                } else {
                    //avem poza/documentul descarcat pe telefon (sau nu exista), il trimitem direct la lupa_take_foto

                    if (dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length() == 1 && formaPrincipala.suntInModModificare == false) {
                        // Local path: a one-character valoare2, such as "0", holds no file, so
                        // outside edit mode only the hint message appears.
                        afiseazaMesajModificareDate();
                        Modul.saFacutDejaClickPeButon = false;
                        Modul.ascundeHUD();
                        return;
                    }

                    // The spinner replaces the icon, and the decoding runs in a Runnable posted to
                    // the main thread 200 ms later, after the spinner change has been queued for
                    // drawing.
                    holder.lupa_hud_spinner_poza.setVisibility(View.VISIBLE);
                    holder.pozaDocument.setVisibility(View.INVISIBLE);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            byte[] pixeliPoza = null;
                            Bitmap imagine = null;

                            // A valoare of "pdf" means valoare2 carries the PDF as Base64, which
                            // is decoded to raw bytes for pixeliPoza. Otherwise valoare2 is an
                            // image, decoded into a Bitmap. A valoare2 of one character or fewer
                            // leaves both null, and the overlay opens without content.
                            if (dateMasina.getDataAtTableLineColumn(0,i,"valoare").equalsIgnoreCase("pdf")) {
                                //e PDF
                                if (dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length() > 1) {
                                    try {
                                        imagine = null;
                                        // A Base64 failure ends here with a toast and a log line
                                        // and releases the flag and HUD; the spinner and icon keep
                                        // the visibility set just before the post.
                                        byte[] decodedString = Base64.decode(dateMasina.getDataAtTableLineColumn(0, i, "valoare2").getBytes(), Base64.DEFAULT);
                                        pixeliPoza = decodedString;
                                    } catch (Exception e) {
                                        Modul.showToast("Ne pare r\u0103u, dar documentul nu s-a desc\u0103rcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103",true);
                                        WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar documentul nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
                                        Modul.saFacutDejaClickPeButon = false;
                                        Modul.ascundeHUD();

                                        return;
                                    }
                                } else {
                                    //nu exista document local
                                    pixeliPoza = null;
                                }

                            } else {
                                //e poza
                                if (dateMasina.getDataAtTableLineColumn(0,i,"valoare2").length() > 1) {
                                    try {
                                        pixeliPoza = null;
                                        byte[] decodedString = Base64.decode(dateMasina.getDataAtTableLineColumn(0, i, "valoare2").getBytes(), Base64.DEFAULT);
                                        imagine = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    } catch (Exception e) {
                                        Modul.showToast("Ne pare r\u0103u, dar poza nu s-a desc\u0103rcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103",true);
                                        WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
                                        Modul.saFacutDejaClickPeButon = false;
                                        Modul.ascundeHUD();

                                        return;
                                    }
                                } else {
                                    imagine = null;
                                    //nu exista poza locala
                                }
                            }

                            boolean stergeoptiuneaCaAvemMateriale = true;
                            if (undeSunt == 3) stergeoptiuneaCaAvemMateriale = false;
                            boolean poza = false;
                            if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) poza = true; else poza = false;

                            boolean pdf = false;
                            if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf") == true) pdf = true; else pdf = false;
                            // The same flags as on the server path are computed again here, and
                            // the decoded image or PDF bytes go to lupa_take_foto.
                            lupa_take_foto lupaTakeFotoCaSaAdaugPoza = new lupa_take_foto(Modul.parinte.getBaseContext(),null,cod1,cod2,cod3,imagine,holder.explicatieCamp.getText().toString(),formaPrincipala.suntInModModificare,stergeoptiuneaCaAvemMateriale,holder.explicatieCamp.getText().toString(),pixeliPoza,pdf,poza,poza);
                            Modul.parinte.getContainer().addView(lupaTakeFotoCaSaAdaugPoza);

                            holder.lupa_hud_spinner_poza.setVisibility(View.INVISIBLE);
                            // pozaDocument is shown again only for type 11; a type 8 row leaves it
                            // invisible.
                            if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) holder.pozaDocument.setVisibility(View.VISIBLE);

                            Modul.ascundeHUD();
                            Modul.saFacutDejaClickPeButon = false;

                        }
                    },200);
                }
            }
        };
        /* ====================================================================================== */

        //#########################################################################################
        //SETAM OnClickListener PE OBIECTELE CHEIE
        //#########################################################################################

        holder.pnlTotRandul.setOnClickListener(inchidePanouModificare);  //click pe tot randul inchide tastatura
        // A recycled view may carry the click listener of another row type, so these are cleared
        // and the switch below sets them again where needed. The edit buttons and pozaDocument are
        // not cleared here and keep their last listener unless a case replaces it.
        holder.explicatieCamp.setOnClickListener(null);
        holder.valoareCamp.setOnClickListener(null);
        holder.chk_da_nu.setOnClickListener(null);
        holder.lblAdaugatiPoza.setOnClickListener(null);
        holder.poza.setOnClickListener(null);
        holder.switchOnOff.setOnClickListener(null);

        // Listener wiring by type. Types with no case here, such as 6, get no listeners from this
        // switch, and type 0 never reaches this point.
        switch (Integer.valueOf(holder.tipCamp.getText().toString())) {
            case -3:
                // Rights gate repeated in most cases: not read-only, plus configFirma.achizMasini
                // when laCareFormaSunt is 1 and configFirma.achizPersonal when it is 2. Example:
                // laCareFormaSunt 2 with achizPersonal false leaves the edit buttons without new
                // listeners.
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {

                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerLista);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }

                break;

            case -2:
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerLista);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }

                break;

            // Type -1 wires only the cancel button.
            case -1:
                //pentru readonly
                holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                break;

            case 1: {
                //text_simplu
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerLista);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            case 2: {
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerLista);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            case 3: {
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerLista);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                    break;
                }
            }
            break;

            case 4: {
                //calendar_doar_data
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    // Type 4 uses the date handler for the value button.
                    holder.btnEditareValori.setOnClickListener(onClickListenerCalendar);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            case 5:
                //ora
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    // Type 5 uses the time handler for the value button.
                    holder.btnEditareValori.setOnClickListener(onClickListenerCalendarTimp);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }

                break;

            // Type 7 is edited through the CheckBox itself; no edit buttons are wired.
            case 7: {
                //chk_da_nu
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.chk_da_nu.setOnClickListener(onClickListenerBifa);
                }
            }
            break;

            // Type 8 listeners are set without the rights gate; onClickListenerPoza itself checks
            // edit mode or passes it on to the overlay.
            case 8: {
                //poza
                holder.poza.setOnClickListener(onClickListenerPoza);
                holder.lblAdaugatiPoza.setOnClickListener(onClickListenerPoza);
            }
            break;

            // Types 9 and 10 both use the list handler; tipItems decides the list source.
            case 9: {
                //lista
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerListaSauAlarma);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            case 10: {
                //lista
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerListaSauAlarma);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            // Type 11: pozaDocument opens the file for any user, while renaming, the edit buttons
            // and clearing need the rights gate, and the value button also uses the photo handler.
            case 11: {
                //image_scan
                holder.pozaDocument.setOnClickListener(onClickListenerPoza);
                if (!configFirma.readOnly && (configFirma.achizMasini || formaPrincipala.laCareFormaSunt != 1) && (configFirma.achizPersonal || formaPrincipala.laCareFormaSunt != 2)) {
                    holder.explicatieCamp.setOnLongClickListener(onLongClickListenerRedenumire);
                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerPoza);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                }
            }
            break;

            // Type 12 uses the revision rights configFirma.revAchizRev and
            // configFirma.revAchizPers instead of the purchase rights. Without them, the label,
            // the value and the edit button only show the no-rights toast in edit mode.
            case 12: {
                //label_avertizari, valoarea

                if (!configFirma.readOnly && (configFirma.revAchizRev || formaPrincipala.laCareFormaSunt != 1) && (configFirma.revAchizPers || formaPrincipala.laCareFormaSunt != 2)) {

                    holder.explicatieCamp.setOnLongClickListener(onLongClickListenerRedenumire);
                    holder.valoareCamp.setOnLongClickListener(onLongClickListenerRedenumire);

                    holder.btnRenuntaLaEditare.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerInchideModificarea);
                    holder.btnEditareValori.setOnClickListener(onClickListenerDetaliiAlerta);
                    holder.btnStergeValori.setOnClickListener(onClickListenerStergValoarea);
                } else
                {
                    //pentru readonly

                    holder.explicatieCamp.setOnClickListener(onClickListenerAdaugaAlerte);
                    holder.valoareCamp.setOnClickListener(onClickListenerAdaugaAlerte);
                    holder.btnEditareOptiune.setOnClickListener(onClickListenerAdaugaAlerte);
                }
            }
            break;
        }

        return v;
    }

    /**
     * Cached views of a field row. Besides the visible widgets, several TextViews (index, tipCamp,
     * campObligatoriu, lungimeMaximaText, tipListaCuItems, campDinBD, dirty, tipAvertizare,
     * tipAvertizare2, tag, tabelCuAlertele) hold the row's column values as text, so listeners can
     * read them later.
     */
    public static class ViewHolder {
        public TextView index;
        public TextView explicatieCamp;
        public TextView valoareCamp;
        public TextView tipCamp;
        public ImageView imagineRand;
        public TextView campObligatoriu;
        public CheckBox chk_da_nu;
        public ProgressBar lupa_hud_spinner;
        public ProgressBar lupa_hud_spinner_poza;
        public TextView lungimeMaximaText;
        public TextView tipListaCuItems;
        public TextView campDinBD;
        public TextView dirty;
        public ImageView poza;
        public RelativeLayout pnlPtPoza;
        public TextView lblAdaugatiPoza;
        public TextView tipAvertizare;
        public TextView tipAvertizare2;
        public ImageView switchOnOff;
        public TextView tag;
        public TextView tabelCuAlertele;
        public ImageView pozaDocument;
        public RelativeLayout pnlTotRandul;
        public RelativeLayout pnlPtEditare;
        public ImageView btnEditareOptiune;
        public RelativeLayout pnlPtEditareButoane;
        public Button btnStergeOptiuneaDeTot;
        public Button btnStergeOptiuneaDeTotConfirmare;
        public Button btnEditareValori;
        public Button btnRenuntaLaEditare;
        public Button btnStergeValori;
    }

    /**
     * Cached views of a title row; tipAvertizare holds the state that chooses the arrow image.
     */
    public static class ViewHolderTitlu {
        public TextView index;
        public TextView explicatieCamp;
        public TextView tipCamp;
        public TextView tipAvertizare;
        public ImageView imagineRand;
    }

    /**
     * Binds a title row. It reuses view only when its tag is a ViewHolderTitlu, otherwise it
     * inflates the title layout, then copies id, type, state and label. No listeners are attached
     * here.
     */
    private View itemTitlu(int i, View view)
    {
        View v = view;
        ViewHolderTitlu holder;

        if(view == null || !(view.getTag() instanceof ViewHolderTitlu)) v = inflater.inflate(R.layout.lupa_add_modif_masina_row_titlu, null);

        if (v.getTag() instanceof ViewHolder)
            holder = (ViewHolderTitlu)v.getTag();
        else
        {
            holder = new ViewHolderTitlu();
            holder.index = (TextView)v.findViewById(R.id.txtID);
            holder.tipCamp = (TextView)v.findViewById(R.id.txtTipCamp);
            holder.tipAvertizare = (TextView)v.findViewById(R.id.txtEsteExpandat);
            holder.explicatieCamp = (TextView)v.findViewById(R.id.listaMasini_randLista_titlu);
            holder.imagineRand = (ImageView) v.findViewById(R.id.imgSageata);
            v.setTag(holder);
        }

        // Unlike field rows, index here holds the id column, not the position.
        holder.index.setText(dateMasina.getDataAtTableLineColumn(0,i,"id"));
        holder.tipCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipInreg"));
        holder.tipAvertizare.setText(dateMasina.getDataAtTableLineColumn(0,i,"tipAvertizare"));
        holder.explicatieCamp.setText(dateMasina.getDataAtTableLineColumn(0,i,"eticheta"));

        holder.imagineRand.setVisibility(View.VISIBLE);

        // The state column picks the arrow: 0 up, 1 down, anything else hides it. The value must
        // parse as an integer.
        switch (Integer.valueOf(holder.tipAvertizare.getText().toString())) {
            case 0: /*expandat*/
                holder.imagineRand.setImageResource(R.drawable.arrow_up_icon);
                break;

            case 1: /*contractat*/
                holder.imagineRand.setImageResource(R.drawable.arrow_down_icon);
                break;

            default:
                holder.imagineRand.setVisibility(View.GONE);
                break;
        }

        return v;
    }

    /**
     * Fetches a named list and opens a chooser for it. The HUD and row spinner are shown and
     * pnlPtEditare is hidden. After 500 ms a new Thread calls WebFunctions.aflaListeDiverse, and
     * the result is handled in a Runnable posted to the main looper, because views may only be
     * added on that thread. Both outcomes hide the spinner, clear the click flag and hide the HUD;
     * a failure shows no message, and pnlPtEditare stays hidden either way.
     */
    public void aflaListeDiverse(String numeListaDinServer, int tipListaCuItem, Runnable cod1, Runnable cod2, Runnable cod3, ProgressBar lupa_hud_spinner,
                                 String explicatieCamp, String time_current, int tipCamp, int lungimeMaximaText, int campObligatoriu, String hintValoarea, RelativeLayout pnlPtEditare, boolean poateRedenumiElementele)
    {
        Modul.arataHUD(Modul.parinte,false,null,false,false,"");
        pnlPtEditare.setVisibility(View.GONE);
        lupa_hud_spinner.setVisibility(View.VISIBLE);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The network call runs on this background thread and fills csvCuItemuri; its
                // boolean result picks the branch.
                Thread threadCSV = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final CSVWrapper csvCuItemuri = new CSVWrapper();

                        if (WebFunctions.aflaListeDiverse(csvCuItemuri, numeListaDinServer) == true) {
                            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    // The shared text is emptied before any overlay opens, so cod1
                                    // does not pick up a value from an earlier edit.
                                    dateDeSesiune.textSelectat="";

                                    switch (tipListaCuItem)
                                    {
                                        // List type 1: an empty list falls back to free-text entry
                                        // with the field's limits; otherwise
                                        // lupa_select_liste_diverse shows the list using its item
                                        // column and the rename flag.
                                        case 1:
                                            //daca lista e goala deschidem fereastra de introducere text
                                            if (csvCuItemuri.csv.getNrLiniiDinTable(0) == 0)
                                            {
                                                //fereastra mica
                                                lupa_enter_text lupaAddModif = new lupa_enter_text(Modul.parinte.getBaseContext(),null,cod1,cod2,cod3,explicatieCamp,time_current,hintValoarea,tipCamp,lungimeMaximaText,campObligatoriu);
                                                Modul.parinte.getContainer().addView(lupaAddModif);
                                                lupaAddModif.txtValoareCamp.requestFocus();
                                                Modul.deschideTastatura(Modul.parinte,lupaAddModif);

                                            } else {
                                                //deschidem select
                                                lupa_select_liste_diverse listaItems = new lupa_select_liste_diverse(Modul.parinte.getBaseContext(),null,cod1,cod2,cod3,csvCuItemuri.csv,tipCamp,"item",explicatieCamp,poateRedenumiElementele);
                                                Modul.parinte.getContainer().addView(listaItems);
                                            }
                                            break;

                                        // List type 2 always opens lupa_select_marca_masina with
                                        // the fetched table, even when the table is empty.
                                        case 2:
                                            //deschidem lista cu marci
                                            lupa_select_marca_masina lupaSelectMarcaMasina = new lupa_select_marca_masina(Modul.parinte.getBaseContext(),null,cod1,cod2,cod3,csvCuItemuri.csv,explicatieCamp);
                                            Modul.parinte.getContainer().addView(lupaSelectMarcaMasina);
                                            break;
                                    }

                                    lupa_hud_spinner.setVisibility(View.INVISIBLE);

                                    Modul.saFacutDejaClickPeButon = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        } else {
                            //NU s-au gasit selectiile

                            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            // Failure path: only the flag, HUD and spinner are reset.
                            handler.post(new Runnable() {
                                public void run() {
                                    Modul.saFacutDejaClickPeButon = false;
                                    Modul.ascundeHUD();
                                    lupa_hud_spinner.setVisibility(View.INVISIBLE);
                                }
                            });
                        }

                    }
                });
                threadCSV.start();

            }
        },500);

    }

    /**
     * Opens the alert details of a type 12 row. titluFereastra joins the form's numeItemDinBDFinal
     * and the label with " / ", or uses the label alone when the name is empty; for example "Car
     * 1" and "Tax" give "Car 1 / Tax". When the row holds no serialized table, the table is
     * fetched on a background thread first; otherwise it is deserialized from tabelCuAlertele.
     * Either way the data goes to deschideAdaugareModificareAlerta or to lupa_lista_alerte, and
     * the click flag and HUD are released afterwards.
     */
    public void aflaDetaliileAvertizarii(String campDinBD, Runnable cod1, Runnable cod2, Runnable cod3, ProgressBar lupa_hud_spinner,
                                         String explicatieCamp, int idMasina, String tipAvertizare2, ImageView imagineRand, String tabelCuAlertele, ViewHolder holder)
    {
        String titluFereastra;
        if (formaPrincipala.numeItemDinBDFinal.length() == 0) titluFereastra = explicatieCamp; else titluFereastra = formaPrincipala.numeItemDinBDFinal + " / " + explicatieCamp;

        if (tabelCuAlertele.length() == 0) {
            //alertele nu sunt inca incarcate, le aducem de pe server
            Modul.arataHUD(Modul.parinte,false,null,false,false,"");
            lupa_hud_spinner.setVisibility(View.VISIBLE);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Thread threadCSV = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            final CSVWrapper csvCuDetaliileAlertei = new CSVWrapper();

                            // Called with two empty-string arguments; on success
                            // csvCuDetaliileAlertei holds the table used below.
                            if (WebFunctions.aflaSauSalveazaDetaliileAvertizariiDePeSever(csvCuDetaliileAlertei, campDinBD, idMasina, "", "", formaPrincipala.laCareFormaSunt)) {
                                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        lupa_hud_spinner.setVisibility(View.INVISIBLE);

                                        // The single-alert modal is used only when
                                        // configFirma.firmaGenerataDeAM is 1, undeSunt is 2, and
                                        // tipAvertizare2 starts with neither "2" nor "5". For
                                        // example, "3,30,..." qualifies, while "5,0,..." gets the
                                        // list overlay. The same rule is repeated below for a
                                        // table already held in the row.
                                        if (configFirma.firmaGenerataDeAM == 1 && undeSunt == 2 && !tipAvertizare2.startsWith("2") && !tipAvertizare2.startsWith("5")) {
                                            deschideAdaugareModificareAlerta(csvCuDetaliileAlertei, tipAvertizare2, titluFereastra, imagineRand, holder);
                                        } else {
                                            lupa_lista_alerte listaAlerte = new lupa_lista_alerte(Modul.parinte.getBaseContext(), cod1, cod2, cod3, titluFereastra, csvCuDetaliileAlertei, tipAvertizare2, campDinBD, idMasina, formaPrincipala, imagineRand);
                                            Modul.parinte.getContainer().addView(listaAlerte);

                                            // An empty alert list opens the add form straight
                                            // away.
                                            if (listaAlerte.csvCuAlerte.csv.getNrLiniiDinTable(0) == 0) listaAlerte.deschideAdaugareAlerta();
                                        }

                                        Modul.saFacutDejaClickPeButon = false;
                                        Modul.ascundeHUD();
                                    }
                                });
                                return;
                            }

                            // Failure path: no overlay and no message; only the flag, HUD and
                            // spinner are reset.
                            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Modul.saFacutDejaClickPeButon = false;
                                    Modul.ascundeHUD();
                                    lupa_hud_spinner.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
                    threadCSV.start();

                }
            },500);
            return;
        }

        //alertele sunt deja in rand, serializate
        CSVWrapper csvCuAlerte = (CSVWrapper) SerializareObiecte.unserializeObject(tabelCuAlertele, new CSVWrapper());

        // Same choice as on the server path, now with the table deserialized from the row, and run
        // synchronously on the main thread.
        if (configFirma.firmaGenerataDeAM == 1 && undeSunt == 2 && !tipAvertizare2.startsWith("2") && !tipAvertizare2.startsWith("5")) {
            deschideAdaugareModificareAlerta(csvCuAlerte, tipAvertizare2, titluFereastra, imagineRand, holder);
        } else {
            lupa_lista_alerte listaAlerte = new lupa_lista_alerte(Modul.parinte.getBaseContext(), cod1, cod2, cod3, titluFereastra, csvCuAlerte, tipAvertizare2, campDinBD, idMasina, formaPrincipala, imagineRand);
            Modul.parinte.getContainer().addView(listaAlerte);

            if (listaAlerte.csvCuAlerte.csv.getNrLiniiDinTable(0) == 0) listaAlerte.deschideAdaugareAlerta();
        }

        Modul.saFacutDejaClickPeButon = false;
        Modul.ascundeHUD();
    }

    /**
     * Shown when a change is tried outside edit mode; the text includes the current caption of the
     * form's lblModificare.
     */
    private void afiseazaMesajModificareDate()
    {
        Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Pentru actualizarea datelor ap\u0103sa\u0163i mai \u00eent\u00e2i butonul '" + formaPrincipala.lblModificare.getText().toString() + "', iar apoi re\u00eencerca\u0163i.");
    }

    /**
     * Toggles a row between its edit panel and its edit buttons, keyed on pnlPtEditareButoane.
     * GONE means show the buttons with a LayoutTransition on the row; any other state means hide
     * them and drop the transition. The delete button's visibility is recomputed from esteOblig
     * and the confirmation button is hidden first, so each toggle cancels an unconfirmed delete.
     */
    public void afiseazaSauAscundePanoulCuModificarea(ViewHolder holder, boolean animatie)
    {
        if (Integer.valueOf(holder.campObligatoriu.getText().toString()) > 0) holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
        else holder.btnStergeOptiuneaDeTot.setVisibility(View.VISIBLE);

        holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.GONE);

        if (holder.pnlPtEditareButoane.getVisibility() == View.GONE) {
            //afisam butoanele de editare
            LayoutTransition transition = new LayoutTransition();
            holder.pnlTotRandul.setLayoutTransition(transition);
            holder.pnlPtEditare.setVisibility(View.GONE);
            holder.pnlPtEditareButoane.setVisibility(View.VISIBLE);
            return;
        }

        //ascundem butoanele de editare
        holder.pnlTotRandul.setLayoutTransition(null);
        holder.pnlPtEditareButoane.setVisibility(View.GONE);
        holder.pnlPtEditare.setVisibility(View.VISIBLE);
    }

    /**
     * Single-alert modal used instead of the list overlay. The callbacks store the modal's fields
     * in the last row of csvCuAlerte, let the form recompute the status, serialize the table back
     * into the row, and update the value, ball and tipAvertizare. Accept adds a row when the table
     * was empty and otherwise marks the last row modified.
     */
    public void deschideAdaugareModificareAlerta(CSVWrapper csvCuAlerte, String tipAvertizare2, String titluFereastra,
                                                 ImageView imagineRandPtBulina, ViewHolder holder)
    {
        // tipAvertizare2 needs at least six comma-separated integers, otherwise
        // ArrayIndexOutOfBoundsException or NumberFormatException is thrown. Example
        // "3,30,1000,0,1,0": tipRevizie 3, avertizareNrZileInainte 30, avertizareNrKmInainte 1000,
        // avertizareNrOreInainte 0, cumseFacePlataAsigurarii 1, optiuneSuplimentara 0.
        String[] items = tipAvertizare2.split(",");

        int tipRevizie = Integer.valueOf(items[0]);
        int avertizareNrZileInainte = Integer.valueOf(items[1]);
        int avertizareNrKmInainte = Integer.valueOf(items[2]);
        int avertizareNrOreInainte = Integer.valueOf(items[3]);
        int cumseFacePlataAsigurarii = Integer.valueOf(items[4]);
        int optiuneSuplimentara = Integer.valueOf(items[5]);


        // Decided once when the modal opens: with no rows the modal adds, otherwise it edits the
        // last row.
        boolean esteAdaugare = (csvCuAlerte.csv.getNrLiniiDinTable(0) == 0);  //nu exista inca nicio alerta -> adaugare

        /* ### SALVARE ALERTA ################################### */
        Runnable cod1 = new Runnable() {
            public void run() {

                // On add, one empty row is appended, and index then points at the last row in both
                // cases. Example: an empty table gets row 0 with index "0", id "0" and dirty "1",
                // while a table of 3 rows has row 2 edited and marked dirty "2".
                if (esteAdaugare == true) {
                    //este adaugare, adaugam un rand gol
                    csvCuAlerte.csv.addNewEmptyDataRowAtTable(0);
                }

                int index = csvCuAlerte.csv.getNrLiniiDinTable(0) - 1;

                if (esteAdaugare == true) {
                    csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "index", String.valueOf(index));
                    csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "id", "0");
                    csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "dirty", "1");
                } else {
                    //modificare rand existent
                    csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "dirty", "2");
                }

                // The modal's results are read from the alerta_ fields of dateDeSesiune;
                // fldEstePlataInRate is stored as its string form.
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldAsigurator", dateDeSesiune.alerta_fldAsigurator);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldValabilPanaLa", dateDeSesiune.alerta_fldValabilPanaLa);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldPlatitLaData", dateDeSesiune.alerta_fldPlatitLaData);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldValoarePlata", dateDeSesiune.alerta_fldValoarePlata);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldAlteObservatii", dateDeSesiune.alerta_fldAlteObservatii);

                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldRataNr", dateDeSesiune.alerta_fldRataNr);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldRataDin", dateDeSesiune.alerta_fldRataDin);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "fldEstePlataInRate", String.valueOf (dateDeSesiune.alerta_fldEstePlataInRate));

                // aflaStatusAlerta gets the table, the row image and the thresholds parsed from
                // tipAvertizare2; afterwards formaPrincipala.textCuExplicatieExpirare is read as
                // the summary text.
                formaPrincipala.aflaStatusAlerta(csvCuAlerte,imagineRandPtBulina,tipRevizie,avertizareNrZileInainte,avertizareNrKmInainte,avertizareNrOreInainte);

                // The table is serialized into dateDeSesiune.textSelectat and stored in both the
                // row view and the tag2 column, so a later click deserializes it instead of
                // fetching it again.
                dateDeSesiune.textSelectat = SerializareObiecte.serializeObject(csvCuAlerte);
                dateDeSesiune.textSelectat2 = formaPrincipala.textCuExplicatieExpirare;

                holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);

                // Same update as the accept callback of onClickListenerDetaliiAlerta: an empty
                // summary gives the blue ball and tipAvertizare "2"; otherwise imagineRand's tag,
                // when non-empty, becomes tipAvertizare.
                if (dateDeSesiune.textSelectat2.length() == 0)
                {
                    holder.valoareCamp.setText("");
                    holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", String.valueOf(2));
                } else
                {
                    holder.valoareCamp.setText(dateDeSesiune.textSelectat2);
                    holder.imagineRand.setVisibility(View.VISIBLE);

                    if (holder.imagineRand.getTag().toString().length() != 0) {
                        dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", holder.imagineRand.getTag().toString());
                    }
                }

                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", holder.valoareCamp.getText().toString());


                // After saving, the form's cancel label gets new text; the dateMasina row itself
                // is not marked dirty here.
                formaPrincipala.lblCancel.setText("Renun\u0163\u0103");
                formaPrincipala.pornesteAnimatieButonOK();
            }
        };
        /* ---------------------------------------------------------------------------- */

        /* ### CANCEL ############################## */
        Runnable cod2 = new Runnable() {
            public void run() {

            }
        };
        /* ---------------------------------------------------------------------------- */

        /* ### STERGERE ALERTA ############################## */
        Runnable cod3 = new Runnable() {
            public void run() {

                // Delete marks the last row with dirty "3" instead of removing it, so the row
                // stays in the serialized table.
                int index = csvCuAlerte.csv.getNrLiniiDinTable(0)-1;
                csvCuAlerte.csv.setDataAtTableLineColumn(0, index, "dirty", "3");  //marcat ca sters

                formaPrincipala.aflaStatusAlerta(csvCuAlerte,imagineRandPtBulina,tipRevizie,avertizareNrZileInainte,avertizareNrKmInainte,avertizareNrOreInainte);

                dateDeSesiune.textSelectat = SerializareObiecte.serializeObject(csvCuAlerte);
                dateDeSesiune.textSelectat2 = formaPrincipala.textCuExplicatieExpirare;

                holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);

                if (dateDeSesiune.textSelectat2.length() == 0)
                {
                    holder.valoareCamp.setText("");
                    holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", String.valueOf(2));
                } else
                {
                    holder.valoareCamp.setText(dateDeSesiune.textSelectat2);
                    holder.imagineRand.setVisibility(View.VISIBLE);

                    if (holder.imagineRand.getTag().toString().length() != 0) {
                        dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", holder.imagineRand.getTag().toString());
                    }
                }

                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", holder.valoareCamp.getText().toString());

                formaPrincipala.pornesteAnimatieButonOK();
                formaPrincipala.lblCancel.setText("Renun\u0163\u0103");

            }
        };
        /* ---------------------------------------------------------------------------- */

        String asigurator = "";
        String valabilPanaLa = "";
        String platitLaData = "";
        String totalPlata = "";
        String alteObservatii = "";

        String rataNr = "";
        String rataDin = "";
        int estePlataInRate = 0;

        // When editing, the modal is prefilled from the last row, and fldEstePlataInRate must be
        // an integer string. When adding, all fields start empty and estePlataInRate starts at 0.
        if (esteAdaugare == false) {
            //deschidem modalul cu date existente
            int index = csvCuAlerte.csv.getNrLiniiDinTable(0)-1;

            asigurator = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldAsigurator");
            valabilPanaLa = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldValabilPanaLa");
            platitLaData = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldPlatitLaData");
            totalPlata = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldValoarePlata");
            alteObservatii = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldAlteObservatii");

            rataNr = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldRataNr");
            rataDin = csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldRataDin");
            estePlataInRate = Integer.valueOf(csvCuAlerte.csv.getDataAtTableLineColumn(0,index,"fldEstePlataInRate"));
        }

        // The modal is added to Modul.parinte's container and this method returns at once; all
        // later work happens in the three callbacks.
        lupa_add_modif_alerta lupaAddModif = new lupa_add_modif_alerta(Modul.parinte.getBaseContext(),cod1,cod2,cod3,esteAdaugare,tipRevizie,cumseFacePlataAsigurarii,asigurator,valabilPanaLa,platitLaData,totalPlata,alteObservatii,rataNr,rataDin,null,0,estePlataInRate,titluFereastra,0,false,optiuneSuplimentara);
        Modul.parinte.getContainer().addView(lupaAddModif);

    }


}
