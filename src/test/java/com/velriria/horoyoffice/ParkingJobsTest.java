/*
 * Drives the parking flows end to end under AppTestRunner. Each test logs in, opens the parking
 * entry from the home function grid, and then walks the screens by clicking views. It checks
 * toasts, row text and the screens the app starts. Every screen change goes through next(), which
 * waits until the app has queued an activity and then has AppTestRunner build it, so views of a
 * new screen are read only after that call. Row counts come from the BaseQuickAdapter data, while
 * row text comes from laid-out view holders. The SMS code for adding a car is read back from
 * stand-server.log under AppTestRunner.BUILD.
 */
package com.velriria.horoyoffice;

import static com.velriria.horoyoffice.AppTestRunner.lastToast;
import static com.velriria.horoyoffice.AppTestRunner.startNext;
import static com.velriria.horoyoffice.AppTestRunner.visibleText;
import static com.velriria.horoyoffice.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoyoffice.wxapi.WXPayEntryActivity;
import com.velriria.horoysdk.framework.dialog.PayChannelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Parking cards, monthly recharge, recharge records and invoices, from the home grid's 停车缴费. */
@RunWith(AppTestRunner.class)
public class ParkingJobsTest {

    /** Cars list, add a car (park, province, plate, SMS code; resend), its detail, delete. */
    @Test
    public void cars() throws Exception {
        // openCarList has already waited for at least one row, so row 0 is present here.
        Activity list = openCarList();
        RecyclerView cars = list.findViewById(R.id.rcv_base_list_fragment);
        assertTrue(rowText(cars, 0).contains("粤B12345"));
        assertTrue(rowText(cars, 0).contains("星河科技园停车场"));

        // The title's right button opens the add-car screen.
        click(list, R.id.tv_title_right);
        Activity add = next();
        TextView park = add.findViewById(R.id.tv_park);
        // Waits until the park name has been filled in, so the screen has loaded before the first
        // commit.
        waitFor(() -> "星河科技园停车场".equals(park.getText().toString()));
        // With no plate typed, commit is refused without a server call, so the toast is asserted
        // at once rather than awaited.
        click(add, R.id.bt_commit);
        assertEquals("请输入车牌号", lastToast());

        ((TextView) add.findViewById(R.id.et_car_number)).setText("b67890");
        // The plate is typed in lower case and without a province; the assertion on the plate
        // field after the code is sent expects it upper-cased and prefixed. A first commit with
        // the wrong province must be refused before the right one is picked.
        pickProvince(add, "京");
        click(add, R.id.bt_commit);
        waitFor(() -> "该车辆未在停车场登记".equals(lastToast()));
        pickProvince(add, "粤");
        click(add, R.id.bt_commit);
        // With the matching province, the commit sends a verification code instead of adding the
        // car.
        waitFor(() -> "验证码发送成功".equals(lastToast()));
        assertEquals("138****0001", ((TextView) add.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("粤B67890", ((TextView) add.findViewById(R.id.et_car_number)).getText().toString());

        // after the countdown the code is sent again for the same plate
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView resend = add.findViewById(R.id.bt_send_verify_code);
        assertEquals("重新发送", resend.getText().toString());
        click(add, R.id.bt_send_verify_code);
        // Waits for the countdown to restart after the resend.
        waitFor(() -> "59s".equals(resend.getText().toString()));
        ((TextView) add.findViewById(R.id.et_verify_code)).setText(carCode("粤B67890"));
        // carCode returns an empty string when the log has no entry for this plate, and then this
        // commit would not add the car.
        click(add, R.id.bt_commit);
        waitFor(add::isFinishing);
        assertEquals("添加车辆成功", lastToast());
        // The car list refreshes underneath and must now hold both cars.
        waitFor(() -> rows(cars) == 2);

        // The new car's position in the list is not fixed, so the row holding its plate is looked
        // up.
        int added = rowText(cars, 0).contains("粤B67890") ? 0 : 1;
        assertTrue(rowText(cars, added).contains("已过期"));
        // Tapping the whole row, with no view id, opens the car's detail.
        AppTestRunner.tapRow(cars, added);
        Activity detail = next();
        waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("粤B67890"));
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("已过期"));
        click(detail, R.id.tv_title_right);
        // The title button of the detail asks for confirmation; tv_define in that dialog confirms
        // the deletion.
        click(ShadowDialog.getLatestDialog(), R.id.tv_define);
        waitFor(detail::isFinishing);
        assertEquals("车辆删除成功", lastToast());
        waitFor(() -> rows(cars) == 1);
    }

