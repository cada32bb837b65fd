/*
 * Adapts an array of Imagine objects to list rows for the image picker dialog, showing each POI
 * image as the background of an ImageView.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import eu.telvivio.lupaalertemasina.R;

public class AdaptorListaImagini extends ArrayAdapter<Imagine>
{
    
    private static final int RESOURCE= R.layout.lupa_add_edit_poi_row_item;
    private LayoutInflater inflater;
    static class ViewHolder 
    {
        ImageView nameTxVw;
    }
    public AdaptorListaImagini(Context context,Imagine[] objects) {
        super(context,RESOURCE, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when none is passed in, and its ViewHolder
        // is stored in the tag so reused rows skip findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(RESOURCE, null);
            holder = new ViewHolder();
            holder.nameTxVw =(ImageView) convertView.findViewById(R.id.lupa_add_edit_poi_row_item_image);
            convertView.setTag(holder);
        } 
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        //incarca datele.....
        final Imagine imgCurent=getItem(position);
        // The drawable is fetched on every bind, so a recycled row always shows the image for its
        // current position.
        holder.nameTxVw.setBackground(imgCurent.getDrawable());
        return convertView;
    }
}
