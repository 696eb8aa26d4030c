/*
 * Shows a paged list of meeting rooms that can be filtered by capacity, date and room type, and
 * opens the booking screen for a tapped room. A header with three dropdown buttons sits above the
 * list, and picking an option stores its index and reloads the list. Each loadPage call first
 * requests the bookable dates and the room types while they are still missing, then requests the
 * page with the three chosen filters and the selected project code. The fetched dates and types
 * are also handed to the booking screen, so a room cannot be opened until the dates have arrived.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.MeetingRoomOrderActivity;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.BoardroomReservationModel;
import com.velriria.horoyoffice.model.BoardroomReservationResult;
import com.velriria.horoyoffice.model.BoardroomTimeResult;
import com.velriria.horoyoffice.model.BoardroomTypeModel;
import com.velriria.horoyoffice.model.BoardroomTypeResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.SelectItemPopWindow;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Each row uses item_boardroom, whose views are filled in bindReservation.
 */
@ItemLayout(R.layout.item_boardroom)
@Title("会议室预定")
public class MeetingRoomListFragment extends BaseListFragment {

    /**
     * Each CheckBox is checked while its popup is open, and onClick reads that state to avoid
     * opening a second popup; its text shows the chosen option.
     */
    private CheckBox typeCheck;
    private CheckBox timeCheck;
    private CheckBox peopleCheck;
    /**
     * These containers are the tap targets for the three dropdowns; clicks on them reach onClick.
     */
    private ViewGroup typeContainer;
    private ViewGroup timeContainer;
    private ViewGroup peopleContainer;

    /**
     * Filled from the server and then reused by the type popup, the row type label and the booking
     * screen.
     */
    private List<BoardroomTypeModel> boardroomTypes = new ArrayList<>();
    /**
     * Display labels, one per bookable date, in the same order as timeResult.result.
     */
    private List<String> timeOptions = new ArrayList<>();
    /**
     * Parallel to peopleRanges: the label at index i maps to the "min,max" string at the same
     * index, e.g. index 2 "21人-40人" maps to "21,40". Index 0 sends an empty string.
     */
    private String[] peopleOptions = {"不限","0人-20人","21人-40人","41人-60人","61人-80人","81人-100人","100人以上"};
    private String[] peopleRanges = {"","0,20","21,40","41,60","61,80","81,100","100,9999"};
    /**
     * Raw date response, kept because its date strings, not the display labels, go into the list
     * request and the booking screen.
     */
    private BoardroomTimeResult timeResult;

