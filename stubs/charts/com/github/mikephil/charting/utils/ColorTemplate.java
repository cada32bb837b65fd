/*
 * Plain stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API), written for this
 * project from the calls the app makes: the real library is not served here.
 * ColorTemplate: ready palettes of five colours each, chosen for this stand-in after their names.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    private ColorTemplate() {
    }

    /** light, soft greens, yellows, oranges, blues and pinks */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 150), Color.rgb(250, 240, 150), Color.rgb(250, 205, 145),
            Color.rgb(150, 225, 250), Color.rgb(250, 150, 165)
    };

    /** bright, warm colours */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(215, 80, 130), Color.rgb(250, 150, 0), Color.rgb(245, 200, 100),
            Color.rgb(105, 165, 130), Color.rgb(50, 140, 130)
    };

    /** strong, saturated colours */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 50, 50), Color.rgb(190, 140, 0), Color.rgb(100, 150, 40),
            Color.rgb(40, 110, 170), Color.rgb(140, 70, 150)
    };

    /** shades of blue-green, light to dark */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 235, 235), Color.rgb(160, 215, 220), Color.rgb(125, 180, 190),
            Color.rgb(90, 140, 155), Color.rgb(40, 90, 110)
    };

    /** muted pastels */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(65, 130, 180), Color.rgb(185, 110, 175), Color.rgb(215, 170, 170),
            Color.rgb(245, 225, 160), Color.rgb(160, 200, 140)
    };

    /** Material Design's red, blue, green, amber and purple */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(244, 67, 54), Color.rgb(33, 150, 243), Color.rgb(76, 175, 80),
            Color.rgb(255, 193, 7), Color.rgb(156, 39, 176)
    };
}
