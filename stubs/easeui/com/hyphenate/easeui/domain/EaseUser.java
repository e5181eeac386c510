// Stand-in for Hyphenate EaseUI's EaseUser, which no registry serves in this package: an IM user
// that keeps the username it is given.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
