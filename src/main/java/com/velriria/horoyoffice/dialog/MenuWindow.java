/*
 * Shows a popup with a vertical list of text entries, each with an optional left icon. The
 * constructor inflates the menu layout, binds rcv through ButterKnife, sets up the list and its
 * adapter, then installs the view as the popup content. Tapping an entry first dismisses the popup
 * and then hands the same adapter, view and position to the caller's listener.
 */
package com.velriria.horoyoffice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.dialog.BasePopWindow;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

public class MenuWindow extends BasePopWindow {
    @BindView(R.id.rcv)
    RecyclerView rcv;

    public MenuWindow(Context context, List<Item> items, final OnItemClickListener itemClickListener) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        // Binding has to happen before rcv is touched on the next lines, since it is what assigns
        // the field.
        ButterKnife.bind(this, view);
        YdjyLinearLayoutManager layoutManager = new YdjyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(layoutManager);
        // Both 15dp values are converted to pixels here so the divider spacing scales with screen
        // density.
        rcv.addItemDecoration(new DividerDecoration(1, DensityUtils.dpToPx(15.0F),
                DensityUtils.dpToPx(15.0F), R.color.divider));
        BaseQuickAdapter adapter = new BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_menu_dialog, items) {
            @Override
            protected void convert(BaseViewHolder holder, Item item) {
                holder.setText(R.id.tv_name, item.text);
                // An icon of 0 means no icon. The else branch clears any drawables because holders
                // are recycled, and a reused row would otherwise keep a previous entry's icon.
                if (item.icon != 0) {
                    ViewUtils.setCompoundDrawable(holder.getView(R.id.tv_name), item.icon, ViewUtils.Direction.LEFT);
                } else {
                    ((TextView) holder.getView(R.id.tv_name)).setCompoundDrawables(null, null, null, null);
                }
            }
        };
        rcv.setAdapter(adapter);
        rcv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes before the caller runs, and a null listener just means the tap
                // only dismisses.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onSimpleItemClick(adapter, view, position);
                }
            }
        });

        setContentView(view);
        // A transparent drawable gives the popup window a background while leaving the layout's
        // own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * One menu entry: text is shown as the label, icon is a drawable resource id with 0 meaning
     * none, and tag defaults to an empty string when the two-argument constructor is used.
     */
    public static class Item {
        public String text = "";
        public String tag = "";
        public int icon = 0;

        public Item(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }

        public Item(String text, int icon, String tag) {
            this.tag = tag;
            this.text = text;
            this.icon = icon;
        }
    }
}
