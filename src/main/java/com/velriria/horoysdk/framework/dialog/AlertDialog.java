/*
 * Wraps a Dialog built from the dialog_alert layout and configured by chained setters that each
 * return this, ending with show(). The constructor finds the title, content, button and custom
 * views once and sizes the prompt to a fraction of the screen width, and each setter reveals the
 * view it fills. show() moves a lone title into the content area and supplies a default title.
 * Both buttons dismiss the dialog, either through onClick or through the wrapper listeners
 * installed by setDefineButton and setCancelButton, which replace it.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

/**
 * 提示弹窗
 */
public class AlertDialog implements View.OnClickListener {

	public Dialog      dialog;
	public TextView    titleView, contentView;
	public TextView    cancelButton, defineButton;
	public LinearLayout customLayout, buttonLayout;
	public ViewGroup promptLayout;
	private Context        context;

	/**
	 * Read once when the class loads, and applied in the constructor, so changing it later affects
	 * only dialogs built afterwards.
	 */
	public static int defineTextColor = ResourceUtils.getColor(R.color.colorPrimary);

	public AlertDialog(Context context, float widthRatio, @AnimRes int animId) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

		promptLayout = rootView.findViewById(R.id.rl_dialog_prompt);
		buttonLayout = rootView.findViewById(R.id.ll_btn);
		customLayout = rootView.findViewById(R.id.ll_costom);

		titleView = rootView.findViewById(R.id.tv_title);
		contentView = rootView.findViewById(R.id.tv_content);
		cancelButton = rootView.findViewById(R.id.tv_cancel);
		defineButton = rootView.findViewById(R.id.tv_define);
		defineButton.setTextColor(defineTextColor);

		contentView.setMovementMethod(new ScrollingMovementMethod());

		// init dialog
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(rootView);
		// Width is screen width times widthRatio, truncated: on a 1080-pixel screen the default
		// 0.84 gives 907 pixels.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (DeviceUtils.getScreenWidth() * widthRatio), FrameLayout.LayoutParams.WRAP_CONTENT);
		promptLayout.setLayoutParams(layoutParams);
		dialog.setCanceledOnTouchOutside(false);

		cancelButton.setOnClickListener(this);
		defineButton.setOnClickListener(this);

		// Zero means no custom window animation, so the window keeps the style's default.
		if (animId != 0) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.windowAnimations = animId;
			dialog.getWindow().setAttributes(lp);
		}
	}

	public AlertDialog(Context context) {
		this(context, 0.84f, 0);
	}

	public AlertDialog setTitle(String str) {
		// A blank title leaves the current title untouched, and in debug builds a toast flags the
		// redundant call.
		if (!StringUtils.isBlank(str)) {
			titleView.setText(str);
			titleView.setVisibility(View.VISIBLE);
		} else if (L.isDebug()) {
			To.showInfo("title本来就是空的，不用设为空了~");
		}
		return this;
	}

	public AlertDialog setContent(CharSequence str) {
		if (str != null && str.length() > 0) {
			contentView.setText(str);
			contentView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public AlertDialog addCustomView(View view) {
		if (view != null) {
			customLayout.addView(view);
			// Adding a custom view hides the title, even if setTitle ran earlier.
			titleView.setVisibility(View.GONE);
		}
		return this;
	}

	public AlertDialog setContentGravity(int gravity) {
		contentView.setGravity(gravity);
		return this;
	}

	public AlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertDialog setDefineButton(CharSequence text, @Nullable View.OnClickListener listener) {
		// Null or empty text falls back to the default confirm label.
		defineButton.setText(StringUtils.isEmpty(text) ? "确定" : text);
		defineButton.setVisibility(View.VISIBLE);
		// Replaces the listener set in the constructor: the caller's listener runs first, then the
		// dialog is dismissed.
		defineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setCancelButton(CharSequence text, @Nullable View.OnClickListener listener) {
		cancelButton.setText(StringUtils.isEmpty(text) ? "取消" : text);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog show() {
		// Example: a title of "Saved" with no content becomes content "Saved" under the default
		// title.
		if (!StringUtils.isEmpty(titleView.getText()) && StringUtils.isEmpty(contentView.getText())) {
			contentView.setText(titleView.getText());
			titleView.setText("提示");
			contentView.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isEmpty(titleView.getText())) {
			titleView.setText("提示");
		}

		// Exceptions thrown while showing are caught and ignored, so show() still returns the
		// instance.
		try {
			dialog.show();
		} catch (Exception e) {
		}
		return this;
	}

	@Override
	public void onClick(View view) {
		// Reached only for a button whose listener was not replaced by setDefineButton or
		// setCancelButton.
		if (view.getId() == R.id.tv_cancel || view.getId() == R.id.tv_define) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