    /**
     * -1 means no option has been picked yet, and the request then sends an empty string for that
     * filter.
     */
    private int peopleIndex = -1;
    private int timeIndex = -1;
    private int typeIndex = -1;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        // Items come from showData(response.result) in loadPage, so each one is a reservation
        // model.
        startOrder(adapter, view, (BoardroomReservationModel)item);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        bindReservation(helper, (BoardroomReservationModel)item);
    }

    /**
     * A null activity is ignored. No arguments are passed to the fragment.
     */
    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, MeetingRoomListFragment.class, null);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Inflating with a null root applies none of the XML root's layout params, so full width
        // and wrapped height are set by hand.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_boardroom_list, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        typeCheck = header.findViewById(R.id.btn_type);
        timeCheck = header.findViewById(R.id.btn_time);
        peopleCheck = header.findViewById(R.id.btn_people_num);
        typeContainer = header.findViewById(R.id.fl_type);
        timeContainer = header.findViewById(R.id.fl_time);
        peopleContainer = header.findViewById(R.id.fl_people_num);
        ViewUtils.setClickListeners(this, peopleContainer, timeContainer, typeContainer);
        headerLayout.addView(header);
        headerLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_people_num:
                // Runs only when no people popup is open.
                if (!peopleCheck.isChecked()) {
                    peopleCheck.setChecked(true);
                    new SelectItemPopWindow(getActivity(), Arrays.asList(peopleOptions), peopleIndex, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The position indexes peopleOptions, and loadPage uses the same index
                            // to read peopleRanges.
                            peopleIndex = position;
                            peopleCheck.setText(peopleOptions[peopleIndex]);
                            // The spinner is turned on by hand because onRefresh is called
                            // directly rather than by a pull gesture.
                            swipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    }).setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Unchecking allows the next tap to open the popup again.
                            peopleCheck.setChecked(false);
                            blockClickBriefly(peopleContainer);
                        }
                    }).showAsDropDown(headerLayout);
                }
                break;

            case R.id.fl_time:
                // Until the dates have loaded, tapping the time button does nothing.
                if (timeOptions == null || timeOptions.size() == 0) {

                } else if (!timeCheck.isChecked()) {
                    timeCheck.setChecked(true);
                    new SelectItemPopWindow(getActivity(), timeOptions, timeIndex, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            timeIndex = position;
                            // timeIndex indexes both timeOptions and timeResult.result, which stay
                            // in the same order.
                            timeCheck.setText(timeOptions.get(timeIndex));
                            swipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    }).setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            timeCheck.setChecked(false);
                            blockClickBriefly(timeContainer);
                        }
                    }).showAsDropDown(headerLayout);
                }
                break;

            case R.id.fl_type:
                if (boardroomTypes == null || boardroomTypes.size() == 0) {

                } else if (!typeCheck.isChecked()) {
                    typeCheck.setChecked(true);
                    // Labels are built in the same order as boardroomTypes, so the popup position
                    // maps straight back to a type.
                    List<String> temp = new ArrayList<>();
                    for (BoardroomTypeModel model : boardroomTypes) {
                        temp.add(model.configName);
                    }
                    new SelectItemPopWindow(getActivity(), temp, typeIndex, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            typeIndex = position;
                            typeCheck.setText(boardroomTypes.get(typeIndex).configName);
                            swipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    }).setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            typeCheck.setChecked(false);
                            blockClickBriefly(typeContainer);
                        }
                    }).showAsDropDown(headerLayout);
                }
                break;
        }
    }

    protected void startOrder(BaseQuickAdapter adapter, View view, @NonNull BoardroomReservationModel reservationModel) {
        // Booking needs the bookable dates. Without them only a message is shown.
        if (timeResult != null && timeResult.getResult() != null) {
            Intent intent = new Intent(getActivity(), MeetingRoomOrderActivity.class);
            intent.putExtra("reservationModels", reservationModel);
            intent.putExtra("spaces", (Serializable) boardroomTypes);
            // The raw date strings are passed, not the formatted labels.
            intent.putExtra("times", (Serializable) timeResult.getResult());
            startActivity(intent);
        } else {
            To.showInfo("会议室可选时间未获取");
        }
    }

    @Override
    protected void loadPage(int page) {
        // Dates are requested only while timeOptions is empty, so every load repeats the request
        // until a non-null result has arrived.
        if (timeOptions.size() == 0) {
            HttpApi.getBoardroomTimeList(this, new ToErrorCallback<BoardroomTimeResult>() {
                @Override
                public void onSuccess(@NonNull BoardroomTimeResult response) {
                    if (response.result != null) {
                        timeResult = response;
                        // Blank dates are dropped, so timeOptions lines up with the dates sent
                        // as the time filter.
                        response.result.removeAll(Arrays.asList("", null));
                        timeOptions.clear();
                        // Compared as YYYY_MM_DD strings, so a server date equal to today is shown
                        // as "今天". Any other date is parsed and shown as MM_DD plus its weekday.
                        String today = TimeUtils.formatNow(TimeUtils.TimeFormat.YYYY_MM_DD);
                        for (String time : response.result) {
                            if (StringUtils.isBlank(time)) {
                            } else if (today.equals(time)) {
                                timeOptions.add("今天");
                            } else {
                                long timestamp = TimeUtils.parseTime(time, TimeUtils.TimeFormat.YYYY_MM_DD);
                                timeOptions.add(TimeUtils.formatTime(timestamp, TimeUtils.TimeFormat.MM_DD) + "(" + TimeUtils.getWeekday(timestamp) + ")");
                            }
                        }
                    }
                }
            });
        }

        // Both metadata requests run alongside the list request. Rows bound before the types
        // arrive keep an empty type label until they are bound again.
        if (boardroomTypes.size() == 0) {
            HttpApi.getBoardroomTypeList(this, new ToErrorCallback<BoardroomTypeResult>() {
                @Override
                public void onSuccess(@NonNull BoardroomTypeResult response) {
                    if (response.result != null) {
                        boardroomTypes.clear();
                        boardroomTypes.addAll(response.result);
                    }
                }
            });
        }

        // Filters go in as people range, raw date, page, page size, project code and type code.
        // Each filter is an empty string when its index is -1.
        HttpApi.getBoardroomList(this,
                peopleIndex == -1 ? "" : peopleRanges[peopleIndex],
                timeIndex == -1 ? "" : timeResult.result.get(timeIndex),
                page,
                pageSize,
                ProjectManager.getInstance().getSelectedProjectCode(),
                typeIndex == -1 ? "" : boardroomTypes.get(typeIndex).configCode,
                new GenCallback<BoardroomReservationResult>() {
            @Override
            public void onResponse(BoardroomReservationResult response, int id) throws Exception {
                handleResponse(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // Failure is handed to the base list's onLoadFailed.
                onLoadFailed();
            }

            public void handleResponse(BoardroomReservationResult response, int id) throws Exception {
                // The page of reservations becomes the adapter items that convertItem and
                // onItemClicked cast.
                showData(response.result);
            }
        });
    }

    protected void bindReservation(BaseViewHolder helper, BoardroomReservationModel model) {
        helper.setText(R.id.boardroom_reservation_title, model.getName());
        helper.setText(R.id.boardroom_reservation_context, "可容纳"+model.getGalleryful()+"人");
        // The type label is set only when a type code matches. Otherwise the label is left
        // empty.
        helper.setText(R.id.mine_registration_type, "");
        // The loop does not break, so if several types share a code the last match sets the label.
        for (int i = 0; i < boardroomTypes.size(); i++) {
            if (boardroomTypes.get(i).getConfigCode().equals(model.getType())) {
                helper.setText(R.id.mine_registration_type, boardroomTypes.get(i).getConfigName());
            }
        }
        // Only the first entry of the comma-separated image list is loaded, e.g. "a.jpg,b.jpg"
        // loads "a.jpg".
        ImageLoader.loadImage(MeetingRoomListFragment.this, Arrays.asList(model.getImgs().split(",")).get(0), helper.getView(R.id.boardroom_reservation_image));
        TextView [] textViews = new TextView[4];
        textViews[0] = helper.getView(R.id.tv_device1);
        textViews[1] = helper.getView(R.id.tv_device2);
        textViews[2] = helper.getView(R.id.tv_device3);
        textViews[3] = helper.getView(R.id.tv_device4);
        // The pipe is escaped because split takes a regex. At most the first four facilities are
        // shown, and any extra entries are ignored.
        List<String> devices = Arrays.asList(model.getFacilitys().split("\\|"));
        for (int i = 0; i < 4; i++) {
            if (devices.size() > i) {
                textViews[i].setText(devices.get(i));
                textViews[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the slot's space, so rows with fewer facilities keep the same
                // layout, e.g. "WiFi|Projector" fills slots 0 and 1 and hides 2 and 3.
                textViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    // Disables clicks on the view for a short time after the popup closes
    private void blockClickBriefly(final View view) {
        if (view != null) {
            // After 200 ms the view becomes clickable again through the base class handler, so a
            // tap that arrives right after the dismiss cannot reopen the popup.
            view.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 200);
        }
    }
}
