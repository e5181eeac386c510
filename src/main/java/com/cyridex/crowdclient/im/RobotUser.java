/*
 * Models a robot contact as an EaseUser whose username is lowercased before it is passed on; a
 * null username throws.
 */
package com.cyridex.crowdclient.im;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人对象
 * */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
