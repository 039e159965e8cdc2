/*
 * Binds each user to an item_allow_user row with an avatar and a display name.
 */
package com.calroria.workbench.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;

import java.util.List;

/**
 * The users who may see a task: avatar and name each.
 */
public class AllowUserAdapter extends BaseLibAdapter<User, AllowUserAdapter.Holder> {

    public AllowUserAdapter(List<User> users) {
        // TaskAllowAcitivity passes its own list here and refills it in place.
        super(users);
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflate(inflater, R.layout.item_allow_user, parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, User user) {
        // The nickname is used, falling back to the username when the nickname is empty; the same
        // name is given to the avatar loader.
        String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        AppImageLoader.displayAvatar(user.getAvatar(), name, holder.avatar);
        holder.name.setText(name);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AvatarView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_allow_user);
            name = itemView.findViewById(R.id.name_allow_user);
        }
    }
}
