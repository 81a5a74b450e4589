package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation to check if string is in range between min and max.
 * This annotation can ONLY be placed at top of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Size {
	/**
	 * Defaults allow a length range of zero to eight.
	 */
	int min() default 0;
	int max() default 8;
}
