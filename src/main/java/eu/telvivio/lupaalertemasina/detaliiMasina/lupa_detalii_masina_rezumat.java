/*
 * Full-screen overlay that shows a text summary of a vehicle's route and removes itself when
 * tapped anywhere. The caller builds the text with genereazaRezumat from a clsDetaliiTraseu and a
 * footer string, then shows it with incarcaText. The summary is a run of translated labels, each
 * followed by a value, or by "..." when the value is missing.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.R;

import shared.Traducere.Traducere;

public class lupa_detalii_masina_rezumat extends RelativeLayout {
    public TextView textRezumat = null;
    public lupa_detalii_masina_rezumat(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_detalii_masina_rezumat, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        incarcaUI();
    }
    private void incarcaUI(){
        textRezumat = (TextView)findViewById(R.id.lupa_detalii_masina_rezumat_text);
        // Making the whole view clickable lets it take every tap, so a tap closes the overlay
        // instead of reaching views underneath.
        this.setClickable(true);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup)(lupa_detalii_masina_rezumat.this).getParent()).removeView(lupa_detalii_masina_rezumat.this);
            }
        });
    }
    public void incarcaText(String text){
        textRezumat.setText(text);
    }

    public String genereazaRezumat( clsDetaliiTraseu traseuMasina, String subsol ){
        String textDeAfisat = "";
        // An empty driven-time string together with zero km counts as no trip, so the start and
        // end times show "...".
        if (traseuMasina.nrOreConduseTotal.equalsIgnoreCase("") && traseuMasina.nrKmTotali == 0) {
            textDeAfisat = Traducere.traduTextulCuIDul(49) + "...\n";
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(50) + "...\n";
        } else {
            textDeAfisat = Traducere.traduTextulCuIDul(49) + traseuMasina.inceputLaOra + "\n";
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(50) + traseuMasina.sfarsitLaOra + "\n";
        }
        textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(51);

        if (traseuMasina.nrOreConduseTotal.equalsIgnoreCase("")) {
            textDeAfisat = textDeAfisat + "...\n";
        } else {
            textDeAfisat = textDeAfisat + traseuMasina.nrOreConduseTotal + "\n";
        }
        textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(365);
        if (traseuMasina.nrKmTotali == 0) {
            textDeAfisat = textDeAfisat + "...";
        } else {
            // "%.1f" keeps one decimal in the default locale, so 12.345 km prints as "12.3 km" (or
            // "12,3" where a comma is the decimal separator).
            textDeAfisat = textDeAfisat + String.format("%.1f", traseuMasina.nrKmTotali) + " km";
        }
        textDeAfisat = textDeAfisat +"\n";
        int km_corectati_azi = traseuMasina.kmCorectatiAzi;
        // The magnet-based km line appears only when the flag is exactly 1 and there is a driven
        // time.
        if (traseuMasina.afiseazaKmCuMagnetul == 1 && !traseuMasina.nrOreConduseTotal.equalsIgnoreCase("")) {
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(2066);
            textDeAfisat = textDeAfisat + String.format("%.1f", traseuMasina.nrKmTotaliCuMagnetul) + " km";
            textDeAfisat = textDeAfisat +"\n";
        }

        if(traseuMasina.vitMaxima == 0){
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(695) +"...\n";
        }else {
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(695) + String.valueOf(traseuMasina.vitMaxima) + " km/h\n";
        }
        textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(690) + traseuMasina.punctDeLucru + "\n";
        textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(691) + traseuMasina.grupa + "\n";

        // Driver names of more than two space-separated words are cut to the first two, so "A B C"
        // shows as "A B". Names of one or two words are kept whole.
        if(traseuMasina.numeSofer.split(" ").length > 2){
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(692) + traseuMasina.numeSofer.split(" ")[0]+" " + traseuMasina.numeSofer.split(" ")[1] + "\n";
        }else {
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(692) + traseuMasina.numeSofer + "\n";
        }
        // The make follows the same two-word cut as the driver name.
        if(traseuMasina.marca.split(" ").length > 2){
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(693) + traseuMasina.marca.split(" ")[0]+" " +  traseuMasina.marca.split(" ")[1] + "\n";
        }else{
            textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(693) + traseuMasina.marca + "\n";
        }
        // The footer is appended last, without a trailing newline.
        textDeAfisat = textDeAfisat + Traducere.traduTextulCuIDul(694) + subsol;
        return textDeAfisat;
    }
}
