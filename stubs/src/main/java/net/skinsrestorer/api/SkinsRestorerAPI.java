// Stand-in for the SkinsRestorer API: keeps the skin applied to each player by name.
package net.skinsrestorer.api;

import com.velocitypowered.api.proxy.Player;
import net.skinsrestorer.api.exception.SkinRequestException;
import net.skinsrestorer.api.property.IProperty;

import java.util.HashMap;
import java.util.Map;

public class SkinsRestorerAPI {
    private static final SkinsRestorerAPI API = new SkinsRestorerAPI();
    public final Map<String, IProperty> skins = new HashMap<>();

    public static SkinsRestorerAPI getApi() {
        return API;
    }

    /**
     * Only records the property by player name in the public map and prints it, instead of sending
     * the skin to the player as SkinsRestorer does.
     */
    public void applySkin(PlayerWrapper player, IProperty property) throws SkinRequestException {
        String name = ((Player) player.get()).getUsername();
        skins.put(name, property);
        System.out.println("[SkinsRestorer] skin of " + name + ": " + property.getValue());
    }
}
