/*
 * Base response with an int code and a message; being an int, a code written as 0000 reads as 0.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class NewBaseEntity implements Serializable{

	/**
	 * 错误码  eg:0000
	 */
	public int code;
	
	/**
	 * 返回信息
	 */
	public String message;
}
