/*
 * An abstract clickable text span; subclasses supply onClick. It draws text in the text_clickable
 * color with no underline.
 */
package com.velriria.horoysdk.framework.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.ResourceUtils;

public abstract class NoUnderLineClickSpan extends ClickableSpan {
    /**
     * Holds a resource id, resolved on every draw.
     */
    private int textColor = R.color.text_clickable;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResourceUtils.getColor(textColor));
        ds.setUnderlineText(false);
    }
}
