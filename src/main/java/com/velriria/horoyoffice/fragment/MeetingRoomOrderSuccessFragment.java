/*
 * Shows the booking confirmation for a meeting room order. It is opened with the order id and,
 * once the activity exists, fetches a recommendation URL for the "meeting" category into its web
 * view. It also offers a button that opens the order detail for that same id and closes this
 * screen.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.RecommentShowUrlResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.view.BaseWebView;
import com.velriria.horoysdk.util.StringUtils;

import okhttp3.Call;

@Layout(R.layout.fragment_book_meeting_room_success)
@Title("预约成功")
public class MeetingRoomOrderSuccessFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.webView)
    BaseWebView webView;

    /**
     * An id of 0 is treated as no order, so nothing is started; otherwise the id travels to the
     * new screen under EXTRA_ID.
     */
    public static void startAct(@NonNull Activity activity, int id) {
        if (activity != null && id != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ID", id);
            OneFragmentActivity.startFragment(activity, MeetingRoomOrderSuccessFragment.class, bundle);
        }
    }

    @Override
    @OnClick({
            R.id.btn_check_order
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_order:
                // The id falls back to 0 when arguments are missing. Finishing the host activity
                // afterwards takes the confirmation off the back stack, so pressing back from the
                // detail does not return here.
                MeetingRoomOrderDetailFragment.startAct(getActivity(), getArguments()!= null ? getArguments().getInt("EXTRA_ID", 0) : 0);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRecommendUrl();
    }

    private void loadRecommendUrl() {
        HttpApi.getRecommentShowUrl(this, "meeting", new GenCallback<RecommentShowUrlResp>() {
            @Override
            public void onResponse(RecommentShowUrlResp response, int id) throws Exception {
                // Only a non-blank result is loaded. A blank result or a failed request leaves the
                // web view as it was, since onError does nothing.
                if(!StringUtils.isBlank(response.result))
                    webView.loadUrl(response.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }
        });
    }

}
