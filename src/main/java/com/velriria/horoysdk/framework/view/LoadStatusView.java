/*
 * A placeholder overlay that shows either an empty-data state or a network/request-failure state
 * in place of content. It is hidden after construction, and hide, showNoData and showNetBreak
 * switch it between states. Each of these first records the new state in loadStatue, then asks the
 * optional OnStatusChangeListener; if the listener returns true it has handled the change and the
 * view's own rendering is skipped. Texts and images come from built-in defaults, XML attributes
 * read once in the constructor, or the fluent setters. Setter values only appear on the next show
 * call.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

public class LoadStatusView extends LinearLayout {
    /**
     * The title and button defaults can be replaced from XML or by setters, but the net-break and
     * request-failed messages are fixed.
     */
    private String noDataTitle = "这里空空如也~";
    private String netBreakMessage = "您的网络开小差啦~";
    private String requestFailedMessage = "请求失败啦";
    private String reloadButtonText = "重新加载";
    /**
     * Stays null until init loads the default drawable, which it skips in edit mode. The XML
     * attribute or setNoDataImage can replace it.
     */
    private Drawable noDataImage = null;
    /**
     * Updated even when the listener takes over rendering, so getLoadStatue always reports the
     * last requested state.
     */
    private LoadStatue loadStatue = LoadStatue.GONE;

    public ImageView statusImage;
    public TextView titleText;
    public TextView subTitleText;
    public TextView reloadButton;
    private OnStatusChangeListener statusChangeListener;

    public enum LoadStatue {
        GONE,
        NO_DATA,
        NET_BREAK
    }

    /**
     * The code-only constructor skips the id check and attribute reading, so all defaults stay in
     * effect.
     */
    public LoadStatusView(Context context) {
        super(context);
        init(context);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, because init overwrites the id and the check would then never
        // fire.
        checkFixedId();
        init(context);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkFixedId();
        init(context);
        if(!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    /**
     * 强制写死id
     */
    private void checkFixedId() {
        // NO_ID means no id was given in XML. A conflicting id only produces a toast and five log
        // lines; init then replaces it anyway.
        if(getId() != NO_ID && getId() != R.id.load_status_view) {
            To.showInfo("LoadStatusView Id 固定为 R.id.load_status_view，请不要自行设置");

            for (int i = 0; i < 5; i++) {
                L.e("LoadStatusView", "LoadStatusView Id 固定为 R.id.load_status_view，请不要自行设置");
            }
        }
    }

    private void init(Context context) {
        // The fixed id lets other code find this view with R.id.load_status_view.
        setId(R.id.load_status_view);
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_load_status, this);
        setVisibility(GONE);

        statusImage = findViewById(R.id.image_load_status);
        titleText = findViewById(R.id.text_title_load_status);
        subTitleText = findViewById(R.id.text_sub_title_load_status);
        reloadButton = findViewById(R.id.bt_reload);

        if(!isInEditMode()) {
            noDataImage = ResourceUtils.getDrawable(R.mipmap.no_data);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadStatusView);

        // A missing or blank attribute leaves the default. The sub title has no backing field, so
        // it is written straight to its TextView.
        Drawable drawable = ta.getDrawable(R.styleable.LoadStatusView_load_status_no_data_image);
        if(drawable != null) {
            noDataImage = drawable;
        }

        String title = ta.getString(R.styleable.LoadStatusView_load_status_no_data_title);
        if(!StringUtils.isBlank(title)) {
            noDataTitle = title;
        }

        String subTitle = ta.getString(R.styleable.LoadStatusView_load_status_sub_title);
        if(!StringUtils.isBlank(subTitle)) {
            subTitleText.setText(subTitle);
        }

        String reloadText = ta.getString(R.styleable.LoadStatusView_load_status_btn_text);
        if(!StringUtils.isBlank(reloadText)) {
            // Stored as well as applied, because showNetBreak re-applies reloadButtonText each
            // time.
            reloadButtonText = reloadText;
            reloadButton.setText(reloadText);
        }

        ta.recycle();
    }

    /**
     * 隐藏view
     *
     * 如需重置内容，可以自行设置，或者调用 showNoData() / showNetBreak
     *
     */
    public void hide() {
        // Only the visibility changes; texts and images stay as they were for the next show call.
        loadStatue = LoadStatue.GONE;
        // If the listener returns true, the view stays as it is; the state field above is still
        // updated.
        if (statusChangeListener == null || !statusChangeListener.onStatusChanged(this, loadStatue)) {
            setVisibility(GONE);
        }
    }

    public void showNetBreak() {
        // An empty message makes showNetBreak pick its default title.
        showNetBreak("", null);
    }
    public void showNetBreak(OnClickListener listener) {
        showNetBreak("", listener);
    }

    /**
     * 显示网络异常
     *
     * @param message null / "" 会有默认值
     */
    public void showNetBreak(String message, OnClickListener listener) {
        loadStatue = LoadStatue.NET_BREAK;
        if (statusChangeListener == null || !statusChangeListener.onStatusChanged(this, loadStatue)) {
            statusImage.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.net_error));
            // Example: with a blank message and a broken network, the net-break text is shown;
            // with the network up, the request-failed text is shown; any non-blank message is
            // shown as given.
            titleText.setText(StringUtils.isBlank(message) ? (NetworkUtils.isNetworkBroken() ? netBreakMessage : requestFailedMessage) : message);
            // Uses the default text, or the XML load_status_btn_text when one was given.
            reloadButton.setText(reloadButtonText);
            // These are restored because showNoData hides the sub title and the button.
            titleText.setVisibility(VISIBLE);
            subTitleText.setVisibility(VISIBLE);
            reloadButton.setVisibility(VISIBLE);

            // A null listener keeps any previously set click listener instead of clearing it.
            if(listener != null) {
                reloadButton.setOnClickListener(listener);
            }
            setVisibility(VISIBLE);
        }
    }

    public void showNoData() {
        loadStatue = LoadStatue.NO_DATA;
        if (statusChangeListener == null || !statusChangeListener.onStatusChanged(this, loadStatue)) {
            titleText.setText(noDataTitle);
            statusImage.setImageDrawable(noDataImage);
            // The title is never hidden here, so the view relies on showNetBreak having left it
            // visible.
            subTitleText.setVisibility(GONE);
            reloadButton.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    public LoadStatue getLoadStatue() {
        return loadStatue;
    }

    public LoadStatusView setNoDataTitle(String noDataTitle) {
        // A blank title is ignored. A valid one takes effect on the next showNoData.
        if(!StringUtils.isBlank(noDataTitle)) {
            this.noDataTitle = noDataTitle;
        }
        return this;
    }

    public LoadStatusView setNoDataImage(@DrawableRes int id) {
        Drawable drawable = ResourceUtils.getDrawable(id);
        // A null result from ResourceUtils keeps the current image.
        if(drawable != null) {
            this.noDataImage = drawable;
        }
        return this;
    }

    public LoadStatusView setReloadListener(@Nullable final OnClickListener listener) {
        // Unlike showNetBreak, passing null here removes the existing listener.
        reloadButton.setOnClickListener(listener);
        return this;
    }

    public LoadStatusView setContainerColor(@ColorRes int colorRes) {
        findViewById(R.id.ll_load_status_view_container).setBackgroundColor(ResourceUtils.getColor(colorRes));
        return this;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    /**
     * Return true to take over the change yourself; the view then leaves its contents and
     * visibility untouched.
     */
    public interface OnStatusChangeListener {
        boolean onStatusChanged(LoadStatusView view, LoadStatue statue);
    }
}
