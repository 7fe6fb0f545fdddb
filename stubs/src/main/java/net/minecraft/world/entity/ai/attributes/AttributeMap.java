// Stand-in for Minecraft's AttributeMap: a living entity's attributes, from its type's supplier, or the
// defaults for a type that registered none.
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
	}

	public double getValue(Attribute attribute) {
		return supplier == null ? attribute.defaultValue() : supplier.getValue(attribute);
	}
}
