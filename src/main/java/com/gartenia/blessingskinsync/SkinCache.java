/*
 * Keeps one shared map from string keys to skin textures (a value plus a signature), loaded once
 * from a JSON file and written back when asked. init must come first: it records the file, creates
 * it if absent and reads each top-level entry into a texture. set and get then work on the
 * in-memory map only. persist writes the whole map back over the same file with Gson, so entries
 * added since loading reach disk only through it.
 */
package com.gartenia.blessingskinsync;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public enum SkinCache {
    INSTANCE;
    private final Map<String, MineSkin.Data.Texture> map = new HashMap<>();
    private File file;

    public void init(File file) {

        // The file field doubles as the initialized flag; it is assigned before reading, so even a
        // failed first load makes any later call throw.
        if (this.file!=null){
            throw new RuntimeException("Cannot init twice");
        }
        this.file = file;
        String s;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new IOException("File not exist!");
                }
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = CommonUtils.readInputStream(fileInputStream);
            s = new String(bytes);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the map stays empty, but the file is still recorded for persist.
            return;
        }

        try {
            // A freshly created empty file does not parse to an object, so the outer catch leaves
            // the map empty.
            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                // Per-entry catch: an entry lacking "value" or "signature" fails on its own and is
                // dropped, while the remaining entries still load.
                try {
                    String key = entry.getKey();
                    JsonObject json = entry.getValue().getAsJsonObject();
                    String value = json.get("value").getAsString();
                    String signature = json.get("signature").getAsString();


                    MineSkin.Data.Texture texture = new MineSkin.Data.Texture();
                    texture.setValue(value);
                    texture.setSignature(signature);

                    map.put(key, texture);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void persist() {
        Gson gson = new Gson();
        try {
            String s = gson.toJson(map);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MineSkin.Data.Texture get(String key) {
        return map.get(key);
    }

    public void set(String key, MineSkin.Data.Texture texture) {
        if (texture == null) {
            return;
        }
        // Anything shorter than 10 characters is refused without error; for example, a signature
        // "abc" is never stored, so get returns null for that key.
        if (texture.getSignature() == null || texture.getSignature().length() < 10) {
            return;
        }
        if (texture.getValue() == null || texture.getValue().length() < 10) {
            return;
        }
        map.put(key, texture);
    }
}
