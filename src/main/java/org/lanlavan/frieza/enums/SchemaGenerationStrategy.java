/*
 * Maps lowercase text names to schema generation modes, using NONE as the fallback for any name
 * that matches no constant.
 */
package org.lanlavan.frieza.enums;

public enum SchemaGenerationStrategy {
	NONE("none"),
	EXPAND("expand"),
	RECREATE("recreate");
	
	String value;
	
	SchemaGenerationStrategy(String name) {
		this.value = name;
	}
	
	public String getName() {
		return this.value;
	}
	
	/**
	 * The match is exact and case-sensitive, and a null name also falls through, so get("Expand")
	 * and get(null) both return NONE.
	 */
	public static SchemaGenerationStrategy get(String name) {
		for (SchemaGenerationStrategy sch : SchemaGenerationStrategy.values()) {
			if (sch.getName().equals(name)) {
				return sch;
			}
		}
		return SchemaGenerationStrategy.NONE;
	}
}
