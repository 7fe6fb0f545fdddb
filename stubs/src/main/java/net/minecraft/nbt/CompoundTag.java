// Stand-in for Minecraft's CompoundTag: named values; a missing key, or one of another type, reads as 0, false or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> tags = new HashMap<>();

	private double number(String key) {
		return tags.get(key) instanceof Number n ? n.doubleValue() : 0;
	}

	public void m_128379_(String key, boolean value) {
		tags.put(key, value ? 1 : 0);
	}

	public boolean m_128471_(String key) {
		return number(key) != 0;
	}

	public void m_128347_(String key, double value) {
		tags.put(key, value);
	}

	public double m_128459_(String key) {
		return number(key);
	}

	public void m_128405_(String key, int value) {
		tags.put(key, value);
	}

	public int getInt(String key) {
		// A stored double is cut toward zero here, so -1.5 gives -1; Minecraft floors it, giving
		// -2.
		return (int) number(key);
	}

	public int m_128451_(String key) {
		return getInt(key);
	}

	public void putString(String key, String value) {
		tags.put(key, value);
	}

	public void m_128359_(String key, String value) {
		putString(key, value);
	}

	public String m_128461_(String key) {
		return tags.get(key) instanceof String s ? s : "";
	}

	public void m_128473_(String key) {
		tags.remove(key);
	}
}
