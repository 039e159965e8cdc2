/*
 * Binds CalroriaFile entries to attachment cells on top of BaseLibAdapter, whose bind hook hands
 * over each position's item. Thumbnail or icon is chosen per file from the extension of ossPath.
 * For local files, the size is read from disk while the row binds. mode and remote are fixed at
 * construction; only the delete listener can be set later, and delete taps before it is set are
 * dropped.
 */
package com.calroria.workbench.report.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.AppImageLoader;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.file.CalroriaFile;
import com.calroria.workbench.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Attachment cells: images show a thumbnail, other files an icon, both with the file name. Mode 1
 * adds a delete badge, reported to the OnItemDeleteClickListener. remote = false means ossPath is a
 * local file, whose size is shown under the name; true means it is a server URL.
 */
public class FileAndPhotoAdapter extends BaseLibAdapter<CalroriaFile, FileAndPhotoAdapter.Holder> {
    /**
     * 1 shows the delete badge; any other value hides it.
     */
    private final int mode;
    private final boolean remote;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int position);
    }

    public FileAndPhotoAdapter(List<CalroriaFile> files, int mode, boolean remote) {
        super(files);
        this.mode = mode;
        this.remote = remote;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The delete click is wired once per holder, not on every bind. It reads the position at
        // click time, so it stays correct after rows move.
        Holder holder = new Holder(inflate(inflater, R.layout.item_file_and_photo, parent));
        holder.delete.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION screens out a tap that lands while the row is being removed or is not
            // yet laid out.
            if (onItemDeleteClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemDeleteClickListener.onItemDeleteClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, CalroriaFile file) {
        String path = file.getOssPath();
        // Lower-cased with Locale.ROOT so that, for example, PHOTO.JPG still matches. Only the
        // extension counts, so a/b.png loads as an image and a/b.pdf gets the file icon.
        if (path != null && path.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)$")) {
            AppImageLoader.display(path, holder.image);
        } else {
            holder.image.setImageResource(R.drawable.ic_report_file);
        }
        holder.name.setText(file.getName());
        // Remote files have no local file to measure, so the size line is hidden for them.
        holder.size.setVisibility(remote ? View.GONE : View.VISIBLE);
        // File.length returns 0 for a path that does not exist, so a vanished local file shows a
        // zero size.
        if (!remote && path != null) {
            holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), new File(path).length()));
        }
    }

    /**
     * Holds the four child views so that binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView size;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_file_item);
            name = itemView.findViewById(R.id.name_file_item);
            size = itemView.findViewById(R.id.size_file_item);
            delete = itemView.findViewById(R.id.delete_file_item);
        }
    }
}
