/*
 * Runs the app end to end under Robolectric. Each test logs in through AppTestRunner with a phone
 * number, taps real views, and waits on what the app shows or loads. Results are checked against
 * the server's request log and the pages it serves. Screen changes are followed by peeking at the
 * next started intent and building that activity with startNext, so each tap that leaves a screen
 * is paired with next(). Taps and pushes idle the main looper before returning. Server state
 * carries between tests, which is why homeTab switches the project and then switches it back.
 */
package com.velriria.horoyoffice;

import static com.velriria.horoyoffice.AppTestRunner.lastToast;
import static com.velriria.horoyoffice.AppTestRunner.startNext;
import static com.velriria.horoyoffice.AppTestRunner.visibleText;
import static com.velriria.horoyoffice.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velriria.horoyoffice.activity.EventDetailsActivity;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.activity.TuesdayWelfareActivity;
import com.velriria.horoyoffice.dialog.BillConfirmDialog;
import com.velriria.horoyoffice.dialog.QualifyLifeCouponDialog;
import com.velriria.horoyoffice.fragment.ActivityDetailFragment;
import com.velriria.horoyoffice.fragment.MeetingRoomListFragment;
import com.velriria.horoyoffice.fragment.MyCouponListFragment;
import com.velriria.horoyoffice.fragment.OrderDistributionFragment;
import com.velriria.horoyoffice.fragment.ProjectDisplayListFragment;
import com.velriria.horoyoffice.fragment.WorkOrderBillDetailFragment;
import com.velriria.horoyoffice.util.JsInterface;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

