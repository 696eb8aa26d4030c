/*
 * Three side-by-side WheelViews forming a cascading picker over a map of maps: the first wheel
 * lists the outer keys, the second the inner keys under the chosen first item, the third the list
 * under the chosen pair. The three backing lists belong to this view and are cleared and refilled
 * in place, then a new ItemAdapter is set so the wheel resets its offset, clamps its index and
 * redraws. Changes flow downward only: when the first wheel stops, the second and third are
 * rebuilt and reset to index 0; when the second stops, only the third is. setData and
 * setCurrentItems follow the same top-down order.
 */
package com.velriria.horoysdk.framework.view.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velriria.horoysdk.framework.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 三级联动滚轮：第一级为data的键，第二级为所选第一级对应Map的键，第三级为所选第二级对应的列表。
 * 只显示setData时指定的级数。
 */
public class ThreeWheelView extends LinearLayout {

    private final WheelView[] wheels = new WheelView[3];
    private Map<Item, Map<Item, List<Item>>> data;
    /**
     * Current contents of each level; each ItemAdapter reads its list directly, so the lists are
     * refilled rather than replaced.
     */
    private final List<Item> firstItems = new ArrayList<>();
    private final List<Item> secondItems = new ArrayList<>();
    private final List<Item> thirdItems = new ArrayList<>();

    public ThreeWheelView(Context context) {
        this(context, null);
    }

    public ThreeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 splits the width evenly among the visible wheels; wheels set GONE
        // give up their share.
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setVisibleItems(5);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // These adapters see empty lists until setData fills them.
        wheels[0].setViewAdapter(new ItemAdapter(context, firstItems));
        wheels[1].setViewAdapter(new ItemAdapter(context, secondItems));
        wheels[2].setViewAdapter(new ItemAdapter(context, thirdItems));
        wheels[0].addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Order matters: updateThird reads wheels[1].getCurrentItem(), so the second wheel
                // must be rebuilt and reset before the third is rebuilt.
                updateSecond();
                wheels[1].setCurrentItem(0);
                updateThird();
                wheels[2].setCurrentItem(0);
            }
        });
        wheels[1].addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The first wheel is untouched; only the third level depends on the second.
                updateThird();
                wheels[2].setCurrentItem(0);
            }
        });
    }

    /**
     * @param wheelCount 显示的级数（1~3）
     * @param data       各级数据，保持插入顺序请用LinkedHashMap
     */
    public void setData(int wheelCount, Map<Item, Map<Item, List<Item>>> data) {
        // The map is read again on every rebuild, so later changes to it show up the next time a
        // wheel stops or setData or setCurrentItems runs.
        this.data = data;
        for (int i = 0; i < wheels.length; i++) {
            // A wheelCount above 3 shows all three and 0 or less hides all; hidden wheels are
            // still filled, so getCurrentItem still reports their items.
            wheels[i].setVisibility(i < wheelCount ? VISIBLE : GONE);
        }
        firstItems.clear();
        if (data != null) {
            firstItems.addAll(data.keySet());
        }
        // A new adapter is set even though the list object is the same, because setViewAdapter is
        // what resets the offset, clamps the index and redraws.
        wheels[0].setViewAdapter(new ItemAdapter(getContext(), firstItems));
        wheels[0].setCurrentItem(0);
        updateSecond();
        wheels[1].setCurrentItem(0);
        updateThird();
        wheels[2].setCurrentItem(0);
    }

    private void updateSecond() {
        secondItems.clear();
        // Uses the first wheel's index as it stands, so callers set that wheel before calling
        // this.
        Item first = get(firstItems, wheels[0].getCurrentItem());
        // A first item missing from data or mapped to null leaves the second wheel empty.
        if (data != null && first != null && data.get(first) != null) {
            secondItems.addAll(data.get(first).keySet());
        }
        wheels[1].setViewAdapter(new ItemAdapter(getContext(), secondItems));
    }

    private void updateThird() {
        thirdItems.clear();
        Item first = get(firstItems, wheels[0].getCurrentItem());
        Item second = get(secondItems, wheels[1].getCurrentItem());
        // Any missing link in the chain, from data down to the list for the chosen pair, leaves
        // the third wheel empty.
        if (data != null && first != null && second != null && data.get(first) != null && data.get(first).get(second) != null) {
            thirdItems.addAll(data.get(first).get(second));
        }
        wheels[2].setViewAdapter(new ItemAdapter(getContext(), thirdItems));
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing; an empty list always yields
     * null since WheelView keeps index 0 there.
     */
    private static Item get(List<Item> items, int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * @return 三级各自的当前项，没有的为null
     */
    public Item[] getCurrentItem() {
        // Always length 3; with wheelCount 1 the lower entries are still the first items of the
        // lower levels, and null only where a level is empty.
        return new Item[]{
                get(firstItems, wheels[0].getCurrentItem()),
                get(secondItems, wheels[1].getCurrentItem()),
                get(thirdItems, wheels[2].getCurrentItem())
        };
    }

    /**
     * 按id或名称选中各级
     */
    public void setCurrentItems(String first, String second, String third) {
        // indexOf returns 0 on no match, so an unknown or null key selects the first entry of that
        // level. setCurrentItem fires the scroll listeners only if a wheel was mid-scroll, so each
        // lower level is rebuilt here explicitly after the level above is set.
        wheels[0].setCurrentItem(indexOf(firstItems, first));
        updateSecond();
        wheels[1].setCurrentItem(indexOf(secondItems, second));
        updateThird();
        wheels[2].setCurrentItem(indexOf(thirdItems, third));
    }

    private static int indexOf(List<Item> items, String key) {
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // An id match and a name match count the same, and the first item matching either
            // wins: key "2" picks an item named "2" if it comes before an item whose id is "2".
            if (key != null && (key.equals(item.id) || key.equals(item.name))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Wraps the shared list without copying, so count and text follow the list's current contents.
     */
    private static class ItemAdapter extends AbstractWheelTextAdapter {
        private final List<Item> items;

        ItemAdapter(Context context, List<Item> items) {
            super(context, 0, 0, 0);
            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index) {
            return index >= 0 && index < items.size() ? items.get(index).name : null;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }

    /**
     * Serves as a map key in data, so equality covers both id and name: two items with the same id
     * but different names are different keys. The fields are public, and changing them on an item
     * already used as a key means the map can no longer find it.
     */
    public static class Item {
        public String id;
        public String name;

        public Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Item)) return false;
            Item item = (Item) o;
            return (id == null ? item.id == null : id.equals(item.id)) && (name == null ? item.name == null : name.equals(item.name));
        }

        @Override
        public int hashCode() {
            // Matches equals: a null field hashes as 0, e.g. id null and name null give 0.
            return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
        }
    }
}
