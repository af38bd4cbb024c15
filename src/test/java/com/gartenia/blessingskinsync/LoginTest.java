/*
 * Drives the plug-in end to end against files in a temp directory and a local stub signing server.
 * It checks that a texture is signed once and then reused from the cache. It also checks that an
 * inactive player and a player without a profile get no skin.
 */
package com.gartenia.blessingskinsync;

import com.sun.net.httpserver.HttpServer;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import net.skinsrestorer.api.SkinsRestorerAPI;
import net.skinsrestorer.api.property.IProperty;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;
import stubs.MineSkinServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class LoginTest {
    @Test
    void playersGetTheirSkinSignedOnceAndOthersKeepTheirs(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("alice.json"), "{\"skins\":{\"default\":\"hash\"}}".getBytes());
        Files.write(dir.resolve("bob.json"), "{\"skins\":{\"slim\":\"hash\"}}".getBytes());
        Files.write(dir.resolve("hash"), "png".getBytes());
        // Path.toUri of an existing directory ends in a slash, so appending alice.json or hash
        // resolves to files inside dir.
        Files.write(dir.resolve("config.yml"), ("profileUrl: " + dir.toUri() + "\ntextureUrl: " + dir.toUri()).getBytes());
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer mineSkin = MineSkinServer.start(0);
        System.setProperty("mineskin.url", "http://127.0.0.1:" + mineSkin.getAddress().getPort() + "/generate/url");
        VelocitySkinSync plugin = new VelocitySkinSync(null, LoggerFactory.getLogger("test"), dir);
        plugin.onProxyInitialization(new ProxyInitializeEvent());
        assertTrue(Files.exists(dir.resolve("cache.json")));

        plugin.onPlayerJoin(new PostLoginEvent(new Player("alice", true)));
        // With the server stopped, bob's later skin can only come from the cache entry made for
        // alice, since both profiles name the same hash.
        mineSkin.stop(0);
        plugin.onPlayerJoin(new PostLoginEvent(new Player("bob", false)));
        Map<String, IProperty> skins = SkinsRestorerAPI.getApi().skins;
        assertNull(skins.get("bob"));
        plugin.onPlayerJoin(new PostLoginEvent(new Player("bob", true)));
        // There is no carol.json, so the profile read fails and carol gets no skin.
        plugin.onPlayerJoin(new PostLoginEvent(new Player("carol", true)));
        assertTrue(new String(Base64.getDecoder().decode(skins.get("alice").getValue())).contains(dir.toUri() + "hash"));
        assertTrue(new String(Files.readAllBytes(dir.resolve("cache.json"))).contains("\"hash\""));
        // Equal signatures show bob received alice's cached texture, not a fresh signing.
        assertEquals(skins.get("alice").getSignature(), skins.get("bob").getSignature());
        assertNull(skins.get("carol"));
    }
}
