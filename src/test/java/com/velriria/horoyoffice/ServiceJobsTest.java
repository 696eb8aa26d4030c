/*
 * Drives the company-service features end to end. Each test logs in through AppTestRunner and
 * opens a function from the services tab grid, or an entry from the mine tab. It then types and
 * taps as a user would, and checks toasts, list rows, dialogs, popups and the contents of
 * stand-server.log. Most checks poll with waitFor because data arrives asynchronously. tap idles
 * the main looper before and after each click, so queued work runs between taps. Lists are found
 * by walking the view tree for the first shown RecyclerView with a BaseQuickAdapter, and pager
 * pages by the fragment argument they were created with. Dialogs and popups are taken from
 * Robolectric's latest recorded instance. Pushes are simulated by calling JPushReceiver's
 * callbacks directly with a NotificationMessage.
 */
package com.velriria.horoyoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velriria.horoyoffice.activity.MeetingRoomOrderActivity;
import com.velriria.horoyoffice.dialog.BillConfirmDialog;
import com.velriria.horoyoffice.dialog.StatusDialog;
import com.velriria.horoyoffice.receiver.JPushReceiver;
import com.velriria.horoysdk.framework.view.CaterpillarIndicator;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;

import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Company services, each from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
public class ServiceJobsTest {

    /** Meeting rooms filtered by type and day, booked (empty subject refused), success page, the new order. */
    @Test
    public void meetingRoomBooking() throws Exception {
        Activity list = openFunction(login("13800000001"), "会议室");
        // The room list loads after the screen opens; three rooms must arrive before filtering.
        RecyclerView rooms = waitRows(list, 3);
        // popupOf retaps the type filter until its popup shows; the first option narrows the list
        // to one room.
        AppTestRunner.tapRow(popupOf(list.findViewById(R.id.fl_type)), 0);
        waitFor(() -> AppTestRunner.rows(rooms).size() == 1 && AppTestRunner.rows(rooms).get(0).contains("星河科技园晨曦厅"));
        // Option 1 of the time filter changes the day: the button no longer reads "今天", and the
        // request must carry tomorrow's date.
        AppTestRunner.tapRow(popupOf(list.findViewById(R.id.fl_time)), 1);
        waitFor(() -> AppTestRunner.rows(rooms).size() == 1 && !((TextView) list.findViewById(R.id.btn_time)).getText().toString().equals("今天"));
        // Tomorrow is now plus 24 hours, formatted as yyyy-MM-dd in the default zone, to match the
        // "time" field the app wrote into the JSON request in the log.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertTrue(serverLog().contains("\"time\":\"" + tomorrow + "\""));
        AppTestRunner.tapRow(rooms, 0);
        Activity order = AppTestRunner.startNext();
        assertTrue(order instanceof MeetingRoomOrderActivity);
        RecyclerView days = (RecyclerView) order.findViewById(R.id.rcv_left);
        // Scrolls to position 1 and lays out the screen so the holder for the second day exists
        // before it is tapped.
        days.scrollToPosition(1);
        AppTestRunner.layout(order);
        tap(days.findViewHolderForAdapterPosition(1).itemView);
        // The time label fills in once a day has been picked, after which booking can be
        // attempted.
        waitFor(() -> !((TextView) order.findViewById(R.id.boardroom_details_time)).getText().toString().isEmpty());
        // Booking without a subject is refused before any request is sent.
        tap(AppTestRunner.byText(order, "确认预约"));
        assertEquals("请输入会议主题", AppTestRunner.lastToast());
        ((TextView) order.findViewById(R.id.boardroom_details_theme)).setText("周会");
        tap(AppTestRunner.byText(order, "确认预约"));
        waitFor(order::isFinishing);
        Activity success = AppTestRunner.startNext();
        // webView() digs the platform WebView out of the page's view, so Robolectric's shadow can
        // report the last loaded URL.
        WebView web = webView(success.findViewById(R.id.webView));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page/recommend_meeting"));
        // The success page's button opens the new order, which starts as "待开始".
        tap(success.findViewById(R.id.btn_check_order));
        Activity detail = AppTestRunner.startNext();
        waitFor(() -> "周会".equals(((TextView) detail.findViewById(R.id.tv_meeting_subject)).getText().toString()));
        assertEquals("待开始", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
    }

    /** My meeting rooms: tabs, detail with elevator dispatch (StatusDialog), cancel from the list ("不了" keeps it). */
    @Test
    public void myMeetingRooms() throws Exception {
        // The second user owns a meeting-room order.
        Activity main = login("13800000002");
        tap(main.findViewById(R.id.btn_mine));
        tap(main.findViewById(R.id.mine_meeting_room));
        Activity index = AppTestRunner.startNext();
        // The first shown list is the "all" page.
        RecyclerView all = waitRows(index, 1);
        assertTrue(AppTestRunner.rows(all).get(0).contains("季度复盘") && AppTestRunner.rows(all).get(0).contains("待开始"));
        AppTestRunner.tapRow(all, 0);
        Activity detail = AppTestRunner.startNext();
        waitFor(() -> "季度复盘".equals(((TextView) detail.findViewById(R.id.tv_meeting_subject)).getText().toString()));
        // The unit field opens a wheel popup; btn_done keeps its current choice and btn_ok sends
        // the elevator dispatch, whose result shows in a StatusDialog.
        tap(detail.findViewById(R.id.tv_unit));
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(wheel.getContentView().findViewById(R.id.btn_done));
        tap(detail.findViewById(R.id.btn_ok));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StatusDialog);
        assertEquals("派梯成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Closes the detail so the index screen is on top again for the cancel steps.
        detail.finish();

        ((ViewPager) index.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 was created with EXTRA_TYPE 2; pageList waits until that fragment has its view.
        RecyclerView toStart = pageList(index, "EXTRA_TYPE", 2);
        waitFor(() -> AppTestRunner.rows(toStart).size() == 1);
        // all still points at the first page's list, whose cancel button opens a confirmation
        // dialog.
        AppTestRunner.tapRow(all, 0, R.id.btn_cancel);
        // "不了" dismisses the dialog and keeps the order; the second attempt confirms with "取消".
        dialogButton("不了");
        AppTestRunner.tapRow(all, 0, R.id.btn_cancel);
        dialogButton("取消");
        // The cancelled order stays in the all list with its new status and leaves the to-start
        // page.
        waitFor(() -> AppTestRunner.rows(all).size() == 1 && AppTestRunner.rows(all).get(0).contains("已取消"));
        assertEquals("操作成功", AppTestRunner.lastToast());
        waitFor(() -> AppTestRunner.rows(toStart).isEmpty());
    }

    /** Repair report: house, type (missing type refused), text, a photo uploaded, sent. */
    @Test
    public void reportRepair() throws Exception {
        Activity report = openFunction(login("13800000001"), "故障报修");
        TextView address = (TextView) report.findViewById(R.id.report_address);
        // The house address loads first; submitting before it arrives would test something else.
        waitFor(() -> address.getText().length() > 0);
        // Submitting without a type is refused.
        tap(report.findViewById(R.id.tv_title_right));
        assertEquals("请选择报事类型", AppTestRunner.lastToast());
        // Retaps the type cell on each poll until a dialog is showing, so a tap made before the
        // options arrived is retried.
        waitFor(() -> {
            tap(report.findViewById(R.id.layout_type));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        dialogButton("空调维修");
        ((TextView) report.findViewById(R.id.report_repair_et)).setText("会议室空调漏水");
        // Adds one picture; the report's sending then includes a file upload, which the log check
        // below confirms.
        pickPhoto(report, (RecyclerView) report.findViewById(R.id.pick_photo_view));
        tap(report.findViewById(R.id.tv_title_right));
        waitFor(report::isFinishing);
        assertEquals("报事成功，正在火速安排人员处理!", AppTestRunner.lastToast());
        assertTrue(serverLog().contains("file/upload.do"));
    }

    /** My reports with badges; a pushed bill (BillConfirmDialog) confirmed on its detail; evaluation (no score refused). */
    @Test
    public void myReports() throws Exception {
        Activity main = login("13800000001");
        tap(main.findViewById(R.id.btn_mine));
        tap(main.findViewById(R.id.mine_report));
        Activity reports = AppTestRunner.startNext();
        CaterpillarIndicator tabs = (CaterpillarIndicator) reports.findViewById(R.id.title_bar);
        // badgeViews[1] and [2] become visible once the report counts have loaded.
        waitFor(() -> tabs.badgeViews[1].getVisibility() == View.VISIBLE && tabs.badgeViews[2].getVisibility() == View.VISIBLE);
        ((ViewPager) reports.findViewById(R.id.viewpage)).setCurrentItem(1);
        // Page 1 of the pager holds the reports waiting for evaluation, created with EXTRA_STATUS
        // 2.
        RecyclerView toEvaluate = pageList(reports, "EXTRA_STATUS", 2);
        waitFor(() -> AppTestRunner.rows(toEvaluate).size() == 1 && AppTestRunner.rows(toEvaluate).get(0).contains("账单：待确认"));

        // The extras carry a "func" key and an app link to bill 301. onNotifyMessageArrived reacts
        // while the app is open by showing a BillConfirmDialog.
        NotificationMessage push = new NotificationMessage();
        push.notificationExtras = "{\"key\":\"func\",\"id\":\"app://office/undefined/billInfo?billId=301\",\"msgId\":\"1\"}";
        new JPushReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), push);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BillConfirmDialog);
        // The dialog's confirm opens the bill's detail screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Activity bill = AppTestRunner.startNext();
        View confirm = bill.findViewById(R.id.bt_confirm);
        // The confirm button is shown only after the bill has loaded.
        waitFor(confirm::isShown);
        tap(confirm);
        // Confirming the bill asks again in a dialog, whose "确定" button appears asynchronously.
        waitFor(() -> AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        dialogButton("确定");
        waitFor(() -> "已确认".equals(((TextView) bill.findViewById(R.id.tv_bill_status)).getText().toString()));
        // The report list row reflects the confirmed bill without reopening the page.
        waitFor(() -> AppTestRunner.rows(toEvaluate).get(0).contains("账单：已确认"));

        // Passing tv_evaluate taps the row's evaluate button, which opens the evaluation screen.
        AppTestRunner.tapRow(toEvaluate, 0, R.id.tv_evaluate);
        Activity evaluate = AppTestRunner.startNext();
        ((TextView) evaluate.findViewById(R.id.work_order_evaluate_content)).setText("处理及时");
        // Submitting with text but no score is refused.
        tap(evaluate.findViewById(R.id.work_order_evaluate_button));
        assertEquals("请先打分！", AppTestRunner.lastToast());
        View stars = evaluate.findViewById(R.id.rb_normal);
        // Layout gives the rating bar a real width; a down and up one pixel inside its right edge
        // set the highest score. For a width of 200, the touch is at x = 199.
        AppTestRunner.layout(evaluate);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        tap(evaluate.findViewById(R.id.work_order_evaluate_button));
        waitFor(evaluate::isFinishing);
        assertEquals("谢谢您的评价，欢迎你再次使用!", AppTestRunner.lastToast());
        // An evaluated report leaves this page and appears on the page with EXTRA_STATUS 3.
        waitFor(() -> AppTestRunner.rows(toEvaluate).isEmpty());
        RecyclerView done = pageList(reports, "EXTRA_STATUS", 3);
        waitFor(() -> AppTestRunner.rows(done).toString().contains("办公室灯管闪烁"));
    }

    /** Visitors: list, invite shared, invite (no time refused), pass with SMS share, the new row; visit requests approved and refused. */
    @Test
    public void visitors() throws Exception {
        Activity list = openFunction(login("13800000001"), "访客邀请");
        // One visit request is already listed and waiting for approval.
        RecyclerView visitors = waitRows(list, 1);
        assertTrue(AppTestRunner.rows(visitors).get(0).contains("陈先生") && AppTestRunner.rows(visitors).get(0).contains("待审批"));
        tap(list.findViewById(R.id.tv_title_right));
        Activity invite = AppTestRunner.startNext();
        waitFor(() -> ((TextView) invite.findViewById(R.id.invite_visitors_address)).getText().length() > 0);
        // The share icon opens an AlertDialog; item 1 shares the invitation, and the app then
        // records the share with the server.
        tap(invite.findViewById(R.id.iv_title_right));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> serverLog().contains("saveShareRecord"));
        // Inviting without a time is refused.
        tap(invite.findViewById(R.id.invite_visitors_button));
        assertEquals("请选择时间", AppTestRunner.lastToast());
        tap(invite.findViewById(R.id.ll_date));
        // The date picker is the latest popup; laterDay moves it past today before OK.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        laterDay(picker);
        tap(picker.findViewById(R.id.btn_ok));
        ((TextView) invite.findViewById(R.id.invite_visitors_name)).setText("周女士");
        ((TextView) invite.findViewById(R.id.invite_visitors_phone)).setText("13900000008");
        ((TextView) invite.findViewById(R.id.invite_visitors_cause)).setText("面试");
        tap(invite.findViewById(R.id.invite_visitors_button));
        waitFor(invite::isFinishing);
        assertEquals("预约访客门禁成功！", AppTestRunner.lastToast());
        // A successful invitation finishes the form and starts the pass screen.
        Activity pass = AppTestRunner.startNext();
        assertEquals("周女士", ((TextView) pass.findViewById(R.id.tv_visitor_name)).getText().toString());
        assertTrue(((TextView) pass.findViewById(R.id.tv_visit_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // the share goes once the pass's share info has arrived ("分享信息未获取" before)
        waitFor(() -> {
            // Retaps the SMS share on each poll until the success toast shows.
            tap(pass.findViewById(R.id.btn_share_sms));
            return "短信发送成功".equals(AppTestRunner.lastToast());
        });
        // The new visitor appears in the list underneath.
        waitFor(() -> AppTestRunner.rows(visitors).toString().contains("周女士"));

        // Rows may have shifted after the new invitation, so the earlier request's row is searched
        // for. The index is copied to a final for the lambdas.
        List<String> shown = AppTestRunner.rows(visitors);
        int request = 0;
        while (!shown.get(request).contains("陈先生")) {
            request++;
        }
        final int row = request;
        AppTestRunner.tapRow(visitors, request);
        Activity verify = AppTestRunner.startNext();
        waitFor(() -> "陈先生".equals(((TextView) verify.findViewById(R.id.tv_name)).getText().toString()));
        // Approving may first ask for floors in a popup; its done button is tapped only when it is
        // showing.
        tap(verify.findViewById(R.id.bt_ok));
        PopupWindow floors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (floors != null && floors.isShowing()) {
            tap(floors.getContentView().findViewById(R.id.btn_done));
        }
        waitFor(() -> "操作成功".equals(AppTestRunner.lastToast()));
        // The approved request keeps its row and now shows "待使用".
        waitFor(() -> AppTestRunner.rows(visitors).get(row).contains("待使用"));

        // The row after it holds the second request, which is refused through a confirmation
        // dialog.
        AppTestRunner.tapRow(visitors, row + 1);
        Activity other = AppTestRunner.startNext();
        waitFor(() -> "刘女士".equals(((TextView) other.findViewById(R.id.tv_name)).getText().toString()));
        tap(other.findViewById(R.id.bt_reject));
        dialogButton("确定");
        waitFor(() -> AppTestRunner.rows(visitors).get(row + 1).contains("已拒绝"));
    }

    /** Access-control QR: shown, refreshed by hand and after 30 s, floor switched to a space, shortcut pinned. */
    @Test
    public void accessControl() throws Exception {
        Activity access = openFunction(login("13800000001"), "我的门禁");
        ImageView qr = (ImageView) access.findViewById(R.id.iv_qr_code);
        TextView until = (TextView) access.findViewById(R.id.tv_date);
        // The code image and the validity label load asynchronously.
        waitFor(() -> until.getText().toString().startsWith("有效期至：") && qr.getDrawable() != null);
        assertTrue(((TextView) access.findViewById(R.id.tv_hello)).getText().toString().contains("张明"));
        // Keeps the drawable's identity, because a refresh must install a new drawable object.
        android.graphics.drawable.Drawable shown = qr.getDrawable();
        tap(access.findViewById(R.id.btn_refresh));
        waitFor(() -> qr.getDrawable() != shown);
        android.graphics.drawable.Drawable refreshed = qr.getDrawable();
        // Idling 30 seconds of looper time runs the automatic refresh.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        waitFor(() -> qr.getDrawable() != refreshed);

        android.graphics.drawable.Drawable floor = qr.getDrawable();
        // The floor button offers spaces in a dialog; choosing one relabels the button and fetches
        // a space code, which shows as getSpaceQRCode in the log.
        tap(access.findViewById(R.id.btn_change_floor));
        dialogButton("健身房");
        assertEquals("健身房", ((TextView) access.findViewById(R.id.btn_change_floor)).getText().toString());
        waitFor(() -> qr.getDrawable() != floor);
        assertTrue(serverLog().contains("getSpaceQRCode"));

        // The title icon opens a popup list; entry 0 pins a shortcut after the "我已授权" dialog, and
        // the pinned shortcut's label and intent action are then checked.
        tap(access.findViewById(R.id.iv_title_right));
        AppTestRunner.tapRow(popupList(), 0);
        dialogButton("我已授权");
        android.content.pm.ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class);
        assertEquals("智能门禁", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals("horoy.office.StartActivity", shortcuts.getPinnedShortcuts().get(0).getIntent().getAction());
    }

    /** AC overtime: list, form (no floor refused; floor with its prices; start; hours), confirm dialog, the new row. */
    @Test
    public void acOvertime() throws Exception {
        Activity list = openFunction(login("13800000001"), "加班空调");
        // bt opens the application form, which loads the company and contact of the logged-in
        // user.
        tap(list.findViewById(R.id.bt));
        Activity form = AppTestRunner.startNext();
        waitFor(() -> "深圳星辰科技有限公司".equals(((TextView) form.findViewById(R.id.tv_company)).getText().toString()));
        assertEquals("张明", ((TextView) form.findViewById(R.id.tv_contactor)).getText().toString());
        // Applying before a floor is chosen is refused.
        tap(form.findViewById(R.id.bt_ok));
        assertEquals("请选择楼层", AppTestRunner.lastToast());
        tap(form.findViewById(R.id.tv_floor));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialogButton("A座12层");
        // After a floor is picked, its price shows in the remarks.
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_remarks)).getText().toString().contains("800"));
        tap(form.findViewById(R.id.tv_time_start));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        laterDay(picker);
        tap(picker.findViewById(R.id.btn_ok));
        ((TextView) form.findViewById(R.id.et_apply_hour)).setText("3");
        // With 3 hours applied for, the confirm dialog's total asserted below is 3 × 800 = 2400.0,
        // matching the figure the remarks showed for this floor.
        tap(form.findViewById(R.id.bt_ok));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("¥ 2400.0", ((TextView) confirm.findViewById(R.id.tv_total)).getText().toString());
        tap(confirm.findViewById(R.id.bt_confirm));
        waitFor(form::isFinishing);
        assertEquals("申请成功，请耐心等待审核", AppTestRunner.lastToast());
        // The new application leads the list once the form closes.
        RecyclerView applies = waitRows(list, 1);
        assertTrue(AppTestRunner.rows(applies).get(0).contains("A座12层") && AppTestRunner.rows(applies).get(0).contains("待审批"));
    }

    /** A user who is no company contact sees the companies and their contacts instead. */
    @Test
    public void acOvertimeNoContact() throws Exception {
        // The second user is no company contact, so the screen lists companies and their contacts
        // instead of the form.
        Activity view = openFunction(login("13800000002"), "加班空调");
        waitFor(() -> AppTestRunner.visibleText(view.getWindow().getDecorView()).contains("深圳星辰科技有限公司"));
        assertTrue(AppTestRunner.visibleText(view.getWindow().getDecorView()).contains("张明"));
    }

    /** Printing records: 7 and 30 days with totals, a custom range (end before start refused), a record's detail. */
    @Test
    public void printingRecords() throws Exception {
        Activity list = openFunction(login("13800000001"), "打印记录");
        TextView total = (TextView) list.findViewById(R.id.tv_count);
        RecyclerView records = waitRows(list, 3);
        // The default range is 7 days, with 3 rows and their total.
        waitFor(() -> AppTestRunner.rows(records).size() == 3 && total.getText().toString().equals("打印费合计：9.00元"));
        tap(list.findViewById(R.id.btn_recent_30_day));
        // The 30-day range holds 8 rows.
        waitFor(() -> AppTestRunner.rows(records).size() == 8 && total.getText().toString().equals("打印费合计：54.00元"));

        tap(list.findViewById(R.id.btn_custom));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView day = (WheelView) picker.findViewById(R.id.wheel_view_day);
        // The day wheel starts on today's item.
        int today = day.getCurrentItem();
        // Only when today is not the wheel's first item can an end day one before the start be
        // set, which must be refused. The wheel is then switched back to the start field.
        if (today > 0) {
            tap(picker.findViewById(R.id.btn_end_time));
            day.setCurrentItem(today - 1);
            tap(picker.findViewById(R.id.btn_ok));
            assertEquals("开始时间要小于结束时间", AppTestRunner.lastToast());
            tap(picker.findViewById(R.id.btn_start_time));
        }
        // Start is five items back, clamped at 0.
        int from = Math.max(0, today - 5);
        day.setCurrentItem(from);
        tap(picker.findViewById(R.id.btn_end_time));
        day.setCurrentItem(today);
        tap(picker.findViewById(R.id.btn_ok));
        // The expected count is one row when the range spans at least 1 day and a second when it
        // spans at least 4. For today = 10 and from = 5 the span is 5, giving 2; for today = 2,
        // from = 0 gives 1; for today = 0 it gives 0.
        int expected = (today - from >= 1 ? 1 : 0) + (today - from >= 4 ? 1 : 0);
        waitFor(() -> AppTestRunner.rows(records).size() == expected);
        // The detail is opened only when the range holds a row.
        if (expected > 0) {
            assertTrue(AppTestRunner.rows(records).get(0).contains("打印费用：1.50元"));
            AppTestRunner.tapRow(records, 0);
            Activity detail = AppTestRunner.startNext();
            assertTrue(AppTestRunner.visibleText(detail.getWindow().getDecorView()).contains("1.50元"));
        }
    }

    /** A function the app has no screen for opens the service application (missing position refused). */
    @Test
    public void serviceApplication() throws Exception {
        // This function has no screen of its own, so the grid opens the generic service
        // application form.
        Activity apply = openFunction(login("13800000001"), "保洁服务");
        ((TextView) apply.findViewById(R.id.et_name)).setText("张明");
        ((TextView) apply.findViewById(R.id.et_company)).setText("深圳星辰科技有限公司");
        // Posting without a position is refused.
        tap(apply.findViewById(R.id.bt_post));
        assertEquals("请输入您的职位名称", AppTestRunner.lastToast());
        ((TextView) apply.findViewById(R.id.et_position)).setText("行政");
        ((TextView) apply.findViewById(R.id.et_mobile)).setText("13800000001");
        ((TextView) apply.findViewById(R.id.et_detail)).setText("每周两次办公室保洁");
        tap(apply.findViewById(R.id.bt_post));
        waitFor(apply::isFinishing);
        assertEquals("提交成功", AppTestRunner.lastToast());
        assertTrue(serverLog().contains("applyAppService"));
    }

    /** Goods-release passes: a pending pass can't be used, a passed one shows its QR; approve, cancel; apply (no time refused). */
    @Test
    public void goodsRelease() throws Exception {
        Activity list = openFunction(login("13800000001"), "物品放行");
        RecyclerView passes = waitRows(list, 2);
        // Row 0 is a pending pass, so using it is refused; row 1 has passed, and using it opens
        // its code with a validity label.
        AppTestRunner.tapRow(passes, 0, R.id.article_use_immediately);
        assertEquals("您的放行条暂时不可用！", AppTestRunner.lastToast());
        AppTestRunner.tapRow(passes, 1, R.id.article_use_immediately);
        Activity use = AppTestRunner.startNext();
        assertTrue(((TextView) use.findViewById(R.id.use_immediately_time)).getText().toString().startsWith("有效期至："));
        assertTrue(((ImageView) use.findViewById(R.id.use_immediately_zxing_image)).getDrawable() != null);

        // The details of row 0 show the approval layout; approving finishes that screen.
        AppTestRunner.tapRow(passes, 0, R.id.article_see_details);
        Activity other = AppTestRunner.startNext();
        waitFor(() -> other.findViewById(R.id.adopt_lyout).isShown());
        tap(other.findViewById(R.id.apply_adopt));
        waitFor(other::isFinishing);
        assertEquals("处理成功!", AppTestRunner.lastToast());
        // Row 1 is the user's own pass, whose details offer cancelling.
        AppTestRunner.tapRow(passes, 1, R.id.article_see_details);
        Activity mine = AppTestRunner.startNext();
        waitFor(() -> mine.findViewById(R.id.apply_button).isShown());
        tap(mine.findViewById(R.id.apply_button));
        waitFor(mine::isFinishing);
        assertEquals("取消成功!", AppTestRunner.lastToast());

        tap(list.findViewById(R.id.tv_title_right));
        Activity apply = AppTestRunner.startNext();
        // The form's address loads before applying.
        waitFor(() -> ((TextView) apply.findViewById(R.id.apply_address)).getText().toString().contains("1201"));
        // Applying without a time is refused.
        tap(apply.findViewById(R.id.apply_button));
        assertEquals("请选择时间!", AppTestRunner.lastToast());
        tap(apply.findViewById(R.id.apply_release_time));
        // OK on the time popup accepts the picker's current time.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok));
        ViewGroup goods = (ViewGroup) apply.findViewById(R.id.apply_release_list);
        // Each add inserts a goods row; layout makes the new child findable before its type is
        // set.
        tap(apply.findViewById(R.id.apply_release_add));
        AppTestRunner.layout(apply);
        ((TextView) goods.getChildAt(0).findViewById(R.id.apply_select_type)).setText("打印机");
        tap(apply.findViewById(R.id.apply_release_add));
        AppTestRunner.layout(apply);
        ((TextView) goods.getChildAt(1).findViewById(R.id.apply_select_type)).setText("显示器");
        // Removing the first goods row moves the second to index 0.
        tap(goods.getChildAt(0).findViewById(R.id.apply_cancel));
        AppTestRunner.layout(apply);
        assertEquals("显示器", ((TextView) goods.getChildAt(0).findViewById(R.id.apply_select_type)).getText().toString());
        pickPhoto(apply, (RecyclerView) apply.findViewById(R.id.pick_photo_view));
        tap(apply.findViewById(R.id.apply_button));
        waitFor(apply::isFinishing);
        assertEquals("申请成功！", AppTestRunner.lastToast());
        // The new pass makes three rows, and every row shows its date as month and day.
        waitFor(() -> AppTestRunner.rows(passes).size() == 3);
        for (String row : AppTestRunner.rows(passes)) {
            assertTrue(row, row.matches("(?s).*\\d{2}月\\d{2}日.*"));
        }
    }

    /** A staff-change notice opened from the push shows the company's staff counts. */
    @Test
    public void staffChanges() throws Exception {
        login("13800000001");
        NotificationMessage push = new NotificationMessage();
        // The link carries a house code and the current time as the date; onNotifyMessageOpened
        // starts the detail screen directly.
        push.notificationExtras = "{\"key\":\"func\",\"id\":\"app://office/undefined/employeeChange?houseCode=H001&date=" + System.currentTimeMillis() + "\",\"msgId\":\"2\"}";
        new JPushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), push);
        Activity detail = AppTestRunner.startNext();
        waitFor(() -> "A座1201".equals(((TextView) detail.findViewById(R.id.tv_company)).getText().toString()));
        assertEquals("2人", ((TextView) detail.findViewById(R.id.tv_valid_staff)).getText().toString());
    }

    // ---- helpers: a user's taps on the app's own views

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Delegates to AppTestRunner's polling so call sites stay short.
        AppTestRunner.waitFor(condition);
    }

    /** The platform web view of a page (the app's web view wraps one). */
    private static WebView webView(View view) {
        // Depth-first search; returns the first WebView found, or null when there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in as a user who allowed the storage access the main screen asks for. */
    private static Activity login(String phone) throws Exception {
        // Granting storage first means the main screen's permission request opens no system
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppTestRunner.login(phone);
    }

    /** Opens the company-services tab and taps the function in its grid (SelectFunctionUtil, check-auth gate). */
    private static Activity openFunction(Activity main, String name) throws Exception {
        // Switches to the services tab, whose grid loads asynchronously.
        tap(main.findViewById(R.id.btn_service));
        final View[] cell = new View[1];
        // A lambda cannot assign a local, so a one-element array carries the found cell out of the
        // poll.
        waitFor(() -> (cell[0] = gridCell(main.getWindow().getDecorView(), name)) != null);
        // gridCell only returns views whose parent is an AdapterView, so the cast holds.
        AdapterView<?> grid = (AdapterView<?>) cell[0].getParent();
        int position = grid.getPositionForView(cell[0]);
        // Clicks with the cell's own position and item id, as the grid's tap would.
        grid.performItemClick(cell[0], position, grid.getItemIdAtPosition(position));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Fails with the intent shown when the app started no explicit screen.
        assertTrue("started " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent() != null);
        return AppTestRunner.startNext();
    }

    private static View gridCell(View view, String name) {
        // A shown view directly under an AdapterView whose text contains the name matches. The
        // search is depth-first, so the first match in tree order wins, including a cell whose
        // text merely contains the name.
        if (view.getParent() instanceof AdapterView && view.isShown() && AppTestRunner.visibleText(view).contains(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = gridCell(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown list of the screen that has a BaseQuickAdapter, once it holds at least n rows. */
    private static RecyclerView waitRows(Activity activity, int n) throws Exception {
        // Polls until a shown list exists and holds at least n rows.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = recycler(activity.getWindow().getDecorView())) != null && AppTestRunner.rows(list[0]).size() >= n);
        return list[0];
    }

    private static RecyclerView recycler(View view) {
        // Only a shown RecyclerView with a BaseQuickAdapter counts, which skips hidden pages and
        // lists of other adapters.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the pager's page whose fragment got the argument key = value. */
    private static RecyclerView pageList(Activity activity, String key, int value) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        // Waits until the page's fragment exists and has its view, since pager pages are created
        // lazily.
        waitFor(() -> (list[0] = pageList(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), key, value)) != null);
        return list[0];
    }

    private static RecyclerView pageList(android.support.v4.app.FragmentManager fragments, String key, int value) {
        for (android.support.v4.app.Fragment f : fragments.getFragments()) {
            // getInt defaults to -1, so fragments without the key never match. On a match, that
            // fragment's list is returned even when it is null, and the poll then retries.
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value && f.getView() != null) {
                return recycler(f.getView());
            }
            // Searches child fragment managers only of added fragments.
            RecyclerView inner = f.isAdded() ? pageList(f.getChildFragmentManager(), key, value) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Picks one picture from the album as a user does: the add cell, "相册", the picker's result. */
    private static void pickPhoto(Activity activity, RecyclerView photos) throws Exception {
        // Grants storage and camera and mounts external storage, so the picker path is taken
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The last adapter item is the add cell, so count includes it.
        int count = photos.getAdapter().getItemCount();
        AppTestRunner.layout(activity);
        tap(photos.findViewHolderForAdapterPosition(count - 1).itemView);
        dialogButton("相册");
        // getNextStartedActivity consumes the picker intent, which receiveResult needs to answer.
        android.content.Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Writes a 40×30 blue PNG to a temporary file to serve as the picked picture.
        java.io.File picture = java.io.File.createTempFile("photo", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent result = new android.content.Intent();
        // The path list goes under "EXTRA_RESULT_DATA", and receiveResult delivers it to the
        // activity as a successful result.
        result.putStringArrayListExtra("EXTRA_RESULT_DATA", new ArrayList<>(java.util.Collections.singletonList(picture.getPath())));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // A picked picture adds exactly one item ahead of the add cell.
        waitFor(() -> photos.getAdapter().getItemCount() == count + 1);
    }

    private static String serverLog() throws java.io.IOException {
        // Reads the whole log as UTF-8 on every call, so each check sees the newest requests.
        return new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestRunner.BUILD, "stand-server.log").toPath()), "UTF-8");
    }

    /** A finger's tap: one click, then the main looper runs (ButterKnife lets one click through a frame). */
    private static void tap(View view) {
        // Idles before the click so earlier posted work runs, and after it so the click's own
        // posted work has run when tap returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Turns a date picker to a later day (the month or year wheel when today ends its month or year). */
    private static void laterDay(View picker) {
        // Tries the day wheel, then month, then year. When a wheel's index does not change, for
        // example on the last day of a month, the next wheel is moved instead.
        for (int id : new int[]{R.id.wheel_view_day, R.id.wheel_view_month, R.id.wheel_view_year}) {
            WheelView wheel = (WheelView) picker.findViewById(id);
            int before = wheel.getCurrentItem();
            wheel.setCurrentItem(before + 1);
            if (wheel.getCurrentItem() != before) {
                return;
            }
        }
    }

    /** Taps the button of the dialog shown last. */
    private static void dialogButton(String text) throws Exception {
        try {
            // Waits for a latest dialog holding a view with this text, and fails naming the
            // missing text and the dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + ShadowDialog.getLatestDialog(), e);
        }
        // Looks the view up again after the wait, then taps it and idles once more.
        tap(AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a filter cell until its popup shows: the cell does nothing until its options arrive. */
    private static RecyclerView popupOf(View cell) throws Exception {
        // Retaps the cell on each poll until the latest popup is showing.
        waitFor(() -> {
            tap(cell);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return popupList();
    }

    /** The list inside the popup the app showed last. */
    private static RecyclerView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Lays out the popup content so its list counts as shown and has holders for tapRow.
        AppTestRunner.layout(content);
        return recycler(content);
    }
}
