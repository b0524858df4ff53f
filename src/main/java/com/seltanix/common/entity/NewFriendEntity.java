/*
 * Friend list of Buddy entries with a has_read flag and a count kept apart from the list size.
 */
package com.seltanix.common.entity;

import com.seltanix.api.apiutils.entities.friends.Buddy;

import java.util.List;

public class NewFriendEntity {
	public List<Buddy> friend;
	public int has_read;
	public int count;
}
