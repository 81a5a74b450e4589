/*
 * An entity mapped to the table named pet whose fields each carry a different column annotation.
 * One bean thus covers key generation, null, blank, uniqueness, size and generated-value checks, a
 * field kept out of persistence and a nested Owner entity.
 */
package org.lanlavan.frieza.session;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.GeneratedValue;
import org.lanlavan.frieza.annotation.NotBlank;
import org.lanlavan.frieza.annotation.NotNull;
import org.lanlavan.frieza.annotation.PrimaryKey;
import org.lanlavan.frieza.annotation.Size;
import org.lanlavan.frieza.annotation.Table;
import org.lanlavan.frieza.annotation.Transient;
import org.lanlavan.frieza.annotation.Unique;

/** A test bean using every column annotation. */
@Entity
@Table(name = "pet")
public class Pet {
	@PrimaryKey
	@AutoIncrement
	private long id;
	@NotNull
	@Unique
	private String name;
	@NotBlank
	private String species;
	/**
	 * Starts as ok, two characters, so a bean whose tag is never set already sits at the lower end
	 * of the 2 to 5 range.
	 */
	@Size(min = 2, max = 5)
	private String tag = "ok";
	@GeneratedValue(length = 8)
	private String code;
	private int age;
	@Transient
	private String note;
	private Owner owner;

	public Pet() {
	}

	/**
	 * Leaves tag at ok, code, note and owner at null and id at 0 until something assigns them.
	 */
	public Pet(String name, String species, int age) {
		this.name = name;
		this.species = species;
		this.age = age;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSpecies() { return species; }
	public void setSpecies(String species) { this.species = species; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public Owner getOwner() { return owner; }
	public void setOwner(Owner owner) { this.owner = owner; }
}
