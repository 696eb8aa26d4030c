/*
 * Backs an editable list of ApplyReleaseModel rows and writes every edit straight back into the
 * model objects in the shared items list. Each row shows a goods count with plus and minus
 * buttons, a cancel control that removes the row, and an EditText that holds the goods name. The
 * add-image control opens a two-level wheel dialog built from the parallel categories and
 * subCategories lists. Picking an entry puts its name into the EditText, and a per-row TextWatcher
 * copies that text into the model. Each button handler changes the model first and then calls
 * notifyDataSetChanged, so getView redraws the row from the model.
 */
package com.velriria.horoyoffice.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.ApplyReleaseActivity;
import com.velriria.horoyoffice.model.ApplyReleaseModel;
import com.velriria.horoysdk.framework.dialog.BaseWheelViewDialog;
import com.velriria.horoysdk.framework.view.wheelview.views.ThreeWheelView;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApplyReleaseAdapter extends BaseAdapter{
    private ApplyReleaseActivity activity;
    private List<ApplyReleaseModel> items;
    /**
     * Parallel to categories: element i holds the sub-entries of categories.get(i). buildData
     * indexes it with the categories index, so it must be at least as long as categories.
     */
    private ArrayList<ArrayList<String>> subCategories;
    private ArrayList<String> categories;

    public ApplyReleaseAdapter(ApplyReleaseActivity activity, List<ApplyReleaseModel> items, ArrayList<ArrayList<String>> subCategories, ArrayList<String> categories) {
        this.activity = activity;
        this.items = items;
        this.subCategories = subCategories;
        this.categories = categories;
    }

    /**
     * Returns the same list the row handlers change, so a caller sees the current counts and names
     * and any removed rows.
     */
    public List<ApplyReleaseModel> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return null == items || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new holder is built only when the list gives no recycled view; otherwise the holder
        // stored in the view tag is reused.
        if(null == view) {
            ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.apply_release_adapter, parent, false);
            viewHolder.cancelView = view.findViewById(R.id.apply_cancel);
            viewHolder.countView = view.findViewById(R.id.apply_count);
            viewHolder.lessView = view.findViewById(R.id.apply_less);
            viewHolder.plusView = view.findViewById(R.id.apply_plus);
            viewHolder.selectTypeView = view.findViewById(R.id.apply_select_type);
            viewHolder.addImageView = view.findViewById(R.id.apply_add_image);

            view.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        final ApplyReleaseModel model = items.get(position);
        // The count text is always rebuilt from the model, so after notifyDataSetChanged the row
        // shows the value the click handlers stored.
        holder.countView.setText(model.getPassGoodsCount() + "");
        holder.plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(holder.countView.getText().toString()) + 1;
                model.setPassGoodsCount(count);
                notifyDataSetChanged();
            }
        });
        holder.lessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(holder.countView.getText().toString()) - 1;
                // Keeps the count at 1 or more. A displayed 3 becomes 2, and a displayed 1 becomes
                // 0 and is raised back to 1.
                if (count <= 1) {
                    count = 1;
                }
                model.setPassGoodsCount(count);
                notifyDataSetChanged();
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one this getView call was given. Removing it shifts later
                // rows up, and the refresh rebinds every row so the handlers pick up the new
                // positions.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog data come from these two lists, so when either one is null or empty
                // the handler reports an error and returns without opening the dialog.
                if (null == categories || categories.size() == 0 || null == subCategories || subCategories.size() == 0) {
                    To.showError("没有获取到物品清单");
                    return;
                }
                SoftkeyUtils.hideSoftKeyboard(activity);
                new ChooseDoodDialog(activity,
                        new BaseWheelViewDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(ThreeWheelView view) {
                                // Element 1 of the wheel selection is the second level that
                                // buildData fills in. Setting the text fires the row's
                                // TextWatcher, which stores the name in the model.
                                holder.selectTypeView.setText(view.getCurrentItem()[1].name);
                            }
                        }
                ).showAtBottom();
            }

        });

        // A recycled view still carries the watcher of the row it showed before, kept in the
        // EditText tag. Without removing it, the setText below would write this row's name into
        // that other row's model.
        if (holder.selectTypeView.getTag() instanceof TextWatcher) {
            holder.selectTypeView.removeTextChangedListener((TextWatcher) holder.selectTypeView.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // Runs after every edit and copies the whole field text into the model of the row
                // this watcher was created for.
                model.setPassGoodsName(holder.selectTypeView.getText().toString());
            }
        };
        // The text is set before the new watcher is attached, so binding does not write back into
        // the model.
        holder.selectTypeView.setText(model.getPassGoodsName());
        holder.selectTypeView.addTextChangedListener(watcher);
        // Keeps the watcher on the EditText itself, apart from the holder tag on the row view, so
        // the next bind of this view can find and remove it.
        holder.selectTypeView.setTag(watcher);
        return view;
    }

    // 内部类 ViewHolder
    private class ViewHolder {
        private TextView cancelView;
        private TextView countView;
        private ImageView lessView;
        private ImageView plusView;
        private ImageView addImageView;
        private EditText selectTypeView;
    }

    /**
     * Wheel dialog whose data come from the outer adapter's categories and subCategories lists.
     */
    class ChooseDoodDialog extends BaseWheelViewDialog<Object>{

        public ChooseDoodDialog(Activity context,OnOkClickListener listener){
            super(context,listener,2,null);
        }

        @Override
        public Map<ThreeWheelView.Item,Map<ThreeWheelView.Item,List<ThreeWheelView.Item>>> buildData(@Nullable Object data){
            Map<ThreeWheelView.Item,Map<ThreeWheelView.Item,List<ThreeWheelView.Item>>> result = new LinkedHashMap<ThreeWheelView.Item,Map<ThreeWheelView.Item,List<ThreeWheelView.Item>>>();
            for(int i=0;i < categories.size();i ++){
                Map<ThreeWheelView.Item,List<ThreeWheelView.Item>> cRese = new LinkedHashMap<ThreeWheelView.Item,List<ThreeWheelView.Item>>();
                String category = categories.get(i);
                List<String> subCategorie = subCategories.get(i);
                for (String subCategory: subCategorie) {
                    cRese.put(new ThreeWheelView.Item(subCategory,subCategory),null);
                }
                result.put(new ThreeWheelView.Item(category,category),cRese);
            }
            return result;
        }

    }
}
