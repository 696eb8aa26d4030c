/*
 * Lists spaces and houses as two lists of one Model type. Model compares entries in isEquals and
 * builds a display name in getName.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

public class SpaceListResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public List<Model> spaces;
        public List<Model> houses;
    }

    public static class Model {
        public String houseName;
        public String projectName;
        public String status;
        public int floor;
        public String unitCode;
        public String unitName;
        public String relationName;
        public String relationType;
        public String spaceId;
        public String spaceName;
        public String houseCode;
        public String projectCode;
        public Integer userHouseId;

        /**
         * Matches when this spaceId is non-blank and equal to the other's. Failing that, it
         * matches when unitCode is non-null and equal and the floors are the same. So spaceIds "A"
         * and "B" with unitCode "U1" on floor 3 still match, and a null model never does.
         */
        public boolean isEquals(Model model) {
            boolean anEquals = false;
            if (model != null) {
                if (!StringUtils.isBlank(this.spaceId) && this.spaceId.equals(model.spaceId)) {
                    anEquals = true;
                } else if (this.unitCode != null && this.unitCode.equals(model.unitCode) && this.floor == model.floor) {
                    anEquals = true;
                }
            }
            return anEquals;
        }

        public String getName(){
            String name = "";
            if (StringUtils.isBlank(spaceId)) {
                // A unitName of "B座" on floor 12 gives "B座12层".
                name = String.format("%s%s层", unitName, floor);
            } else {
                name = spaceName;
            }
            return name;
        }
    }
}
