// Stand-in for Android-PickerView (not served here): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A single-column picker shown as a single-choice dialog over the items' toString. */
public class MyOptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private List<T> items = new ArrayList<>();
    private String title;
    private int selected;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Context context) { this.context = context; }

    public void setPicker(ArrayList<T> items) { this.items = items == null ? new ArrayList<>() : items; }
    public void setTitle(String title) { this.title = title; }
    /** A dialog list does not wrap around. */
    public void setCyclic(boolean cyclic) { }
    /** The item checked when the dialog opens. */
    public void setSelectOptions(int option) { selected = option; }
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) { this.listener = listener; }

    /** Opens the dialog; picking an item closes it and reports (index, 0, 0). */
    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, selected, (dialog, which) -> {
                    selected = which;
                    dialog.dismiss();
                    if (listener != null) listener.onOptionsSelect(which, 0, 0);
                })
                .show();
    }
}
