/*
 * Adds a new client at a map point. The constructor sets the title, the company default radius and
 * a branch. onOk validates the form, builds the client record and sends it from a worker thread.
 * The worker posts to the main looper in this order: show the busy HUD; on success, close the
 * panel and add the marker; then clear cerereInCurs and hide the HUD. Because of that flag, OK
 * taps made while a send is running are ignored.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;
import shared.dateDeSesiune;

public class LupaAdaugaClientLaLocatie extends lupa_add_edit_clienti
{
    /**
     * Set in onOk just before the worker starts, and cleared in the worker's last main-looper
     * post.
     */
    private boolean cerereInCurs = false;

    public LupaAdaugaClientLaLocatie(Context context, AttributeSet attrs, GeoPoint p, int idSucursala, LupaMap map)
    {
        super(context, attrs, p, Modul.parinte.getContainer(), map);

        this.idSucursala = idSucursala;
        lbl_titlu.setText(Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027));
        // This setText already fires the base class TextWatcher and marks the panel edited, which
        // is why the flag is cleared on the next line.
        edit_raza.setText(configFirma.razaMetri + "");

        edited = false; //Reset-area variabilei edited, asta înseamna ca recemn a deschis lupa si el n-a atins absolut nimic.

        if(this.idSucursala <= 0) //Clientul nu are sucursala definita, userul trebuie sa aleaga una.
        {
            // The branch button replaces the read-only label; get(0) below throws if the session
            // has no branches.
            btn_edit_suc.setVisibility(View.VISIBLE);
            lbl_edit_suc.setVisibility(View.GONE);
            this.idSucursala = dateDeSesiune.sucursale.get(0).ID; //Default pe sucursala 0
            btn_edit_suc.setText(dateDeSesiune.sucursale.get(0).Sucursala);
        }
        else
        {
            for(int I = 0; I < dateDeSesiune.sucursale.size(); I++)
                if(dateDeSesiune.sucursale.get(I).ID == idSucursala)
                    lbl_edit_suc.setText(dateDeSesiune.sucursale.get(I).Sucursala);
        }

    }

    @Override
    public boolean onOk()
    {
        // A repeated tap during a send returns true without starting a second request.
        if(cerereInCurs)
        {
            return true;
        }

        if(this.edit_nume.getText() == null)
        {
            Modul.showAlertBox("Alerte Mașină", Traducere.traduTextulCuIDul(1029)); //userul nu a scris nici macar un caracter.
            return false;
        }

        if(this.edit_nume.getText().toString().trim().equalsIgnoreCase("")) //userul poate a dat un millon de spatii in nume.
        {
            Modul.showAlertBox("Alerte Mașină", Traducere.traduTextulCuIDul(1029)); //userul nu a scris nici macar un caracter.
            return false;
        }

        if(idSucursala == -1)
        {
            Modul.showAlertBox("Alerte Mașină", Traducere.traduTextulCuIDul(1028));
            return false;
        }

        final String nume = this.edit_nume.getText().toString();
        // 50 stays when the radius text is empty or not a whole number, e.g. "abc" or "12.5"; "-3"
        // parses and is kept.
        int raza = 50;
        try
        {
            raza = Integer.valueOf(this.edit_raza.getText().toString());
        }
        catch(Exception ex) {}
        String contact = "";
        if(this.edit_contact.getText() != null) contact = this.edit_contact.getText().toString();
        String tel = "";
        if(this.edit_tel.getText() != null) tel = this.edit_tel.getText().toString();

        final String NUME = Modul.escapeSQL(nume);
        final String CONTACT = Modul.escapeSQL(contact);
        final String TEL = Modul.escapeSQL(tel);

        // 0 goes in the slot where the edit panel passes the client's ID, and the same escaped
        // strings end up in the map list below.
        final clsPOI clientDeAdaugat = clsPOI.Client(NUME, raza, idSucursala, _TipClient, CONTACT, TEL, 0, p);
        cerereInCurs = true;

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Modul.arataHUD(Modul.parinte, false, null, true, false, "");
                    }
                });

                // Blocking web call on the worker thread; on false the panel stays open with its
                // data and only the HUD is hidden.
                if (WebFunctions.adaugaPOI(clientDeAdaugat))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss();
                            map.managerMarkerClienti.listaRawPoi.add(clientDeAdaugat);
                            map.managerMarkerClienti.refresh();
                            map.mapView.invalidate();
                        }
                    });
                }

                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Queued after the success post, so the flag clears and the HUD hides only
                        // after dismiss and the marker update have run.
                        cerereInCurs = false;
                        Modul.ascundeHUD();
                    }
                });
            }
        });
        t.start();

        return true;
    }
}