    /** Monthly recharge: terms, the contract limit, order, pay by WeChat; the unpaid answer shows. */
    @Test
    public void monthlyRecharge() throws Exception {
        Activity list = openCarList();
        RecyclerView cars = list.findViewById(R.id.rcv_base_list_fragment);
        // Passing a view id taps the recharge button inside row 0 rather than the row itself.
        AppTestRunner.tapRow(cars, 0, R.id.bt_recharge);
        Activity recharge = next();
        RecyclerView terms = recharge.findViewById(R.id.rcv_recharge_type);
        waitFor(() -> rows(terms) == 3);
        assertEquals("1450元/3个月", rowText(terms, 1).trim());
        TextView validity = recharge.findViewById(R.id.tv_term_of_validity_new);

        // The third term is one the contract does not allow, so confirm is refused with a toast
        // and no order is made.
        AppTestRunner.tapRow(terms, 2);
        click(recharge, R.id.bt_confirm);
        assertEquals("无法选择该期限充值，请联系物业管家", lastToast());

        // Choosing an allowed term fills in the new validity label before any order exists.
        AppTestRunner.tapRow(terms, 1);
        assertTrue(validity.getText().toString().startsWith("新有效期至："));
        click(recharge, R.id.bt_confirm);
        // Confirm shows the channel dialog asynchronously, so the test waits until the dialog is
        // both the latest and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayChannelDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog channels = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) channels.findViewById(com.velriria.horoysdk.framework.R.id.bt_wx_pay)).isChecked());
        click(channels, com.velriria.horoysdk.framework.R.id.bt_commit);
        // PayUtil.payNote is set to the plate once the order has been placed, which marks the
        // point where a payment answer can be sent.
        waitFor(() -> "粤B12345".equals(PayUtil.payNote));

        // WeChat answers the app's pay entry; the billing stand-in left the order unpaid
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The send starts the result screen, which shows the failure text for this error code.
        Activity result = next();
        String shown = visibleText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信支付失败"));

        // The result screen's title button leads to the recharge records; the order made above
        // leaves two rows there.
        click(result, R.id.tv_title_right);
        Activity records = next();
        RecyclerView rv = records.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> rows(rv) == 2);
    }

    /** Recharge records of a car and a record's detail. */
    @Test
    public void rechargeRecords() throws Exception {
        Activity records = openRecords();
        RecyclerView rv = records.findViewById(R.id.rcv_base_list_fragment);
        // Row 0 is the 3-month term at 1450 that monthlyRecharge also lists.
        assertTrue(rowText(rv, 0).contains("￥1450.0"));
        AppTestRunner.tapRow(rv, 0);
        Activity detail = next();
        View decor = detail.getWindow().getDecorView();
        // Waits for the detail's data, since the title text appears only after loading.
        waitFor(() -> visibleText(decor).contains("星河科技园停车场月卡3个月"));
        String shown = visibleText(decor);
        assertTrue(shown, shown.contains("3个月\n"));
        assertTrue(shown, shown.contains("微信支付"));
        // pay time and new validity shown as dates
        assertTrue(shown, shown.matches("(?s).*\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\n\\d{4}-\\d\\d-\\d\\d\\n.*"));
    }

    /** Apply for an invoice with a company suggestion, then its detail. */
    @Test
    public void invoices() throws Exception {
        Activity records = openRecords();
        RecyclerView rv = records.findViewById(R.id.rcv_base_list_fragment);
        // Row 0 still offers "申请开票", so tapping its status view opens the application form.
        int open = 0; // the latest recharge has no invoice yet
        assertEquals("申请开票", ((TextView) row(rv, open).findViewById(R.id.tv_bill_status)).getText().toString());
        AppTestRunner.tapRow(rv, open, R.id.tv_bill_status);
        Activity apply = next();
        TextView company = apply.findViewById(R.id.et_company);
        TextView tax = apply.findViewById(R.id.et_tax_num);
        TextView email = apply.findViewById(R.id.et_email);
        // A partial company name makes the form show a suggestion popup; the test waits for the
        // popup and for its single suggestion.
        company.setText("星辰");
        waitFor(() -> popup() != null && popup().isShowing());
        RecyclerView suggestions = popup().getContentView().findViewById(R.id.rcv);
        waitFor(() -> rows(suggestions) == 1);
        // Picking the suggestion fills both the company name and the tax number.
        AppTestRunner.tapRow(suggestions, 0);
        assertEquals("深圳星辰科技有限公司", company.getText().toString());
        assertEquals("91440300MA5F000001", tax.getText().toString());

        // Submitting without an email is refused before any request is sent.
        click(apply, R.id.tv_title_right);
        assertEquals("请填写邮箱", lastToast());
        email.setText("tax@example.com");
        click(apply, R.id.tv_title_right);
        waitFor(apply::isFinishing);
        assertEquals("提交成功！开票后会将发票发送至您的邮箱~", lastToast());
        // The same row in the records list updates its status in place after the application.
        waitFor(() -> rowText(rv, open).contains("已申请开票"));

        // Once an invoice has been applied for, the same status view opens the invoice detail
        // instead of the form.
        AppTestRunner.tapRow(rv, open, R.id.tv_bill_status);
        Activity detail = next();
        View decor = detail.getWindow().getDecorView();
        waitFor(() -> visibleText(decor).contains("tax@example.com"));
        String shown = visibleText(decor);
        assertTrue(shown, shown.contains("深圳星辰科技有限公司"));
        assertTrue(shown, shown.contains("未开票"));
    }

    /** Logs in and opens 停车缴费 from the home tab's function grid; returns the car list once loaded. */
    private static Activity openCarList() throws Exception {
        // storage was granted before, so MainActivity's silent request opens no system dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AppTestRunner.login returns the main screen for this phone number.
        Activity main = AppTestRunner.login("13800000001");
        AdapterView<?> grid = main.findViewById(R.id.gv_home_func);
        // The function grid fills asynchronously; position stays below 0 until the entry appears.
        waitFor(() -> AppTestRunner.position(grid, "停车缴费") >= 0);
        int at = AppTestRunner.position(grid, "停车缴费");
        // Clicks with a view built for that position and the adapter's item id, as the grid's own
        // tap would.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, grid.getAdapter().getItemId(at));
        Activity list = next();
        RecyclerView cars = list.findViewById(R.id.rcv_base_list_fragment);
        // The car list loads after the screen opens, so the caller gets a list with at least one
        // row.
        waitFor(() -> rows(cars) > 0);
        return list;
    }

    /** The car list, the first car's recharge screen, its 充值记录; returns the records once loaded. */
    private static Activity openRecords() throws Exception {
        Activity list = openCarList();
        // Taps row 0's recharge button; the recharge screen's title button then opens the records.
        AppTestRunner.tapRow(list.findViewById(R.id.rcv_base_list_fragment), 0, R.id.bt_recharge);
        Activity recharge = next();
        click(recharge, R.id.tv_title_right);
        Activity records = next();
        RecyclerView rv = records.findViewById(R.id.rcv_base_list_fragment);
        // Both records must be loaded before callers index rows 0 and 1.
        waitFor(() -> rows(rv) == 2);
        return records;
    }

    /** Opens the province grid from the plate field and picks one. */
    private static void pickProvince(Activity add, String province) {
        click(add, R.id.bt_province);
        // The province picker is the latest dialog, and its grid holds one cell per province.
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        int at = AppTestRunner.position(grid, province);
        // Passes the position as the item id as well.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        assertEquals(province, ((TextView) add.findViewById(R.id.bt_province)).getText().toString());
    }

    /** Taps a view by id once the main looper is idle (ButterKnife takes one click a frame). */
    private static void click(Activity activity, int id) {
        // Idles first, so work posted by an earlier click runs before this one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /**
     * Dialog variant of the click above, with the same idle-first order.
     */
    private static void click(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(id).performClick();
    }

    /** Waits for the activity the app starts next and builds it. */
    private static Activity next() throws Exception {
        // Peeking leaves the intent queued; startNext then consumes it and builds the activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    /**
     * Latest popup window the app has shown, or null when it has shown none.
     */
    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int rows(RecyclerView rv) {
        // Counts adapter data, so rows not laid out still count; a list with no adapter yet counts
        // 0.
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Header views shift adapter positions: with one header, data row 0 is adapter position 1.
        int header = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position + header);
        // A row that is off-screen or not yet laid out has no holder, and the test fails naming
        // the row.
        if (holder == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return holder.itemView;
    }

    private static String rowText(RecyclerView rv, int position) {
        return visibleText(row(rv, position));
    }


    /** The code the stand-in texted to the phone the park registered for the plate. */
    private static String carCode(String carNo) {
        // Reads the whole log and takes the text after the last "(car <plate>): " mark up to the
        // next whitespace. For a log line ending "(car 粤B67890): 123456 ok", the code returned is
        // "123456". lastIndexOf means the newest code wins when the plate was texted twice, as
        // after the resend. No mark gives "".
        try {
            String log = new String(Files.readAllBytes(new File(AppTestRunner.BUILD, "stand-server.log").toPath()), StandardCharsets.UTF_8);
            String mark = "(car " + carNo + "): ";
            int at = log.lastIndexOf(mark);
            return at < 0 ? "" : log.substring(at + mark.length()).split("\\s")[0];
        } catch (java.io.IOException e) {
            // IOException is wrapped so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
