/*
 * Plain data holder for one chat contact. It has private fields with one getter and one setter
 * each and no logic, so string fields stay null and role stays 0 until they are set.
 */
package com.seltanix.activity.communicate.domain;

/**
 * 好友（聊天联系人）：username 是环信聊天账号，chat_name 是显示的名字
 */
public class ChatUser {
	private String username;
	private String chat_name;
	private String nick;
	private String header;
	private String headerPic;
	private String tel;
	private int role;
	private String marks_name;
	private String cityname;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Accessor names keep the field's underscore, as in getChat_name and setMarks_name, so callers
	 * must use that exact spelling.
	 */
	public String getChat_name() {
		return chat_name;
	}

	public void setChat_name(String chat_name) {
		this.chat_name = chat_name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeaderPic() {
		return headerPic;
	}

	public void setHeaderPic(String headerPic) {
		this.headerPic = headerPic;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getMarks_name() {
		return marks_name;
	}

	public void setMarks_name(String marks_name) {
		this.marks_name = marks_name;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
