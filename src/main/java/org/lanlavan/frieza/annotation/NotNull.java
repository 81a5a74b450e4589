package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation at top of the field. The column that represents this field will not 
 * accept any NULL value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {

}
