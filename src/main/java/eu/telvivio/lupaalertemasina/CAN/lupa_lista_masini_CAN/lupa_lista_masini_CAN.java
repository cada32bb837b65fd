/*
 * Builds the CAN vehicle list screen from a layout containing a back button and a ListView backed
 * by adaptor_lista_masini_CAN over the given CSV. Tapping a row hands that row's id and plate to
 * the parent activity's CAN view. The back button returns the parent to the general vehicle list.
 */
package eu.telvivio.lupaalertemasina.CAN.lupa_lista_masini_CAN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;

public class lupa_lista_masini_CAN extends RelativeLayout {

    public ListView listaMasini;
    public Button btnBack;

    public adaptor_lista_masini_CAN adaptorLista;

    public lupa_lista_masini_CAN(Context context, CSV data) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_lista_masini_can, this);
        // Wraps content in both directions. The hosting container may still size the view
        // differently.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // incarcaUI must run before IncarcaTraduceri, because the latter sets text on btnBack,
        // which is only assigned in incarcaUI.
        incarcaUI();
        IncarcaTraduceri();

        // The adapter is created after the list lookup, since setAdapter needs listaMasini already
        // found by incarcaUI.
        adaptorLista = new adaptor_lista_masini_CAN(data);

        listaMasini.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();

        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poz, long id) {

                // The long id is narrowed to int and the Object is cast to String. This matches
                // the id and plate values the adapter reads from the same CSV line.
                Modul.parinte.setCanView((int) adaptorLista.getItemId(poz),(String)adaptorLista.getItem(poz));
            } //endClick
        });

    } // constructor

    private void incarcaUI(){

        btnBack = (Button)findViewById(R.id.lupa_lista_masini_can_btn_inapoi);
        listaMasini = (ListView)findViewById(R.id.lupa_lista_masini_can_lista);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    private void IncarcaTraduceri(){

        btnBack.setText(Traducere.traduTextulCuIDul(1002)); // Inapoi
    }

    /**
     * Public so the parent can trigger the same navigation as the on-screen back button.
     */
    public void doBack() {

        Modul.parinte.setListaMasiniView();

    }
} // class
