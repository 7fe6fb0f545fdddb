// Stand-in for Minecraft's Language: the en_us lang files of the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Map<String, String> TABLE = new HashMap<>();

	public static void load(ClassLoader loader, String namespace) throws IOException {
		for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
			try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				TABLE.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {
				}.getType()));
			}
		}
	}

	public static String get(String key) {
		return TABLE.getOrDefault(key, key);
	}
}
