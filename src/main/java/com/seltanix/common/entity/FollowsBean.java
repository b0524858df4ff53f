/*
 * Pairs one CustomerHead with its list of FollowUp entries.
 */
package com.seltanix.common.entity;

import java.util.List;

public class FollowsBean {

    public CustomerHead head;
    public List<FollowUp> followUps;

}
