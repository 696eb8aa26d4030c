/*
 * Shows one meeting room's details and books it for a chosen date and time range. onInitData reads
 * the room, the room types and the date list from intent extras and finds the views.
 * onInitListener uses those fields to fill the labels, banner, facility grid and date tabs, then
 * requests the room's detail. Each detail response replaces reservation, and applyOpenTimes turns
 * its open hours into half-hour seekbar marks with blocked spans. Seekbar moves go through
 * updateSelectedRange, which sets startTime, endTime and duration; TheNextSteponClick checks those
 * values and the theme before sending the booking.
 */
package com.velriria.horoyoffice.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.adapter.BoardroomCategoryAdapter;
import com.velriria.horoyoffice.adapter.BoardroomGridViewAdapter;
import com.velriria.horoyoffice.fragment.MeetingRoomOrderSuccessFragment;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.BannersModel;
import com.velriria.horoyoffice.model.BoardroomDetailResult;
import com.velriria.horoyoffice.model.BoardroomReservationModel;
import com.velriria.horoyoffice.model.BoardroomTypeModel;
import com.velriria.horoyoffice.model.CategoryBean;
import com.velriria.horoyoffice.model.SubmitBoardroomResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.view.CommunityGridView;
import com.velriria.horoyoffice.view.RangeSeekbar;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Title("会议室详情")
@Layout(R.layout.activity_boardroom_details)
public class MeetingRoomOrderActivity extends BaseActivity {
    @BindView(R.id.banner)
    BannerView bannerView;

    private RecyclerView categoryRecycler;

    private CommunityGridView facilityGridView;

    private TextView nameText;

    private TextView typeText;
    //容纳人数
    private TextView peopleText;

    private TextView addressText;

    private TextView dateText;

    private TextView timeText;

    private EditText themeEdit;

    private BoardroomReservationModel reservation;

    /**
     * Dates in YYYY_MM_DD form, one per date tab and in the same order. The list needs at least
     * one entry because onInitListener reads index 0.
     */
    private List<String> times;

    private RangeSeekbar timeSeekbar;

    private BoardroomCategoryAdapter categoryAdapter;

    private List<BannersModel> banners = new ArrayList<>();

    /**
     * The raw YYYY_MM_DD date of the selected tab; it is put in front of the start and end times
     * when booking.
     */
    private String selectedDate;

    private List<CategoryBean> categories = new ArrayList<>();

    /**
     * Defaults that stay in place until updateSelectedRange replaces them with the seekbar range;
     * they are joined with selectedDate in the booking request.
     */
    private String startTime = "8:00";

    private String endTime = "18:00";

    private List<BoardroomTypeModel> spaces;

    @Override
    public void onInitData() {
        titleView.setLineVisible(false);
        // These casts are unchecked, so the extras must have been stored under these keys as these
        // Serializable types.
        reservation = (BoardroomReservationModel) getIntent().getSerializableExtra("reservationModels");
        spaces = (List<BoardroomTypeModel>) getIntent().getSerializableExtra("spaces");
        times = (List<String>) getIntent().getSerializableExtra("times");
        categoryRecycler = findViewById(R.id.rcv_left);
        facilityGridView = findViewById(R.id.boardroom_details_gv);
        nameText = findViewById(R.id.boardroom_details_name);
        peopleText = findViewById(R.id.boardroom_details_people_number);
        typeText = findViewById(R.id.boardroom_details_type);
        addressText = findViewById(R.id.boardroom_details_address);
        themeEdit = findViewById(R.id.boardroom_details_theme);
        dateText = findViewById(R.id.boardroom_details_date);
        timeText = findViewById(R.id.boardroom_details_time);
        timeSeekbar = findViewById(R.id.seekbar);

        timeSeekbar.setCallback(new RangeSeekbar.CallBack() {
            @Override
            public void onRangeChanged(String startTime, String endTime) {
                updateSelectedRange(startTime, endTime);
            }
        });
    }

