/*
 * End-to-end Robolectric tests that drive the app's screens the way a user does, from the launcher
 * activity through login, account recovery, tab switching, profile, settings, feedback, company
 * authentication and the company staff list, against the test server. Each step taps views, then
 * builds the activity the app asked for with AppTestRunner.startNext, and waits with waitFor while
 * the main looper runs until server replies have arrived. Seeded phones 13800000001 to 13800000003
 * give known users, while newPhone gives an unseen number that registers a new, uncertified user.
 * The admin helper changes server rows directly, so a later step sees the new state.
 */
package com.velriria.horoyoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velriria.horoyoffice.activity.AuthenticationCompanyActivity;
import com.velriria.horoyoffice.activity.ChangeUsernameActivity;
import com.velriria.horoyoffice.activity.FeedbackActivity;
import com.velriria.horoyoffice.activity.LoginActivity;
import com.velriria.horoyoffice.activity.MainActivity;
import com.velriria.horoyoffice.activity.PersonalInformationActivity;
import com.velriria.horoyoffice.activity.RecoverAccountActivity;
import com.velriria.horoyoffice.activity.SearchOfficeStaffActivity;
import com.velriria.horoyoffice.activity.SettingsActivity;
import com.velriria.horoyoffice.activity.VerificationCodeActivity;
import com.velriria.horoyoffice.fragment.MeetingRoomListFragment;
import com.velriria.horoyoffice.fragment.MyCompanyListFragment;
import com.velriria.horoyoffice.fragment.ProjectListFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.util.RequestPhoto;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Start and account, each from the app's start against the server stand-in. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /** A logged-in user who opens the app again goes straight on to MainActivity's four tabs. */
    @Test
    public void startGoesOnWhenLoggedIn() throws Exception {
        // The seeded user already has a project, so login leads straight to MainActivity.
        Activity main = AppTestRunner.login("13800000002");
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildCount());
        // Already logged in, the launcher's LoginActivity finishes at once and only starts the
        // next screen.
        Activity launcher = AppTestRunner.launch();
        assertTrue(launcher instanceof LoginActivity);
        assertTrue(launcher.isFinishing());
        assertTrue(AppTestRunner.startNext() instanceof MainActivity);
    }

    /**
     * Login by SMS code (an empty or wrong code is refused); a new phone has no project, so
     * login opens MainActivity and, over it, the project list.
     */
    @Test
    public void loginNewUserChoosesProject() throws Exception {
        String phone = newPhone();
        Activity login = AppTestRunner.launch();
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(phone);
        // No code has been entered yet, so the refusal toast is read right after the click, with
        // no wait.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("验证码不能为空", AppTestRunner.lastToast());
        login.findViewById(R.id.login_verification_code).performClick();
        // The success toast appears only once the server replies.
        waitFor(() -> "发送验证码成功!".equals(AppTestRunner.lastToast()));
        assertFalse(login.findViewById(R.id.login_verification_code).isEnabled());
        TextView code = login.findViewById(R.id.login_passwords);
        // Chooses a code sure to differ from the one sent: 1111 if the SMS code is 0000, otherwise
        // 0000.
        code.setText(AppTestRunner.smsCode(phone).equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("验证码输入错误!", AppTestRunner.lastToast());
        code.setText(AppTestRunner.smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes once the server accepts the code.
        waitFor(login::isFinishing);

        Activity projects = AppTestRunner.startNext();
        assertTrue(fragment(projects) instanceof ProjectListFragment);
        RecyclerView list = projects.findViewById(R.id.rcv_base_list_fragment);
        // The project rows load from the server, so the test waits for both of them.
        waitFor(() -> AppTestRunner.rows(list).size() == 2);
        assertEquals("[星河科技园, 云岭商务中心]", AppTestRunner.rows(list).toString());
        ((TextView) projects.findViewById(R.id.et_search)).setText("云岭");
        // Checked right after setText, with no wait, so the filter must take effect on the main
        // thread at once.
        assertEquals("[云岭商务中心]", AppTestRunner.rows(list).toString());
        TextView skip = projects.findViewById(R.id.tv_title_right);
        assertEquals("跳过", skip.getText().toString());
        // Skip finishes the project list and starts MainActivity behind it.
        skip.performClick();
        assertTrue(projects.isFinishing());
        assertTrue(AppTestRunner.startNext() instanceof MainActivity);
    }

    /**
     * A seeded user (ID card on file) recovers the account (name, old and new phone), confirms the
     * SMS code; the new phone then logs in. The test gives the user the old phone back.
     */
    @Test
    public void recoverAccount() throws Exception {
        // 13800000003 is a seeded user; the new phone is the number being moved to.
        String oldPhone = "13800000003", newPhone = newPhone();
        Activity login = AppTestRunner.launch();
        login.findViewById(R.id.forget_password).performClick();
        Activity recover = AppTestRunner.startNext();
        assertTrue(recover instanceof RecoverAccountActivity);
        // With all fields empty, the name check fails before any request is made.
        recover.findViewById(R.id.obtain_verification_code).performClick();
        assertEquals("姓名不能为空", AppTestRunner.lastToast());
        ((TextView) recover.findViewById(R.id.account_name)).setText("王芳");
        ((TextView) recover.findViewById(R.id.account_original_phone)).setText(oldPhone);
        ((TextView) recover.findViewById(R.id.account_new_phone)).setText(newPhone);
        recover.findViewById(R.id.obtain_verification_code).performClick();
        // A valid request finishes this screen and opens the code screen.
        waitFor(recover::isFinishing);

        Activity verify = AppTestRunner.startNext();
        assertTrue(verify instanceof VerificationCodeActivity);
        assertEquals(newPhone, ((TextView) verify.findViewById(R.id.code_original_phone)).getText().toString());
        assertEquals(View.GONE, verify.findViewById(R.id.code_resend).getVisibility());
        // The second child of verify_code_view is the code field; entering text there triggers the
        // check without a button.
        TextView code = (TextView) ((ViewGroup) verify.findViewById(R.id.verify_code_view)).getChildAt(1);
        String sms = AppTestRunner.smsCode(newPhone);
        code.setText(sms.equals("0000") ? "1111" : "0000");
        // A wrong code is refused as soon as the text is set.
        assertEquals("验证码错误", AppTestRunner.lastToast());
        code.setText(sms);
        waitFor(verify::isFinishing);
        assertEquals("找回密码成功！", AppTestRunner.lastToast());

        // The new phone now belongs to the same user, so the user name is the one entered above.
        AppTestRunner.login(newPhone);
        assertEquals("王芳", AcM.getInstance().getUserName());
        // Moves the user back to 13800000003, so the seeded phone still matches on the next run.
        admin("users", "mobile:" + newPhone, "mobile", oldPhone);
    }

    /**
     * The tabs switch by tap and by TabSwitchEvent, also when the switch is asked for while
     * MainActivity is only being started (a push after the app was closed); the mine tab shows the
     * user info from getUserInfo.
     */
    @Test
    public void tabsSwitch() throws Exception {
        MainActivity main = (MainActivity) AppTestRunner.login("13800000001");
        RadioGroup tabs = main.rg_tab;
        mineTab(main);
        assertEquals(R.id.btn_mine, tabs.getCheckedRadioButtonId());
        // The mine tab fills in after getUserInfo returns, so the test waits for the company name.
        waitFor(() -> "深圳星辰科技有限公司".equals(((TextView) main.findViewById(R.id.tv_company)).getText().toString()));
        assertEquals("阿明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        // While MainActivity is alive, the app link switches its tab in place.
        SelectFunctionUtil.urlJump(main, "app://office/service");
        waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.btn_service);

        // With MainActivity destroyed, the same kind of link, sent with the application context,
        // has to start MainActivity on the requested tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        SelectFunctionUtil.urlJump(RuntimeEnvironment.getApplication(), "app://office/world");
        MainActivity started = (MainActivity) AppTestRunner.startNext();
        assertEquals(R.id.btn_world, started.rg_tab.getCheckedRadioButtonId());
        // the switch is used once: the next start opens on the home tab
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(started);
        // A fresh start with no pending switch opens on the home tab.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(R.id.btn_home, next.get().rg_tab.getCheckedRadioButtonId());
        // recreated (a rotation, a restored process), it holds the home tab once, not a restored one beside a new one
        MainActivity recreated = next.recreate().get();
        // Counts fragments placed in rl_fragment after recreation; exactly one is expected.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.rl_fragment).count());
    }

    /** PersonalInformationActivity shows the user; ChangeUsernameActivity edits the nickname. */
    @Test
    public void personalInformationAndNickname() throws Exception {
        String phone = newPhone();
        // A new phone gives a new user with the default nickname.
        MainActivity main = loginNew(phone);
        mineTab(main);
        main.findViewById(R.id.layout_user_data).performClick();
        Activity info = AppTestRunner.startNext();
        assertTrue(info instanceof PersonalInformationActivity);
        waitFor(() -> phone.equals(((TextView) info.findViewById(R.id.tv_mobile)).getText().toString()));
        TextView nickname = info.findViewById(R.id.tv_nickname);
        // The default nickname is "用户" plus the phone from index 7; for 13912345678 that is
        // 用户5678.
        assertEquals("用户" + phone.substring(7), nickname.getText().toString());

        info.findViewById(R.id.layout_nickname).performClick();
        Activity change = AppTestRunner.startNext();
        assertTrue(change instanceof ChangeUsernameActivity);
        TextView field = change.findViewById(R.id.change_username_et);
        assertEquals(nickname.getText().toString(), field.getText().toString());
        // An empty nickname is refused before the screen closes.
        field.setText("");
        change.findViewById(R.id.tv_title_right).performClick();
        assertEquals("昵称不能为空!", AppTestRunner.lastToast());
        field.setText("小周");
        change.findViewById(R.id.tv_title_right).performClick();
        // Saving finishes the edit screen; returnResult hands its result to the info screen, which
        // sends the change and shows the success toast.
        assertTrue(change.isFinishing());
        returnResult(info, change);
        waitFor(() -> "修改成功".equals(AppTestRunner.lastToast()));
        assertEquals("小周", nickname.getText().toString());
        // The mine tab of MainActivity shows the new nickname too.
        assertEquals("小周", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Settings from the mine tab; logout (after one cancel) leads back to the login. */
    @Test
    public void settingsLogout() throws Exception {
        MainActivity main = (MainActivity) AppTestRunner.login("13800000002");
        mineTab(main);
        main.findViewById(R.id.mine_setting).performClick();
        Activity settings = AppTestRunner.startNext();
        assertTrue(settings instanceof SettingsActivity);
        settings.findViewById(R.id.bt_logout).performClick();
        // Cancelling the dialog leaves the user logged in.
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(AcM.getInstance().isLogin());
        settings.findViewById(R.id.bt_logout).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
        clickText(ShadowDialog.getLatestDialog(), "退出");
        assertFalse(AcM.getInstance().isLogin());
        // Logout finishes both the settings screen and MainActivity.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Activity login = AppTestRunner.startNext();
        assertTrue(login instanceof LoginActivity);
        // Unlike the logged-in start, this login screen stays open.
        assertFalse(login.isFinishing());
    }

    /** Feedback from the mine tab; an empty text is refused, a text is sent. */
    @Test
    public void feedback() throws Exception {
        MainActivity main = (MainActivity) AppTestRunner.login("13800000002");
        mineTab(main);
        main.findViewById(R.id.mine_feedback).performClick();
        Activity feedback = AppTestRunner.startNext();
        assertTrue(feedback instanceof FeedbackActivity);
        feedback.findViewById(R.id.tv_title_right).performClick();
        // The empty-text toast is read right after the click, with no wait.
        assertEquals("意见建议的内容不能为空!", AppTestRunner.lastToast());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("会议室投影仪经常连不上");
        // The counter shows characters typed out of 120; the sentence has 11 characters.
        assertEquals("11/120", ((TextView) feedback.findViewById(R.id.tv_text_count)).getText().toString());
        feedback.findViewById(R.id.tv_title_right).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("谢谢您的意见反馈，我们会尽快处理!", AppTestRunner.lastToast());
    }

    /**
     * The check-auth gate before a function: not certified -> authenticate (project list,
     * company, work card, requestIdentification); then under review; once approved, allowed.
     */
    @Test
    public void companyAuthentication() throws Exception {
        String phone = newPhone();
        MainActivity main = loginNew(phone);
        // A new user is uncertified, so the meeting room function opens the authentication dialog
        // instead.
        tapFunction(main, "会议室");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有认证,请先认证！"));
        clickText(ShadowDialog.getLatestDialog(), "去认证");
        Activity projects = AppTestRunner.startNext();
        RecyclerView list = projects.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> AppTestRunner.rows(list).size() == 2);
        // Rows take taps by touch, so tapRow dispatches a press and release at the row's centre.
        AppTestRunner.tapRow(list, 0);
        Activity auth = AppTestRunner.startNext();
        assertTrue(auth instanceof AuthenticationCompanyActivity);
        assertEquals("星河科技园", ((TextView) auth.findViewById(R.id.tv_project_name)).getText().toString());

        auth.findViewById(R.id.bt_commit).performClick();
        // Nothing filled in, so the name is the first field refused.
        assertEquals("请输入您的姓名", AppTestRunner.lastToast());
        ((TextView) auth.findViewById(R.id.et_name)).setText("周杰");
        // The company field starts a picker for a result.
        auth.findViewById(R.id.et_company).performClick();
        Activity companies = AppTestRunner.startNext();
        RecyclerView companyList = companies.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> AppTestRunner.rows(companyList).size() == 3);
        // Picks the company by its text, so the test does not depend on row order.
        AppTestRunner.tapRow(companyList, AppTestRunner.rows(companyList).indexOf("云图数据服务有限公司"));
        returnResult(auth, companies);
        assertEquals("云图数据服务有限公司", ((TextView) auth.findViewById(R.id.et_company)).getText().toString());
        // A work-card photo is needed before the form is submitted.
        pickWorkCard(auth);
        auth.findViewById(R.id.bt_commit).performClick();
        waitFor(auth::isFinishing);
        assertEquals("提交成功，请耐心等待审核", AppTestRunner.lastToast());
        // A successful submit also finishes the project list that led to this form.
        assertTrue(projects.isFinishing());

        tapFunction(main, "会议室");
        // After submitting, the same function reports that the review is pending.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的身份正在审核中，请耐心等待"));

        // Sets this user's userHouses status in the server to 02, the value after which the test
        // expects the function to open.
        admin("userHouses", "mobile:" + phone, "status", "02");
        // Empties the application's queue of started activities, so the next startNext builds the
        // function's screen and not an earlier start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far (and the storage permission MainActivity asks for) are done with
        }
        tapFunction(main, "会议室");
        // The gate asks the server before starting anything, so the test waits for a start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(fragment(AppTestRunner.startNext()) instanceof MeetingRoomListFragment);
    }

    /** My companies (getUserCompanyList) -> the company's staff (searchOfficeStaff), searched. */
    @Test
    public void myCompanies() throws Exception {
        MainActivity main = (MainActivity) AppTestRunner.login("13800000001");
        mineTab(main);
        main.findViewById(R.id.mine_company).performClick();
        Activity companies = AppTestRunner.startNext();
        assertTrue(fragment(companies) instanceof MyCompanyListFragment);
        RecyclerView list = companies.findViewById(R.id.rcv_base_list_fragment);
        waitFor(() -> AppTestRunner.rows(list).size() == 2);
        // On failure, the assertion message shows every row.
        assertTrue(AppTestRunner.rows(list).toString(), AppTestRunner.rows(list).get(0).contains("深圳星辰科技有限公司"));
        AppTestRunner.tapRow(list, 0);
        Activity staff = AppTestRunner.startNext();
        assertTrue(staff instanceof SearchOfficeStaffActivity);
        RecyclerView staffList = staff.findViewById(R.id.rcv_staff);
        // The staff list loads from the server, so the test waits for both rows.
        waitFor(() -> AppTestRunner.rows(staffList).size() == 2);
        assertTrue(text(staff.getWindow().getDecorView()).contains("星河科技园"));
        ((TextView) staff.findViewById(R.id.et_search)).setText("李");
        // A staff row shows the name and the phone on two lines.
        waitFor(() -> AppTestRunner.rows(staffList).toString().equals("[李华\n13800000002]"));
        ((TextView) staff.findViewById(R.id.et_search)).setText("赵");
        // A search that matches no one leaves the list empty and shows the empty-data text.
        waitFor(() -> AppTestRunner.rows(staffList).isEmpty() && text(staff.getWindow().getDecorView()).contains("没有搜索到相关数据"));
    }

    // ------------------------------------------------------------------ helpers

    private static final Random RANDOM = new Random();

    /** A phone the stand-in has not seen: its first login registers a new, uncertified user. */
    private static String newPhone() {
        // Gives 139 followed by eight zero-padded digits; for example, nextInt 42 gives
        // 13900000042.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /**
     * Delegates to AppTestRunner.waitFor, which idles the main looper until the condition is true
     * or the time runs out.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppTestRunner.waitFor(condition);
    }

    /** The stand-in's back office (what the park's staff does): sets a field of the matching rows. */
    private static void admin(String table, String where, String field, String value) throws Exception {
        // Builds a GET on the server's admin/set path. Only where and value are URL-encoded; for
        // example, where mobile:13912345678 becomes mobile%3A13912345678.
        URL url = new URL(System.getProperty("horoyoffice.baseUrl") + "admin/set?table=" + table + "&where="
                + URLEncoder.encode(where, "UTF-8") + "&field=" + field + "&value=" + URLEncoder.encode(value, "UTF-8"));
        try (InputStream in = url.openStream()) {
            // Reads the reply to its end, so the change has been made before admin returns.
            while (in.read() >= 0) {
            }
        }
    }

    /** Logs a new phone in and skips the project list that login shows it. */
    private static MainActivity loginNew(String phone) throws Exception {
        // For a new phone, login returns the project list; its title-right button skips it and
        // starts MainActivity.
        AppTestRunner.login(phone).findViewById(R.id.tv_title_right).performClick();
        return (MainActivity) AppTestRunner.startNext();
    }

    /** Taps the mine tab and waits for its page. */
    private static void mineTab(MainActivity main) throws Exception {
        main.btn_mine.performClick();
        // The mine page is inflated after the tab is checked, so the test waits for one of its
        // views.
        waitFor(() -> main.findViewById(R.id.mine_setting) != null);
    }

    private static Object fragment(Activity activity) {
        // Only screens built as OneFragmentActivity may be passed here; any other activity fails
        // the cast.
        return ((OneFragmentActivity) activity).fragment;
    }

    /** The child that the parent started for a result hands its result back, as Android does on finish. */
    private static void returnResult(Activity parent, Activity child) {
        // Takes the intent the parent started for a result and passes it back with the child's
        // result code and data.
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the work that onActivityResult posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a function of the home grid (SelectFunctionUtil and the check-auth gate). */
    private static void tapFunction(MainActivity main, String name) throws Exception {
        // The function grid is on the home tab, so the test switches to it first.
        main.btn_home.performClick();
        AdapterView<?> grid = main.findViewById(R.id.gv_home_func);
        // The grid fills in after its data loads, so the test waits until a cell shows the name.
        waitFor(() -> position(grid, name) >= 0);
        int at = position(grid, name);
        // Clicks through the adapter with a freshly built cell view, so the item click listener
        // runs without any touch.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, grid.getAdapter().getItemId(at));
    }

    /**
     * Returns -1 when the grid has no adapter yet or no cell shows the name; otherwise returns the
     * first matching cell.
     */
    private static int position(AdapterView<?> grid, String name) {
        if (grid.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppTestRunner.visibleText(grid.getAdapter().getView(i, null, grid)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds a work-card photo: the add cell, "相册", and the album's answer. */
    private static void pickWorkCard(Activity auth) throws Exception {
        // Writes a 40 by 30 blue PNG into the app's photo folder, so the returned path points at a
        // real image.
        File dir = new File(RequestPhoto.photoDir);
        dir.mkdirs();
        File photo = new File(dir, "work_card.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Mounted storage and write permission let the photo flow go on instead of stopping at a
        // check or a permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdapterView<?> grid = auth.findViewById(R.id.gv_work_card);
        // Cell 0 is the add cell while no photo has been chosen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        clickText(ShadowDialog.getLatestDialog(), "相册");
        // The album picker started by the "相册" choice; its intent is needed to deliver the result.
        Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        // Removes the next started intent from the application's queue, so a later startNext does
        // not build it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add("file://" + photo.getAbsolutePath());
        // The chosen photo is returned as a file URL in a string list under EXTRA_RESULT_DATA.
        result.putStringArrayListExtra("EXTRA_RESULT_DATA", paths);
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, result);
        // Once the photo is set, the add button in cell 0 is hidden.
        waitFor(() -> grid.getAdapter().getView(0, null, grid).findViewById(R.id.ibAdd).getVisibility() == View.GONE);
    }

    private static String text(View root) {
        // Measures and lays the window out at 1080 by 1920 before its visible text is read.
        AppTestRunner.layout(root);
        return AppTestRunner.visibleText(root);
    }

    private static void clickText(Dialog dialog, String shown) {
        // byText matches only shown views whose whole text equals the given string.
        View view = AppTestRunner.byText(dialog.getWindow().getDecorView(), shown);
        if (view == null) {
            // The failure message lists everything the dialog shows.
            throw new AssertionError("no " + shown + " in " + text(dialog.getWindow().getDecorView()));
        }
        view.performClick();
        // Runs the work that the click posted to the main thread, such as dismissing the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
