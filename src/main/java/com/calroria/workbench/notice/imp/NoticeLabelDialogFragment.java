/*
 * Carries the labels through the fragment arguments as a JSON string, so the dialog can rebuild
 * them from the Bundle when it is recreated. The labels become a plain AlertDialog item list, and
 * a missing or empty list shows a message instead of items. The pick is delivered by casting the
 * host activity to OnLabelItemClickListener.
 */
package com.calroria.workbench.notice.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.workbench.core.notice.NoticeLabel;

import java.util.List;

/**
 * Lists the notice labels; the picked one goes to the host activity, which implements
 * OnLabelItemClickListener. Labels not loaded yet (null) show as an empty list.
 */
public class NoticeLabelDialogFragment extends DialogFragment {

    public interface OnLabelItemClickListener {
        void onLabelItemClick(NoticeLabel label);
    }

    public static NoticeLabelDialogFragment newInstance(List<NoticeLabel> labels) {
        NoticeLabelDialogFragment fragment = new NoticeLabelDialogFragment();
        Bundle args = new Bundle();
        // Null labels leave the key absent, and onCreateDialog reads that back as null.
        if (labels != null) {
            args.putString("labels", JsonUtil.toJson(labels));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String json = requireArguments().getString("labels");
        List<NoticeLabel> labels = json == null ? null : JsonUtil.toList(json, NoticeLabel.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle("选择标签");
        if (labels == null || labels.isEmpty()) {
            return builder.setMessage("暂无标签").create();
        }
        // Item texts are the labels' getLabel values in list order, so which indexes labels
        // directly.
        String[] names = new String[labels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = labels.get(i).getLabel();
        }
        // The host activity must implement OnLabelItemClickListener; otherwise the cast throws
        // ClassCastException when an item is tapped.
        return builder.setItems(names, (dialog, which) ->
                ((OnLabelItemClickListener) requireActivity()).onLabelItemClick(labels.get(which))).create();
    }
}
