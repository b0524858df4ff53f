/*
 * Builds request bodies for looking up users, either from one chat name and phone number or from
 * the user names of chat conversations, and posts them as JSON. getTelUser sends the phone list to
 * the tels endpoint and getChatNameUser sends the chat-name list to the chat-names endpoint. Each
 * parses the reply into FindFriends through LoaderDataUtil.
 */
package com.seltanix.activity.friend;

import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.ChatNameList;
import com.seltanix.common.entity.FindFriends;
import com.seltanix.common.entity.TelList;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.easemob.chat.EMConversation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友
 *
 */
public class Friends {
	private List<String> tels;
	private List<String> chat_names;
	private TelList telList;
	private ChatNameList	chatNameList;
	private Gson gson = new Gson();
	
	private static final String TELS_NEXT = "api/1.0/user/tels";
	private static final String CHARNAME_NEXT = "api/1.0/user/chat-names";
	
	/**
	 * Wraps each argument in a one-element list, so both lookups can be made afterwards.
	 */
	public Friends(String chat_name,String tel){
		tels = new ArrayList<String>();
		chat_names = new ArrayList<String>();
		tels.add(tel);
		chat_names.add(chat_name);
		telList = new TelList();
		chatNameList = new ChatNameList();
		LogUtil.d("tel","tel=============="+tel);
		LogUtil.d("chat_name","chat_name=============="+chat_name);
		telList.setTels(tels);
		chatNameList.setChat_names(chat_names);
	}
	
	/**
	 * Fills only chatNameList, in conversation order, so this form is meant for getChatNameUser.
	 */
	public Friends(List<EMConversation> objects) {
		List<String> chat_nameArraay = new ArrayList<String>();
		for (int i = 0; i < objects.size(); i++) {
			chat_nameArraay.add(objects.get(i).getUserName());
		}
		chatNameList = new ChatNameList();
		chatNameList.setChat_names(chat_nameArraay);
		
	}

	public FindFriends getTelUser() {
		FindFriends findFriends;
		String url = AppConstant.BASE_HOST + TELS_NEXT;
		String json = gson.toJson(telList);
		findFriends = LoaderDataUtil.loaderBaseCarDataPost(url, FindFriends.class, json);
		return findFriends;
	}

	public FindFriends getChatNameUser() {
		FindFriends findFriends;
		String url = AppConstant.BASE_HOST + CHARNAME_NEXT;
		String json = gson.toJson(chatNameList);
		LogUtil.d("车经纪用户名", json+"上传的啊。。。。");
		findFriends = LoaderDataUtil.loaderBaseCarDataPost(url, FindFriends.class, json);
		return findFriends;
	}
}
