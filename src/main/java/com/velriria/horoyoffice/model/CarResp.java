/*
 * Response body listing cars; each Car decides whether it is overdue by comparing its int
 * cardStatus with the CarStatus constants.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 车辆信息
 */
public class CarResp extends BaseResultModel {
    public List<Car> result;

    public static class Car implements Serializable {
        public String carNo = "";
        public String parkName = "";
        public String parkCode = "";
        public long issueTimeStamp;
        public long endTimeStamp;
        public int id;
        public int cardStatus = CarStatus.NORMAL;
        /**
         * A car whose status is never set keeps NORMAL (1) and reads as not overdue; only a status
         * of 0 counts as overdue.
         */
        public boolean isOverdue() {
            return cardStatus == CarStatus.PASSED;
        }
    }

    public @interface CarStatus{
        int PASSED = 0;//已过期
        int NORMAL = 1;//正常
    }
}
