/*
 * One report service type; its code and name fit the serviceCode and serviceName parameters of
 * postReportRepair.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 报事服务类型
 */
public class ServiceTypeModel implements Serializable {
    public String code;
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
