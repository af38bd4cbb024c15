// Stand-in for the SkinsRestorer API.
package net.skinsrestorer.api;

public class PlayerWrapper {
    private final Object player;

    public PlayerWrapper(Object player) {
        this.player = player;
    }

    public Object get() {
        return player;
    }
}
