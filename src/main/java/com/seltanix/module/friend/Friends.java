/*
 * Builds a request body of phone numbers or chat names, posts it as JSON to a lookup endpoint and
 * returns the parsed FindFriends result. The (chat_name, tel) constructor wraps each value in a
 * one-element list, while the conversation constructor collects every conversation's user name.
 * getTelUser relies on telList, which only the first constructor sets; getChatNameUser works after
 * either constructor.
 */
package com.seltanix.module.friend;

import com.seltanix.common.entity.ChatNameList;
import com.seltanix.common.entity.FindFriends;
import com.seltanix.common.entity.TelList;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.easemob.chat.EMConversation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Friends {
	private static final String TELS_NEXT = "api/1.0/user/tels";
	private Gson gson = new Gson();
	private List<String> tels;
	private List<String> chat_names;
	private TelList telList;
	private ChatNameList chatNameList;
	private static final String CHARNAME_NEXT = "api/1.0/user/chat-names";

	
	public Friends(String chat_name, String tel) {
		tels = new ArrayList<String>();
		chat_names = new ArrayList<String>();
		tels.add(tel);
		chat_names.add(chat_name);
		telList = new TelList();
		chatNameList =new ChatNameList();
		LogUtil.d("tel","tel=============="+tel);
		LogUtil.d("chat_name","chat_name=============="+chat_name);
		
		telList.setTels(tels);
		chatNameList.setChat_names(chat_names);
	}

	public  FindFriends getTelUser() {

		String url = "http://203.0.113.10/" + TELS_NEXT;
		FindFriends findFriends;
		// Serializes the TelList wrapper, so the body carries the tels list under the field names
		// Gson derives from TelList.
		String json = gson.toJson(telList);
		
		findFriends = (FindFriends) LoaderDataUtil.loaderBaseCarDataPost(url, FindFriends.class, json);
		return findFriends;
	}
	/**
	 * Leaves tels and telList unset, so after this constructor only getChatNameUser has a request
	 * body to send.
	 */
	public Friends(List<EMConversation> objects) {
		List<String>  chat_nameArraay  = new ArrayList<String>();
		for (int i = 0; i < objects.size(); i++) {
			chat_nameArraay.add(objects.get(i).getUserName());
		}
		chatNameList = new ChatNameList();
		chatNameList.setChat_names(chat_nameArraay);
	}
	public  FindFriends getChatNameUser(){
	 FindFriends findFriends;

	 String url = "http://203.0.113.10/" + CHARNAME_NEXT;

	 String json = gson.toJson(chatNameList);

	    LogUtil.d("车经纪用户名",json+"上传的啊。。。。");
	 findFriends = (FindFriends)LoaderDataUtil.loaderBaseCarDataPost(url, FindFriends.class,json);
		return findFriends;
		
	}

}
