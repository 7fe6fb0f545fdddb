// Stand-in for Minecraft's ArmorMaterial: what an armour material answers.
package net.minecraft.world.item;

public interface ArmorMaterial {
	int getDefenseForType(ArmorItem.Type type);

	String getName();
}
