/*
 * Supplies PictureSelector's engine, an ImageEngine that loads every picture with Glide. It also
 * supplies the fallback listener for results that arrive after the app is restored. Each call to
 * createEngine returns a new engine that keeps no state.
 */
package com.dorverel.app.lib_common_ui.pictureselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorverel.app.lib_base.util.LogUtils;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * The picture selector's engine: pictures load with Glide.
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {
    @Override
    public ImageEngine createEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
                // Loads into the ordinary ImageView only, the same way the three-argument overload
                // does.
                loadImage(context, url, imageView);
            }

            @Override
            public void loadFolderImage(Context context, String url, ImageView imageView) {
                // asBitmap decodes a static image, so an animated folder cover shows only its
                // first frame.
                Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
            }

            @Override
            public void loadGridImage(Context context, String url, ImageView imageView) {
                // centerCrop fills the grid cell and trims the overflow. Without asBitmap,
                // animated images can still play.
                Glide.with(context).load(url).centerCrop().into(imageView);
            }
        };
    }

    /**
     * Used when the selector is restored after the app was killed and the caller's listener is gone.
     */
    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        // The restored results are only logged. Nothing is passed on to the screen that started
        // the selector.
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Logs how many items were picked.
                LogUtils.i("picture selector result: " + result.size());
            }

            @Override
            public void onCancel() {
                LogUtils.i("picture selector cancelled");
            }
        };
    }
}
