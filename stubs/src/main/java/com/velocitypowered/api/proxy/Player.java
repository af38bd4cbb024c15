// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy;

/**
 * A class built with a fixed name and active flag, whereas Velocity's Player is an interface the
 * proxy implements.
 */
public class Player {
    private final String username;
    private final boolean active;

    public Player(String username, boolean active) {
        this.username = username;
        this.active = active;
    }

    public String getUsername() {
        return username;
    }

    public boolean isActive() {
        return active;
    }
}
