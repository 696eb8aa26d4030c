/*
 * Pop-up menu that lists Item rows, each with a title and an icon loaded from its URL. Before
 * building the adapter, the constructor scans items and sets hideIcons to false as soon as any
 * item has a non-blank icon URL. Tapping a row dismisses the menu first and then forwards the
 * click to the caller's listener, if there is one.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

public class TitleMenuDialog extends BasePopWindow {
    /**
     * items must be non-null, and context must be an Activity because each row casts it when
     * loading its icon.
     */
    public TitleMenuDialog(Context context, final List<Item> items, final OnItemClickListener itemClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_menu, null);
        rcv = view.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new YdjyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), R.color.divider));
        // Stops at the first item with a non-blank icon URL; with an empty list, hideIcons keeps
        // its default of true.
        for (Item item : items) {
            if (!StringUtils.isBlank(item.iconUrl)) {
                hideIcons = false;
                break;
            }
        }
        BaseQuickAdapter<Item, BaseViewHolder> menuAdapter = new BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_title_menu, items) {
            @Override
            protected void convert(BaseViewHolder helper, Item item) {
                helper.setText(R.id.tv_title, item.text);
                // Every row passes its URL to ImageLoader, blank ones included.
                ImageLoader.loadImage((Activity) context, item.iconUrl, helper.getView(R.id.iv_icon));
                helper.setGone(R.id.iv_icon, !hideIcons);
            }
        };
        rcv.setAdapter(menuAdapter);
        rcv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onSimpleItemClick(adapter, view, position);
                }
            }
        });
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    boolean hideIcons = true;
    RecyclerView rcv;

    /**
     * Plain menu entry. The constructor overwrites the empty-string defaults of id and text with
     * whatever is passed, null included, and iconUrl has no default.
     */
    public static class Item {
        public Item(String id, String text, String iconUrl) {
            this.id = id;
            this.text = text;
            this.iconUrl = iconUrl;
        }

        public String iconUrl;
        public String text = "";
        public String id = "";
    }
}
