/*
 * Carries one public int type code, always assigned by the single constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：工程订单模块刷新
 ***************************************************************************/

public class ProjectEvent {

    public int type = 0;
    public ProjectEvent(int type){
        this.type = type;
    }

}
