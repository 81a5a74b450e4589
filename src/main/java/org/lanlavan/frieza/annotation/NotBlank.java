package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation on any String field. This can not be placed at some other position than at top of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotBlank {

}
