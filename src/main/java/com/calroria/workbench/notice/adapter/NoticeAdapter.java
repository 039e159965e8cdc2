/*
 * Binds a list of Notice items into RecyclerView cards and groups them by creation day: the day
 * header shows only on the first item of each run of adjacent items with the same formatted date,
 * so a day split by other dates gets more than one header. Each card shows the title, an optional
 * label, the first image, the creator's avatar and name, and the creation time to the minute. The
 * delete button is shown only when the adapter was built with permission set. Clicks on the card
 * and on the delete button go to listeners registered through the setters, and are ignored while
 * none is set.
 */
package com.calroria.workbench.notice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.DateUtil;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.notice.Notice;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class NoticeAdapter extends BaseLibAdapter<Notice, NoticeAdapter.NoticeViewHolder> {
    /**
     * Fixed at construction; decides the delete button's visibility for every row.
     */
    private boolean isPermission;
    /**
     * Null until setOnViewClickListener is called, and card clicks do nothing while it is null.
     */
    private OnViewClickListener onViewClickListener;
    /**
     * Null until setOnItemDeleteClickListener is called, and delete clicks do nothing while it is
     * null.
     */
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public NoticeAdapter(List<Notice> dataList, boolean isPermission) {
        super(dataList);
        this.isPermission = isPermission;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to the RecyclerView, which adds it
        // itself.
        return new NoticeViewHolder(inflater.inflate(R.layout.notice_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, final int position, final Notice item) {
        // Compares this item's formatted date with the previous item's. For example, if positions
        // 3 and 4 both format to the same day, position 4 hides its header. Position 0 has no
        // predecessor, so it always shows one.
        if (position != 0){
            String previousTime = DateUtil.formatDate(getDataList().get(position - 1).getCreateAt());
            String time = DateUtil.formatDate(item.getCreateAt());
            if (previousTime.equals(time)){
                holder.topView.setVisibility(View.GONE);
            }else {
                holder.topView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.topView.setVisibility(View.VISIBLE);
        }

        // The header text is set even when the header is hidden, so a recycled holder never keeps
        // an older item's day.
        String dayTime = getDateString(item);
        holder.topView.setText(dayTime);

        holder.title.setText(item.getTitle());
        // The label chip appears only for a non-null, non-empty label.
        if (item.getLabel() != null && item.getLabel().length() > 0){
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getLabel());
        }else {
            holder.label.setVisibility(View.GONE);
        }
        // Only the first image in the list is shown. A null or empty list hides the image view.
        if (item.getImageList() != null && item.getImageList().size() > 0){
            holder.iv.setVisibility(View.VISIBLE);
            AppImageLoader.displayWithoutPlaceHolder(item.getImageList().get(0), holder.iv);
        }else {
            holder.iv.setVisibility(View.GONE);
        }
        User user = item.getCreator();
        // A null creator gets the same fixed placeholder text for both the avatar and the name.
        if (user != null){
            AppImageLoader.displayAvatar(user.getAvatar(), user.getNickname(), holder.avatar);
            holder.name.setText(user.getNickname());
        }else {
            AppImageLoader.displayAvatar(null, "暂无", holder.avatar);
            holder.name.setText("暂无");
        }
        String time = DateUtil.formatMinuteTime(item.getCreateAt());
        holder.time.setText(time);
        // Both branches set visibility explicitly because holders are reused across rows with
        // other values.
        if (isPermission){
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind and capture the position and item of that bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemDeleteClickListener != null){
                    onItemDeleteClickListener.onItemDeleteClick(view,position, item);
                }
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onItemClick(view, position, item);
                }
            }
        });
    }

    /**
     * Returns a fixed label when the item's formatted date equals DateUtil's current date string,
     * otherwise the formatted date. This relies on both strings coming from DateUtil in the same
     * format.
     */
    private String getDateString(Notice item) {
        String time = DateUtil.formatDate(item.getCreateAt());
        String today = DateUtil.getCurrentDate();
        if (time.equals(today)){
            return "今天";
        }else {
            return time;
        }
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewListener) {
        this.onViewClickListener = onViewListener;
    }

    /**
     * Looks up each child view once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
        TextView topView;
        TextView title;
        ImageView iv;
        AvatarView avatar;
        TextView name;
        MaterialButton label;
        TextView time;
        CardView item;
        ImageView delete;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_notice_item);
            iv = itemView.findViewById(R.id.iv_notice_item);
            avatar = itemView.findViewById(R.id.avatar_notice_item);
            name = itemView.findViewById(R.id.name_notice_item);
            label = itemView.findViewById(R.id.label_notice_item);
            time = itemView.findViewById(R.id.time_notice_item);
            delete = itemView.findViewById(R.id.delete_notice_item);
            item = itemView.findViewById(R.id.item_notice);
            topView = itemView.findViewById(R.id.top_view_notice_item);
        }
    }

    /**
     * Receives the delete button's view together with the bound position and notice.
     */
    public interface OnItemDeleteClickListener{
        void onItemDeleteClick(View view, int position, Notice item);
    }

    /**
     * Receives the card's view together with the bound position and notice.
     */
    public interface OnViewClickListener{
        void onItemClick(View view, int position, Notice item);
    }
}
