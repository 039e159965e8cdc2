package com.calroria.middleware.common;

import android.app.Activity;

import com.calroria.middleware.R;
import com.calroria.pms_lib.core.glide.Glide4Engine;
import com.calroria.pms_lib.utils.MessageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens PictureSelector's gallery. The chosen images come back to onActivityResult; read them
 * with PictureSelector.obtainMultipleResult and LocalMedia.getCompressPath.
 */
public class AppPictureSelector {

    /**
     * Images only, up to maxSelectNum, with a camera tile, compressed before they are returned.
     * With no room left (maxSelectNum 0) it only says so.
     */
    public static void takePhotoCompressSelector(Activity activity, int maxSelectNum, int requestCode) {
        if (maxSelectNum <= 0) {
            MessageUtils.shortToast(activity.getString(R.string.photo_limit_reached));
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(Glide4Engine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum)
                .isCamera(true)
                .isPreviewImage(true)
                .isCompress(true)
                .forResult(requestCode);
    }
}
