/*
 * Shows a pass as a QR code on a full-brightness screen, with its expiry date. onInitData looks up
 * the views, reads the pass from the "Article" serializable extra and raises the screen
 * brightness. onInitListener then encodes the pass id and fills the views, so it depends on
 * article having been set in the first step.
 */
package com.velriria.horoyoffice.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.ArticleReleaseResult;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.util.Base64Utils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ZXingUtils;

@Layout(R.layout.activity_use_immediately)
@Title(value = "立即使用")
public class UseImmediatelyActivity extends BaseActivity {

    private ImageView zxingImage;
    private TextView timeText;
    private ArticleReleaseResult.ArticleRelease article;


    @Override
    public void onInitData() {
        zxingImage = findViewById(R.id.use_immediately_zxing_image);
        timeText = findViewById(R.id.use_immediately_time);
        article = (ArticleReleaseResult.ArticleRelease) getIntent().getSerializableExtra("Article");

        // Maximum brightness makes the on-screen code easier for a scanner to read.
        DeviceUtils.setMaxBrightness(getWindow());
    }

    @Override
    public void onInitListener() {
        // The pass id is turned into a string, Base64 encoded and rendered as an 800 pixel QR
        // code.
        Bitmap bitmap = ZXingUtils.createQrCode(Base64Utils.encode(article.getPassId() + ""), 800);
        zxingImage.setImageBitmap(bitmap);
        timeText.setText("有效期至：" + article.getPassDate());
    }
}
