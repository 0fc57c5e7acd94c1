// Stand-in for the host: the Fabric Loader's reading of fabric.mod.json (main entrypoints and mixins configs).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class ModMetadata {
    public final List<String> mains = new ArrayList<>();
    public final List<String> mixins = new ArrayList<>();

    private ModMetadata(JsonObject json) {
        // Entries must be plain strings; Fabric Loader also accepts objects, such as an entrypoint
        // with an adapter or a mixins config with an environment, which throw.
        if (json.has("entrypoints") && json.getAsJsonObject("entrypoints").has("main")) {
            for (JsonElement e : json.getAsJsonObject("entrypoints").getAsJsonArray("main")) mains.add(e.getAsString());
        }
        if (json.has("mixins")) for (JsonElement e : json.getAsJsonArray("mixins")) mixins.add(e.getAsString());
    }

    /** Every fabric.mod.json on the class path, the jars of mods/ included. */
    public static List<ModMetadata> all() {
        List<ModMetadata> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    out.add(new ModMetadata(JsonParser.parseReader(r).getAsJsonObject()));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        return out;
    }
}
