/*
 * Lists the companies a user may authenticate with, as paged by getChooseCompany, each with its
 * full name and the sname used for the letter index.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 可认证的公司
 */
public class CompanyResult extends BaseResultModel {
    public List<Company> result;

    public List<Company> getResult() {
        return result;
    }

    public static class Company implements Serializable {
        public String name;
        // 名称拼音简写，用于字母索引
        public String sname;

        public String getName() {
            return name;
        }
    }
}
