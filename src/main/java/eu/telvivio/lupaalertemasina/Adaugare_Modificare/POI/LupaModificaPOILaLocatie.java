/*
 * Form for editing an existing POI, built on lupa_add_edit_poi and prefilled from a clsPOI. onOk
 * validates the same fields as the add form, keeps the POI's ID and branch, and sends the update
 * on a background thread. On success the form closes and the map's marker manager updates the
 * POI's marker. The HUD is hidden after every attempt.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI;

import android.content.Context;
import android.os.Handler;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.dateDeSesiune;

public class LupaModificaPOILaLocatie extends lupa_add_edit_poi
{
    protected int ID;
    private int razaInitiala;
    public LupaModificaPOILaLocatie(Context context,clsPOI poi,LupaMap map)
    {
        super(context,poi.coordonate,Modul.parinte.getContainer(),map);
        idSucursala=poi.idSucursala;
        ID=poi.ID;
        razaInitiala=poi.toleranta;
        lbl_titlu.setText(Traducere.traduTextulCuIDul(1039)+" "+Traducere.traduTextulCuIDul(1026));
        // A negative branch ID leaves the picker button visible with no selection, so onOk rejects
        // the form while idSucursala is still -1.
        if(idSucursala<0)//fara sucursala: se alege din lista
        {
            btn_edit_suc.setVisibility(VISIBLE);
            lbl_edit_suc.setVisibility(GONE);
        }
        else
        {
            for(int i=0;i<dateDeSesiune.sucursale.size();i++)
            {
                if(dateDeSesiune.sucursale.get(i).ID==idSucursala)
                    lbl_edit_suc.setText(dateDeSesiune.sucursale.get(i).Sucursala);
            }
        }


        // setImage and the name and radius text watchers all set edited, so edited is reset below
        // to keep Cancel from asking for confirmation on an untouched form.
        setImage(poi.idImagine);
        edit_nume.setText(poi.denumire);
        edit_raza.setText(poi.toleranta+"");
        edited=false;
    }
    @Override
    public boolean onOk()
    {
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
        // The POI's old radius whenever the field does not parse as an integer.
        int r=razaInitiala;
        try
        {
            r=Integer.valueOf(edit_raza.getText().toString());
        }catch (Exception ex){}
        // The POI is built with its stored ID, unlike the add form, which passes 0.
        final clsPOI poiDeAdaugat=clsPOI.Poi(Modul.escapeSQL(nume),IDImagine,r,idSucursala,ID,p);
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
                // The server call runs on the worker thread, and the marker update and HUD hiding
                // are posted to the main looper in that order.
                if(WebFunctions.modificaPOI(poiDeAdaugat))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            dismiss();
                            LupaModificaPOILaLocatie.this.map.managerMarkerPOI.modifyPOI(poiDeAdaugat);
                            LupaModificaPOILaLocatie.this.map.managerMarkerPOI.refresh();
                            LupaModificaPOILaLocatie.this.map.mapView.invalidate();
                        }
                    });
                }
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the add form, this hides the HUD whether or not the call
                        // succeeded and even if a drag is in progress.
                        Modul.ascundeHUD();
                    }
                });
            }
        }).start();
        return true;
    }
}
