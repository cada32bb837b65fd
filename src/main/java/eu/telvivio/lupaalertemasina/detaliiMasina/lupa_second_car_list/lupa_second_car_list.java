/*
 * Pop-up list for choosing a second vehicle that attaches itself to the main container when built.
 * Row 0 is a fixed entry that maps to selection 0, and row n maps to the vehicle id at table line
 * n-1. Select checks the choice and then runs onOk. While the user scrolls, the visible range is
 * sent for a status refresh on a background thread. After each reply the list is rebound and its
 * saved scroll position restored. The selection and the saved position are static, so they are
 * shared by every instance and readable after dismissal.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina.lupa_second_car_list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import java.util.ArrayList;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateHarta;
import shared.dateLista;
import shared.refreshListaInterface;

public class lupa_second_car_list extends RelativeLayout implements refreshListaInterface {

    /**
     * -1 means nothing is chosen, 0 means the first row, and any other value is a vehicle id. The
     * constructor resets it to -1.
     */
    static public int selectedIndex;
    /**
     * Compared with the selected id so the vehicle already being viewed cannot be picked.
     */
    private int currentCarID;

    public Button btncancel;
    public Button btnSelect;
    /**
     * Must be set by the caller before Select is pressed, since it is run with no null check once
     * every check passes.
     */
    public Runnable onOk;
    public ListView listaMasini;

    /**
     * Set to true when Select found GPS permission missing for row 0, and reset once permission is
     * present.
     */
    public boolean saDeschisFereastarDeUserPermision = false;

    public lupa_second_car_list_adaptor adaptorLista;

    /**
     * Saved scroll state: the first visible adapter position and the pixel offset of its top edge.
     */
    static public int ultimaPozitieXaListei = 0;
    static public int primulindexDinlista = 0;

    public lupa_second_car_list(Context context, AttributeSet attrs, int currentCarIndex) {
        super(context, attrs);
        selectedIndex = -1;
        this.currentCarID = currentCarIndex;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_second_car_list, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        incarcaUI();
        IncarcaTraduceri();
        // The constructor adds the view to the container, so callers must not add it again.
        Modul.parinte.getContainer().addView(lupa_second_car_list.this);

    }

    private void incarcaUI(){
        btncancel = (Button)findViewById(R.id.lupa_second_car_list_btn_cancel);
        btnSelect = (Button)findViewById(R.id.lupa_second_car_list_btn_select);
        listaMasini = (ListView)findViewById(R.id.lupa_second_car_list_list);
        btncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: no selection is ignored; row 0 needs GPS permission;
                // the current vehicle triggers alert 1020; a vehicle whose status info is 6
                // triggers alert 736; otherwise onOk runs.
                if(selectedIndex == -1){
                    return;
                }
                if(selectedIndex == 0)
                {
                    if(!Modul.parinte.checkIfWeHavePermissionForGPS(6)) {
                        saDeschisFereastarDeUserPermision = true;
                        return;
                    }else{
                        saDeschisFereastarDeUserPermision = false;
                    }
                }
                if(selectedIndex == currentCarID){
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(1020));
                    return;
                }
                if(selectedIndex != 0) {
                    // The status entry is found by converting the id to a list index.
                    if (dateLista.listaStarimasini.get(dateLista.indexulmasiniiDupaID(selectedIndex)).info == 6)
                    {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(736));
                        return;
                    }
                }
                onOk.run();
            }
        });
        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onClickPeLista(adapterView, view, i, l);
            }
        });
        this.adaptorLista = new lupa_second_car_list_adaptor();
        listaMasini.setAdapter(adaptorLista);
        listaMasini.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling stops, so mid-fling offsets are not
                // stored.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    salveazaPozitiaListei();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lupa_second_car_list.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        dateLista.resetRefreshList();
    }

    private void IncarcaTraduceri() {
        btncancel.setText(Traducere.traduTextulCuIDul(1010));
        btnSelect.setText(Traducere.traduTextulCuIDul(1015));
    }

    public void dismiss(){
        if(this.getParent() != null)
            ((RelativeLayout)this.getParent()).removeView(this);
    }

    @Override
    public void gotListRefreshed() {
        refrehsLista();
    }

    /**
     * Rebinding the adapter redraws every row but moves the list back to the top. That is why the
     * position is saved first and restored last.
     */
    public void refrehsLista(){

        salveazaPozitiaListei_refresh();
        listaMasini.setAdapter(null);
        listaMasini.setAdapter(adaptorLista);
        ((lupa_second_car_list_adaptor)listaMasini.getAdapter()).notifyDataSetChanged();
        listaMasini.invalidate();
        mutaLaUltimaPozitieAListei();
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        startRequestRefreshLista(firstVisibleItem, visibleItemCount);
    }
    /**
     * The requested range runs from the first visible row to first plus count, so first 10 with 8
     * visible gives 10 to 18. onScroll fires often; a thread starts only when
     * compileRequestRefreshData returns a non-null request.
     */
    private void startRequestRefreshLista(int firstItemVisibleIndex, int nrItemsVisibleAtOnce){
        int firstItemRequestIndex = firstItemVisibleIndex;
        int lastItemRequestIndex = firstItemVisibleIndex + nrItemsVisibleAtOnce;
        final ArrayList request = dateLista.compileRequestRefreshData(firstItemRequestIndex, lastItemRequestIndex);
        if(request != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (WebFunctions.refreshStarimasini(request)) {
                        Log.i("Alerte Ma\u015fin\u0103", "Request refresh ok");
                        dateLista.noInternet = false;
                    } else {
                        dateLista.noInternet = true;
                        for (int i = 0; i < dateLista.listaStarimasini.size(); i++) {
                            if (dateLista.listaStarimasini.get(i).requested) {
                                dateLista.listaStarimasini.get(i).requested = false;
                            }
                        }
                    }
                    // The list is refreshed on the main thread after either outcome.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            refrehsLista();
                        }
                    });
                }
            }).start();
            Log.i("Alerte Ma\u015fin\u0103", "request " + firstItemRequestIndex + "->" + lastItemRequestIndex + " (" + nrItemsVisibleAtOnce + ")");
        }
    }

    public void onClickPeLista(AdapterView<?> adapterView, View view, int i, long l) {

        lupa_second_car_list_adaptor adapter = (lupa_second_car_list_adaptor)adapterView.getAdapter();
        if(i == 0){
            selectedIndex = 0;
        }else {
            selectedIndex = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i - 1, "id"));
        }

        // Only the row views now on screen are reset before the tapped row is highlighted.
        for(int index = 0; index < adapterView.getChildCount(); index++){
            if(adapterView.getChildAt(index)!= null) {
                adapterView.getChildAt(index).setBackgroundResource(R.drawable._background_lista);
            }
        }
        view.setBackgroundResource(R.drawable._background_lista_last_selected);
    }


    /**
     * Unlike salveazaPozitiaListei, this skips saving when the first row is at the top. The
     * earlier saved values are kept, and the refresh restores to them.
     */
    public void salveazaPozitiaListei_refresh(){

        if(listaMasini.getFirstVisiblePosition() == 0){
            // este prima valoare din lista. Nu salvam nimic
            return;
        }
        primulindexDinlista = listaMasini.getFirstVisiblePosition();
        View v = listaMasini.getChildAt(0);
        // A partly scrolled-off first row gives a negative top. When no child exists the offset is
        // 0.
        ultimaPozitieXaListei = (v == null) ? 0 : v.getTop();
    }

    public void salveazaPozitiaListei(){
        primulindexDinlista = listaMasini.getFirstVisiblePosition();
        View v = listaMasini.getChildAt(0);
        ultimaPozitieXaListei = (v == null) ? 0 : v.getTop();
    }

    public void mutaLaUltimaPozitieAListei(){
        // Scrolls so the saved row sits at the saved pixel offset from the top.
        listaMasini.setSelectionFromTop(primulindexDinlista, ultimaPozitieXaListei);
    }

}
