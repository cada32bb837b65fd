/*
 * Base form for adding or editing a POI, with fields for name, radius, branch and image and
 * buttons for OK and Cancel. The constructor inflates the layout, adds the form to the anchor
 * container on top of its siblings, and wires the branch and image pickers. Subclasses fill in the
 * data and override onOk. The edited flag records any change so Cancel can ask for confirmation,
 * and dismiss removes the form from the anchor.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;

import org.osmdroid.util.GeoPoint;

import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupa_add_edit_poi extends RelativeLayout
{
    /**
     * Selected branch ID; subclasses set it, and the branch picker replaces it.
     */
    protected int idSucursala;
    protected int IDImagine;
    protected GeoPoint p;
    protected LupaMap map;
    protected TextView lbl_titlu,lbl_imagine,lbl_nume,lbl_raza,lbl_suc,lbl_edit_suc;
    protected EditText edit_nume,edit_raza;
    protected ImageView btn_edit_img;
    protected Button btn_edit_suc,Ok,cancel;
    /**
     * Becomes true once a field, the image or the branch changes, and is reset to false at the end
     * of construction.
     */
    protected  boolean edited;
    protected RelativeLayout ancora;

    public lupa_add_edit_poi(Context context, GeoPoint p, RelativeLayout ancora,LupaMap map)
    {
        super(context);
        this.p=p;
        this.ancora=ancora;
        this.map=map;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lupa_add_edit_poi, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        incarcaUI();
        incarcaTraduceri();
        ancora.addView(this);
        // Brings the form to the front so it is drawn over views already in the anchor.
        ancora.bringChildToFront(this);

        btn_edit_suc.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Names are copied in list order, so the picker's index "which" maps to the same
                // entry of dateDeSesiune.sucursale.
                final String[] s=new String[dateDeSesiune.sucursale.size()];
                for(int i=0;i<dateDeSesiune.sucursale.size();i++)
                    s[i]=dateDeSesiune.sucursale.get(i).Sucursala;
                Modul.showList(Traducere.traduTextulCuIDul(1033), s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        idSucursala=dateDeSesiune.sucursale.get(which).ID;
                        btn_edit_suc.setText(dateDeSesiune.sucursale.get(which).Sucursala);
                        edited=true;
                    }
                });
            }
        });
        btn_edit_img.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Modul.inchideTastatura(Modul.parinte,lupa_add_edit_poi.this);
                // Builds entries for image IDs 1 to 41, so dialog row "item" holds ID item+1: row
                // 0 is image 1 and row 40 is image 41.
                final Imagine[] lista=new Imagine[41];
                for(int i=1;i<=41;i++)
                {
                    lista[i-1]=new Imagine(i);
                }
                AdaptorListaImagini adapter = new AdaptorListaImagini(getContext(), lista);
                AlertDialog.Builder builder = new AlertDialog.Builder(Modul.parinte);

                // Passing -1 preselects no row; choosing a row applies the image and closes the
                // dialog, and touching outside does not cancel it.
                builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        setImage(lista[item].ID);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });
        // Default image for a new form; the edit form replaces it with the POI's own image.
        setImage(38);
        TextWatcher textWatcher=new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // This also fires for programmatic setText, which is why subclasses reset edited
                // after prefilling.
                edited=true;
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
        edit_raza.addTextChangedListener(textWatcher);
        edit_nume.addTextChangedListener(textWatcher);
        // Cleared last because setImage above marks the form as edited.
        edited=false;
    }

    /**
     * Shows the image as the picker's background and stores its ID for onOk; this also marks the
     * form as edited.
     */
    public void setImage(int id)
    {
        btn_edit_img.setBackground(Imagini.getPoiImageById(id));
        edited=true;
        IDImagine=id;
    }
    private void incarcaUI()
    {
        lbl_titlu=(TextView)findViewById(R.id.lupa_add_edit_poi_titlu);
        lbl_imagine=(TextView) findViewById(R.id.lupa_add_edit_poi_lbl_imagine);
        lbl_nume=(TextView) findViewById(R.id.lupa_add_edit_poi_lbl_nume);
        lbl_raza=(TextView) findViewById(R.id.lupa_add_edit_poi_lbl_raza);
        lbl_suc=(TextView) findViewById(R.id.lupa_add_edit_poi_lbl_suc);
        lbl_edit_suc=(TextView) findViewById(R.id.lupa_add_edit_poi_lbl_edit_suc);
        edit_nume=(EditText) findViewById(R.id.lupa_add_edit_poi_edit_nume);
        edit_raza=(EditText) findViewById(R.id.lupa_add_edit_poi_edit_raza);
        btn_edit_img=(ImageView) findViewById(R.id.lupa_add_edit_poi_edit_imagine);
        btn_edit_suc=(Button) findViewById(R.id.lupa_add_edit_poi_btn_edit_suc);
        Ok=(Button)findViewById(R.id.lupa_add_edit_poi_btn_ok);
        cancel=(Button) findViewById(R.id.lupa_add_edit_poi_btn_cancel);

        Ok.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result of onOk is not used here; subclasses return false after showing a
                // validation alert and dismiss themselves on success.
                onOk();
            }
        });
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With unsaved changes, a two-choice alert appears and only its first choice
                // closes the form; otherwise the form closes directly.
                if(edited)
                {
                    Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1080), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss();
                        }
                    }, null);
                }else dismiss();
            }
        });
        // Tapping the form background or any label hides the soft keyboard.
        OnClickListener onCl=new OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte,lupa_add_edit_poi.this);
            }
        };
        setOnClickListener(onCl);
        lbl_titlu.setOnClickListener(onCl);
        lbl_imagine.setOnClickListener(onCl);
        lbl_nume.setOnClickListener(onCl);
        lbl_raza.setOnClickListener(onCl);
        lbl_suc.setOnClickListener(onCl);
        lbl_edit_suc.setOnClickListener(onCl);
    }

    private void incarcaTraduceri()
    {
        lbl_nume.setText(Traducere.traduTextulCuIDul(1031));
        lbl_raza.setText(Traducere.traduTextulCuIDul(1032));
        lbl_suc.setText(Traducere.traduTextulCuIDul(1033));
        lbl_imagine.setText(Traducere.traduTextulCuIDul(1030));
        Ok.setText(Traducere.traduTextulCuIDul(1037));
        cancel.setText(Traducere.traduTextulCuIDul(1077));
    }
    /**
     * Subclasses must override this; the base version only shows an alert and returns false.
     */
    public boolean onOk()
    {
        Modul.showAlertBox("Add_edit_clienti", "Metoda asta trebuie sa fie suprascrisa");
        return false;
    }
    protected void dismiss()
    {
        // Only detaches the view; nothing is sent or saved.
        ancora.removeView(lupa_add_edit_poi.this);
    }
}
