/*
 * Lists goods classifications, each with an id, a classification code and a name, all starting
 * empty.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class SKGoodClassifyResp extends BaseResultModel {
    public List<Model> result;

    public static class Model {
        public String id = "";
        public String classifyCode = "";
        public String classifyName = "";
    }
}
