/*
 * Grid adapter for order images. Each cell loads its URL through ImageLoader, sets a size worked
 * out from the screen width, and opens a full-screen preview on tap. The preview gets a copy of
 * the URL list and the tapped index. The context must be an Activity, because both loading and the
 * preview cast it.
 */
package com.velriria.horoyoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imageUrls;



    public OrderDetailsImageAdapter(Context context,List<String> urls) {
        mContext = context;
        imageUrls = urls;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells. Otherwise each URL gives one cell.
        return null == imageUrls || imageUrls.size() == 0 ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_datails_adapter, parent, false);
            holder.imageView = convertView.findViewById(R.id.gv_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The Activity cast throws ClassCastException if the adapter was built with a context that
        // is not an Activity.
        ImageLoader.loadImage((Activity) mContext, imageUrls.get(position), holder.imageView);
        // The null is passed as the second size argument and the computed value as the third: a
        // quarter of the screen width left after subtracting 45dp. On a 1080px-wide screen at
        // density 3, 45dp is 135px, giving (1080-135)/4, about 236.
        ViewUtils.setSize(convertView, null, (DeviceUtils.getScreenWidth()-DensityUtils.dpToPx(45.0F))/4);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ArrayList copy constructor gives the preview a snapshot of the URLs, so
                // later changes to imageUrls do not affect it. position is the index to start
                // from.
                LookBigImageMaxActivity.startPreview((Activity) mContext, new ArrayList(imageUrls), position);
            }
        });
        return convertView;
    }

    // 内部类 ViewHolder
    private class ViewHolder {
        ImageView imageView;

    }
}