/** Home, content, messages, push and web pages, from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    /** Home tab: project, ticker, banner to its page, offers, activities, grid through the auth gate, project switch. */
    @Test
    public void homeTab() throws Exception {
        // The project name and the function grid both fill after server replies, so the test waits
        // for both before checking any counts.
        Activity main = AppTestRunner.login("13800000001");
        TextView project = main.findViewById(R.id.tv_park);
        AdapterView<?> grid = main.findViewById(R.id.gv_home_func);
        waitFor(() -> "星河科技园".equals(project.getText().toString()) && AppTestRunner.position(grid, "会议室") >= 0);
        assertTrue(visibleText(main.findViewById(R.id.tv_home_notify)).contains("星河科技园电梯维保通知"));
        // Eight grid entries and three rows in each home list are what this user's first project
        // is expected to return.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(3, rows(main.findViewById(R.id.rcv_quality_life)));
        assertEquals(3, rows(main.findViewById(R.id.rcv_activitys)));

        // The first banner page opens a web page whose URL is the base URL plus the banner's id.
        // The page is then fetched directly to check that the server renders its content.
        click(bannerPage(main.findViewById(R.id.banner)));
        assertEquals(base() + "page/banners/id/B11", webUrl(next()));
        assertTrue(get(base() + "page/banners/id/B11").contains("星河科技园春季招商"));

        // The project picker is a dialog. Choosing a project reloads the ticker and the
        // activities, and the log check waits until the switch request has reached the server.
        click(main.findViewById(R.id.layout_projects));
        click(AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "云岭商务中心"));
        waitFor(() -> visibleText(main.findViewById(R.id.tv_home_notify)).contains("云岭商务中心电梯维保通知"));
        assertEquals("云岭商务中心", project.getText().toString());
        waitFor(() -> log().contains("switchHouse.do"));
        assertTrue(visibleText(main.findViewById(R.id.rcv_activitys)).contains("云岭商务中心运动中心"));

        // This user passes the auth gate, so the meeting-room entry opens the room list in
        // OneFragmentActivity.
        tapGrid(grid, "会议室");
        assertTrue(fragmentOf(next()) instanceof MeetingRoomListFragment);

        // back to the first project: the stand-in keeps the choice for the tests after this one
        click(main.findViewById(R.id.layout_projects));
        click(AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "星河科技园"));
        waitFor(() -> "星河科技园".equals(project.getText().toString()));
    }

    /** Company-services tab (user under review): categories and functions, the auth gate, project banner → list → page. */
    @Test
    public void companyServicesTab() throws Exception {
        // User 13800000003 is under review. The services tab still lists its sections, but the
        // meeting-room entry is held behind a review notice.
        Activity main = AppTestRunner.login("13800000003");
        click(main.findViewById(R.id.btn_service));
        ViewGroup sections = main.findViewById(R.id.layout_container_func);
        // Three sections are expected. The text must start with the first section's title, and 会议室
        // must appear exactly once, because its first and last index are equal.
        waitFor(() -> sections.getChildCount() == 3);
        String text = visibleText(sections);
        assertTrue(text, text.startsWith("物业服务\n"));
        assertEquals(text, text.indexOf("会议室"), text.lastIndexOf("会议室"));
        assertTrue(text.contains("保洁服务") && text.contains("加班空调"));

        tapGrid(gridIn(sections, "会议室"), "会议室");
        // The gate shows a dialog instead of opening a screen. It is dismissed before the banner
        // part of the test.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的身份正在审核中，请耐心等待"));
        ShadowDialog.getLatestDialog().dismiss();

        View banner = main.findViewById(R.id.banner_project_display);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && bannerPage(banner) != null);
        // Banner requests carry "isBanner":true in their JSON. For example, with 2 logged here,
        // opening the list makes it 3, and the later second visit must leave it at 3.
        int bannerRequests = count(log(), "\"isBanner\":true");
        click(bannerPage(banner).findViewById(R.id.btn_project_display_more));
        Activity list = next();
        RecyclerView rv = list.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 4);
        assertTrue(rowText(rv, 0).contains("星河科技园园区介绍"));
        // Opening the list screen sends exactly one more banner request than the count taken
        // above.
        waitFor(() -> count(log(), "\"isBanner\":true") == bannerRequests + 1);
        AppTestRunner.tapRow(rv, 0);
        assertEquals(base() + "page/projectDisplays/id/D11", webUrl(next()));
        assertTrue(get(base() + "page/projectDisplays/id/D11").contains("星河科技园的园区介绍"));

        // the banner is cached for the day: a second visit asks only for the list
        ProjectDisplayListFragment.startAct(list);
        RecyclerView again = next().findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(again) == 4);
        // An unchanged count shows the cached banner was used. A fresh banner request would raise
        // the count to bannerRequests + 2.
        assertEquals(bannerRequests + 1, count(log(), "\"isBanner\":true"));
    }

    /** Announcements from the home ticker, paged, a row opens its page on the base URL. */
    @Test
    public void announcements() throws Exception {
        // The first page holds ten rows. Scrolling to the end asks for the next page, which brings
        // the total to twelve.
        Activity main = home("13800000001");
        click(main.findViewById(R.id.tv_home_notify));
        RecyclerView rv = next().findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 10);
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 12);
        assertTrue(rowText(rv, 0).contains("星河科技园电梯维保通知"));
        AppTestRunner.tapRow(rv, 0);
        String url = webUrl(next());
        // The announcement URL is the base URL plus a share type and the row's annoId. Fetching
        // that URL checks that the server renders the body.
        assertEquals(base() + "hryoffice/anno/annoInfo.do?shareType=horoy_share&annoId=101", url);
        assertTrue(get(url).contains("尊敬的租户：星河科技园电梯维保通知"));
    }

    /** Activities: list → detail, enrol (confirm), collect, share; an ended activity cannot be enrolled. */
    @Test
    public void activities() throws Exception {
        // The activity list holds five rows. The row is found by its title, not its position, so a
        // change in list order does not move the tap.
        Activity main = home("13800000002");
        click(main.findViewById(R.id.layout_activity));
        RecyclerView rv = next().findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 5);
        AppTestRunner.tapRow(rv, rowOf(rv, "羽毛球友谊赛"));
        Activity detail = next();
        TextView count = detail.findViewById(R.id.tv_join_count);
        // The join count reads the limit, then the number enrolled. It goes from 0 to 1 after a
        // confirmed enrolment.
        waitFor(() -> count.getText().toString().equals("限20人参与/0人报名"));
        assertEquals(base() + "hryoffice/activity/activityDetail.do?shareType=horoy_share&id=ACT11", webUrl(detail));

        // Enrolling asks for confirmation first, and only the dialog's 确定 button sends the
        // request. The 报名成功 toast signals that the reply has arrived, after which the button reads
        // 已报名 and is disabled.
        click(detail.findViewById(R.id.btn_enroll));
        waitFor(() -> dialogWith("确定报名？") != null);
        click(AppTestRunner.byText(dialogWith("确定报名？"), "确定"));
        waitFor(() -> "报名成功".equals(lastToast()));
        TextView enroll = detail.findViewById(R.id.btn_enroll);
        assertEquals("已报名", enroll.getText().toString());
        assertFalse(enroll.isEnabled());
        assertEquals("限20人参与/1人报名", count.getText().toString());

        // The title's right icon opens a popup menu. Its first row collects, and afterwards the
        // same row reads 取消收藏, so the label follows the collected state. Its second row opens the
        // share chooser.
        click(detail.findViewById(R.id.iv_title_right));
        AppTestRunner.tapRow(popupList(), 0);
        waitFor(() -> "收藏成功".equals(lastToast()));
        click(detail.findViewById(R.id.iv_title_right));
        assertTrue(rowText(popupList(), 0).contains("取消收藏"));
        AppTestRunner.tapRow(popupList(), 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The share-record count is read before a share target is chosen. The wait then proves
        // that choosing item 1 sent exactly one record.
        int shares = count(log(), "saveShareRecord.do");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> count(log(), "saveShareRecord.do") == shares + 1);

        // ACT19 is expected to be ended, so its enrol button must read 已结束 and stay disabled.
        ActivityDetailFragment.startAct(detail, "ACT19");
        Activity ended = next();
        TextView endedButton = ended.findViewById(R.id.btn_enroll);
        waitFor(() -> "已结束".equals(endedButton.getText().toString()));
        assertFalse(endedButton.isEnabled());
    }

    /** My enrolments (tabs) → EventDetailsActivity with the ticket QR, cancel after confirming; an attended one has no cancel. */
    @Test
    public void myEnrolments() throws Exception {
        // My enrolments is a tabbed screen. visibleList takes the list of the pager page at the
        // current scroll offset, so the taps go to the tab on screen.
        Activity mine = mineTab("13800000001");
        click(mine.findViewById(R.id.mine_sign_up));
        Activity tabs = next();
        RecyclerView all = visibleList(tabs);
        waitFor(() -> rows(all) == 2);
        assertTrue(visibleText(all).contains("亲子手工坊") && visibleText(all).contains("秋季徒步"));

        // An attended enrolment hides both the event actions and the QR code, so it has neither a
        // ticket nor a cancel button.
        AppTestRunner.tapRow(all, rowOf(all, "秋季徒步"));
        Activity attended = next();
        assertTrue(attended instanceof EventDetailsActivity);
        assertEquals(View.GONE, attended.findViewById(R.id.event_layout).getVisibility());
        assertEquals(View.GONE, attended.findViewById(R.id.ll_qr_code).getVisibility());

        // A current enrolment shows its title and a generated QR image. Cancelling needs the
        // dialog's 取消报名 button and then finishes the ticket screen.
        AppTestRunner.tapRow(all, rowOf(all, "亲子手工坊"));
        Activity ticket = next();
        assertEquals("亲子手工坊", ((TextView) ticket.findViewById(R.id.event_details_title)).getText().toString());
        assertNotNull(((ImageView) ticket.findViewById(R.id.zxing_image)).getDrawable());
        click(ticket.findViewById(R.id.event_cancel));
        click(AppTestRunner.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消报名"));
        waitFor(ticket::isFinishing);
        // After cancelling, the row stays in the list, which still has two rows. Its status badge
        // background becomes the cancelled image, which statusOf reads back as a resource id.
        waitFor(() -> visibleText(all).contains("亲子手工坊") && rows(all) == 2 && statusOf(all, "亲子手工坊") == R.mipmap.cancelled);
    }

    /** Member offers: list → detail, praise on and off, collect, coupons (dialog page / welfare day). */
    @Test
    public void memberOffers() throws Exception {
        // There are four offer rows, and the row is picked by its shop name.
        Activity main = home("13800000001");
        click(main.findViewById(R.id.layout_quality_life));
        RecyclerView rv = next().findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 4);
        AppTestRunner.tapRow(rv, rowOf(rv, "星河科技园咖啡工坊"));
        Activity detail = next();
        assertTrue(detail instanceof QualityLifeDetailActivity);
        TextView praise = detail.findViewById(R.id.tv_praise_count);
        waitFor(() -> "星河科技园咖啡工坊".equals(((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString()));
        // Praise starts at 0. One tap raises it to 1 and a second tap returns it to 0, so a
        // repeated tap by the same user undoes the first.
        assertEquals("0", praise.getText().toString());
        assertTrue(visibleText(detail.findViewById(R.id.layout_coupon)).contains("九折券"));

        click(praise);
        waitFor(() -> "1".equals(praise.getText().toString()));
        click(praise);
        waitFor(() -> "0".equals(praise.getText().toString()));

        // The collect icon has no text. The check therefore reads the resource id its drawable was
        // created from and expects the collected image.
        ImageView collect = detail.findViewById(R.id.iv_title_right);
        click(collect);
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.ic_quality_life_collect_true);

        // For this offer the coupon area opens QualifyLifeCouponDialog. Its web view loads the
        // base URL plus the merchant code.
        click(detail.findViewById(R.id.layout_coupon_container));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QualifyLifeCouponDialog);
        assertEquals(base() + "page/merchants/merchantsCode/M102", webUrl(ShadowDialog.getLatestDialog().findViewById(R.id.webView)));

        // For offer 101 the coupon area starts TuesdayWelfareActivity instead of a dialog. Only
        // the started intent's class is checked, and the activity is never built.
        QualityLifeDetailActivity.startMe(detail, 101);
        Activity welfare = next();
        waitFor(() -> "星河科技园轻食沙拉店".equals(((TextView) welfare.findViewById(R.id.tv_shop_name)).getText().toString()));
        click(welfare.findViewById(R.id.layout_coupon_container));
        waitFor(() -> started() != null);
        assertEquals(TuesdayWelfareActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Offer comments: the list, write one (an empty one is refused), it shows in the list and in my comments. */
    @Test
    public void offerComments() throws Exception {
        // Offer 103 starts with no comments. The list request count is taken first, so once the
        // list's own request is logged, zero rows is a real result and not an unloaded list.
        Activity main = home("13800000002");
        QualityLifeDetailActivity.startMe(main, 103);
        Activity detail = next();
        int listRequests = count(log(), "getCustomizationCommentList.do");
        waitFor(() -> "(0)".equals(((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString()));
        click(detail.findViewById(R.id.layout_comment_title));
        Activity list = next();
        RecyclerView rv = list.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> count(log(), "getCustomizationCommentList.do") == listRequests + 1);
        assertEquals(0, rows(rv));
        // The title's right text opens the writing screen. Posting an empty comment shows a toast
        // and keeps the screen open. Posting a filled comment closes the screen, and both the list
        // and the detail count refresh to one.
        click(list.findViewById(R.id.tv_title_right));
        Activity write = next();
        click(write.findViewById(R.id.btn_post));
        assertEquals("请填写评价内容", lastToast());
        ((TextView) write.findViewById(R.id.et_comment)).setText("器械很新，教练专业。");
        click(write.findViewById(R.id.btn_post));
        waitFor(write::isFinishing);
        assertEquals("评价成功", lastToast());
        waitFor(() -> rows(rv) == 1 && rowText(rv, 0).contains("器械很新，教练专业。") && rowText(rv, 0).contains("华仔"));
        waitFor(() -> "(1)".equals(((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString()));

        // The main screen keeps its tabs, so the mine tab can be reached while other screens are
        // stacked on top. My comments must show two entries, with the new one at the top.
        click(main.findViewById(R.id.btn_mine));
        click(main.findViewById(R.id.mine_comment));
        RecyclerView mineList = next().findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(mineList) == 2);
        assertTrue(rowText(mineList, 0).contains("器械很新，教练专业。") && rowText(mineList, 1).contains("沙拉很新鲜，分量足。"));
    }

    /** Message centre: unread badge, a row is marked read and routes by its command, the badge drops. */
    @Test
    public void messageCentre() throws Exception {
        // User 13800000001 starts with three unread messages. The badge shows them once the mine
        // tab has loaded.
        Activity main = mineTab("13800000001");
        TextView badge = main.findViewById(R.id.home_message_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        click(main.findViewById(R.id.mine_message_center));
        Activity messages = next();
        RecyclerView rv = messages.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 3);
        // Each tapped row posts its read status. The count taken before the taps lets the wait
        // check for exactly two more.
        int reads = count(log(), "postMessageReadStatus.do");
        // The welfare message routes to my coupons in OneFragmentActivity. Its red dot must be
        // INVISIBLE right after the tap.
        int func = rowOf(rv, "周二福利日开抢啦");
        assertEquals(View.VISIBLE, row(rv, func).findViewById(R.id.message_center_red_dot).getVisibility());
        AppTestRunner.tapRow(rv, func);
        assertTrue(fragmentOf(next()) instanceof MyCouponListFragment);
        assertEquals(View.INVISIBLE, row(rv, func).findViewById(R.id.message_center_red_dot).getVisibility());
        // The announcement message opens the same page as the ticker's announcement, annoId 101.
        AppTestRunner.tapRow(rv, rowOf(rv, "星河科技园电梯维保通知"));
        assertEquals(base() + "hryoffice/anno/annoInfo.do?shareType=horoy_share&annoId=101", webUrl(next()));

        waitFor(() -> count(log(), "postMessageReadStatus.do") == reads + 2);
        // back on the mine tab (the main screen resumes): the badge counts what is still unread
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Three unread minus the two just read leaves 1 on the badge after the main screen
        // resumes.
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    /** Push: a bill push shows BillConfirmDialog (confirm opens the bill), an opened announcement push opens its page. */
    @Test
    public void push() throws Exception {
        Activity main = home("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key\":\"func\",\"id\":\"app://office/undefined/billInfo?billId=301\",\"msgId\":\"\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BillConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog bill = ShadowDialog.getLatestDialog();
        assertEquals("收费账单-水电维修", ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) bill.findViewById(R.id.tv_bill_money)).getText().toString().startsWith("￥60"));
        // Confirming opens the bill detail in OneFragmentActivity.
        click(bill.findViewById(R.id.bt_confirm));
        assertTrue(fragmentOf(next()) instanceof WorkOrderBillDetailFragment);

        // an announcement push without its id opens nothing; with it, its page
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":\"announcement\",\"id\":\"\",\"msgId\":\"\"}");
        // Idling gives any start the chance to happen. started() still being null then shows that
        // the empty id opened nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":\"announcement\",\"id\":\"102\",\"msgId\":\"\"}");
        assertEquals(base() + "hryoffice/anno/annoInfo.do?shareType=horoy_share&annoId=102", webUrl(next()));
    }

    /** A web page on the base URL and its JS bridge: showDialog from the bridge's thread, getUserInfo, hryPay (Alipay refused, then WeChat: billing unpaid), coupon delivery. */
    @Test
    public void webPageBridge() throws Exception {
        // The JS bridge object is read back from the platform web view under the name Android, the
        // name a page uses to reach it.
        Activity main = home("13800000001");
        click(bannerPage(main.findViewById(R.id.banner)));
        Activity page = next();
        assertTrue(fragmentOf(page) instanceof BaseWebFragment);
        View web = page.findViewById(R.id.webView);
        JsInterface js = (JsInterface) shadowOf(inner(web)).getJavascriptInterface("Android");

        // a page's call arrives on the bridge's thread, not the main thread: the dialog shows all the same
        Thread bridge = new Thread(() -> js.showDialog("{\"title\":\"通知\",\"content\":\"报名已提交\"}"));
        // The call runs on a separate thread. join ensures the call has returned before the test
        // waits for the dialog on the main side.
        bridge.start();
        bridge.join();
        // All shown dialogs are searched, not only the latest one, and the bridge's dialog is
        // matched by its content text.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && AppTestRunner.byText(d.getWindow().getDecorView(), "报名已提交") != null));

        // The bridge answers by loading a javascript: URL that calls hryapp.execCallBack with the
        // page's callBackId, 7 here, followed by the user info as JSON.
        js.getUserInfo("{\"callBackId\":7}");
        waitFor(() -> webUrl(web).startsWith("javascript:hryapp.execCallBack(7,"));
        assertTrue(webUrl(web), webUrl(web).contains("\"userName\":\"张明\""));

        // An empty paymentChannel list is refused at once with a toast, and no dialog opens.
        js.hryPay("{\"callBackId\":8,\"paymentChannel\":[]}");
        assertEquals("支付调用失败：没有获取到可选支付渠道", lastToast());
        // With channels 01 and 02 a pay dialog opens. Committing in it answers callBackId 8 with
        // result 0.
        js.hryPay("{\"callBackId\":8,\"paymentChannel\":[\"01\",\"02\"]}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit));
        waitFor(() -> webUrl(web).equals("javascript:hryapp.execCallBack(8,{\"result\":0})")); // Alipay refused; WeChat starts again
        // This call carries a full order, so committing requests pay info from the server, one
        // getPayInfo.do more than before, and the flow ends on a toast.
        js.hryPay("{\"callBackId\":8,\"paymentChannel\":[\"02\"],\"orderType\":\"3\",\"sourceOrderNo\":\"SO1\",\"totalAmount\":9.9,\"payAmount\":9.9,\"orderBusiness\":\"01\",\"description\":\"t\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit) != null);
        int payRequests = count(log(), "getPayInfo.do");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit));
        waitFor(() -> count(log(), "getPayInfo.do") == payRequests + 1);
        waitFor(() -> "\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1".equals(lastToast())); // the pay app is not there: unpaid
        // Closing the dialog instead of committing answers callBackId 9 with result 2.
        js.hryPay("{\"callBackId\":9,\"paymentChannel\":[\"02\"]}");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.bt_close) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_close));
        waitFor(() -> webUrl(web).equals("javascript:hryapp.execCallBack(9,{\"result\":2})"));

        js.goNativeFun("{\"flag\":2,\"callBackId\":10,\"url\":\"app://office/undefined/couponDelivery?recordId=312&couponCode=QC312\"}");
        Activity delivery = next();
        assertTrue(fragmentOf(delivery) instanceof OrderDistributionFragment);
        // The time field opens a wheel picker in a popup, and the test asks for day item 1.
        click(delivery.findViewById(R.id.et_time));
        View picker = latestPopup().getContentView();
        WheelView day = picker.findViewById(R.id.wheel_view_day);
        day.setCurrentItem(1);
        // If the day wheel did not move to item 1, the hour and minute wheels are set to items 23
        // and 59 before confirming.
        if (day.getCurrentItem() == 0) {
            ((WheelView) picker.findViewById(R.id.wheel_view_hour)).setCurrentItem(23);
            ((WheelView) picker.findViewById(R.id.wheel_view_min)).setCurrentItem(59);
        }
        // The confirmed time must fill the field. If the field stays empty, the last toast becomes
        // the assertion message.
        click(picker.findViewById(R.id.btn_ok));
        assertTrue(String.valueOf(lastToast()), ((TextView) delivery.findViewById(R.id.et_time)).getText().length() > 0);
        ((TextView) delivery.findViewById(R.id.et_addr)).setText("A座1201");
        // Submitting closes the delivery screen and answers callBackId 10 through the web view,
        // with the entered address in the reply.
        click(delivery.findViewById(R.id.btn_ok));
        waitFor(delivery::isFinishing);
        waitFor(() -> webUrl(web).startsWith("javascript:hryapp.execCallBack(10,") && webUrl(web).contains("A座1201"));
    }

    // ---------------------------------------------------------------- helpers

    private static String base() {
        // Expected URLs are built on this system property, so changing the base URL changes every
        // URL the tests expect.
        return System.getProperty("horoyoffice.baseUrl");
    }

    /** Logs in and waits until the home tab has its data. */
    private static Activity home(String phone) throws Exception {
        Activity main = AppTestRunner.login(phone);
        AdapterView<?> grid = main.findViewById(R.id.gv_home_func);
        // The grid holding 会议室 is taken as the sign that the home data has arrived.
        waitFor(() -> AppTestRunner.position(grid, "会议室") >= 0);
        return main;
    }

    private static Activity mineTab(String phone) throws Exception {
        Activity main = home(phone);
        // The looper is idled after the tab tap so the tab's views and first requests are set up
        // before the caller reads them.
        click(main.findViewById(R.id.btn_mine));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for the activity the app starts next and builds it. */
    private static Activity next() throws Exception {
        // started() only peeks at the intent, and startNext then builds the activity. Each screen
        // the app opens therefore needs its own next() call, in the order the screens open.
        waitFor(() -> started() != null);
        return startNext();
    }

    /** The next activity the app started, not yet built. */
    private static Intent started() {
        // Returns null when no start is waiting, and push relies on that to show that nothing
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Object fragmentOf(Activity activity) {
        // Works only for screens opened through OneFragmentActivity. Any other activity fails the
        // cast.
        return ((OneFragmentActivity) activity).fragment;
    }

    /** The server stand-in's log: every request and reply. */
    private static String log() throws Exception {
        // The whole log is read fresh on each call. Tests compare a count taken before an action
        // with one taken after it, rather than relying on totals.
        return new String(Files.readAllBytes(new File(AppTestRunner.BUILD, "stand-server.log").toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        int n = 0;
        // The search restarts one character past each match, so matches may overlap. For example,
        // counting "aa" in "aaa" gives 2.
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }

    /** The page a web view shows, as the page it was told to load. */
    private static String webUrl(Activity activity) throws Exception {
        View web = activity.findViewById(R.id.webView);
        // The view is looked up once and then polled until something has been loaded, because
        // pages load after the fragment is built.
        waitFor(() -> webUrl(web) != null);
        return webUrl(web);
    }

    private static String webUrl(View web) {
        // Bridge callbacks are loaded as javascript: URLs, so after a bridge call this returns the
        // callback and not the page's URL.
        return shadowOf(inner(web)).getLastLoadedUrl();
    }

    /** The platform web view (the X5 view wraps one when its own core is not loaded). */
    private static android.webkit.WebView inner(View web) {
        if (web instanceof android.webkit.WebView) {
            return (android.webkit.WebView) web;
        }
        // Any view that is not the platform class is cast to the SDK's WebView, and its inner view
        // is returned.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web).getView();
    }

    /** GETs a page from the server stand-in, as the web view would. */
    private static String get(String url) throws Exception {
        // The \A delimiter makes the scanner return the whole stream as one token. An empty body
        // gives no token, so an empty string is returned.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Sends a push broadcast the way the JPush stand-in receives one. */
    private static void push(String event, String extras) {
        // The broadcast goes to the app's own package with the action named here. event selects a
        // received or an opened notification, and the extras carry the JSON with key and id.
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("event", event);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "推送");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the broadcast's handling before push returns, so callers can check the
        // result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner's page shown first. */
    private static View bannerPage(View banner) {
        ViewPager pager = find(banner, ViewPager.class);
        // Only the first child of the first ViewPager found is used. The result is null while the
        // banner has no pages, which the tests poll on.
        return pager == null || pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static <V> V find(View view, Class<V> type) {
        // The search is depth-first and checks the view itself before its children, so the first
        // match in layout order wins.
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View dialogWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while it is showing. Its decor view is
        // returned so byText can find buttons inside it.
        return dialog != null && dialog.isShowing() && visibleText(dialog.getWindow().getDecorView()).contains(text) ? dialog.getWindow().getDecorView() : null;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView popupList() {
        // The popup's list is the first RecyclerView inside the most recent popup window.
        return find(latestPopup().getContentView(), RecyclerView.class);
    }

    /** The list of the pager page on screen. */
    private static RecyclerView visibleList(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpage);
        waitFor(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen; for
            // example, with a scroll of 0, it is the page at left 0. If no page matches, as before
            // layout, the first child is used.
            if (page.getLeft() == pager.getScrollX()) {
                return find(page, RecyclerView.class);
            }
        }
        return find(pager.getChildAt(0), RecyclerView.class);
    }

    private static AdapterView<?> gridIn(ViewGroup sections, String text) {
        // Each section holds its own grid, and the first grid showing the text is returned. If no
        // grid shows it, the test fails at once instead of returning null.
        for (int i = 0; i < sections.getChildCount(); i++) {
            AdapterView<?> grid = find(sections.getChildAt(i), AdapterView.class);
            if (grid != null && AppTestRunner.position(grid, text) >= 0) {
                return grid;
            }
        }
        throw new AssertionError("no grid shows " + text);
    }

    private static void tapGrid(AdapterView<?> grid, String text) {
        int at = AppTestRunner.position(grid, text);
        // performItemClick goes through the grid's item listener with a freshly built item view,
        // so the grid does not need to be laid out.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, grid.getAdapter().getItemId(at));
    }

    private static int rows(View rv) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) rv).getAdapter();
        // Counts the adapter's data, not laid-out views, so header views are left out and the
        // count is correct before layout. A list with no adapter yet counts as 0.
        return adapter == null ? 0 : ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    private static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Data positions are shifted by the header count to get adapter positions; with one
        // header, data row 0 is adapter position 1.
        int header = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(position + header);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position + header);
        if (holder == null) {
            // When scrolling has not laid the row out, a fixed 1080 by 1920 measure and layout is
            // forced and the lookup is repeated.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            holder = rv.findViewHolderForAdapterPosition(position + header);
        }
        if (holder == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return holder.itemView;
    }

    /** Scrolls to the list's end, where the next page is asked for. */
    private static void scrollToEnd(RecyclerView rv) {
        // Laying the list out at its last item lets the adapter reach its end. Idling then
        // delivers the request for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap: a bound view takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView rv, int position) {
        return visibleText(row(rv, position));
    }

    private static int rowOf(RecyclerView rv, String text) {
        // Each probe lays out one row and scrolls the list as it goes, and the first row
        // containing the text wins.
        for (int i = 0; i < rows(rv); i++) {
            if (rowText(rv, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static int statusOf(RecyclerView rv, String title) {
        View badge = row(rv, rowOf(rv, title)).findViewById(R.id.mine_registration_type);
        // A badge with no background reads as 0, which matches no mipmap id.
        return badge.getBackground() == null ? 0 : shadowOf(badge.getBackground()).getCreatedFromResId();
    }

}
