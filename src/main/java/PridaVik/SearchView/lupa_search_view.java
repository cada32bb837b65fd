/*
 * Inflates a search field and button into this layout and sets their translated hint and label.
 * Pressing the button passes a query of three or more characters to the delegate callback and then
 * closes the keyboard.
 */
package PridaVik.SearchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;

public class lupa_search_view extends RelativeLayout {
    /**
     * Must be assigned before the button is pressed with a long enough query, since the click
     * handler calls it without checking for null.
     */
    public Events delegate;
    // UI
    public TextView query;
    public Button search;

    public lupa_search_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_search_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setere
        incarcaUI();
        // Runs after incarcaUI because it writes into query and search, which are only looked up
        // there.
        incarcaTraduceri();
    }

    // private
    private void incarcaUI() {
        query = (TextView)findViewById(R.id.lupa_search_view_query);
        search = (Button)findViewById(R.id.lupa_search_view_search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short query such as "ab" returns here, so neither the delegate nor the
                // keyboard closing runs.
                if (query.getText() == null || query.getText().toString().length() < 3) { // trebe introduse min 3 caractere
                    return;
                } else {
                    delegate.Search(query.getText() == null ? "" : query.getText().toString()); // delegate
                }

                // inchidem tastatura
                Modul.inchideTastatura(getContext(), lupa_search_view.this);
            }
        });
    }

    // traduceri
    private void incarcaTraduceri() {
        query.setHint(Traducere.traduTextulCuIDul(1061));
        search.setText(Traducere.traduTextulCuIDul(1057));
    }

    // interface pentru a face task-uri non ui atunci cand apasam Cauta
    public interface Events {
        /**
         * Receives the field's text, always at least three characters long.
         */
        public void Search(String query);
    }
}
