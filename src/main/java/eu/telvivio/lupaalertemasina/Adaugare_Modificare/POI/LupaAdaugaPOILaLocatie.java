/*
 * Form for creating a new POI at a given map point, built on the shared lupa_add_edit_poi form.
 * The constructor picks the branch (sucursala) and defaults to the first session branch. onOk
 * validates the fields, then sends the POI to the server on a background thread. On success the
 * form closes and the POI is added to the map's marker manager, and the HUD shown during the
 * request is hidden afterwards.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI;

import android.content.Context;
import android.os.Handler;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

public class LupaAdaugaPOILaLocatie extends lupa_add_edit_poi
{
    private boolean cerereInCurs=false;

    public LupaAdaugaPOILaLocatie(Context context, GeoPoint p,int idSucursala,LupaMap map)
    {
        super(context, p, Modul.parinte.getContainer(),map);
        this.idSucursala=idSucursala;
        lbl_titlu.setText(Traducere.traduTextulCuIDul(1024)+" "+Traducere.traduTextulCuIDul(1026));

        // A non-positive idSucursala is replaced by the first entry of dateDeSesiune.sucursale, so
        // that list must not be empty here; the picker button stays visible so the branch can be
        // changed.
        if(this.idSucursala<=0)//este setat in functie de ID sau daca e <=0 sa ia implicit prima sucursala
        {
            btn_edit_suc.setVisibility(VISIBLE);
            lbl_edit_suc.setVisibility(GONE);
            this.idSucursala=dateDeSesiune.sucursale.get(0).ID;
            btn_edit_suc.setText(dateDeSesiune.sucursale.get(0).Sucursala);
        }
        else
        {
            // Looks up the branch name for the label; if no ID matches, the label keeps the
            // layout's text.
            for(int i=0;i<dateDeSesiune.sucursale.size();i++)
            {
                if(dateDeSesiune.sucursale.get(i).ID==this.idSucursala)
                    lbl_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
            }
        }
    }

    @Override
    public boolean onOk()
    {
        // cerereInCurs is set and cleared only on the main thread, so taps made while a request is
        // pending are ignored instead of sending a second POI.
        if(cerereInCurs)
        {
            return true;
        }
        if(edit_nume.getText()==null)
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103",Traducere.traduTextulCuIDul(1029));
            return false;
        }
        if(edit_nume.getText().toString().trim().equalsIgnoreCase(""))
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103",Traducere.traduTextulCuIDul(1029));
            return false;
        }
        if(idSucursala==-1)
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103",Traducere.traduTextulCuIDul(1028));
            return false;
        }
        final String nume= edit_nume.getText().toString();
        // The radius defaults to 100 when the field does not parse: "abc" or an empty field gives
        // 100, and "250" gives 250.
        int r=100;
        try
        {
            r=Integer.valueOf(edit_raza.getText().toString());
        }catch (Exception ex){}
        // Passes 0 as the ID, whereas the edit form passes the existing POI's ID.
        final clsPOI poiDeAdaugat=clsPOI.Poi(Modul.escapeSQL(nume),IDImagine,r,idSucursala,0,p);
        cerereInCurs=true;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null,true,false,"");
                    }
                });
                // The network call runs on this worker thread, and all UI work is posted to the
                // main looper, which runs the posts in order; the success update therefore runs
                // before the final cleanup.
                if(WebFunctions.adaugaPOI(poiDeAdaugat))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            dismiss();
                            LupaAdaugaPOILaLocatie.this.map.managerMarkerPOI.addPOI(poiDeAdaugat);
                            LupaAdaugaPOILaLocatie.this.map.managerMarkerPOI.refresh();
                            LupaAdaugaPOILaLocatie.this.map.mapView.invalidate();
                        }
                    });
                }
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cerereInCurs=false;
                        // The HUD stays up while the marker manager reports a drag in progress.
                        if(!LupaAdaugaPOILaLocatie.this.map.managerMarkerPOI.inProcesDeTragere())
                        {
                            Modul.ascundeHUD();
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
