/*
 * Returns the item release categories, each a category name with the item names listed under it.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 放行物品分类
 */
public class CategoryListResult extends BaseResultModel {
    public List<CategoryList> result;

    public List<CategoryList> getResult() {
        return result;
    }

    public static class CategoryList {
        public String category;
        /**
         * Typed as ArrayList, so getItems can go wherever an ArrayList is required without
         * copying.
         */
        public ArrayList<String> items;

        public String getCategory() {
            return category;
        }

        public ArrayList<String> getItems() {
            return items;
        }
    }
}
