/*
 * Pairs each follow-up or customer state with a numeric code and a display text. Codes do not
 * follow declaration order, and intToSingleStatus maps a code back by linear scan, returning null
 * for unknown codes such as 2.
 */
package com.seltanix.activity.customer;

public enum FollowUpType {

  FOLLOWING(1, "跟进中"), CREATE(5, "创建客户"), SUCCESS(3,
      "交易成功"), FAIL(4, "交易失败"), ZIXUN(6, "咨询"), GOUCHE(7, "购车"), YIXIANG(8, "意向"), QITA(9, "其他");

  private int code;
  private String desc;

  FollowUpType(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  public int getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }

  public static FollowUpType intToSingleStatus(int code) {
    for (FollowUpType type : FollowUpType.values()) {
      if (type.getCode() == code) {
        return type;
      }
    }
    return null;
  }
}
