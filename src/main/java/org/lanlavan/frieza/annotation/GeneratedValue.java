package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.lanlavan.frieza.enums.GenerationStrategy;

/**
 * The value of the field will be automatically generated depending on strategy and the length (only for string generation)
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedValue {
	/**
	 * Without an explicit strategy, string generation is used with the default length.
	 */
	GenerationStrategy strategy() default GenerationStrategy.STRING;
	int length() default 6;
}
