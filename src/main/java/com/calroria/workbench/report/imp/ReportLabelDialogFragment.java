/*
 * Builds an AlertDialog whose items are the report_labels string array and hands the tapped
 * string, not its index, to the host. The labels come from resources, so nothing has to pass
 * through the fragment arguments when it is recreated.
 */
package com.calroria.workbench.report.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.calroria.workbench.R;

/**
 * Picks a report label from the fixed list (report_labels) and tells the host activity, which
 * implements OnLabelItemClickListener.
 */
public class ReportLabelDialogFragment extends DialogFragment {

    public interface OnLabelItemClickListener {
        void onLabelItemClick(String content);
    }

    public static ReportLabelDialogFragment newInstance() {
        return new ReportLabelDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = getResources().getStringArray(R.array.report_labels);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.report_label_title)
                .setItems(labels, (dialog, which) -> {
                    // Checked first, so a tap does nothing when the host does not implement the
                    // listener, instead of throwing on a cast.
                    if (requireActivity() instanceof OnLabelItemClickListener) {
                        ((OnLabelItemClickListener) requireActivity()).onLabelItemClick(labels[which]);
                    }
                })
                .create();
    }
}
