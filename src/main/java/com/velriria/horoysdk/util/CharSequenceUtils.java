/*
 * Builds styled text for TextViews by placing spans over ranges of a string: clickable links,
 * absolute font sizes and foreground colors. The keyword helpers find the keyword with indexOf, so
 * only its first occurrence is styled, and then pass that range to the range-based helpers. Colors
 * are resolved from resource ids through ResourceUtils, and sizes are converted from dp through
 * DensityUtils. Failures while setting up a clickable span are logged through L instead of being
 * thrown.
 */
package com.velriria.horoysdk.util;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velriria.horoysdk.view.ClickLinkMovementMethod;

public class CharSequenceUtils {

    /**
     * 给textview特定位置设置点击事件
     *
     * @param text             文本
     * @param clickableSpan    点击事件
     * @param textView         文本框
     * @param start            开始位置
     * @param end              结束位置
     * @param colorRes         超链接颜色
     */
    public static void setClickableSpan(String text, ClickableSpan clickableSpan, TextView textView, int start, int end,  @ColorRes int colorRes) {
        if (text == null || clickableSpan == null || textView == null) {
            return;
        }

        try {
            SpannableString spannableString = new SpannableString(text);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the range is
            // not covered by the span. A start or end outside the text makes setSpan throw, and
            // the catch below logs that exception.
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setLinkTextColor(ResourceUtils.getColor(colorRes));
            // The movement method is what sends touches to the ClickableSpan. A plain TextView
            // without one does not react to clicks on spans.
            textView.setMovementMethod(ClickLinkMovementMethod.getInstance());
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 给关键字设置点击事件
     *
     * @param text 文本
     * @param clickableSpan 点击事件
     * @param textView 文本框
     * @param keyword 关键字
     * @param colorRes 超链接颜色
     */
    public static void setClickableSpanForKeyword(String text, ClickableSpan clickableSpan, TextView textView, String keyword, @ColorRes int colorRes) {
        if (StringUtils.isBlank(text) || StringUtils.isBlank(keyword)) {
            return;
        }

        // Only the first occurrence becomes a link. For the text "see terms and terms" with the
        // keyword "terms", start is 4 and end is 9.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();

        // When the keyword is absent, the plain text is still set, so the view never keeps its old
        // content.
        if (start == -1) {
            textView.setText(text);
        } else {
            setClickableSpan(text, clickableSpan, textView, start, end, colorRes);
        }
    }

    /**
     * 是关键字字体大小发生改变的字符串
     *
     * @param text 文本
     * @param keyword 关键字
     * @param textSize 关键字字体大小(dp)
     */
    @Nullable
    public static Spannable createAbsoluteSizeSpannable(@NonNull String text, String keyword, int textSize) {
        // Blank text or a blank keyword returns null. Text that does not contain the keyword comes
        // back as a Spannable with no styling.
        if (StringUtils.isBlank(text) || StringUtils.isBlank(keyword)) {
            return null;
        }

        int start = text.indexOf(keyword);
        int end = start + keyword.length();

        Spannable spannableString = new SpannableString(text);
        if (start != -1) {
            // textSize is given in dp and is converted here, because the single-argument
            // AbsoluteSizeSpan constructor takes pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(textSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Draws the span in the TextView's link color and removes the default underline, so a subclass
     * only has to supply onClick.
     */
    public static abstract class WithoutLineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens value in a browser when the span is clicked. The field is set through package access
     * and is read at the moment of the click.
     */
    static final class OpenLinkSpan extends WithoutLineClickableSpan {
        String value;

        @Override
        public void onClick(View widget) {
            ContextUtils.openBrowser(value);
        }
    }

    public static CharSequence colorKeyword(@NonNull String text, @NonNull String keyword, @ColorRes int colorRes) {
        if (text == null || keyword == null) {
            return "";
        }

        CharSequence keywordSpan = text;
        int index = text.indexOf(keyword);
        if (index != -1) {
            // Colors only the first match. When there is no match, the original String is returned
            // unchanged.
            keywordSpan = colorRange(text, colorRes, index, index + keyword.length());
        }

        return keywordSpan;
    }

    public static CharSequence colorRange(String content, @ColorRes int colorRes, int start, int end) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Bounds outside the string are clamped to it. For example, start -3 and end 50 on a
        // 10-character string color the whole range from 0 to 10.
        if (start < 0) {
            start = 0;
        }
        if (end > content.length()) {
            end = content.length();
        }
        SpannableString colorSpan = new SpannableString(content);
        ForegroundColorSpan highlight = new ForegroundColorSpan(ResourceUtils.getColor(colorRes));
        colorSpan.setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colorSpan;
    }
}
