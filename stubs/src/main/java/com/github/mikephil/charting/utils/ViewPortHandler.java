// Stand-in for MPAndroidChart 2.x's ViewPortHandler (not served by any registry): only named by ValueFormatter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
