/*
 * Checks start-up against a prepared cache.json: initialisation must write config.yml, load entry
 * a, which has both value and signature, and drop entry b, which lacks a signature. It then
 * expects set with the signature "short" to leave a unchanged.
 */
package com.gartenia.blessingskinsync;

import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {
    @Test
    void startCopiesTheConfigAndLoadsOnlyWellFormedTextures(@TempDir Path data) throws Exception {
        Files.write(data.resolve("cache.json"),
                "{\"a\":{\"value\":\"0123456789\",\"signature\":\"0123456789\"},\"b\":{\"value\":\"0123456789\"}}".getBytes());
        new VelocitySkinSync(null, null, data).onProxyInitialization(new ProxyInitializeEvent());
        assertTrue(Files.exists(data.resolve("config.yml")));
        // INSTANCE is a shared singleton, so this reads the state that start-up just loaded.
        SkinCache cache = SkinCache.INSTANCE;
        assertEquals("0123456789", cache.get("a").getSignature());
        assertNull(cache.get("b"));

        MineSkin.Data.Texture texture = new MineSkin.Data.Texture();
        texture.setValue("abcdefghij");
        texture.setSignature("short");
        cache.set("a", texture);
        assertEquals("0123456789", cache.get("a").getValue());
    }
}
