/*
 * Shows a car's alerts (policies, revisions, mileage or hour-based services, penalty points) as
 * list rows, reading every field from table 0 of a shared CSV. getView binds a recycled or newly
 * inflated row through a ViewHolder, builds the middle summary with compuneTextAlteExplixcatii and
 * wires three click listeners per row. Edits and deletes are only written into the CSV's "dirty"
 * column ("2" to save, "3" to delete) and then drawn at once, while the owning lupa_lista_alerte
 * form is told to show its OK and cancel controls. Every action first checks the form's
 * suntInModModificare flag, so the form must be in modification mode before rows can change.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import shared.CSV.CSV;
import shared.Modul;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * A BaseAdapter whose row count, ids and cell text all come straight from the CSV, without a
 * separate item list.
 */
public class adaptor_lista_avertizari extends BaseAdapter {
    /**
     * Static, so each adapter instance and any other class that reads it share one table; building
     * a new adapter replaces the list for all of them.
     */
    public static CSV listaCuAvertizari;
    /**
     * Static as well, and set again by each constructor call from Modul.parinte, not from the
     * passed form.
     */
    private static LayoutInflater inflater = null;
    /**
     * Owning form; its tipRevizie, warning thresholds, edit-mode flag and buttons decide how each
     * row is drawn and what the listeners change.
     */
    private lupa_lista_alerte formaPrincipala;

