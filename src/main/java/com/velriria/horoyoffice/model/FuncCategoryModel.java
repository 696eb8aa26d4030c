/*
 * Groups the enterprise service functions of one category under its config code and name.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业服务的功能分类
 */
public class FuncCategoryModel implements Serializable {
    public String configCode;
    public String configName;
    // 本分类下的功能，由功能列表接口填入
    public List<FuncModel> funcModelList = new ArrayList<>();

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigName() {
        return configName;
    }
}
