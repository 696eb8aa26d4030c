/*
 * Serializable record of one house a user is tied to: project, house and unit codes and names,
 * audit status, floor, relationship codes and a member id.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class UserHousesModel implements Serializable {
    public String projectCode;      //项目code
    public String projectName;      //项目name
    public String houseCode;        //房号code
    public String houseName;        //房号name
    public String unitCode;         //单元code
    public String unitName;         //单元name
    public String status;           //审核状态。 01–待审核 02–已审核 03–否决
    public int floor;
    public String relationType;     //01–业主，02–家庭成员
    public String relationName;     //01–本人，02–配偶，03–父母，04-孩子，05-亲属，06-朋友
    public Integer userHouseId;     //家庭成员ID

    /**
     * Sets only the unit name, unit code and floor. The floor argument must not be null, because
     * it is unboxed into the int field.
     */
    public UserHousesModel(String unitName, String unitCode, Integer floor) {
        this.unitName = unitName;
        this.unitCode = unitCode;
        this.floor = floor;
    }
}
