/*
 * Lists event registrations in a paged list built on BaseListFragment, filtered by a type passed
 * through newInstance. init reads that type from the arguments, and loadPage turns it into the
 * status code sent to HttpApi.getMyActivityEnrollList. bindEnroll fills each row with title,
 * description, start time, image and a status badge. Tapping a row opens EventDetailsActivity with
 * that row's model, and an ActivityEnrollEvent reloads the list.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.EventDetailsActivity;
import com.velriria.horoyoffice.event.ActivityEnrollEvent;
import com.velriria.horoyoffice.model.EventRegistrationModel;
import com.velriria.horoyoffice.model.EventRegistrationResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

//我的活动报名
@ItemLayout(R.layout.adapter_mine_registration)
public class MyEnrollListFragment extends BaseListFragment {


    /**
     * 99 is the default filter, used when no arguments or no EXTRA_TYPE are set, and it is sent to
     * the server as "99".
     */
    private int listType = 99;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object eventRegistrationModel) {
        onEnrollClick(adapter,view, (EventRegistrationModel) eventRegistrationModel);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object data) {
        bindEnroll(holder,(EventRegistrationModel) data);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }
    /**
     * The type goes into the arguments bundle, so init reads it back even when the fragment is
     * recreated from saved state.
     */
    public  static MyEnrollListFragment newInstance(int type) {
        final MyEnrollListFragment fragment = new MyEnrollListFragment();
        final Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void init() {
        super.init();
        // Missing arguments and a missing key both fall back to 99.
        listType = getArguments() != null ? getArguments().getInt("EXTRA_TYPE",99) : 99;
        titleView.setVisibility(View.GONE);
    }

    protected void onEnrollClick(BaseQuickAdapter adapter, View view, @NonNull EventRegistrationModel model) {
        // The whole model travels as an Intent extra under "eventRegistrationModel", so its type
        // must be one that putExtra accepts, such as Serializable or Parcelable.
        Intent intent=new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("eventRegistrationModel",model);
        getActivity().startActivity(intent);
    }

    @Override
    protected void loadPage(int index) {
        // Mapping example: listType 99 sends "99", 2 sends "01", and 1 or 3 both send "02".
        String status = "";
        if(listType == 99 ){
            status = "99";
        }
        else {
            status = listType == 2 ? "01" : "02"; // 列表类型 2 对应接口状态 01，其他对应 02
        }
        HttpApi.getMyActivityEnrollList(MyEnrollListFragment.this,status,index,pageSize,new GenCallback<EventRegistrationResult>() {
            @Override
            public void onResponse(EventRegistrationResult respone, int id) throws Exception {
                handleResponse(respone,id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }

            public void handleResponse(EventRegistrationResult resp, int id) throws Exception {
                // resp.result is passed on as it is, so a response without result reaches showData
                // as null.
                showData(resp.result);
            }
        });

    }

    protected void bindEnroll(BaseViewHolder holder, EventRegistrationModel model) {
        holder.setText(R.id.mine_registration_name, model.title);
        holder.setText(R.id.mine_registration_context, model.description);
        // beginDate must be a numeric timestamp string: a blank value gives an empty time, and
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        holder.setText(R.id.mine_registration_time, !StringUtils.isBlank(model.beginDate) ? TimeUtils.formatTime(Long.parseLong(model.beginDate),
                TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS) : "");
        // default_image is the placeholder handed to ImageLoader for this row.
        ImageLoader.loadImage(this, model.imgUrl, holder.getView(R.id.mine_registration_image), R.drawable.default_image);

        // setGone with true shows the badge: statuses 01, 02 and 03 each pick a badge image, and
        // any other or blank status hides it.
        if(!StringUtils.isBlank(model.status)){
            holder.setGone(R.id.mine_registration_type, true);
            switch (model.status){
                case "01":
                    ViewUtils.setBackground(holder.getView(R.id.mine_registration_type),ResourceUtils.getDrawable(R.mipmap.stand_by));
                    break;
                case "02":
                    ViewUtils.setBackground(holder.getView(R.id.mine_registration_type),ResourceUtils.getDrawable(R.mipmap.has_participated));
                    break;
                case "03":
                    ViewUtils.setBackground(holder.getView(R.id.mine_registration_type),ResourceUtils.getDrawable(R.mipmap.cancelled));
                    break;
                default:
                    holder.setGone(R.id.mine_registration_type,false);
            }
        } else{
            holder.setGone(R.id.mine_registration_type,false);
        }
    }

    @Subscribe
    public void onActivityEnrollEvent(ActivityEnrollEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
