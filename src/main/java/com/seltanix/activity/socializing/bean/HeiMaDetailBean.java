/*
 * Wraps one nested term object carrying id, user JSON text, creation time, title, images, activity
 * link, background and a StudentInfo member list.
 */
package com.seltanix.activity.socializing.bean;

import java.util.List;

/**
 * 黑马期数详情数据对应的实体类
 */
public class HeiMaDetailBean {

    public PeerActivityTrainingTermBean peerActivityTrainingTerm;

    public static class PeerActivityTrainingTermBean {

        public int id;
        public String userJson;
        public long createTime;
        public String termTitle;
        public String termSrc;
        public String activityUrl;
        public String activitySrc;
        public String termBackground;

        public List<StudentInfo> members;


    }
}
