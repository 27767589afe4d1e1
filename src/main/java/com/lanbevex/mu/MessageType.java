package com.lanbevex.mu;

/**
 * Names of the Unity methods that U3DInterface.SendMessage reaches.
 */
public class MessageType {
	public static final String ON_LOGIN = "OnLogin";
	public static final String ON_LOGOUT = "OnLogout";
	public static final String ON_CLICK_RETRY = "OnClickRetry";
	public static final String ON_GET_PHONE_INFO = "OnGetPhoneInfo";
	public static final String ON_CHANGE_NET_STATE = "OnChangeNetState";
}
