package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is needed to be present for every class that should be translated
 * to the database scheme.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {

}
