/*
 * Turns a list of release-pass goods into rows for an AdapterView, one row per entry with its name
 * and count. getView keeps each row's ViewHolder in the view's tag, so the child views are looked
 * up only when a row is first inflated and a recycled row skips that step.
 */
package com.velriria.horoyoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.ReleaseDetailsResult;

import java.util.List;

/**
 * Read-only goods rows of a release pass: name and count, the counterpart of ApplyReleaseAdapter.
 * The list is the caller's own, so notifyDataSetChanged shows what the caller put in it.
 */
public class ReleaseDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ReleaseDetailsResult.ReleaseDetails> goods;

    public ReleaseDetailsAdapter(Context context, List<ReleaseDetailsResult.ReleaseDetails> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.release_details_adapter, parent, false);
            holder.nameView = view.findViewById(R.id.release_goods_name);
            holder.countView = view.findViewById(R.id.release_goods_count);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the text is rewritten below.
            holder = (ViewHolder) view.getTag();
        }
        ReleaseDetailsResult.ReleaseDetails item = goods.get(position);
        holder.nameView.setText(item.getPassGoodsName());
        holder.countView.setText(String.valueOf(item.getPassGoodsCount()));
        return view;
    }

    /**
     * Child views of one row, looked up once and kept in that row's tag.
     */
    private class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}