    /**
     * The list may be null, in which case getCount reports zero rows; every other method assumes
     * it is not null.
     */
    public adaptor_lista_avertizari(CSV listaCuAvertizari, lupa_lista_alerte formaPrincipala) {
        //context main form
        inflater = (LayoutInflater) Modul.parinte.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Although written through this, this assigns the static field, so it overwrites the list
        // seen by every existing adapter.
        this.listaCuAvertizari = listaCuAvertizari;

        this.formaPrincipala = formaPrincipala;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of a NullPointerException.
        if (listaCuAvertizari == null)
            return 0;

        // Only table 0 is ever used; its line count is the number of rows.
        return listaCuAvertizari.getNrLiniiDinTable(0);
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object, since the row data stays in the CSV and is read by column
        // name wherever it is needed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the numeric form of the row's "id" column, converted by Modul.stringToint.
        return Modul.stringToint(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled view is reused only if it already carries a ViewHolder tag; anything else is
        // replaced by a fresh inflate.
        if (vi == null || !(vi.getTag() instanceof ViewHolder)) {
            vi = inflater.inflate(R.layout.lupa_add_modif_masina_lista_alerte_row, null);
        }

        ViewHolder holder;
        // Set the holder.
        if (vi.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) vi.getTag();
        }else {
            holder = new ViewHolder();

            // Each findViewById runs once per inflated view; later binds of the same view reuse
            // these cached references.
            holder.id = (TextView) vi.findViewById(R.id.txtID);
            // The index text is read back by the click handlers and used as the table line,
            // because the handlers outlive this call and the view may be rebound to another
            // position.
            holder.index = (TextView) vi.findViewById(R.id.txtIndex);
            holder.imagineRand = (ImageView) vi.findViewById(R.id.imagineRand);
            holder.dataSauKm = (TextView) vi.findViewById(R.id.txtDataSauKm);
            holder.explicatie = (TextView) vi.findViewById(R.id.txtExplicatieExpirare);
            
            //editare
            holder.pnlTotRandul = (RelativeLayout) vi.findViewById(R.id.pnlTotRandul);
            holder.pnlPtEditare = (RelativeLayout) vi.findViewById(R.id.pnlPtEditare);
            holder.btnEditareOptiune = (ImageView) vi.findViewById(R.id.btnEditareOptiune);
            holder.pnlPtEditareButoane = (RelativeLayout) vi.findViewById(R.id.pnlPtEditareButoane);
            holder.btnStergereValoare = (Button) vi.findViewById(R.id.btnStergeValori);
            holder.btnEditareValori = (Button) vi.findViewById(R.id.btnEditareValori);
            holder.btnRenuntaLaEditare = (Button) vi.findViewById(R.id.btnRenuntaLaEditare);

            // Storing the holder as the tag is what lets the instanceof checks above recognise a
            // reusable view.
            vi.setTag(holder);
        }

        // Only dark mode changes this text color and icon; in any other mode they are not set here
        // and keep what the layout or an earlier bind gave them.
        if(Modul.tipDarkMode==1)
        {
            holder.dataSauKm.setTextColor(Color.parseColor("#F3F3F3"));

            holder.btnEditareOptiune.setImageResource(R.drawable.editare_optiune3_dk);
        }

        // The "id" and "index" columns are copied into the row so the listeners can read them back
        // later.
        holder.id.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id"));
        holder.index.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "index"));

        // partea din mijloc
        holder.explicatie.setText(
                compuneTextAlteExplixcatii(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAlteObservatii"),
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAsigurator"),
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValoarePlata"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldPlatitLaData"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldRataNr"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldRataDin"),
                        Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldEstePlataInRate")),
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa")));


        // Rebinding always collapses the edit buttons panel, so a recycled view never shows
        // another row's open edit buttons.
        holder.pnlPtEditareButoane.setVisibility(View.GONE);

        //partea dinreapta
        if (formaPrincipala.tipRevizie == 3 || formaPrincipala.tipRevizie == 4) {
            // - kilometraj revizie
            if (formaPrincipala.tipRevizie == 3)
                holder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa") + " km");
            else // - ore functionare
                holder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa")+" ore");
        } else
            holder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa"));

        // formatari text rand
        if (!formaPrincipala.suntInModModificare) {
            // Outside modification mode the edit icon panel is INVISIBLE rather than GONE, so it
            // still takes up its space in the row.
            holder.explicatie.setTextColor(Modul.textColorNormalMod);
            holder.explicatie.setHintTextColor(Modul.textColorNormalModHint);
            holder.pnlPtEditare.setVisibility(View.INVISIBLE);
        } else {
            holder.explicatie.setTextColor(Modul.textColorEditMod);
            holder.explicatie.setHintTextColor(Modul.textColorEditModHint);
            holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }

        // setam badge sau semaforul
        formaPrincipala.formaPrincipalaMasina.setImageAttention(
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa"),
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldPlatitLaData"),
                holder.imagineRand, position, getCount(), formaPrincipala.tipRevizie,
                formaPrincipala.avertizareNrZileInainte,
                formaPrincipala.avertizareNrKmInainte,
                formaPrincipala.avertizareNrOreInainte,
                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValoarePlata"));

        // punem linie pe text daca e stearsa
        if (Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "dirty")) == 3) {
            // A "dirty" value of 3 means the row is marked for deletion: its date or value is
            // struck through and the delete button and summary are hidden. Integer.valueOf throws
            // NumberFormatException if the column is empty or not numeric.
            holder.dataSauKm.setPaintFlags(holder.dataSauKm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.btnStergereValoare.setVisibility(View.INVISIBLE);
            holder.explicatie.setVisibility(View.INVISIBLE);
            holder.explicatie.setText("");
        } else {
            holder.dataSauKm.setPaintFlags(holder.dataSauKm.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.btnStergereValoare.setVisibility(View.VISIBLE);
            holder.explicatie.setVisibility(View.VISIBLE);
        }

        // creem listener-ul pentru cand se apasa pe logo sau pe randul respectiv
        final ViewHolder finalHolder = holder;
        // Shared by the edit icon and the cancel button; it opens or closes this row's edit
        // buttons.
        android.view.View.OnClickListener listenerOptiune = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the edit icon is an ImageView (Button extends TextView), so cancel skips
                // both the closing of other panels and the scroll.
                boolean esteImaginea = v instanceof ImageView;

                // inchide celelalte panouri de operatii in modedit
                if (esteImaginea)
                    formaPrincipala.ascundePanoulCuEditareaInregistrarii();

                // Toggles between the edit icon and the buttons panel, so the same listener both
                // opens and closes.
                ascundePanoulCuModificarea(finalHolder);

                if (esteImaginea) {
                    // The scroll waits 800 ms on the main looper, giving the layout transition
                    // started by the toggle time to run first.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls to the number held in the row's index text, not to the
                            // position captured when the view was bound.
                            formaPrincipala.listaAvertizariMasina.smoothScrollToPosition(Integer.valueOf(finalHolder.index.getText().toString()));
                        }
                    };
                    //TIMP DE ASTEPTARE INAINTE DE SCROLL
                    mainHandler.postDelayed(myRunnable, 800);
                }

            }
        };

        // Opens the add/modify alert form filled with this row's values and passes it three
        // callbacks that decide what happens on save, cancel and delete.
        android.view.View.OnClickListener listenerEditare = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before anything else, including when the edit is refused.
                Modul.inchideTastatura(Modul.parinte, v);

                // in mod modificare atunci o sa putem dechide prin a face click pe optiunea
                // respectiva
                if (!formaPrincipala.suntInModModificare) {
                    // Outside modification mode the form is not opened; the user only gets the
                    // instruction message.
                    afiseazaMesajModificareDate();
                    return;
                }

                //salvarea se face dupa ce s-a modificat
                Runnable salveaza = new Runnable() {
                    public void run() {
                        // The line is read again from the index text when the callback runs, so it
                        // matches the data the view shows at that moment.
                        int position = Integer.valueOf(finalHolder.index.getText().toString());

                        // setare pentru a salva
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "dirty", "2");

                        // The new values come from the dateDeSesiune alerta_ fields, which the
                        // edit form must fill before it runs this callback; "dirty" has just been
                        // set to 2 so the row is saved later.
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldAsigurator", dateDeSesiune.alerta_fldAsigurator);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldValabilPanaLa", dateDeSesiune.alerta_fldValabilPanaLa);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldPlatitLaData", dateDeSesiune.alerta_fldPlatitLaData);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldValoarePlata", dateDeSesiune.alerta_fldValoarePlata);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldAlteObservatii", dateDeSesiune.alerta_fldAlteObservatii);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldRataNr", dateDeSesiune.alerta_fldRataNr);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldRataDin", dateDeSesiune.alerta_fldRataDin);
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "fldEstePlataInRate", "" + dateDeSesiune.alerta_fldEstePlataInRate);


                        //partea din dreapta
                        if (formaPrincipala.tipRevizie == 3 || formaPrincipala.tipRevizie == 4) {
                            // - kilometraj revizie
                            if (formaPrincipala.tipRevizie == 3)
                                finalHolder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa")+" km");
                            else // - ore functionare
                                finalHolder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa")+" ore");
                        } else
                            finalHolder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa"));

                        // The instalment fields are taken straight from the session values just
                        // written to the row, so the result is the same as reading them back from
                        // the CSV.
                        finalHolder.explicatie.setText(compuneTextAlteExplixcatii(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAlteObservatii"),
                                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAsigurator"),
                                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValoarePlata"),
                                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldPlatitLaData"),
                                dateDeSesiune.alerta_fldRataNr,
                                dateDeSesiune.alerta_fldRataDin,
                                dateDeSesiune.alerta_fldEstePlataInRate,
                                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa")));

                        // setam badge sau semaforul
                        formaPrincipala.formaPrincipalaMasina.setImageAttention(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa"), listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldPlatitLaData"),
                                finalHolder.imagineRand, position, getCount(), formaPrincipala.tipRevizie,
                                formaPrincipala.avertizareNrZileInainte,
                                formaPrincipala.avertizareNrKmInainte,
                                formaPrincipala.avertizareNrOreInainte,
                                listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValoarePlata"));

                        // stergem linia (daca e cazul)
                        finalHolder.dataSauKm.setPaintFlags(finalHolder.dataSauKm.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        // Saving also undoes a pending delete: the strike-through is cleared and
                        // the delete button and summary are shown again, although "dirty" is now
                        // 2.
                        finalHolder.btnStergereValoare.setVisibility(View.VISIBLE);
                        finalHolder.explicatie.setVisibility(View.VISIBLE);

                        // Any change animates the form's OK button and shows the centre button
                        // layout, signalling that unsaved changes exist.
                        formaPrincipala.Ok.startAnimation(Modul.animatieButon);
                        formaPrincipala.lupa_layout_buton_centru2.setVisibility(View.VISIBLE);
                        formaPrincipala.lblCancel.setText("Renunţă");
                    }
                };


                // Cancel leaves the CSV and the row unchanged.
                Runnable renunta = new Runnable() {
                    public void run() {
                        // nu facem nimic
                    }
                };


                // stergerea inregistrarii din fereastra de modificare
                Runnable sterge = new Runnable() {
                    public void run() {
                        // Same steps as the row's own delete button, but started from inside the
                        // edit form.
                        int position = Integer.valueOf(finalHolder.index.getText().toString());

                        // setare pentru a salva - dar vom sterge
                        listaCuAvertizari.setDataAtTableLineColumn(0, position, "dirty", "3");

                        // The row is only marked and struck through here; it stays in the table
                        // until the form saves.
                        finalHolder.dataSauKm.setPaintFlags(finalHolder.dataSauKm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        finalHolder.btnStergereValoare.setVisibility(View.INVISIBLE);

                        //restauram pozitia butonului
                        ascundePanoulCuModificarea(finalHolder);

                        // stergem si de pe ecran
                        finalHolder.explicatie.setText("");
                        finalHolder.explicatie.setVisibility(View.INVISIBLE);

                        formaPrincipala.Ok.startAnimation(Modul.animatieButon);
                        formaPrincipala.lupa_layout_buton_centru2.setVisibility(View.VISIBLE);
                        formaPrincipala.lblCancel.setText("Renunţă");

                        // Each user action is also written to the server log through WebFunctions.
                        WebFunctions.scrieInLogPeServer("S-a apasat butonul Sterge din fereastra Adaugare/Modificare Alerta");
                    }
                };

                // apelam formularul cu proprietatile specifice
                lupa_add_modif_alerta formaAdaugModifAlerta = new lupa_add_modif_alerta(Modul.parinte.getBaseContext(),
                        salveaza,
                        renunta,
                        sterge,
                        false,
                        formaPrincipala.tipRevizie,
                        formaPrincipala.apareAsiguratorul,
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAsigurator"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValabilPanaLa"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldPlatitLaData"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldValoarePlata"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldAlteObservatii"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldRataNr"),
                        listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldRataDin"),
                        formaPrincipala, position, Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldEstePlataInRate")),
                        formaPrincipala.titluFereastraOrig, 1, true,formaPrincipala.estePolitaSauRevizie);


                // The form is shown by adding it to the parent container's view tree, not as a
                // dialog or activity.
                Modul.parinte.getContainer().addView(formaAdaugModifAlerta);

                WebFunctions.scrieInLogPeServer("S-a apasat butonul (din rand) Editare alerta din lista cu istoricul documentelor");
            }
        };

        // Marks the row for deletion directly from the row's button, with the same edit-mode check
        // as editing.
        android.view.View.OnClickListener listenerSterge = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte, v);

                if (!formaPrincipala.suntInModModificare) {
                    afiseazaMesajModificareDate();
                    return;
                }

                // A row whose index text is not a number makes Integer.valueOf throw here.
                int position = Integer.valueOf(finalHolder.index.getText().toString());

                // setare pentru a salva - dar vom sterge
                listaCuAvertizari.setDataAtTableLineColumn(0, position, "dirty", "3");

                // The summary text is cleared and hidden below, as getView does for rows whose
                // "dirty" is 3, so a rebind shows the same state.
                finalHolder.dataSauKm.setPaintFlags(finalHolder.dataSauKm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                finalHolder.btnStergereValoare.setVisibility(View.INVISIBLE);

                //restauram pozitia butonului
                ascundePanoulCuModificarea(finalHolder);

                // stergem si de pe ecran
                finalHolder.explicatie.setText("");
                finalHolder.explicatie.setVisibility(View.INVISIBLE);

                formaPrincipala.Ok.startAnimation(Modul.animatieButon);
                formaPrincipala.lupa_layout_buton_centru2.setVisibility(View.VISIBLE);
                formaPrincipala.lblCancel.setText("Renunţă");

                WebFunctions.scrieInLogPeServer("S-a apasat butonul (din rand) Sterge alerta din lista cu istoricul documentelor");
            }
        };

        // facem asocierea dintre evenimente si listener...
        holder.btnRenuntaLaEditare.setOnClickListener(listenerOptiune);
        // The edit icon and the cancel button share one listener, so one tap opens the panel and
        // the other closes it.
        holder.btnEditareOptiune.setOnClickListener(listenerOptiune);
        // Each bind sets fresh listeners, so a recycled view always acts on the holder and index
        // of the row it now shows.
        holder.btnEditareValori.setOnClickListener(listenerEditare);
        holder.btnStergereValoare.setOnClickListener(listenerSterge);

        // The same view is returned whether it was reused or newly inflated.
        return vi;
    }

    // compune partea din mijloc: asiguratorul / costul, apoi starea si observatiile
    private String compuneTextAlteExplixcatii(String observatii, String asigurator, String valoarePlata, String platitLaData, String rataNr,
                                              String rataDin, int estePlataInRate,
                                              String valabilPanaLa) {
        // Builds the middle text from three parts: an insurer or cost prefix, a status phrase that
        // depends on tipRevizie, and the notes. Each string argument is trimmed or read, so a null
        // one throws NullPointerException.
        String rezultat = "";

        // Only one trailing . , : or ; is removed below; for "ok.." the notes become "ok.".
        String observatiiOk = observatii.trim();
        String asiguratorOk = asigurator.trim();
        String unitateValoareOk = valoarePlata.trim();

        String platitLaDataOk = platitLaData.trim();

        // tb stearsa daca e cazul ultima punctuatie de la sfarsit
        if(observatiiOk.endsWith(".") ||
                observatiiOk.endsWith(",") ||
                observatiiOk.endsWith(":") ||
                observatiiOk.endsWith(";") )
        {
            // Removing the final mark keeps it out of the closing bracket, so "ok." becomes "(…
            // ok)" and not "(… ok.)".
            observatiiOk = observatiiOk.substring(0,observatiiOk.length()-1);
        }

        // Both branches give the same prefix: empty if there is no insurer, else "Asigurator " and
        // the insurer in upper case.
        if (observatiiOk.length() == 0) {
            if (asiguratorOk.length() == 0)
                rezultat = "";
            else
                rezultat = "Asigurator " + asiguratorOk.toUpperCase();
        } else {
            if (asiguratorOk.length() == 0)
                rezultat = "";
            else
                rezultat = "Asigurator " + asiguratorOk.toUpperCase();
        }

        // uneori mai este un prim text
        if(formaPrincipala.tipRevizie == 5) //puncte penalizare
        { rezultat = "Puncte primite: " + unitateValoareOk;

            // daca este expirat afisam un mesaj
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            // tipRevizie 5 replaces the insurer prefix with the points count; for example, points
            // "4", a date of 10.01.2023 and a setting of 12 months give "Puncte primite: 4 - se
            // anulează la" followed by that date plus 12 months as long as the server date is not
            // later.
            try {

                // Both dates must be in dd.MM.yyyy form; a parse failure is swallowed and only the
                // "Puncte primite" text stays.
                Date dataServer = sdf.parse(dateDeSesiune.dataDePeServer());
                Date dataInregistrare = sdf.parse(valabilPanaLa);
                // The cancel date is the stored date plus the company's configured number of
                // months, not the stored date itself.
                dataInregistrare = Modul.addMonthToDate(dataInregistrare, configFirma.nrLuniExpirarePunctePenalizare);
                
                String dataAnularePunctele = dateDeSesiune.dataInFormatRom(dataInregistrare);
                
                // Equal dates count as not yet expired, because only a strictly later server date
                // gives the past-tense text.
                if (dataServer.compareTo(dataInregistrare) > 0) // expirata !
                    rezultat += " - s-au anulat la " + dataAnularePunctele;
                else
                
                    rezultat += " - se anulează la " + dataAnularePunctele;
            } catch (Exception ignored) {
            }
        }
        else {

            // For every other type a cost is added when the value is non-empty and not "0"; with
            // insurer "abc" and value 500 the prefix is "Asigurator ABC, cost 500", and with no
            // insurer it is "Cost 500".
            if (unitateValoareOk.length() != 0 && !unitateValoareOk.equalsIgnoreCase("0")) {
                if (rezultat.length() == 0)
                    rezultat = "Cost " + unitateValoareOk;
                else
                    rezultat += ", cost " + unitateValoareOk;
            }
        }

        // adaugarea observatiilor dupa text existent

        int intRetineTipRevizie = formaPrincipala.tipRevizie;
        String textServiciu = "";
        // For type 2, a filled paid date means done and an empty one means pending;
        // estePolitaSauRevizie equal to 1 picks policy wording, any other value picks revision
        // wording.
        if (intRetineTipRevizie == 2) {
            if (platitLaDataOk.length() != 0) {
                if (observatiiOk.length() == 0)
                    if (formaPrincipala.estePolitaSauRevizie == 1) {
                        // A policy in instalments with no instalment number gets the instalment
                        // variant of the phrase; a set number, or no instalments at all, gives the
                        // plain policy phrase.
                        if (estePlataInRate == 0 || (estePlataInRate != 0 && rataNr.trim().length() != 0))
                            textServiciu = "poliţă achitată";
                        else
                            textServiciu = "poliţă achitată (rată)";
                    } else
                        textServiciu = "revizie realizată";
                else {
                    if (formaPrincipala.estePolitaSauRevizie == 1) {
                        if (estePlataInRate == 0 || (estePlataInRate != 0 && rataNr.trim().length() != 0))
                            textServiciu = "poliţă achitată";
                        else
                            textServiciu = "poliţă achitată (rată)";
                    } else
                        textServiciu = "revizie realizată, ";
                }
            } else {
                if (observatiiOk.length() == 0)
                    if (formaPrincipala.estePolitaSauRevizie == 1) {
                        if (estePlataInRate == 0 || (estePlataInRate != 0 && rataNr.trim().length() != 0))
                            textServiciu = "poliţă neachitată";
                        else
                            textServiciu = "rată neachitată";
                    } else
                        textServiciu = "revizie planificată (in aşteptare)";
                else {
                    if (formaPrincipala.estePolitaSauRevizie == 1) {
                        if (estePlataInRate == 0 || (estePlataInRate != 0 && rataNr.trim().length() != 0))
                            textServiciu = "poliţă neachitată";
                        else
                            textServiciu = "rată neachitată";
                    } else
                        textServiciu = "revizie planificată (in aşteptare), ";
                }
            }
        } else if (intRetineTipRevizie == 3 || intRetineTipRevizie == 4) {
            // Types 3 and 4 (kilometres and hours) only tell a planned revision from a done one,
            // again by whether the paid date is filled.
            if (platitLaDataOk.length() == 0) {
                if (observatiiOk.length() == 0)
                    textServiciu = "următoarea revizie";
                else
                    textServiciu = "următoarea revizie, ";
            } else {
                if (observatiiOk.length() == 0)
                    textServiciu = "revizie realizată";
                else
                    textServiciu = "revizie realizată, ";
            }
        }

        String textRata = "";

        // The instalment text is added only when paying in instalments and a number is set: "rata
        // 2 din 6, " with both numbers, "rata 2, " with only the first.
        if (estePlataInRate != 0)
            if (rataNr.trim().length() != 0 && rataDin.trim().length() != 0)
                textRata = "rata " + rataNr + " din " + rataDin + ", ";
            else if (rataNr.trim().length() != 0)
                textRata = "rata " + rataNr + ", ";

        // Worked case: prefix "Asigurator ABC, cost 500", type 2 policy paid in one sum, notes
        // "ok." give "Asigurator ABC, cost 500 (poliţă achitată ok)".
        if (observatiiOk.length() != 0) {
            if (rezultat.length() == 0)
                rezultat = textRata + textServiciu + " " + observatiiOk;
            else {
                //explicatie asigurator + text alerta

                if ((textRata + textServiciu).trim().length() == 0)
                    rezultat += " (" + observatiiOk + ")"; // de la polita/revizie
                else
                    rezultat += " (" + textRata + textServiciu + " " + observatiiOk + ")"; // de la polita/revizie
            }

        } else {
            // Without notes the status phrase stands alone or in brackets after the prefix; with
            // no prefix and no phrase the text stays empty.
            if (textServiciu.length() != 0)
                if (rezultat.length() == 0)
                    rezultat = textRata + textServiciu; // de la polita/revizie
                else
                    rezultat += " (" + textRata + textServiciu + ")"; // de la polita/revizie
        }

        // An empty result becomes a fixed placeholder, so the row never shows a blank summary.
        if(rezultat.length()==0)
            rezultat = "(fără observaţii)";

        return rezultat;
    }

    /**
     * Toggles one row between showing the edit icon and showing its edit buttons, using the
     * buttons panel's current visibility to choose the direction.
     */
    public void ascundePanoulCuModificarea(ViewHolder holder) {
        // Opening installs a fresh LayoutTransition on the row so the change is animated.
        if (holder.pnlPtEditareButoane.getVisibility() == View.GONE) {
            LayoutTransition transact = new LayoutTransition();
            holder.pnlTotRandul.setLayoutTransition(transact);

            holder.pnlPtEditare.setVisibility(View.GONE);
            holder.pnlPtEditareButoane.setVisibility(View.VISIBLE);
        } else {
            // Closing removes the transition first, so the buttons vanish at once with no
            // animation.
            holder.pnlTotRandul.setLayoutTransition(null);

            holder.pnlPtEditareButoane.setVisibility(View.GONE);
            holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views so each bind skips findViewById; it is kept as the row view's tag and
     * captured by the row's listeners.
     */
    private static class ViewHolder {
        private TextView id;
        private TextView index;
        private TextView dataSauKm;
        private TextView explicatie;

        public ImageView imagineRand;

        public RelativeLayout pnlTotRandul;
        // editare
        public RelativeLayout pnlPtEditare;
        public ImageView btnEditareOptiune;
        public RelativeLayout pnlPtEditareButoane;
        public Button btnEditareValori;
        public Button btnStergereValoare;
        public Button btnRenuntaLaEditare;
    }

    /**
     * Names the form's modification button by its current label text, so the message always
     * matches what the button shows.
     */
    private void afiseazaMesajModificareDate() {
        Modul.showAlertBox("Alerte Maşină", "Pentru actualizarea datelor apăsaţi mai întâi butonul '" + formaPrincipala.lblModificare.getText().toString() + "', iar apoi reîncercaţi.");
    }
}
