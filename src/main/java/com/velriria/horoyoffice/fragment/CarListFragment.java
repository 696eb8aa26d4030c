/*
 * Shows the user's cars as one list, with the plate, park name, expiry date and overdue state on
 * each row, and sends taps to the detail, recharge or add-car screens. The base list fragment
 * calls loadPage to fetch data and convertItem to fill each row. This class casts each generic
 * item to CarResp.Car and hands it to the typed method. Add, delete and recharge-success events
 * from EventBus each refresh the list while its view exists. When the list is empty, the status
 * image and the reload button both open the add-car screen.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.AddCarEvent;
import com.velriria.horoyoffice.event.CarDeleteEvent;
import com.velriria.horoyoffice.event.CarRechargeSuccessEvent;
import com.velriria.horoyoffice.model.CarResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 车列表
 */
@ItemLayout(R.layout.item_car)
@Title("停车缴费")
public class CarListFragment extends BaseListFragment {
    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onCarItemClick(adapter, view, (CarResp.Car) item);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onRechargeChildClick(adapter, view, (CarResp.Car) item);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        bindCarItem(helper, (CarResp.Car) item);
    }

    @Override
    protected void init() {
        super.init();
        // The right title text opens the add-car screen through the tv_title_right case in
        // onClick.
        titleView.setRightText("添加车辆")
                .setRightClickListener(this);
        recyclerView.setPadding(0, DensityUtils.dpToPx(15), 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);

        loadStatusView.setNoDataImage(R.mipmap.no_data_car_list);
        // Clicks on the status image come to onClick, which opens add-car only in the NO_DATA
        // state.
        loadStatusView.statusImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // In the no-data state, the reload button and the status image start adding a car. In any
        // other state those clicks go to super.onClick.
        if((v.getId() == R.id.bt_reload || v.getId() == R.id.image_load_status) && loadStatusView.getLoadStatue() == LoadStatusView.LoadStatue.NO_DATA){
            AddCarFragment.startAct(getActivity());
        }else{
            // The base handler runs first, and the switch below then handles only the right title
            // text.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_title_right:
                    AddCarFragment.startAct(getActivity());
                    break;
            }
        }

    }

    // The start itself is done by the @Starter aspect
    @Starter
    public static void startAct(Context context) {

    }

    protected void onCarItemClick(BaseQuickAdapter adapter, View view, @NonNull CarResp.Car item) {
        CarDetailFragment.startAct(getActivity(), item.id);
    }

    protected void onRechargeChildClick(BaseQuickAdapter adapter,
                                        View view, @NonNull CarResp.Car item) {
        // Only bt_recharge is registered as a child click in bindCarItem, so no other child id
        // reaches this switch.
        switch (view.getId()) {
            case R.id.bt_recharge:
                CarRechargeFragment.startAct(getActivity(), item);
                break;
        }
    }

    @Override
    protected int getDefaultPageSize() {
        // The page size is so large that every car fits on one page. loadPage ignores its page
        // argument and always asks for the whole list.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void loadPage(int page) {
        HttpApi.getCarList(this, new ToErrorCallback<CarResp>() {
            @Override
            public void onSuccess(@NonNull CarResp response) {
                showData(response.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // onLoadFailed runs after the inherited error handling, so the list moves to its
                // failed state as well.
                onLoadFailed();
            }
        });
    }

    protected void bindCarItem(BaseViewHolder helper, CarResp.Car item) {
        helper.setText(R.id.tv_car_number, item.carNo);
        helper.setText(R.id.tv_project_name, item.parkName);
        // The end timestamp is shown as a year-month-day date after the "valid until" prefix.
        helper.setText(R.id.tv_term_of_validity, "有效期至：" + TimeUtils.formatTime(item.endTimeStamp, TimeUtils.TimeFormat.YYYY_MM_DD));
        // In BaseViewHolder, setGone(id, true) makes the view visible, so the status label appears
        // only for overdue cars.
        helper.setGone(R.id.tv_status, item.isOverdue());
        // Overdue dates are grey and current ones blue, so the colour repeats the state shown by
        // the status label.
        helper.setTextColor(R.id.tv_term_of_validity,
                item.isOverdue() ?
                        ResourceUtils.getColor(R.color.text_gray)
                        :
                        Color.parseColor("#4D7BB9"));
        // Registering the child click makes onItemChildClicked fire for the recharge button.
        helper.addOnClickListener(R.id.bt_recharge);
    }

    @Override
    protected void onNoData() {
        // The title is hidden and the reload button relabelled "tap to add a car". Its click is
        // turned into add-car by onClick.
        loadStatusView.titleText.setVisibility(View.GONE);
        loadStatusView.reloadButton.setVisibility(View.VISIBLE);
        loadStatusView.reloadButton.setText("点击添加车辆");
    }

    @Subscribe
    public void onAddCarEvent(AddCarEvent event) {
        // rootView is null before the view is created or after it is gone, so events are ignored
        // then. Otherwise the spinner is shown before onRefresh runs.
        if (rootView != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onDeleteCarEvent(CarDeleteEvent event) {
        if (rootView != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onCarRechargeSuccessEvent(CarRechargeSuccessEvent event) {
        if (rootView != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
