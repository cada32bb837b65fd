/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * YAxis: a vertical axis, its labels on the left or right side of the chart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
