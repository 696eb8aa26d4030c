/*
 * An image view that holds a placeholder image and an error image, each read from XML as a
 * drawable or a color. showHolderImage and showErrorImage switch between them. If only one is
 * given, it serves for both. Views built with the code-only constructor have both set to null.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velriria.horoysdk.framework.R;

public class MImageView extends AppCompatImageView {
    public Drawable holderImage;
    public Drawable errorImage;

    // 颜色值
    public @ColorInt int holderColor;
    /**
     * A value of 0 counts as unset, so a fully transparent color never becomes a ColorDrawable.
     */
    public @ColorInt int errorColor;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta  = context.obtainStyledAttributes(attrs, R.styleable.MImageView);
        holderImage = ta.getDrawable(R.styleable.MImageView_holder_image);
        errorImage  = ta.getDrawable(R.styleable.MImageView_error_image);

        // The color is read only when the attribute did not give a drawable.
        if(holderImage == null) {
            holderColor = ta.getColor(R.styleable.MImageView_holder_image, 0);
        }
        if(errorImage == null) {
            errorColor = ta.getColor(R.styleable.MImageView_error_image, 0);
        }
        int colorFilter  = ta.getColor(R.styleable.MImageView_color_filter, 0);
        ta.recycle();

        if(holderColor != 0) {
            holderImage = new ColorDrawable(holderColor);
        }

        if(errorColor != 0) {
            errorImage = new ColorDrawable(errorColor);
        }

        // 默认color filter处理
        if(colorFilter != 0) {
            setColorFilter(colorFilter);
        }

        // 设置holder，（error可以不设置）
        // 错误置空，或者置占位，这样error就显示不出来了
        if(holderImage == null) {
            // Example: if only error_image is set, the holder falls back to it, so the error image
            // also shows as the placeholder from the start.
            holderImage = errorImage;
        }
        if(errorImage == null) {
            errorImage = holderImage;
        }

        // With neither image set, the drawable given by AppCompatImageView is left unchanged.
        if(holderImage != null) {
            setImageDrawable(holderImage);
        }
    }

    public MImageView showHolderImage() {
        // A null holder clears the displayed image.
        setImageDrawable(holderImage);
        return this;
    }
    public MImageView showErrorImage() {
        setImageDrawable(errorImage);
        return this;
    }
}
