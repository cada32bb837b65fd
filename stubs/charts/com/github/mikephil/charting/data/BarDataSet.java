/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * BarDataSet: the bars of a bar chart, one per entry.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
