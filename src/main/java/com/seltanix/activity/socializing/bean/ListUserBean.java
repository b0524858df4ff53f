/*
 * Wraps a single public list of UserInfo records, listUsers.
 */
package com.seltanix.activity.socializing.bean;

import java.util.List;

public class ListUserBean {

    public List<UserInfo>listUsers;
}
