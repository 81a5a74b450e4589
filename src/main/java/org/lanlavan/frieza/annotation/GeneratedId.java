package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotate column /field/ as generated id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedId {

}
