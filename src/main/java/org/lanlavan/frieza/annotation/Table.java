package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation should only be placed at the top of the POJO class
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * Has no default, so every use must supply a name.
	 */
	String name();
}
