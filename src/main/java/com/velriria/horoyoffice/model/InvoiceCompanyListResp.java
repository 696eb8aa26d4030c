/*
 * Wraps the base result with a list of companies, each holding a title and taxpayer id.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class InvoiceCompanyListResp extends BaseResultModel {

    public List<Company> result;


    /**
     * Static nested, so it can be built without a response instance; both fields start as empty
     * strings.
     */
    public static class Company {
        public String title = "";
        public String taxpayerId = "";
    }
}
