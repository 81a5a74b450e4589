package org.lanlavan.frieza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation to denote primary key to the table. If there are multiple primary keys, 
 * PrimaryKeyAlreadyDefinedException will be thrown. This can not be placed
 * at some other position than at top of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {

}
