/*
 * Checks that RobotUser returns its username in lower case.
 */
package com.cyridex.crowdclient.im;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RobotUserTest {

	@Test
	public void usernameIsLowerCased() {
		assertEquals("robot_7", new RobotUser("RoBot_7").getUsername());
	}
}
