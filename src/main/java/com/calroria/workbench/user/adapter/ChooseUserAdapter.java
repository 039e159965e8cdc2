/*
 * Builds each row in code as a bare AvatarView. Its size is fixed when the holder is created, and
 * its left margin is set on every bind.
 */
package com.calroria.workbench.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.MeasureUtils;
import com.calroria.user.core.login.User;

import java.util.List;

/**
 * A horizontal strip of user avatars. setAvatarSize sets each avatar's size in dp;
 * setAvatarPaddingSize the gap in px before every avatar but the first (negative: they overlap).
 */
public class ChooseUserAdapter extends BaseLibAdapter<User, ChooseUserAdapter.Holder> {
    /**
     * Defaults to 36 dp. A new size applies only to holders created after the change.
     */
    private int avatarSize = 36;
    private int avatarPaddingSize;

    public ChooseUserAdapter(List<User> users) {
        super(users);
    }

    public void setAvatarSize(int dp) {
        this.avatarSize = dp;
    }

    public void setAvatarPaddingSize(int px) {
        this.avatarPaddingSize = px;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        AvatarView avatar = new AvatarView(parent.getContext());
        // The dp size is converted to px once per holder and used for both width and height, so
        // every avatar is square.
        int size = MeasureUtils.dip2px(parent.getContext(), avatarSize);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(avatar);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, User user) {
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = position == 0 ? 0 : avatarPaddingSize;
        String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        // The row view itself is the AvatarView, so it is cast rather than looked up.
        AppImageLoader.displayAvatar(user.getAvatar(), name, (AvatarView) holder.itemView);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(AvatarView itemView) {
            super(itemView);
        }
    }
}
