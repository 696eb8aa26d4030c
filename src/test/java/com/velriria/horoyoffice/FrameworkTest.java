package com.velriria.horoyoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.velriria.horoyoffice.activity.WorkOrderEvaluateActivity;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.manager.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The framework's own paths: a page through OneFragmentActivity, a screen through StarterAspect. */
@RunWith(AppTestRunner.class)
public class FrameworkTest {

    /** The login's agreement link opens the web page in OneFragmentActivity with the given title, once also when recreated. */
    @Test
    public void webPageOpensInOneFragmentActivity() throws Exception {
        Activity login = AppTestRunner.launch();
        login.findViewById(R.id.tv_protocol).performClick();
        OneFragmentActivity page = (OneFragmentActivity) AppTestRunner.startNext();
        BaseWebFragment web = (BaseWebFragment) page.fragment;
        assertEquals("隐私政策及服务协议", web.titleView.titleText.getText().toString());

        // recreated (a rotation, a restored process), the page holds its restored fragment only, not a new one beside it
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        OneFragmentActivity again = (OneFragmentActivity) ActivityManager.getInstance().getTopActivity();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.rl_fragment_container).count());
    }

    /** A @Starter method's arguments reach the screen's @Extra fields; @Layout, @Title and the back button work. */
    @Test
    public void starterHandsArgumentsToExtras() throws Exception {
        Activity login = AppTestRunner.launch();
        WorkOrderEvaluateActivity.startMe(login, "W1", "空调维修", "出风口漏水", 0L);
        BaseActivity screen = (BaseActivity) AppTestRunner.startNext();
        assertEquals("评价", screen.titleView.titleText.getText().toString());
        assertEquals("空调维修", ((TextView) screen.findViewById(R.id.work_order_evaluate_type)).getText().toString());
        assertEquals("出风口漏水", ((TextView) screen.findViewById(R.id.work_order_evaluate_des)).getText().toString());
        screen.titleView.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
