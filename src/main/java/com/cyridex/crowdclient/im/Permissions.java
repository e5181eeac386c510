package com.cyridex.crowdclient.im;

/**
 * Result of a permission check; NOT_FOUND is separate from DENIED so a permission missing from the
 * manifest can be told apart from one the user refused.
 */
enum  Permissions {
    /**
	 * Opposite of Permissions.DENIED
	 */
    GRANTED,
    /**
	 * The permission is denied. Your activity should continue running but you
	 * should disable the features that require the permission.
	 */
    DENIED,
    /**
	 * The permission can not be found in AndroidManifest
	 */
    NOT_FOUND
}
