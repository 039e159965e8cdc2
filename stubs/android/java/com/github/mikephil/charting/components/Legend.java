// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /** No legend is drawn here. */
    public void setDrawInside(boolean drawInside) { }
}
