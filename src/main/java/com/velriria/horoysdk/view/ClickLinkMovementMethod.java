/*
 * Handles link taps in a TextView but reports a touch as handled only when a press or release
 * lands on a ClickableSpan. Every other touch returns false without reaching LinkMovementMethod,
 * so the event goes on to the TextView's parent, such as a list row. One shared instance is
 * created on the first getInstance call.
 */
package com.velriria.horoysdk.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只在点到链接时消费触摸事件的LinkMovementMethod，其余触摸照常交给TextView所在的列表项等父控件
 */
public class ClickLinkMovementMethod extends LinkMovementMethod {

    /**
     * Shared by every TextView that uses getInstance.
     */
    private static ClickLinkMovementMethod instance;

    public static ClickLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll; for example, a touch at x 120 with 20 left padding and no scroll gives 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // Spans covering that character; an empty array means the touch missed every link.
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
        // Other actions such as MOVE and CANCEL are never passed to the superclass.
        return false;
    }
}
