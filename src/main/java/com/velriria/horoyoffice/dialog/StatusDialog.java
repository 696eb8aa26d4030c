/*
 * Small centered status dialog that shows a message with an icon and closes itself three seconds
 * after showStatus. Tapping outside it or pressing back also closes it.
 */
package com.velriria.horoyoffice.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.dialog.BaseDialog;
import com.velriria.horoysdk.util.ResourceUtils;

@Layout(R.layout.dialog_status)
public class StatusDialog extends BaseDialog {
	@BindView(R.id.iv_image)
	ImageView iv_image;
	@BindView(R.id.tv_title)
	TextView tv_title;

	public StatusDialog(@NonNull Context context) {
		super(context);
		ButterKnife.bind(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// getWindow may return null; in that case the gravity is left unchanged.
		if (getWindow() != null) {
			getWindow().getAttributes().gravity = Gravity.CENTER;
		}
	}

	/**
	 * Sets the text and icon, schedules the dismiss on the image view, then shows the dialog. Each
	 * call adds its own 3000 ms timer.
	 */
	public void showStatus(String title, @DrawableRes int drawableId) {
		tv_title.setText(title);
		iv_image.setImageDrawable(ResourceUtils.getDrawable(drawableId));
		iv_image.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
		super.show();
	}
}
