/*
 * Turns a player name into a signed skin texture. It reads the player's profile JSON, picks the
 * skin hash, and answers from SkinCache when it can. Otherwise it asks the signing service to sign
 * the texture at texturesUrl plus that hash, then stores and persists the result before returning
 * what the cache holds. readInputStream is a separate helper that drains a stream into memory.
 */
package com.gartenia.blessingskinsync;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CommonUtils {
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1; an empty stream gives an empty array.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static MineSkin.Data.Texture getSkinTextureFromPlayer(String profileUrl, String texturesUrl, String username) {
        try {
            JsonObject skins;
            try (InputStream in = new URL(profileUrl + username + ".json").openStream()) {
                skins = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("skins");
            }
            // Prefers the default skin and falls back to slim; with neither key, get gives null
            // and getAsString throws, so the catch below returns null.
            String hash = (skins.has("default") ? skins.get("default") : skins.get("slim")).getAsString();
            if (SkinCache.INSTANCE.get(hash) != null) {
                return SkinCache.INSTANCE.get(hash);
            }
            // The service address comes from the mineskin.url system property, which LoginTest
            // points at a local stub.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("mineskin.url", "https://api.mineskin.org/generate/url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", "BlessingSkinSync");
            // toJson quotes and escapes the joined URL, so the body is a one-field object whose
            // url is texturesUrl followed by the hash.
            connection.getOutputStream().write(("{\"url\":" + new Gson().toJson(texturesUrl + hash) + "}").getBytes(StandardCharsets.UTF_8));
            MineSkin mineSkin;
            try (InputStream in = connection.getInputStream()) {
                mineSkin = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MineSkin.class);
            }
            SkinCache.INSTANCE.set(hash, mineSkin.getData().getTexture());
            SkinCache.INSTANCE.persist();
            // Returns the cache's entry rather than the reply, so a texture the cache refuses
            // yields its earlier entry or null.
            return SkinCache.INSTANCE.get(hash);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
