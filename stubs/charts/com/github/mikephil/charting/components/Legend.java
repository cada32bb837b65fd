/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * Legend: the list of data sets beside a chart. The plain drawing has none, so it only keeps its
 * settings.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
