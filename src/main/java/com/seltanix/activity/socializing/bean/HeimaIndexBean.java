/*
 * Pairs one CourseInfo registration entry with a list of TrainingTerm entries.
 */
package com.seltanix.activity.socializing.bean;

import java.util.List;

/**
 * 黑马首页数据实体类
 */

public class HeimaIndexBean {

    public CourseInfo peerActivityTrainingRegistration;
    public List<TrainingTerm> peerActivityTrainingTerms;
}
