/*
 * Base fragment that builds its view from a @Layout annotation or getLayoutId, binds views with
 * ButterKnife and stays registered on EventBus while the view exists. When the layout has a title
 * view, it gets the @Title text and a back action. Once the activity is created, arguments are
 * injected into fields and a FragmentCreateEvent is posted. Tearing down the view cancels HTTP
 * requests tagged with getReqTag and releases any photo request. Destroying the fragment clears
 * pending handler messages and dismisses the loading dialog.
 */
package com.velriria.horoysdk.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.common.ALHandler;
import com.velriria.horoysdk.framework.dialog.LoadDialog;
import com.velriria.horoysdk.framework.event.FragmentCreateEvent;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.util.ExtraInject;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.framework.view.TitleView;
import com.velriria.horoysdk.util.L;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 * <p>
 */
public abstract class BaseFragment extends Fragment implements HttpFrom {

    public final String TAG = getClass().getSimpleName();

    public LoadDialog loadDialog;
    public LoadStatusView loadStatusView;
    public TitleView titleView;

    protected RequestPhoto requestPhoto;

    protected View rootView = null;
    /**
     * Passes each message to handleMessage, and onDestroy removes all pending work.
     */
    public BaseHandler handler = new BaseHandler(this);

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment with the host activity, and dismissed in onDestroy.
        loadDialog = new LoadDialog(getActivity());
    }

    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Layout layout = getClass().getAnnotation(Layout.class);
        // The annotation wins over getLayoutId, and because the default id is 0 a subclass must
        // supply one or the other.
        rootView = inflater.inflate(layout == null ? getLayoutId() : layout.value(), container, false);
        ButterKnife.bind(this, rootView);
        // Registration can throw, for example for a class with no @Subscribe methods, so failures
        // are ignored and such fragments still work.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }

        // Null when the layout has no load_status_view.
        loadStatusView = rootView.findViewById(R.id.load_status_view);

        titleView = rootView.findViewById(R.id.title_view);
        if (titleView != null) {
            Title title = getClass().getAnnotation(Title.class);
            if (title != null) {
                titleView.setTitle(title.value());
            }
            titleView.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A BaseActivity leaves through exitActivity and any other activity is
                    // finished. Exceptions, such as a null activity after detaching, are
                    // swallowed.
                    try {
                        Activity activity = getActivity();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).exitActivity();
                        } else {
                            activity.finish();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injected here rather than in onCreateView, so fields backed by arguments are filled only
        // from this point on.
        ExtraInject.injectExtras(this, getArguments());
        // Posted after injection so that subscribers see the fragment with its fields already set.
        EventBus.getDefault().post(new FragmentCreateEvent(this));
    }

    /**
     * @return 未使用@Layout注解时作为根view的布局ID
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests carrying this fragment's tag, so their callbacks do not reach
        // a torn-down view.
        OkHttpUtils.getInstance().cancelTag(getReqTag());
        if (requestPhoto != null) {
            requestPhoto.release();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message and callback, so none of them runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Started from the host activity instead of through the fragment.
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Applies the slide-from-right transition after the request has started.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void startPhotoRequest(int requestType, RequestPhoto.RequestPhotoCallback callback) {
        // Kept so that onActivityResult can forward results and onDestroyView can release it.
        requestPhoto = new RequestPhoto(this, requestType, callback).showSourceDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestPhoto != null) {
            requestPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getReqTag() {
        // Class name plus hashCode gives two instances of the same class different tags, so
        // cancelling one leaves the other's requests alone.
        return getClass().getSimpleName() + hashCode();
    }

    /**
     * No-op by default, and receives the messages sent to handler.
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * Hands each message to the fragment's handleMessage and logs any exception instead of letting
     * it escape the handler.
     */
    public static class BaseHandler extends ALHandler<BaseFragment> {
        public BaseHandler(BaseFragment base) {
            super(base);
        }

        @Override
        public void handleMessage(Message msg, BaseFragment base) {
            try {
                base.handleMessage(msg);
            } catch (Exception e) {
                L.e(getClass().getSimpleName(), e);
            }
        }
    }
}
