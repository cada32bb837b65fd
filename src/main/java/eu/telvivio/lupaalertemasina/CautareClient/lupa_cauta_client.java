/*
 * Client search panel: a search box whose queries go to a web service on a background thread, a
 * result list, and OK and Cancel buttons that report to an Events delegate and then detach the
 * panel from its parent. New keeps one shared instance and rebuilds it only when a different
 * delegate object is passed. Search shows a progress HUD, fetches clients for the query and idSuc,
 * posts a new list adapter to the main thread on success, and hides the HUD either way. A row tap
 * stores selectedIndex in the adapter, which OK reads to pick the client from clienti.
 */
package eu.telvivio.lupaalertemasina.CautareClient;

import PridaVik.SearchView.lupa_search_view;

import android.content.Context;
import android.os.Handler;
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

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;

public class lupa_cauta_client extends RelativeLayout implements lupa_search_view.Events{

    private ArrayList<clsPOI> clienti;

    public lupa_search_view searchView;

    public ListView lista;
    public Button ok;
    public Button cancel;

    public int idSuc;

    public Events delegate = null;

    /**
     * Cached panel returned by New, so repeated opens reuse the same view and its last results.
     */
    private static lupa_cauta_client self;

    /**
     * When the delegate is the same object, the cached instance is returned with only idSuc
     * updated, keeping the context it was first built with.
     */
    public static lupa_cauta_client New(Context context, Events delegate,int idSuc){

        if(lupa_cauta_client.self == null){
            lupa_cauta_client.self = new lupa_cauta_client(context, delegate,idSuc);
        } else {

            //daca delegatu' s-a schimbat mai bine pun un new

            if(lupa_cauta_client.self.delegate != delegate) {
                // A different delegate gets a freshly built panel, so callbacks never reach the
                // previous caller through the old listeners.
                lupa_cauta_client.self = new lupa_cauta_client(context, delegate,idSuc);
            }

            // On the reuse path these assignments are what apply the new idSuc. After a rebuild
            // they repeat what the constructor already set.
            lupa_cauta_client.self.delegate = delegate;
            lupa_cauta_client.self.idSuc = idSuc;
        }
        return lupa_cauta_client.self;
    }

    private lupa_cauta_client(Context context, Events delegate,int idSuc) {

        super(context);

        this.delegate = delegate;
        this.idSuc = idSuc;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_cauta_client, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Created in code and attached to the placeholder layout inside incarcaUI, so it must
        // exist before that call.
        searchView = new lupa_search_view(context, null);
        searchView.delegate = this;

        incarcaUI();
        incarcaTraduceri();
    }

    public void incarcaUI(){

        ok = (Button) findViewById(R.id.lupa_cauta_client_ok);
        cancel = (Button)findViewById(R.id.lupa_cauta_client_cancel);

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.lupa_cauta_client_search_view);
        rl.addView(searchView);

        lista = (ListView)findViewById(R.id.lupa_cauta_client_list);

        searchView.delegate = this;

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickPeLista(parent,view,position,id);
            }
        });

        //inchide tastatura cand scroleaza pe lista
        lista.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every scroll state change, including the start of a drag, so the
                // keyboard closes as soon as the user scrolls.
                Modul.inchideTastatura(getContext(), lupa_cauta_client.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until results are loaded and a row is chosen. With selectedIndex
                // at -1 the panel stays open.
                if(lupa_cauta_client.this.lista.getAdapter() != null) {
                    if (((lupa_cauta_client_adaptor)lupa_cauta_client.this.lista.getAdapter()).selectedIndex != -1) {

                        // selectedIndex is a valid index into clienti because the adapter was
                        // built from that same list in Search.
                        delegate.afisClientPeHarta(clienti.get(((lupa_cauta_client_adaptor)lupa_cauta_client.this.lista.getAdapter()).selectedIndex));

                        dismiss();
                    }
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(delegate != null) {delegate.cancelClient();}
                dismiss();
            }
        });

    }

    public void incarcaTraduceri(){

        ok.setText(Traducere.traduTextulCuIDul(1058));
        cancel.setText(Traducere.traduTextulCuIDul(1010));


    }

    public void dismiss(){

        // Removing the panel from its parent is what closes it. The cast throws ClassCastException
        // if the parent is not a RelativeLayout.
        if(getParent() != null){
            ((RelativeLayout)this.getParent()).removeView(this);
        }

    }

    @Override
    public void Search(final String query) {

        Modul.arataHUD(Modul.parinte,true,null,true,false,"");

        Thread t = new Thread(new Runnable() {
            public void run() {

                final CSVWrapper csvW = new CSVWrapper();
                // This blocking call runs off the main thread and fills csvW. On false the list is
                // not replaced and the previous results stay shown.
                boolean bRezultate = WebFunctions.aflaClientiDupaNume(query,idSuc,csvW);

                if (bRezultate) {

                    //Updateaza UI
                    Handler refresh1 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    // clienti and the adapter are replaced together on the main thread. The new
                    // adapter starts with selectedIndex -1, so any earlier selection is dropped.
                    refresh1.post(new Runnable() {
                        public void run() {

                            clienti = clsPOI.genereazaListaclsClienti(csvW.csv);

                            lupa_cauta_client_adaptor adaptor = new lupa_cauta_client_adaptor(clienti);
                            lista.setAdapter(adaptor);
                            adaptor.notifyDataSetChanged();
                        }
                    });
                }
                // Posted whatever the result, so the HUD shown at the start of Search is hidden on
                // success and failure alike. It follows the list update on the same looper and so
                // runs after it.
                Handler refresh2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                refresh2.post(new Runnable() {
                    public void run() {

                        Modul.ascundeHUD();
                    }
                });
            }
        });
        t.start();
    }

    //EVENT HANDLERS
    public void onClickPeLista(AdapterView<?> parent, View view, int index, long id){

        // Clears the highlight on every visible child, since recycled rows may still show an older
        // highlight, before marking the tapped view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != null) {
                parent.getChildAt(i).setBackgroundResource(R.drawable._background_lista);
            }
        }

        // The index is also stored in the adapter, so getView keeps the highlight on the right row
        // when views scroll and are recycled.
        view.setBackgroundResource(R.drawable._background_lista_last_selected);
        ((lupa_cauta_client_adaptor)lista.getAdapter()).selectedIndex = index;

        Modul.inchideTastatura(getContext(),this);
    }

    /**
     * afisClientPeHarta receives the chosen clsPOI on OK. cancelClient is called on Cancel, but
     * only when a delegate is set.
     */
    public interface Events {
        void afisClientPeHarta(clsPOI client);
        void cancelClient();
    }

}// class
