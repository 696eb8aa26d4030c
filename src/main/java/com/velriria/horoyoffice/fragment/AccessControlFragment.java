/*
 * Shows a door-access QR pass for the user's selected project and floor and refreshes it every 30
 * seconds. On creation it writes a time-of-day greeting, then fetches the floor list. When floors
 * arrive, restoreSelectedFloor picks the saved or first floor, and loadQrCode requests a pass code
 * and draws it as a QR image. Each QR request's onAfter hook queues a handler message that calls
 * loadQrCode again in quiet mode. The floor dialog changes the shared selectedFloor, stores it in
 * preferences and reloads the code.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.AccessControlResp;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.SpaceListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.IOSBottomDialog;
import com.velriria.horoysdk.framework.dialog.TitleMenuDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.util.ShortCutUtil;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.CollectionUtil;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.velriria.horoysdk.util.ZXingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Layout(R.layout.fragment_access_control)
@Title("智能门禁")
public class AccessControlFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_hello)
    TextView tv_hello;
    @BindView(R.id.iv_qr_code)
    MImageView iv_qr_code;
    @BindView(R.id.tv_date)
    ButtonBgUi tv_date;
    @BindView(R.id.btn_refresh)
    ButtonBgUi btn_refresh;
    @BindView(R.id.btn_change_floor)
    ButtonBgUi btn_change_floor;

    /**
     * What-code of the handler message that drives the periodic refresh; scheduleQrRefresh posts
     * it and handleMessage matches it.
     */
    private final int refreshMessageWhat=100;
    /**
     * Selectable entries, houses first and then spaces, rebuilt on each space-list success;
     * floor-dialog positions index straight into this list.
     */
    List<SpaceListResp.Model> floors = new ArrayList<>();
    /**
     * Set only by restoreSelectedFloor or the floor dialog; loadQrCode refuses to send a request
     * while it is null.
     */
    SpaceListResp.Model selectedFloor = null;

    public static void start(Activity context){
        OneFragmentActivity.startFragment(context, AccessControlFragment.class, null);
    }

    /**
     * The greeting runs first because it also sets up the title bar; loading the space list then
     * starts the chain that ends in the first QR request.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityManager.getInstance().finishOtherFragments(getClass(),getActivity());
        showGreeting();
        loadSpaceList();
    }

    /**
     * Only the title icon, refresh and floor buttons act; clicks on the greeting, QR image and
     * date fall to default and do nothing. A manual refresh passes true so errors are shown.
     */
    @OnClick({R.id.btn_refresh, R.id.iv_qr_code, R.id.tv_date, R.id.iv_title_right, R.id.btn_change_floor, R.id.tv_hello})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                addDesktopShortcut();
                break;
            case R.id.btn_refresh:
                loadQrCode(true);
                break;
            case R.id.btn_change_floor:
                showFloorDialog();
                break;
            default:
                break;
        }
    }

    private void showGreeting() {
        titleView.titleLayout.setPadding(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(11.0F), 0);
        titleView.setRightIcon(R.mipmap.mine_more_image);

        DeviceUtils.setMaxBrightness(getActivity().getWindow());

        titleView.setLineVisible(false);

        // Takes the first two characters of the HH:mm time as the hour, so "14:05" gives 14 and
        // lands in the afternoon branch; 6 to 11 is morning, 12 to 17 afternoon, and every other
        // hour evening.
        int hour = Integer.parseInt(TimeUtils.formatNow(TimeUtils.TimeFormat.HH_MM).substring(0, 2));
        if (hour >= 6 && hour < 12) {
            tv_hello.setText(String.format("【早上好，%s】", AcM.getInstance().getUserInfo().getUserName()));
        } else if (hour >= 12 && hour < 18) {
            tv_hello.setText(String.format("【下午好，%s】", AcM.getInstance().getUserInfo().getUserName()));
        } else {
            tv_hello.setText(String.format("【晚上好，%s】", AcM.getInstance().getUserInfo().getUserName()));
        }
    }

    /**
     * The loading dialog shown here is dismissed by loadQrCode, onError, or onSuccess when the
     * response has no result.
     */
    private void loadSpaceList() {
        loadDialog.show();
        HttpApi.getSpaceList(this,
                AcM.getInstance().getUserInfo().getUserId(),
                ProjectManager.getInstance().getSelectedProjectCode(),
                new ToErrorCallback<SpaceListResp>() {
                    @Override
                    public void onSuccess(@NonNull SpaceListResp resp) {
                        // Cleared before appending so a reload replaces the entries instead of
                        // duplicating them.
                        floors.clear();
                        if (resp.result != null) {
                            if (!CollectionUtil.isEmpty(resp.result.houses)) {
                                floors.addAll(resp.result.houses);
                            }

                            if (!CollectionUtil.isEmpty(resp.result.spaces)) {
                                floors.addAll(resp.result.spaces);
                            }

                            // The arrow that hints at a choice appears only with two or more
                            // floors; with zero or one it is removed.
                            if (floors != null && floors.size() > 1) {
                                ViewUtils.setCompoundDrawable(btn_change_floor, R.mipmap.arrow_right_gray, ViewUtils.Direction.RIGHT);
                            } else {
                                btn_change_floor.setCompoundDrawables(null, null, null, null);
                            }

                            // Order matters: loadQrCode needs selectedFloor, which is set here.
                            // With an empty list nothing is set, and loadQrCode then reports
                            // missing parameters.
                            restoreSelectedFloor();
                            loadQrCode(true);
                        } else {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        // Keeps the base error handling, then dismisses the dialog because no QR
                        // request follows a failed list load.
                        super.onError(call, e, id);
                        loadDialog.dismiss();
                    }
                });
    }

    private void restoreSelectedFloor() {
        if (CollectionUtil.isEmpty(floors)) {
            return;
        }
        // Reads the floor last chosen in showFloorDialog, stored as JSON under USER_FLOOR2, and
        // matches it with isEquals because the deserialized copy is a different object from the
        // list entries.
        SpaceListResp.Model saved = SpUtils.getObject("", "USER_FLOOR2", SpaceListResp.Model.class);
        if (saved != null) {
            for (SpaceListResp.Model item : floors) {
                if (item.isEquals(saved)) {
                    selectedFloor = item;
                    break;
                }
            }
        }
        // Falls back to the first entry when nothing was saved or the saved floor is not in the
        // new list.
        if (selectedFloor == null) {
            selectedFloor = floors.get(0);
        }
        btn_change_floor.setText(selectedFloor.getName());
    }

    private void loadQrCode(final boolean showErrors) {
        HomeProjectModel selectedProject = ProjectManager.getInstance().getSelectedProject();
        // Without a project or floor it shows an error and returns without rescheduling, so the
        // periodic refresh stops until a later call gets past this check.
        if (selectedProject == null || selectedFloor == null) {
            To.showError("必要参数未获取");
            loadDialog.dismiss();
            return;
        }

        // Timer-driven calls made while offline skip the request and only queue the next attempt;
        // a user refresh always tries the network so the failure can be reported.
        if (!showErrors && !NetworkUtils.isNetworkAvailable()) {
            scheduleQrRefresh();
            loadDialog.dismiss();
        } else {
            ToErrorCallback<AccessControlResp> callback = new ToErrorCallback<AccessControlResp>() {
                @Override
                public void onSuccess(@NonNull AccessControlResp resp) {
                    // A response without a pass code leaves the old image and date in place; a
                    // valid code is drawn as a QR bitmap at size 800.
                    if (resp.result != null && !StringUtils.isBlank(resp.result.passCode)) {
                        tv_date.setText(String.format("有效期至：%s", resp.result.expire));
                        iv_qr_code.setImageBitmap(ZXingUtils.createQrCode(resp.result.passCode, 800));
                    }
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                    scheduleQrRefresh();
                }

                @Override
                public void onBusinessError(@NonNull AccessControlResp resp) {
                    if (showErrors) {
                        super.onBusinessError(resp);
                    }
                }

                @Override
                public void onNetworkError(@Nullable Call call, @Nullable Exception e, int id) {
                    if (showErrors) {
                        super.onNetworkError(call, e, id);
                    }
                }
            };
            loadDialog.show();
            // Floors with a spaceId use the space QR endpoint; the others request a pass code by
            // project code, project name and the floor value.
            if (!StringUtils.isBlank(selectedFloor.spaceId)) {
                HttpApi.getSpaceQRCode(this,
                        selectedFloor.spaceId,
                        callback);
            } else {
                HttpApi.getPassQrCode(
                        this,
                        "0",
                        selectedProject.projectCode,
                        selectedProject.name,
                        selectedFloor.floor,
                        callback);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case refreshMessageWhat:
                loadQrCode(false);
                break;
            default:
                break;
        }
    }

    // Queues the next pass code refresh in 30 seconds.
    private void scheduleQrRefresh() {
        // Removing any pending message first keeps at most one refresh queued, even when a manual
        // refresh overlaps the timer.
        handler.removeMessages(refreshMessageWhat);
        handler.sendEmptyMessageDelayed(refreshMessageWhat, 30000);
    }

    public void showFloorDialog() {
        // There is nothing to choose from before the space list has loaded.
        if (CollectionUtil.isEmpty(floors)) {
            return;
        }
        IOSBottomDialog.OnDialogItemClickListener listener = new IOSBottomDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position matches the floors index because the items are added below in list
                // order.
                selectedFloor = floors.get(position);
                btn_change_floor.setText(selectedFloor.getName());
                // Persisted as JSON so restoreSelectedFloor can pick this floor again on the next
                // visit.
                SpUtils.putString("USER_FLOOR2", GsonUtils.toJson(selectedFloor));
                loadQrCode(true);
            }
        };
        IOSBottomDialog dialog = new IOSBottomDialog(getActivity());
        for (int i = 0; i < floors.size(); i++) {
            SpaceListResp.Model item = floors.get(i);
            // The current choice is shown in blue by reference comparison, which works because
            // selectedFloor is taken from the floors list itself.
            dialog.addItem(item.getName(),
                    selectedFloor == item ? IOSBottomDialog.TextColor.Blue : IOSBottomDialog.TextColor.GRAY,
                    listener);
        }
        dialog.show();
    }

    private void addDesktopShortcut() {
        List<TitleMenuDialog.Item> items = new ArrayList<>();
        items.add(new TitleMenuDialog.Item("", "添加到桌面", ""));
        TitleMenuDialog titleMenuDialog = new TitleMenuDialog(getActivity(), items, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on the one-item menu asks the user to confirm adding a home-screen
                // shortcut whose launch URI marks it as coming from a shortcut.
                ShortCutUtil.createShortcutWithConfirm("智能门禁", "horoy.office.StartActivity", R.mipmap.logo, "horoyoffice://undefined/officeMyAccess?from=shortcut");
            }
        });
        titleMenuDialog.showAsDropDown(titleView.titleLayout);
    }
}
