package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is needed to be present if column is going to be incremented automatically. This can not be placed
 * at some other position than at top of the field. 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoIncrement {

}
