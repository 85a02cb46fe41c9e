/*
 * Wraps the UserInfo given at construction; getMsg returns that same object.
 */
package com.pellato.push;

import com.pellato.types.UserInfo;

public class LoginEvent {
	private UserInfo userInfo;

	public LoginEvent(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getMsg() {
		return userInfo;
	}

}
