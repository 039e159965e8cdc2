/*
 * Binds a list of image paths to fixed-height grid cells and, in delete mode, passes badge taps to
 * a listener as adapter positions. Cell height and badge visibility are set once per holder in
 * onCreateViewHolder from the constructor's mode and size, so binding only loads the image. Any
 * mode other than 1 hides the badge.
 */
package com.calroria.middleware.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.R;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.MeasureUtils;

import java.util.List;

/**
 * Photo grid cells (URLs or local paths). Mode 0 only shows them; mode 1 adds a delete badge on
 * each, reported to the OnItemDeleteClickListener. The cell height follows the SizeType.
 */
public class PhotoAdapter extends BaseLibAdapter<String, PhotoAdapter.PhotoHolder> {
    private final int mode;
    private final SizeType sizeType;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    /** Cell height: LARGE 200dp (one column), MEDIUM 140dp, SMALL 100dp. */
    public enum SizeType {
        LARGE(200), MEDIUM(140), SMALL(100);

        private final int heightDp;

        SizeType(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int position);
    }

    public PhotoAdapter(List<String> paths, int mode) {
        this(paths, mode, SizeType.SMALL);
    }

    public PhotoAdapter(List<String> paths, int mode, SizeType sizeType) {
        super(paths);
        this.mode = mode;
        // A null size falls back to SMALL, the same value the two-argument constructor passes.
        this.sizeType = sizeType == null ? SizeType.SMALL : sizeType;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        PhotoHolder holder = new PhotoHolder(inflate(inflater, R.layout.item_photo, parent));
        // The height is set once per holder and recycled holders keep it, which is correct because
        // sizeType never changes after construction.
        holder.image.getLayoutParams().height = MeasureUtils.dip2px(parent.getContext(), sizeType.heightDp);
        holder.delete.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time, not when the holder is created, so it stays
            // correct after items are inserted or removed. NO_POSITION, for a holder that is being
            // removed or is not yet laid out, is dropped.
            int position = holder.getAdapterPosition();
            if (onItemDeleteClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemDeleteClickListener.onItemDeleteClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position, String path) {
        // Only the image changes on bind; the height and badge set at creation carry over to
        // recycled cells.
        AppImageLoader.display(path, holder.image);
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_photo_item);
            delete = itemView.findViewById(R.id.delete_photo_item);
        }
    }
}
