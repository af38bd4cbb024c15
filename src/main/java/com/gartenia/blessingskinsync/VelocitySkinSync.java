/*
 * Velocity proxy plugin that fetches each joining player's skin from configured skin-site URLs and
 * applies it through SkinsRestorer. Proxy start takes the SkinsRestorer API handle, copies the
 * bundled config.yml into the data directory if it is missing, loads it, and initializes the
 * shared SkinCache with cache.json in that directory. On each login the config is reloaded,
 * textureUrl and profileUrl are read, CommonUtils is asked for a texture by username, and its
 * value and signature go to applySkin. The config field is replaced on every reload, so edits take
 * effect at the next login.
 */
package com.gartenia.blessingskinsync;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.skinsrestorer.api.PlayerWrapper;
import net.skinsrestorer.api.SkinsRestorerAPI;
import net.skinsrestorer.api.exception.SkinRequestException;
import net.skinsrestorer.api.property.IProperty;
import net.skinsrestorer.velocity.utils.VelocityProperty;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.yaml.YAMLConfigurationLoader;

import org.slf4j.Logger;

@Plugin(id = "blessing_skin_sync", name = "BlessingSkinSync", version = "1.8-SNAPSHOT")
public class VelocitySkinSync {
    private ProxyServer server;
    private Logger logger;
    private Path dataDirectory;
    private SkinsRestorerAPI skinsRestorer;

    private ConfigurationNode config;

    @Inject
    public VelocitySkinSync(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server = server;
        this.logger = logger;
        this.dataDirectory = dataDirectory;
    }

    @Subscribe
    public void onProxyInitialization(ProxyInitializeEvent event) throws IOException {
        skinsRestorer = SkinsRestorerAPI.getApi();
        // A config I/O failure is only printed; the cache is still initialized afterwards.
        try {
            saveDefaultConfig();
            reloadConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SkinCache.INSTANCE.init(new File(this.dataDirectory + "/cache.json"));
    }

    private File configFile;

    public void saveDefaultConfig() throws IOException {
        configFile = new File(dataDirectory.toFile(), "config.yml");
        // The directory must exist before the default config can be copied into it.
        if (!dataDirectory.toFile().exists()) {
            if (!dataDirectory.toFile().mkdirs()) {
                throw new IOException("Cannot create plugin folder!");
            }
        }


        // Copies only when absent, so an existing config is never overwritten.
        if (!configFile.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                assert in != null;
                Files.copy(in, configFile.toPath());
            }
        }


    }

    public void reloadConfig() throws IOException {
        configFile = new File(dataDirectory.toFile(), "config.yml");
        config = YAMLConfigurationLoader.builder().setPath(configFile.toPath()).build().load();
    }

    @Subscribe
    public void onPlayerJoin(PostLoginEvent event) {
        try {
            // If the reload fails, the config loaded earlier stays in use.
            reloadConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String texturesUrl = config.getNode("textureUrl").getString();
        String profileUrl = config.getNode("profileUrl").getString();

        MineSkin.Data.Texture texture = CommonUtils.getSkinTextureFromPlayer(profileUrl, texturesUrl, event.getPlayer().getUsername());
        // A null texture means no skin was found; the player keeps the skin they already have.
        if (texture == null) {
            return;
        }

        try {
            applySkin(event.getPlayer(), texture.getValue(), texture.getSignature());
        } catch (SkinRequestException e) {
            // The event handler cannot throw the checked exception, so it is wrapped in an
            // unchecked one.
            throw new RuntimeException(e);
        }
    }

    public void applySkin(Player player, String value, String signature) throws SkinRequestException {
        // The player may have disconnected while the skin lookup ran; in that case nothing is
        // applied.
        if (!player.isActive()) {
            return;
        }
        // "textures" is the game-profile property name that carries the skin data and its
        // signature.
        IProperty property = new VelocityProperty("textures", value, signature);
        skinsRestorer.applySkin(new PlayerWrapper(player), property);
        // Logs that the skin-site skin was loaded for this player.
        logger.info("已为 " + player.getUsername() + " 加载皮肤站的皮肤!");
    }
}
