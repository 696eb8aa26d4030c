/*
 * Makes a span that opens the circle detail page for the message's circle, except when the message
 * status is "00", where the click does nothing.
 */
package com.velriria.horoyoffice.fragment;

import android.view.View;

import com.velriria.horoyoffice.model.Message;
import com.velriria.horoysdk.framework.view.NoUnderLineClickSpan;
import com.velriria.horoysdk.util.StringUtils;

class CircleLinkSpan extends NoUnderLineClickSpan {
    VerifyMsgListFragment fragment;
    Message message;
    @Override
    public void onClick(View widget) {
        // Both fields have to be assigned before a click, because onClick reads message and
        // fragment without null checks.
        if (!StringUtils.isBlank(message.status) && message.status.equals("00")) {
            return;
        }
        CircleDetailFragment.start(fragment.getActivity(), message.circleId);
    }
}
