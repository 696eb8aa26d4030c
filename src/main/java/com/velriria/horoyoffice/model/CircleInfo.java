/*
 * List entry for a circle feed that holds a topic or a block of hot circles, with itemType
 * recording which one. It implements MultiItemEntity, so a multi-type adapter from that library
 * calls getItemType to choose the row layout. The nested models turn string status codes into
 * booleans through getters that treat null or blank as false.
 */
package com.velriria.horoyoffice.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velriria.horoysdk.util.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CircleInfo implements MultiItemEntity {

  @Override
  public int getItemType() {
    return itemType;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface ItemType {
  }

  public static final int TYPE_TOPIC = 1;

  public static final int TYPE_HOT_CIRCLE = 2;
  public int itemType = TYPE_TOPIC;

  public Topic topic;

  public HotCircle hotCircle;

  public static class Topic {
    public String headImgUrl = "";
    public String userName = "";
    public String content = "";
    public String imgUrl = "";
    public String isBelaud = "00";
    public String isFavorite = "00";
    /**
     * Only "01" counts as true, so the default "00", null and blank all give false; the isBlank
     * check runs first, so equals is never called on null.
     */
    public boolean getIsFavorite() { return !StringUtils.isBlank(isFavorite) && isFavorite.equals("01"); }
    public boolean getIsBelaud() { return !StringUtils.isBlank(isBelaud) && isBelaud.equals("01"); }
    public String circleName = "";
    public String circleImg = "";
    public String shareUrl = "";
    public int belaudCount;
    public int commentCount;
    public int circleId;
    public int topicId;
    public long createDate;
    public int pageViews;
    public int userId;
  }

  public static class HotCircle {
    public List<Circle> hotCircleList;
  }

  public static class Circle implements Serializable {
    public String circleImg = "";
    public String circleName = "";
    public String circleDetail = "";
    public String shareUrl = "";
    public int topicAccount;
    public String isAttention;
    /**
     * getIsAttention is true only for "02" and getIsVerifying only for "01", so no single value
     * makes both true.
     */
    public boolean getIsAttention() { return !StringUtils.isBlank(isAttention) && isAttention.equals("02"); }
    public boolean getIsVerifying() { return !StringUtils.isBlank(isAttention) && isAttention.equals("01"); }
    public int circleId;
    public int circleAttention;// 关注数
    public int publish;
    /**
     * An unset publish reads as 0, so a circle with no value given counts as private.
     */
    public boolean getIsPrivate() { return publish == 0; }// 0为私密圈子
    public int createUserId;
  }
}
