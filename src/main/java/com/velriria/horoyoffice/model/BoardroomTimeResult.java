/*
 * Wraps the reply of getBoardroomTimeList as a bare list of date strings.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 可预订的日期（yyyy-MM-dd）
 */
public class BoardroomTimeResult extends BaseResultModel {
    public List<String> result;

    public List<String> getResult() {
        return result;
    }
}
