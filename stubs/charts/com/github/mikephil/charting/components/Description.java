/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * Description: the chart's description text. The plain drawing writes none, so it only keeps
 * its settings.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
