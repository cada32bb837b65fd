package PridaVik.Calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import eu.telvivio.lupaalertemasina.R;

import shared.dateDeSesiune;

/**
 * Calendarul lunar din lupaDatePicker (layout calendar_view): luna si anul afisate, butoane pentru
 * luna anterioara / urmatoare, grila zilelor (7 coloane, saptamana incepe luni) si data selectata.
 * Data selectata o tine adapter-ul: zi, luna (1-12), an. La schimbarea lunii ziua ramane, taiata la
 * ultima zi a lunii noi (31 ianuarie -> 29 februarie in an bisect).
 */
public class LupaCalendar extends LinearLayout {
    private static final String[] numeLuni = {"Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie",
            "Iulie", "August", "Septembrie", "Octombrie", "Noiembrie", "Decembrie"};

    public GridCellAdapter adapter;

    private LayoutInflater inflater;
    private GridView calendarView;
    private TextView currentMonth;
    private TextView selectedDayMonthYear;

    public LupaCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calendar_view, this);

        calendarView = (GridView) findViewById(R.id.calendar);
        currentMonth = (TextView) findViewById(R.id.currentMonth);
        selectedDayMonthYear = (TextView) findViewById(R.id.selectedDayMonthYear);

        findViewById(R.id.prevMonth).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adapter.schimbaLuna(-1);
                afiseaza();
            }
        });
        findViewById(R.id.nextMonth).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adapter.schimbaLuna(1);
                afiseaza();
            }
        });

        // pana la updateDate se arata ziua de azi
        Calendar azi = Calendar.getInstance();
        adapter = new GridCellAdapter();
        adapter.seteazaData(azi.get(Calendar.YEAR), azi.get(Calendar.MONTH) + 1, azi.get(Calendar.DAY_OF_MONTH));

        calendarView.setNumColumns(7);
        calendarView.setAdapter(adapter);
        afiseaza();
    }

    /**
     * Selecteaza data si arata luna ei. Luna este 1-12.
     */
    public void updateDate(int year, int month, int day) {
        adapter.seteazaData(year, month, day);
        afiseaza();
    }

    private void afiseaza() {
        currentMonth.setText(numeLuni[adapter.getMonth() - 1] + " " + adapter.getYear());
        selectedDayMonthYear.setText(dateDeSesiune.dataInFormatRom(adapter.getCurrentDayOfMonth(), adapter.getMonth(), adapter.getYear()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Grila lunii selectate: intai celulele goale pana la ziua saptamanii in care cade data de 1
     * (luni = prima coloana), apoi zilele 1..ultima zi. Tap pe o zi o selecteaza.
     */
    public class GridCellAdapter extends BaseAdapter {
        private int zi;
        private int luna;   // 1-12
        private int an;

        public int getCurrentDayOfMonth() {
            return zi;
        }

        public int getMonth() {
            return luna;
        }

        public int getYear() {
            return an;
        }

        private void seteazaData(int an, int luna, int zi) {
            this.an = an;
            this.luna = luna;
            this.zi = Math.min(zi, zileInLuna());
        }

        /**
         * Muta selectia cu delta luni, trecand peste an; ziua se taie la ultima zi a lunii noi.
         */
        private void schimbaLuna(int delta) {
            int index = an * 12 + (luna - 1) + delta;
            seteazaData(index / 12, index % 12 + 1, zi);
        }

        private int zileInLuna() {
            return new GregorianCalendar(an, luna - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        /**
         * Cate celule goale sunt inaintea zilei de 1 (0 daca luna incepe luni, 6 daca incepe duminica).
         */
        private int celuleGoale() {
            int ziSaptamana = new GregorianCalendar(an, luna - 1, 1).get(Calendar.DAY_OF_WEEK);
            return (ziSaptamana + 5) % 7;
        }

        @Override
        public int getCount() {
            return celuleGoale() + zileInLuna();
        }

        /**
         * Ziua din celula, 0 pentru celulele goale.
         */
        @Override
        public Object getItem(int position) {
            return Math.max(0, position - celuleGoale() + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = inflater.inflate(R.layout.calendar_screen_gridcell, parent, false);
            }
            TextView gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);

            final int ziCelula = (Integer) getItem(position);
            if (ziCelula == 0) {
                gridcell.setText("");
                gridcell.setOnClickListener(null);
                gridcell.setSelected(false);
                gridcell.setVisibility(View.INVISIBLE);
                return row;
            }

            gridcell.setVisibility(View.VISIBLE);
            gridcell.setText(String.valueOf(ziCelula));
            gridcell.setSelected(ziCelula == zi);
            gridcell.setTypeface(null, ziCelula == zi ? Typeface.BOLD : Typeface.NORMAL);
            gridcell.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    zi = ziCelula;
                    afiseaza();
                }
            });
            return row;
        }
    }
}
