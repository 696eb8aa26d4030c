/*
 * Pairs a customization id with its new collected state; the constructor takes the id first, then
 * the flag.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：定制是否收藏变化事件
 ***************************************************************************/

public class CustomizationCollectEvent {

    public boolean collected = false;
    public int id;
    public CustomizationCollectEvent(int id, boolean collected){
        this.id = id;
        this.collected = collected;
    }
}
