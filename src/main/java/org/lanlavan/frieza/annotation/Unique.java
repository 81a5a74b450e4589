package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation if you want to create a column that only accepts unique values.
 * This can not be placed at some other position than at top of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {

}
