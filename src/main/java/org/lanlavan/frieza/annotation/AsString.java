package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is needed for the non-primitive object that has toString() method. This annotation should be placed 
 * at the top of the field. 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AsString {

}
