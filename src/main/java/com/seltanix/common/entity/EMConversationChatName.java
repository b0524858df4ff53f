/*
 * Extends the Easemob EMConversation, built from a username, with one extra name that is set and
 * read through its accessors.
 */
package com.seltanix.common.entity;

import com.easemob.chat.EMConversation;

public class EMConversationChatName extends EMConversation {

	public EMConversationChatName(String username) {
		super(username);
	}

	private String seltanixName;

	public String getSeltanixName() {
		return seltanixName;
	}

	public void setSeltanixName(String seltanixName) {
		this.seltanixName = seltanixName;
	}
}
