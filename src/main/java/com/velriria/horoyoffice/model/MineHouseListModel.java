/*
 * One house reduced to its code and display name.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class MineHouseListModel implements Serializable {
    public String houseCode;
    public String houseName;

    public String getHouseCode() {
        return houseCode;
    }

    public String getHouseName() {
        return houseName;
    }
}
