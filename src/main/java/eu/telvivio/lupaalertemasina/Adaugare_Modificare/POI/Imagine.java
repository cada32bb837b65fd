/*
 * Holds a POI image ID and looks up its drawable through Imagini each time it is asked.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI;

import android.graphics.drawable.Drawable;

import shared.Imagini;

public class Imagine
{
    public int ID;
    public Drawable getDrawable(){
        return Imagini.getPoiImageById(ID);
    }
    public Imagine(int _ID)
    {
        ID=_ID;
    }
}
