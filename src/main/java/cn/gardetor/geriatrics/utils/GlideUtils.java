/*
 * Loads an image URL into a CircleImageView, showing a light-grey colour drawable while loading
 * and after a failure. The view's own clipping makes the result round.
 */
package cn.gardetor.geriatrics.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.gardetor.geriatrics.ui.view.CircleImageView;

import com.bumptech.glide.Glide;

/**
 * 描述：Glide加载图片
 */
public class GlideUtils {

    //加载用户头像，加载中或失败时显示灰色的默认头像
    public static void setUserInfoAvatar(String url, CircleImageView view) {
        Glide.with(view.getContext())
                .load(url)
                .placeholder(new ColorDrawable(Color.LTGRAY))
                .error(new ColorDrawable(Color.LTGRAY))
                .into(view);
    }
}
