/*
 * Adds nothing to ContactAdapter: the constructor passes every argument through, so rows, sections
 * and search behave the same.
 */
package com.seltanix.activity.communicate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.widget.Sidebar;

import java.util.List;

/**
 * 通讯录页（ContactsFragment）的好友列表
 */
public class ContactAdapter2 extends ContactAdapter {

	public ContactAdapter2(Context context, int resource, List<ChatUser> objects, Sidebar sidebar, Fragment fragment) {
		super(context, resource, objects, sidebar, fragment);
	}
}
