package com.velriria.horoyoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Sec-kill goods and orders, order comments, Tuesday welfare and coupons, from the app's start. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class ShopJobsTest {

    /** Home grid 时刻畅购 -> classify tabs -> goods list -> goods detail with countdown -> confirm dialog. */
    @Test
    public void secKillGoods() throws Exception {
        // openGoods returns only after the detail screen shows its countdown text, so the screen
        // has been filled from the server's answer.
        Activity detail = openGoods("鲜果礼盒秒杀");
        String text = text(detail);
        // Passing the whole screen text as the assertion message shows what was actually on screen
        // when a check fails.
        assertTrue(text, text.contains("距离秒杀结束还剩：") && text.contains("秒杀价 ¥ 59") && text.contains("鲜果工坊"));
        click(detail.findViewById(R.id.bt_buy));
        Dialog dialog = dialogHolding(R.id.tv_count);
        click(dialog.findViewById(R.id.bt_add));
        // The second add hits the limit of 2 named in the toast, so the counter stays at 2 instead
        // of moving past it.
        click(dialog.findViewById(R.id.bt_add));
        assertEquals("只能购买2件", AppTestRunner.lastToast());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_count)).getText().toString());
        click(dialog.findViewById(R.id.bt_ok));
        Activity confirm = AppTestRunner.startNext();
        text = text(confirm);
        // Two items at the sec-kill price of 59 give the 118 checked here.
        assertTrue(text, text.contains("确认订单") && text.contains("x2") && text.contains("¥ 118"));
    }

    /** Confirm order (pickup or delivery, address), create it, pay by WeChat: the billing stand-in leaves it unpaid. */
    @Test
    public void secKillOrder() throws Exception {
        Activity detail = openGoods("鲜果礼盒秒杀");
        click(detail.findViewById(R.id.bt_buy));
        click(dialogHolding(R.id.tv_count).findViewById(R.id.bt_ok));
        Activity confirm = AppTestRunner.startNext();
        // Pickup at the shop is selected first, and its total is the price of the single item the
        // dialog kept.
        assertTrue(confirm.findViewById(R.id.bt_to_shop).isSelected());
        assertTrue(text(confirm), text(confirm).contains(" ¥ 59"));
        click(confirm.findViewById(R.id.bt_deliver));
        // Switching to delivery raises the total from 59 to 69, so delivery adds 10.
        assertTrue(text(confirm), text(confirm).contains(" ¥ 69"));
        ((EditText) confirm.findViewById(R.id.et_customer_name)).setText("");
        // The empty name is refused with a toast before any order is created.
        click(confirm.findViewById(R.id.bt_pay));
        assertEquals("请填写收货人姓名", AppTestRunner.lastToast());
        ((EditText) confirm.findViewById(R.id.et_customer_name)).setText("张明");
        ((EditText) confirm.findViewById(R.id.et_customer_phone)).setText("13800000001");
        ((EditText) confirm.findViewById(R.id.et_customer_addr)).setText("南山区科苑路1号");
        click(confirm.findViewById(R.id.bt_pay));
        // The pay dialog appears only after the order request has been answered, so the test polls
        // for it.
        AppTestRunner.waitFor(() -> findDialog("确认支付") != null);
        Dialog pay = findDialog("确认支付");
        assertTrue(pay.findViewById(R.id.bt_wx_pay).isShown() && pay.findViewById(R.id.bt_alipay).isShown());
        click(pay.findViewById(R.id.bt_commit));
        // PayUtil.payAmount reaching 69.0 shows that the WeChat path was started with the delivery
        // total. The exact comparison holds because 69.0 is exact as a double.
        AppTestRunner.waitFor(() -> PayUtil.payAmount == 69.0);
        // The order body in the server log carries the typed address with the province and city in
        // front of it.
        assertTrue(log(), log().contains("\"receiverAddress\":\"广东省深圳市南山区科苑路1号\""));
        // WeChat answers the app: the payment was not made
        Activity result = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // Runs whatever the entry activity posted while handling the cancelled payment, before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = text(result);
        assertTrue(text, text.contains("订单支付取消，请重新支付") && text.contains("69"));
    }

    /** My orders from 我的: tabs, pay channel, cancel, confirm received, verify QR, order detail. */
    @Test
    public void mySecKillOrders() throws Exception {
        Activity main = AppTestRunner.login("13800000001");
        Activity orders = openMine(main, R.id.mine_order);
        AppTestRunner.waitFor(() -> text(orders).contains("文具套装"));
        View row = row(orders, "文具套装");
        assertTrue(AppTestRunner.visibleText(row), AppTestRunner.visibleText(row).contains("待付款"));
        // List rows react to touch events, not to performClick, so the pay button inside the row
        // is tapped.
        tap(row.findViewById(R.id.bt_pay));
        AppTestRunner.waitFor(() -> findDialog("确认支付") != null);
        Dialog pay = findDialog("确认支付");
        click(pay.findViewById(R.id.bt_alipay));
        // The server log keeps every request made so far, so the test counts getPayInfo.do calls
        // before the commit and compares the count afterwards.
        int payRequests = count(log(), "getPayInfo.do");
        click(pay.findViewById(R.id.bt_commit));
        // the app refuses Alipay itself: no pay request, the order stays to pay
        assertEquals(payRequests, count(log(), "getPayInfo.do"));
        assertTrue(AppTestRunner.visibleText(row(orders, "文具套装")).contains("待付款"));
        tap(row(orders, "文具套装").findViewById(R.id.bt_cancel_order));
        clickText(dialogWith("取消订单吗").getWindow().getDecorView(), "确定");
        // The row is gone only after the server answers and the list reloads, so the test waits
        // for both the toast and the missing row.
        AppTestRunner.waitFor(() -> "操作成功".equals(AppTestRunner.lastToast()) && !text(orders).contains("文具套装"));

        tapTab(orders, "待收货");
        // The tab's page loads on its own, so the test waits for a row whose text holds the
        // confirm button's words.
        AppTestRunner.waitFor(() -> findRow(orders.getWindow().getDecorView(), "确认收货") != null);
        tap(row(orders, "确认收货").findViewById(R.id.bt_confirm_take_delivery));
        clickText(dialogWith("确认收货吗").getWindow().getDecorView(), "确定");
        // The confirmed row leaves the 待收货 list, which proves the list was fetched again after the
        // toast.
        AppTestRunner.waitFor(() -> "确认收货成功".equals(AppTestRunner.lastToast()) && findRow(orders.getWindow().getDecorView(), "确认收货") == null);

        tapTab(orders, "待核销");
        AppTestRunner.waitFor(() -> findRow(orders.getWindow().getDecorView(), "查看券码") != null);
        tap(row(orders, "查看券码").findViewById(R.id.bt_verify_qr_code));
        assertNotNull(findDialog("向商家出示二维码即可消费"));
        findDialog("向商家出示二维码即可消费").dismiss();
        // Tapping the goods name, rather than a button, opens the order detail screen.
        tap(row(orders, "查看券码").findViewById(R.id.tv_name));
        Activity info = AppTestRunner.startNext();
        // The detail fills in asynchronously, so the test waits for the order number before
        // checking state and pickup mode.
        AppTestRunner.waitFor(() -> text(info).contains("SK20240004"));
        assertTrue(text(info), text(info).contains("待核销") && text(info).contains("到店核销"));
        assertTrue(info.findViewById(R.id.iv_qr_code).isShown());
    }

    /** Comment an order with a photo (upload) -> 评价成功; my comments and the company's comments. */
    @Test
    public void secKillComments() throws Exception {
        Activity main = AppTestRunner.login("13800000001");
        Activity orders = openMine(main, R.id.mine_order);
        tapTab(orders, "全部");
        AppTestRunner.waitFor(() -> findRow(orders.getWindow().getDecorView(), "下午茶双人套餐") != null);
        tap(row(orders, "下午茶双人套餐").findViewById(R.id.bt_comment));
        Activity create = AppTestRunner.startNext();
        View stars = create.findViewById(R.id.rb_activity);
        // Touches the rating bar two pixels inside its left padding, on its first star, so a
        // rating is set without typing any content.
        tapAt(stars, stars.getPaddingLeft() + 2);
        // The rating alone is refused, because the text content is still required.
        click(create.findViewById(R.id.bt_ok));
        assertEquals("请填写评价内容，能让我们做的更好", AppTestRunner.lastToast());
        ((EditText) create.findViewById(R.id.et_evaluate)).setText("下午茶很好吃");
        // Adds one camera photo, so the upload request runs when the comment is posted.
        takePhoto(create, (RecyclerView) create.findViewById(R.id.pick_photo_view));
        click(create.findViewById(R.id.bt_ok));
        // The create screen finishes only after the upload and the comment request have succeeded.
        AppTestRunner.waitFor(create::isFinishing);
        Activity success = AppTestRunner.startNext();
        assertTrue(text(success), text(success).contains("评价成功"));
        String log = log();
        // The log must show the file upload, the typed content and a /files/ path, so the posted
        // comment carries the uploaded picture.
        assertTrue(log, log.contains("file/upload.do") && log.contains("\"content\":\"下午茶很好吃\"") && log.contains("/files/"));

        click(orders.findViewById(R.id.iv_title_right));
        // The title's right button shows a popup menu, and Robolectric records it as the latest
        // popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(withText(menu.getContentView(), "我的评价"));
        Activity mine = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(mine).contains("下午茶很好吃"));
        View comment = row(mine, "下午茶很好吃");
        // The comment that has a photo shows its image list.
        assertTrue(comment.findViewById(R.id.rcv_images).isShown());

        // The main activity is still alive, so the home grid can be used again to reach the
        // company's goods and their comments.
        Activity company = openFunction(main, "时刻畅购");
        AppTestRunner.waitFor(() -> text(company).contains("鲜果礼盒秒杀"));
        tap(row(company, "鲜果礼盒秒杀"));
        Activity detail = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(detail).contains("人评价"));
        click(detail.findViewById(R.id.layout_evaluate));
        Activity list = AppTestRunner.startNext();
        // The full list holds a seeded comment as well as the one just posted.
        AppTestRunner.waitFor(() -> text(list).contains("水果很新鲜，包装好。") && text(list).contains("下午茶很好吃"));
    }

    /** 周二福利日 from the home grid: countdown and remind, next week, past; then the sale opens and a coupon is taken. */
    @Test
    public void tuesdayWelfare() throws Exception {
        // Sets the welfare opening six minutes ahead, so the screen shows 即将开始 and a countdown
        // whose hour field is 00.
        admin("welfare", "welfareActivityId:21", "openTime", System.currentTimeMillis() + 6 * 60_000L);
        Activity main = AppTestRunner.login("13800000001");
        Activity welfare = openFunction(main, "周二福利日");
        AppTestRunner.waitFor(() -> text(welfare).contains("开启提醒"));
        String text = text(welfare);
        assertTrue(text, text.contains("本周二福利日") && text.contains("沙拉10元券") && text.contains("即将开始"));
        assertEquals("00", ((TextView) welfare.findViewById(R.id.tv_hour)).getText().toString());
        tap(withText(welfare.getWindow().getDecorView(), "开启提醒"));
        AppTestRunner.waitFor(() -> text(welfare).contains("取消提醒"));
        // startsWith is used because the reminder toast carries more text after its first words.
        assertTrue(AppTestRunner.lastToast().startsWith("设置成功！"));

        tapTab(welfare, "下周预告");
        // Waits until the next-week image is really on screen, meaning the pager has laid that
        // page out.
        AppTestRunner.waitFor(() -> welfare.findViewById(R.id.iv_image).getGlobalVisibleRect(new android.graphics.Rect()));
        click(welfare.findViewById(R.id.iv_image));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Clicking the image starts a page whose extras hold the welfare path with activity id 21.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("page/welfare/welfareActivityId/21"));
        tapTab(welfare, "往期福利");
        AppTestRunner.waitFor(() -> findRow(welfare.getWindow().getDecorView(), "洗衣5元券") != null);
        // tapTab turns the pager to the index of this text's parent among its siblings.
        tapTab(welfare, "领取成功后可在“我的优惠券”中查看");

        // the sale opens: the countdown runs out and the list comes back from the stand-in
        admin("welfare", "welfareActivityId:21", "openTime", System.currentTimeMillis() - 60_000L);
        // Advancing the clock by seven minutes runs the six-minute countdown out, which makes the
        // screen load its list again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        AppTestRunner.waitFor(() -> findRow(welfare.getWindow().getDecorView(), "立即领取") != null);
        View salad = row(welfare, "沙拉10元券");
        // The seeded coupon shows half of its stock already taken.
        assertTrue(AppTestRunner.visibleText(salad), AppTestRunner.visibleText(salad).contains("已抢50%"));
        tap(salad.findViewById(R.id.btn_take));
        // Once the coupon is taken, the row's button changes from take to use.
        AppTestRunner.waitFor(() -> AppTestRunner.visibleText(row(welfare, "沙拉10元券")).contains("去使用"));
        tap(row(welfare, "沙拉10元券").findViewById(R.id.btn_use));
        Activity coupon = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(coupon).contains("星河科技园轻食沙拉店"));
        assertTrue(text(coupon), text(coupon).contains("我的券码") && text(coupon).contains("沙拉10元券"));
    }

    /** 我的优惠券 -> coupon QR; an offline coupon's delivery booking (time and place); a used coupon commented, then opened from its button. */
    @Test
    public void myCoupons() throws Exception {
        Activity main = AppTestRunner.login("13800000001");
        Activity coupons = openMine(main, R.id.layout_my_coupon);
        AppTestRunner.waitFor(() -> findRow(coupons.getWindow().getDecorView(), "鲜花配送20元券") != null);
        // A discount coupon shows its price as a rate, 9折, instead of an amount.
        assertEquals("9折", ((TextView) row(coupons, "咖啡工坊九折券").findViewById(R.id.tv_coupon_price)).getText().toString());
        // Tapping the coupon name opens its QR screen for use in the shop.
        tap(row(coupons, "轻食沙拉满30减10").findViewById(R.id.tv_coupon_name));
        Activity qr = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(qr).contains("星河科技园轻食沙拉店"));
        assertTrue(text(qr), text(qr).contains("我的券码") && text(qr).contains("到店出示使用"));

        View flowers = row(coupons, "鲜花配送20元券");
        // An offline coupon's row offers delivery booking before it can be used.
        assertTrue(AppTestRunner.visibleText(flowers).contains("预约配送"));
        tap(flowers.findViewById(R.id.btn_use));
        Activity booking = AppTestRunner.startNext();
        click(booking.findViewById(R.id.btn_ok));
        // Booking without a time is refused with a toast.
        assertEquals("请选择配送时间", AppTestRunner.lastToast());
        click(booking.findViewById(R.id.et_time));
        // The time field opens a wheel picker in a popup window. Item 1 on the day wheel is the
        // second day offered.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wheel_view_day)).setCurrentItem(1);
        click(picker.findViewById(R.id.btn_ok));
        // Confirming the picker fills the time field with text that contains 送达.
        assertTrue(text(booking), text(booking).contains("送达"));
        ((EditText) booking.findViewById(R.id.et_addr)).setText("A座1201");
        click(booking.findViewById(R.id.btn_ok));
        AppTestRunner.waitFor(booking::isFinishing);
        assertEquals("预约成功", AppTestRunner.lastToast());
        // After booking, the row's button offers use instead of booking.
        AppTestRunner.waitFor(() -> AppTestRunner.visibleText(row(coupons, "鲜花配送20元券")).contains("立即使用"));

        // a used coupon commented: its button then reads 感谢点评 and, like the rest of the row, opens the coupon
        tap(row(coupons, "咖啡工坊九折券").findViewById(R.id.btn_use));
        // Tapping the used coupon's button opens the comment screen.
        Activity comment = AppTestRunner.startNext();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("咖啡很香");
        click(comment.findViewById(R.id.btn_post));
        AppTestRunner.waitFor(comment::isFinishing);
        // After a comment is posted, the button text turns to 感谢点评 once the list reloads.
        AppTestRunner.waitFor(() -> AppTestRunner.visibleText(row(coupons, "咖啡工坊九折券")).contains("感谢点评"));
        tap(row(coupons, "咖啡工坊九折券").findViewById(R.id.btn_use));
        Activity used = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(used).contains("星河科技园咖啡工坊"));
    }

    // ---------------------------------------------------------------- how a user gets there

    /** Logs in, opens 时刻畅购 from the home grid and the goods named from the first tab's list. */
    private static Activity openGoods(String name) throws Exception {
        // Every caller starts from a fresh login with the same account.
        Activity main = AppTestRunner.login("13800000001");
        Activity index = openFunction(main, "时刻畅购");
        AppTestRunner.waitFor(() -> findRow(index.getWindow().getDecorView(), name) != null);
        String text = text(index);
        // The index screen shows its title and its classify tabs, including 美食 and 办公.
        assertTrue(text, text.contains("时刻畅购") && text.contains("美食") && text.contains("办公"));
        tap(row(index, name));
        Activity detail = AppTestRunner.startNext();
        AppTestRunner.waitFor(() -> text(detail).contains("距离秒杀"));
        return detail;
    }

    /** Taps a function of the home grid (SelectFunctionUtil and the check-auth gate) and returns the screen it opens. */
    private static Activity openFunction(Activity main, String name) throws Exception {
        // Selects the home tab first, because the grid lives there and another tab may be showing.
        click(main.findViewById(R.id.btn_home));
        GridView grid = main.findViewById(R.id.gv_home_func);
        // The grid adapter is set only after the functions load, so the test polls until the named
        // item is present.
        AppTestRunner.waitFor(() -> grid.getAdapter() != null && position(grid, name) >= 0);
        int position = position(grid, name);
        // Clears intents left by earlier steps, so the intent awaited below comes from this item
        // click.
        drainStarted();
        // Builds a fresh item view from the adapter and uses the position as the id, as a real
        // item click passes them.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The click may pass through an authorization check before it starts a screen, so the test
        // waits for the started intent.
        AppTestRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppTestRunner.startNext();
    }

    /** The 我的 tab, then one of its entries. */
    private static Activity openMine(Activity main, int entry) throws Exception {
        click(main.findViewById(R.id.btn_mine));
        // Runs the tab switch so the 我的 page can attach its views.
        shadowOf(Looper.getMainLooper()).idle();
        // The entry view exists only once that page is laid out, hence the wait.
        AppTestRunner.waitFor(() -> main.findViewById(entry) != null);
        drainStarted();
        click(main.findViewById(entry));
        return AppTestRunner.startNext();
    }

    /**
     * Pops every queued started-activity intent from the application's shadow. The next intent
     * read comes from whatever happens after this call. The loop body is empty because the pop
     * happens in the loop condition.
     */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen started before (none of them this job's)
        }
    }

    /**
     * Returns the index of the first item whose freshly built view text contains the name, or -1.
     * An absent name gives -1, which keeps openFunction's wait polling.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppTestRunner.visibleText(grid.getAdapter().getView(i, null, grid)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** WeChat's answer to the app's pay request, as the WeChat SDK delivers it to wxapi.WXPayEntryActivity. */
    private static Activity weChatAnswers(int errCode) {
        // The response carries only the error code, and it is serialized into a Bundle the way the
        // SDK sends it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // Targets the app's own WXPayEntryActivity, so the SDK builds an intent for that class.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        drainStarted();
        // the SDK's own channel signs the message; WeChat's answers carry its token
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The send only queues an intent in Robolectric, so the test reads it back instead of
        // having it delivered.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The answer gets the token extra a real reply carries, so the entry activity treats it as
        // coming from WeChat.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume with that intent, which is where the entry activity
        // reads the response.
        Activity entry = org.robolectric.Robolectric.buildActivity(com.velriria.horoyoffice.wxapi.WXPayEntryActivity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /** The camera of the app's photo picker: the picture lands where the picker reads it, then the camera returns OK. */
    private static void takePhoto(Activity activity, RecyclerView photos) throws Exception {
        // The picker writes to external storage, so storage must be reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage root the app read at its start (BaseConfig.rootPath, kept from the sandbox's first test)
        ShadowEnvironment.setExternalStorageDirectory(new File(RequestPhoto.photoDir).getParentFile().getParentFile().getParentFile().toPath());
        // Granting the camera permission in advance keeps the picker from asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first child of the photo list opens the choice dialog for adding a photo.
        click(photos.getChildAt(0));
        clickText(dialogWith("拍照").getWindow().getDecorView(), "拍照");
        // The capture intent is started for a result from the comment screen, so the test waits
        // for it there.
        AppTestRunner.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        File picture = new File(RequestPhoto.photoDir + RequestPhoto.tempPhotoName);
        picture.getParentFile().mkdirs();
        // A small 40 by 30 image in one solid colour is enough for the picker to read and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(80, 160, 90));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture returns no data. The picture is expected in the file written above, not in
        // the result intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The list grows to two items once the picture is added.
        AppTestRunner.waitFor(() -> photos.getAdapter().getItemCount() == 2);
    }

    /** Moves seeded state as the stand-in's back office does. */
    private static void admin(String table, String where, String field, Object value) throws Exception {
        // The server's base URL comes from a system property. The values are joined into the query
        // unencoded, for example
        // table=welfare&where=welfareActivityId:21&field=openTime&value=<millis>.
        String base = System.getProperty("horoyoffice.baseUrl");
        try (InputStream in = new URL(base + "admin/set?table=" + table + "&where=" + where + "&field=" + field + "&value=" + value).openStream()) {
            // The reply must say exactly one row changed, so a wrong key fails here and not later
            // in the screen checks.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("1 updated"));
        }
    }

    private static int count(String text, String words) {
        // Counts occurrences of a literal. For example, "xAyA" split on "A" with limit -1 gives
        // ["x","y",""], and 3 - 1 = 2. Without -1 the trailing empty string would be dropped and
        // the count would be 1.
        return text.split(java.util.regex.Pattern.quote(words), -1).length - 1;
    }

    private static String log() throws Exception {
        // Rereads the whole log file on each call, so the result includes every request up to now.
        return new String(java.nio.file.Files.readAllBytes(new File(AppTestRunner.BUILD, "stand-server.log").toPath()), "UTF-8");
    }

    // ---------------------------------------------------------------- screens

    private static String text(Activity activity) {
        // Gathers the visible text of the whole window, so dialogs shown in their own windows are
        // not included.
        return AppTestRunner.visibleText(activity.getWindow().getDecorView());
    }

    /** The shown dialog whose text holds the words, or null. */
    private static Dialog findDialog(String words) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end so the most recently shown dialog wins. isShowing skips dismissed
        // dialogs that stay in the list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && AppTestRunner.visibleText(dialog.getWindow().getDecorView()).contains(words)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Returns the newest showing dialog that contains the view id, or fails when none does.
     */
    private static Dialog dialogHolding(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    private static Dialog dialogWith(String words) {
        Dialog dialog = findDialog(words);
        if (dialog == null) {
            StringBuilder all = new StringBuilder();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // On failure, lists every dialog's showing flag and its text, with newlines turned
                // into bars, to show what was open instead.
                all.append(shown.isShowing()).append(':').append(AppTestRunner.visibleText(shown.getWindow().getDecorView()).replace('\n', '|')).append(" / ");
            }
            throw new AssertionError("no dialog with " + words + ": " + all);
        }
        return dialog;
    }

    /** The shown view whose own text is exactly the words. */
    private static View withText(View root, String words) {
        // Depth-first search that skips hidden subtrees and matches only whole text, so a longer
        // label that merely contains the words is not returned.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && words.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on a button: its click, then the main looper runs what it posted (ButterKnife's click guard re-arms there). */
    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so the next step sees the new state and the click
        // guard is ready again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String words) {
        View view = withText(root, words);
        if (view == null) {
            // The message includes the root's visible text, to show what was there instead.
            throw new AssertionError("no " + words + " in " + AppTestRunner.visibleText(root));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown list row (a RecyclerView child) holding the text. */
    private static View row(Activity activity, String text) {
        View row = findRow(activity.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + text(activity));
        }
        return row;
    }

    private static View findRow(View view, String text) {
        // Hidden subtrees are skipped, so rows on invisible pages are not matched.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // only a list on the screen (a pager keeps its other pages beside it); a finger scrolls it to the row
            if (list.getGlobalVisibleRect(new android.graphics.Rect())) {
                View found = rowIn(list, text);
                // Only laid-out children are searched. If the row is not among them and the list
                // can scroll, the list jumps to the top and then moves down in steps.
                if (found == null && (list.canScrollVertically(-1) || list.canScrollVertically(1))) {
                    list.scrollToPosition(0);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = rowIn(list, text);
                    while (found == null && list.canScrollVertically(1)) {
                        // Each step moves half the list's height, so every row is laid out in at
                        // least one step until the bottom is reached.
                        list.scrollBy(0, list.getHeight() / 2);
                        shadowOf(Looper.getMainLooper()).idle();
                        found = rowIn(list, text);
                    }
                }
                if (found != null) {
                    return found;
                }
            }
        }
        // Without a match, the search continues into the children, which also reaches lists nested
        // inside rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list holding the view until the view is wholly on the screen, as a finger would. */
    private static void reveal(View view) {
        // Climbs to the nearest ancestor whose parent is a RecyclerView and adjusts only that
        // list.
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            if (up.getParent() instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) up.getParent();
                int[] at = new int[2];
                int[] listAt = new int[2];
                view.getLocationInWindow(at);
                list.getLocationInWindow(listAt);
                // Measures how far the view's bottom runs past the lower edge of the list or the
                // window, whichever is higher. For example, a view at y=800 with height 120 in a
                // list from 100 to 800 in a 900-pixel window gives 800+120-800 = 120, a scroll of
                // 120.
                int below = at[1] + view.getHeight() - Math.min(listAt[1] + list.getHeight(), view.getRootView().getHeight());
                // A view whose top is at 60 in a list starting at 100 gives 40, a scroll of 40
                // upward.
                int above = listAt[1] - at[1];
                if (below > 0) {
                    list.scrollBy(0, below);
                } else if (above > 0) {
                    list.scrollBy(0, -above);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Turns a pager to the tab with the title (as its indicator does) and lets the page come in. */
    private static void tapTab(Activity activity, String title) {
        // The title's parent is treated as the tab, and its index among its siblings as the page
        // index.
        View tab = (View) withText(activity.getWindow().getDecorView(), title).getParent();
        android.support.v4.view.ViewPager pager = findPager(activity.getWindow().getDecorView());
        // Turning without smooth scrolling switches the page at once, with no animation left to
        // run.
        pager.setCurrentItem(((ViewGroup) tab.getParent()).indexOfChild(tab), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first ViewPager in depth-first order, or null.
     */
    private static android.support.v4.view.ViewPager findPager(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowIn(RecyclerView list, String text) {
        // Checks only children that are currently laid out, so findRow scrolls to reach the
        // others.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestRunner.visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger tap on the middle of the view, through its window (list rows take taps by touch). */
    private static void tap(View view) {
        // Taps at the horizontal middle of the view; tapAt takes the vertical middle.
        tapAt(view, view.getWidth() / 2f);
    }

    private static void tapAt(View view, float x) {
        // a finger's pause between taps: two taps in the same instant are a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Reveals the view first, so the touch point lands inside the list's visible area.
        reveal(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Coordinates are in window space because the events go to the root view, which routes
        // them to the view under that point.
        float inX = at[0] + x;
        float inY = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, inX, inY, 0);
        root.dispatchTouchEvent(down);
        // The up event comes 20 ms after the down at the same point, a short tap and not a long
        // press.
        MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, inX, inY, 0);
        root.dispatchTouchEvent(up);
        // The events are recycled, which returns them to MotionEvent's pool after dispatch.
        down.recycle();
        up.recycle();
        // Runs the click handlers the touch posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
