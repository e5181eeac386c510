/*
 * Holds string keys shared by the chat code, and extends EaseConstant so callers can reach its
 * inherited constants through this one class too. The values name list items, change actions, a
 * robot message attribute, and account states such as conflict, removal and being forbidden.
 */
package com.cyridex.crowdclient.im;

import com.hyphenate.easeui.EaseConstant;

/**
 * 常量类
 */
public class ImConstant extends EaseConstant {

	public ImConstant(){
		
	}
	/** 如果有新的朋友邀请，此录tab会显示红点. */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	// 好友申请的key
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	// 群组变动的key
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	// 群组item的key
	public static final String GROUP_USERNAME = "item_groups";
	/**聊天室group */
	public static final String CHAT_ROOM = "item_chatroom";
	/**机器人 */
	public static final String CHAT_ROBOT = "item_robots";
	/**机器人消息类型 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	/**
	 * 账号在别的设备登录
	 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	/** 账号被移除*/
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**
	 *	账号异常
	 */
	public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
}
