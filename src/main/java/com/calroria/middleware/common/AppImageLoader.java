package com.calroria.middleware.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroria.middleware.R;
import com.calroria.middleware.weight.AvatarView;

import java.io.File;

/**
 * Image loading through Glide: avatars (with the name's text avatar as fallback) and photos,
 * from a URL or a local path.
 */
public class AppImageLoader {

    /**
     * The avatar at url; with no url, or until and unless it loads, the name's text avatar.
     */
    public static void displayAvatar(String url, String name, AvatarView avatarView) {
        avatarView.setName(name);
        if (TextUtils.isEmpty(url)) {
            Glide.with(avatarView).clear(avatarView);
            avatarView.setImageDrawable(null);
            return;
        }
        loadAvatar(Glide.with(avatarView).load(url), avatarView);
    }

    /**
     * A local image file as the avatar, keeping the view's name as fallback.
     */
    public static void displayAvatar(String localPath, AvatarView avatarView) {
        if (TextUtils.isEmpty(localPath)) {
            Glide.with(avatarView).clear(avatarView);
            avatarView.setImageDrawable(null);
            return;
        }
        loadAvatar(Glide.with(avatarView).load(new File(localPath)), avatarView);
    }

    private static void loadAvatar(RequestBuilder<Drawable> request, AvatarView avatarView) {
        avatarView.setImageDrawable(null);
        request.centerCrop().into(new CustomViewTarget<AvatarView, Drawable>(avatarView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setImageDrawable(null);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setImageDrawable(null);
            }
        });
    }

    /**
     * A photo (URL or local path) for grids, grey until it loads.
     */
    public static void display(String urlOrPath, ImageView imageView) {
        Glide.with(imageView).load(urlOrPath).placeholder(R.color.photo_placeholder)
                .error(R.color.photo_placeholder).into(imageView);
    }

    /**
     * A photo with nothing shown until it loads.
     */
    public static void displayWithoutPlaceHolder(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
