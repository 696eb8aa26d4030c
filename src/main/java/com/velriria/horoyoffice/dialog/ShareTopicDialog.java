/*
 * Confirmation dialog for sharing a topic. It shows an image, the content as a title and a "from"
 * line. The send button dismisses the dialog and then calls OnClickCallback.onConfirm; cancel only
 * dismisses.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.RoundImageView;
import com.velriria.horoysdk.util.StringUtils;

@Layout(R.layout.dialog_share_topic)
public class ShareTopicDialog extends BaseDialog implements View.OnClickListener {

	@BindView(R.id.iv_circle)
	RoundImageView iv_circle;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_from)
	TextView tv_from;
	@BindView(R.id.btn_cancel)
	ButtonBgUi btn_cancel;
	@BindView(R.id.btn_send)
	ButtonBgUi btn_send;

	private OnClickCallback callback;


	/**
	 * The bound fields are used right after super(context), so they must already be bound by then.
	 * The context is cast to Activity for image loading, so it must be one. A blank source falls
	 * back to a default app name after the "from" prefix.
	 */
	public ShareTopicDialog(@NonNull Context context, String imgUrl, String content, String from, OnClickCallback callback) {
		super(context);
		this.callback = callback;
		tv_title.setText(content);
		tv_from.setText("来自" + (StringUtils.isBlank(from) ? "示例应用" : from));
		ImageLoader.loadImage((Activity) context, imgUrl, iv_circle);
	}

	@OnClick({R.id.btn_cancel, R.id.btn_send})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_send:
				// Dismisses before calling onConfirm, so the callback runs while the dialog is
				// already closing.
				dismiss();
				if (null != callback) {
					callback.onConfirm();
				}
				break;
		}
	}

	public interface OnClickCallback {
		void onConfirm();
	}
}
