package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotate field as transient; it gets no table column.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
