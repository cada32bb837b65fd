/*
 * Edits an existing client. The constructor copies the record's name, radius, type, contact, phone
 * and branch into the form. onOk validates the fields, builds an updated record carrying the same
 * ID and coordinates, and sends it from a worker thread. The worker posts to the main looper in
 * this order: show the HUD; on success, close the panel and pass the record to the marker manager;
 * then hide the HUD.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

public class LupaModificaClientLaLocatie extends lupa_add_edit_clienti
{
    /**
     * ID of the client being edited, copied into the record built in onOk.
     */
    private int ID;
    /**
     * Radius from the record, reused by onOk when the radius field does not parse.
     */
    private int razaInitiala;

    @SuppressWarnings("ConstantConditions")
    public LupaModificaClientLaLocatie(Context context, AttributeSet attrs, final clsPOI clientDeModificat, LupaMap map)
    {
        super(context, attrs, clientDeModificat.coordonate, Modul.parinte.getContainer(), map);

        this.idSucursala = clientDeModificat.idSucursala;
        lbl_titlu.setText(Traducere.traduTextulCuIDul(1039) + " " + Traducere.traduTextulCuIDul(1027));

        // Unlike the add panel, no branch is preselected here; while idSucursala stays -1, onOk
        // refuses to save until one is picked from the branch button.
        if(this.idSucursala < 0) //Clientul nu are sucursala definita, userul trebuie sa aleaga una.
        {
            btn_edit_suc.setVisibility(View.VISIBLE);
            lbl_edit_suc.setVisibility(View.GONE);
        }
        else
        {
            for(int I = 0; I < dateDeSesiune.sucursale.size(); I++)
                if(dateDeSesiune.sucursale.get(I).ID == idSucursala)
                    lbl_edit_suc.setText(dateDeSesiune.sucursale.get(I).Sucursala);
        }

        this.ID = clientDeModificat.ID;
        this.edit_nume.setText(clientDeModificat.denumire);
        this.edit_raza.setText(clientDeModificat.toleranta + "");
        this.razaInitiala = clientDeModificat.toleranta;
        // Also sets the type button caption, so _TipClient starts from the stored type instead of
        // the base default ACTIV.
        setTipClient(clientDeModificat.TipClient);
        this.edit_contact.setText(clientDeModificat.Contact);
        this.edit_tel.setText(clientDeModificat.nrTelefon);

        edited = false; //setText-urile de mai sus declanseaza TextWatcher-ul, care seteaza flag-ul edited.

    }

    @Override
    public boolean onOk()
    {
        // Same checks as the add panel: null name, then blank name, then missing branch. Each
        // failure shows an alert and returns false.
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
        // Empty, non-numeric or overflowing radius text keeps the client's old radius.
        int raza = razaInitiala;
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

        // Unlike the add panel, this passes the client's own ID; p still holds the record's
        // coordinates from the constructor, and the escaped strings are what modifyClient
        // receives.
        final clsPOI clientDeAdaugat = clsPOI.Client(NUME, raza, idSucursala, _TipClient, CONTACT, TEL, this.ID, p);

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

                // Blocking web call on the worker thread; on false the panel stays open and only
                // the HUD is hidden.
                if (WebFunctions.modificaPOI(clientDeAdaugat))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss();
                            map.managerMarkerClienti.modifyClient(clientDeAdaugat);
                            map.managerMarkerClienti.refresh();
                            map.mapView.invalidate();
                        }
                    });
                }

                // Queued after the success post, so the HUD hides only after the panel is closed
                // and the marker manager updated.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Modul.ascundeHUD();
                    }
                });
            }
        });
        t.start();

        return true;
    }
}
