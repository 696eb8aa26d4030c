/*
 * Pairs a meeting room type code, the value a room's type field holds, with its display name.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 会议室类型
 */
public class BoardroomTypeModel implements Serializable {
    public String configCode;
    public String configName;

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigName() {
        return configName;
    }
}
