/*
 * Makes a clickable span with an empty click handler that draws its text in the paint's link
 * color, without an underline.
 */
package com.velriria.horoyoffice.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkColorSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
    }

    /**
     * Keeps the link color but turns the underline off when the span is drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);    // 改变文本颜色
        ds.setUnderlineText(false);      // 设置是否显示下划线
    }
}