    @Override
    public void onInitListener() {
        nameText.setText(reservation.getName());
        addressText.setText(reservation.getName());
        // Reformats the first date from YYYY_MM_DD to CN_MM_DD for display, while selectedDate
        // keeps the raw string.
        String date = TimeUtils.formatTime(TimeUtils.parseTime(times.get(0), TimeUtils.TimeFormat.YYYY_MM_DD), TimeUtils.TimeFormat.CN_MM_DD);
        dateText.setText(date);
        selectedDate = times.get(0);
        peopleText.setText("可容纳" + reservation.getGalleryful() + "人 （" + reservation.getArea() + "㎡）");
        // The loop has no break, so when several types share the reservation's code the last one's
        // name is shown; with no match the label is left as it is.
        for (int i = 0; i < spaces.size(); i++) {
            if (spaces.get(i).getConfigCode().equals(reservation.getType())) {
                typeText.setText(spaces.get(i).getConfigName());
            }
        }
        if (!StringUtils.isBlank(reservation.getImgs())) {
            // imgs is a comma-separated list, and each entry becomes one BannersModel; the banner
            // is set up only when imgs is not blank.
            List<String> bannerData = Arrays.asList(reservation.getImgs().split(","));
            for (int i = 0; i < bannerData.size(); i++) {
                BannersModel bannersModel = new BannersModel();
                bannersModel.setImgs(bannerData.get(i));
                banners.add(bannersModel);
            }
            initBanner();
        }
        if (!StringUtils.isBlank(reservation.getFacilitys())) {
            // The pipe is escaped because String.split takes a regular expression.
            facilityGridView.setAdapter(new BoardroomGridViewAdapter(this, Arrays.asList(reservation.getFacilitys().split("\\|"))));
        }

        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        for (int i = 0; i < times.size(); i++) {
            CategoryBean categoryBean = new CategoryBean();
            // The first tab reads 今天 (today) and the others show the raw date; groupId is the
            // tab's index into times.
            categoryBean.setTitle(i == 0 ? "今天" : times.get(i));
            categoryBean.setGroupId(i);
            categories.add(categoryBean);
        }
        categoryAdapter = new BoardroomCategoryAdapter(this, categoryRecycler, categories);
        categoryAdapter.selectItem(0);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BoardroomCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes times directly because the tabs were built from times in the
                // same order.
                selectedDate = times.get(position);
                String date = TimeUtils.formatTime(TimeUtils.parseTime(times.get(position), TimeUtils.TimeFormat.YYYY_MM_DD), TimeUtils.TimeFormat.CN_MM_DD);
                dateText.setText(date);
                loadReserveDetail(selectedDate);
            }
        });
        // The first detail request passes a null date, not selectedDate.
        loadReserveDetail(null);
    }


    public void initBanner() {
        bannerView.setBannerStyle(1);
        bannerView.setBannerAnimation(Transformer.Default);
        bannerView.setImages(banners);
        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because setImages was given the BannersModel list, so each path
                // object is one of its entries.
                com.velriria.horoysdk.framework.util.ImageLoader.loadImage(MeetingRoomOrderActivity.this, ((BannersModel) path).getImgs(), imageView);
            }
        });//设置ImageLoader去加载图片
        bannerView.setDelayTime(3000);//自动轮播时间
        bannerView.setIndicatorGravity(6);
        bannerView.start();//开始调用的方法，启动轮播图。
    }

    private void loadReserveDetail(String selectDate) {
        // With no room there is nothing to request, so no dialog is shown.
        if (reservation == null)
            return;
        loadDialog.show();
        // The id is sent as a string, and the dialog shown above is dismissed in onAfter.
        HttpApi.requestMeetingReserveDetail(null, reservation.getId() + "", reservation.getProjectCode(), selectDate, new ToErrorCallback<BoardroomDetailResult>() {
            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }

            @Override
            public void onSuccess(@NonNull BoardroomDetailResult result) {
                // A missing or empty room list shows an error and keeps the current reservation
                // and seekbar.
                if (result.result == null || result.result.meetingRoomInfo == null || result.result.meetingRoomInfo.size() <= 0) {
                    To.showError("返回数据错误 411301");
                } else {
                    // Only the first room is used. The server's record replaces the one from the
                    // intent, so a later booking uses its id and name, and unavailableData is
                    // attached to it for applyOpenTimes.
                    reservation = result.result.meetingRoomInfo.get(0);
                    reservation.unavailableData = result.result.unavailableData;
                    applyOpenTimes();
                }
            }
        });
    }

    /**
     * 确认预约
     */
    public void TheNextSteponClick(View view) {
        // The checks run in order, and only the first one that fails is reported: an empty theme,
        // then a duration of zero or less (its value before any range is chosen, or when the end
        // is before the start), then a theme for which hasPrintableChars returns true.
        if (TextUtils.isEmpty(themeEdit.getText().toString())) {
            To.showInfo("请输入会议主题");
        } else if (duration <= 0) {
            To.showInfo("会议时长需要大于0小时");
        } else if (StringUtils.hasPrintableChars(themeEdit.getText().toString())) {
            To.showInfo("会议主题不能包含表情");
        } else {
            loadDialog.show();
            // Start and end are sent as selectedDate, a space, then the time plus ":00". For
            // example, a start of 09:30 becomes "<date> 09:30:00".
            HttpApi.bookingMeeting(null, reservation.getId() + "", reservation.getName(), selectedDate + " " + startTime + ":00", selectedDate + " " + endTime + ":00", themeEdit.getText().toString(), ProjectManager.getInstance().getSelectedProjectCode(), new ToErrorCallback<SubmitBoardroomResult>() {
                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }

                @Override
                public void onSuccess(@NonNull SubmitBoardroomResult result) {
                    if (result.getResult() != null) {
                        // On success, the new booking's id opens the success screen and this
                        // activity finishes; a null result shows an error and keeps the form open.
                        MeetingRoomOrderSuccessFragment.startAct(MeetingRoomOrderActivity.this, result.getResult().id);
                        finish();
                    } else {
                        To.showInfoRes(R.string.request_data_error);
                    }
                }
            });
        }

    }

    /**
     * Length of the chosen range in hours; it is 0 until updateSelectedRange first runs.
     */
    float duration;

    private void applyOpenTimes() {
        String openTimes = reservation.getOpenTimes();
        long INTERVAL = (long) (TimeUtils.TimeType.HOUR.getTime() * 0.5f);//最细粒度默认半小时

        List<String> stringTimes = new ArrayList<>();
        // At least 10 characters are needed to hold two five-character HH:mm times.
        if (StringUtils.isBlank(openTimes) || openTimes.length() < 10) {
            //开放时间数据错误
            To.showError("会议室开放时间数据错误");
            return;
        }
        // The first five characters give the earliest time, and the last five after every ';' is
        // removed give the latest; for "08:00-18:00" that yields "08:00" and "18:00".
        String firstTime = openTimes.substring(0, 5);
        String lastTime = openTimes.replaceAll(";", "").substring(openTimes.replaceAll(";", "").length() - 5, openTimes.replaceAll(";", "").length());
        stringTimes.add(firstTime);
        long first = TimeUtils.parseTime(firstTime, TimeUtils.TimeFormat.HH_MM);
        long last = TimeUtils.parseTime(lastTime, TimeUtils.TimeFormat.HH_MM);
        // Marks run from first to last inclusive in INTERVAL steps, so 08:00 to 10:00 gives 08:00,
        // 08:30, 09:00, 09:30 and 10:00. A last time that is off the half-hour grid ends the marks
        // at the grid point below it.
        long time = first + INTERVAL;
        while (time <= last) {
            String timeStr = TimeUtils.formatTime(time, TimeUtils.TimeFormat.HH_MM);
            if (timeStr.equals("00:00"))
                timeStr = "24:00";
            stringTimes.add(timeStr);
            time += INTERVAL;
        }

        timeSeekbar.setDegreeDrawSpace(4);
        // With fewer than two marks no range can be selected, so the seekbar and the previous
        // selection are left as they are.
        if (stringTimes.size() >= 2) {
            timeSeekbar.setMarkTextArray(stringTimes.toArray(new String[stringTimes.size()]));
            // The default selection is the first half hour, for example 08:00-08:30, which makes
            // duration 0.5.
            timeSeekbar.setSelectStart(0);
            timeSeekbar.setSelectEnd(1);
            updateSelectedRange(stringTimes.get(0), stringTimes.get(1));
            List<RangeSeekbar.UnavailableTime> unavailableTimes = new ArrayList<>();
            if (reservation.unavailableData != null && reservation.unavailableData.size() > 0) {
                for (String unavailable : reservation.unavailableData) {
                    String[] times = unavailable.split("-");
                    if (times[1].equals("00:00"))
                        times[1] = "24:00";
                    // Each HH:mm-HH:mm span becomes two mark indexes by dividing its offset from
                    // first by INTERVAL. With first at 08:00, "09:00-10:30" maps to 2 and 5.
                    // Integer division rounds an off-grid time down to the mark before it.
                    RangeSeekbar.UnavailableTime unavailableTime = new RangeSeekbar.UnavailableTime((TimeUtils.parseTime(times[0], TimeUtils.TimeFormat.HH_MM) - first) / INTERVAL, (TimeUtils.parseTime(times[1], TimeUtils.TimeFormat.HH_MM) - first) / INTERVAL);
                    unavailableTimes.add(unavailableTime);
                }
            }
            // The list is set even when empty, so blocked spans from an earlier date's response
            // are replaced.
            timeSeekbar.setUnavailableTimes(unavailableTimes);
        }
    }

    private void updateSelectedRange(@NonNull String startTime, @NonNull String endTime) {
        // If either end is blank the call is ignored and the previous selection stays.
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime))
            return;
        long start = TimeUtils.parseTime(startTime, TimeUtils.TimeFormat.HH_MM);
        long end = TimeUtils.parseTime(endTime, TimeUtils.TimeFormat.HH_MM);
        // Divides the span by one hour, so 09:00 to 10:30 gives 1.5 and the text
        // 09:00-10:30（共1.5个小时）; a whole hour prints as 1.0.
        duration = (end - start) / (float) TimeUtils.TimeType.HOUR.getTime();
        timeText.setText(startTime + "-" + endTime + "（共" + duration + "个小时）");
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
