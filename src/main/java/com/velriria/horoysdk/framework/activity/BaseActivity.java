/*
 * Base class for the app's activities that fixes the order of setup in onCreate and the matching
 * teardown in onDestroy. Subclasses describe their screen with @Layout and @Title and fill in
 * onInitData and onInitListener. The overridden setContentView binds views and wires the shared
 * title bar. Network requests are tagged with getReqTag so they can be cancelled on destroy, and
 * messages posted to handler are routed back into the activity's handleMessage.
 */
package com.velriria.horoysdk.framework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.common.ALHandler;
import com.velriria.horoysdk.framework.dialog.LoadDialog;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.util.ExtraInject;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.framework.view.TitleView;
import com.velriria.horoysdk.util.L;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 * <p>
 * onCreate中依次：initState()、创建loadDialog、注册EventBus、按@Layout设置布局（查找title_view与
 * load_status_view）、注入@Extra、onInitData()、onInitListener()。
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpFrom {

    public final String TAG = getClass().getSimpleName();

    /**
     * Created in onCreate before the layout, so it is already usable inside onInitData; dismissed
     * in onDestroy.
     */
    public LoadDialog loadDialog;
    public LoadStatusView loadStatusView;
    public TitleView titleView;
    /**
     * 返回键先交给它处理，返回true表示已处理
     */
    public OnBackPressedCallback onBackPressedCallback;

    protected RequestPhoto requestPhoto;

    /**
     * Built along with the activity object, so it exists even before onCreate runs.
     */
    public BaseHandler handler = new BaseHandler(this);

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, as initState's comment requires.
        initState();
        loadDialog = new LoadDialog(this);
        // EventBus throws when the class has no @Subscribe methods; sticky events are delivered
        // here, before the subclass's own onCreate body runs.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            // Without @Layout no layout is set here, so loadStatusView and titleView stay null
            // unless the subclass calls setContentView itself.
            setContentView(layout.value());
        }
        // Extras are injected after the layout and before onInitData, so onInitData can use both
        // the views and the extras.
        ExtraInject.injectExtras(this, getIntent().getExtras());
        onInitData();
        // A page that closed itself in onInitData skips its listeners.
        if (!isFinishing()) {
            onInitListener();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows super.setContentView because the views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        // Both lookups return null when the layout lacks the ID, so either view may be absent.
        loadStatusView = findViewById(R.id.load_status_view);
        titleView = findViewById(R.id.title_view);
        if (titleView != null) {
            Title title = getClass().getAnnotation(Title.class);
            if (title != null) {
                // The annotation sets the text once; subclasses can still change it later through
                // titleView.
                titleView.setTitle(title.value());
            }
            titleView.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through exitActivity, so a subclass that overrides it changes what the
                    // title bar's back arrow does.
                    exitActivity();
                }
            });
        }
    }

    /**
     * 状态栏样式，在布局设置之前调用；默认白底深色图标（6.0以下为系统默认）
     */
    protected void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 初始化数据，布局与@Extra就绪后调用
     */
    public void onInitData() {
    }

    /**
     * 初始化监听，onInitData之后调用
     */
    public void onInitListener() {
    }

    /**
     * 关闭页面（标题栏返回键）
     */
    public void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A callback that returns true consumes the key and the activity stays open; false, or no
        // callback, falls through to the default.
        if (onBackPressedCallback != null && onBackPressedCallback.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass gets the slide-in-from-right transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launches that expect a result get the same transition.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 选择图片（相册/拍照），结果由callback返回
     */
    public void requestPhoto(int count, RequestPhoto.RequestPhotoCallback callback) {
        // Replaces any earlier request; only the latest one receives activity results.
        requestPhoto = new RequestPhoto(this, count, callback).showSourceDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the latest photo request, whatever its request code.
        if (requestPhoto != null) {
            requestPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkHttp request still running under this activity's tag.
        OkHttpUtils.getInstance().cancelTag(getReqTag());
        // Guarded like the register call in onCreate; any exception is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
        if (handler != null) {
            // A null token removes all pending callbacks and messages, so none reach handleMessage
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (requestPhoto != null) {
            requestPhoto.release();
        }
    }

    @Override
    public String getReqTag() {
        // The hash code keeps two open instances of the same class from sharing a tag, so
        // destroying one does not cancel the other's requests.
        return getClass().getSimpleName() + hashCode();
    }

    /**
     * Override to handle messages sent through handler; exceptions thrown here are caught in
     * BaseHandler.
     */
    protected void handleMessage(Message msg) {
    }

    public interface OnBackPressedCallback {
        boolean onBackPressed();
    }

    /**
     * Forwards each message to the activity's handleMessage and logs any exception instead of
     * letting it propagate.
     */
    public static class BaseHandler extends ALHandler<BaseActivity> {
        public BaseHandler(BaseActivity base) {
            super(base);
        }

        @Override
        public void handleMessage(Message msg, BaseActivity base) {
            try {
                base.handleMessage(msg);
            } catch (Exception e) {
                L.e(getClass().getSimpleName(), e);
            }
        }
    }
}
