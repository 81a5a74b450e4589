/*
 * Static reflection helpers for persistence. They map Java types to column types, pick table names
 * and collect persistable fields up the class hierarchy. They also find the primary key, enforce
 * @Size bounds and the @Entity requirement, and produce random values for @GeneratedValue fields.
 */
package org.lanlavan.frieza.session;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.GeneratedValue;
import org.lanlavan.frieza.annotation.PrimaryKey;
import org.lanlavan.frieza.annotation.Size;
import org.lanlavan.frieza.annotation.Table;
import org.lanlavan.frieza.enums.GenerationStrategy;
import org.lanlavan.frieza.exception.FieldValidationException;
import org.lanlavan.frieza.exception.IllegalTypeException;

/**
 * This class is an utilitarian class that implements utils methods
 * for internal use only
 */
public abstract class Utils {
	
	/**
	 * With the class abstract and its only constructor private, it is never instantiated.
	 */
	private Utils(){}
	
	/**
	 * Boxed and primitive forms map alike, so long.class and Long.class both give INTEGER; any
	 * other type, String included, falls back to TEXT.
	 */
	public static String getDatabaseElementStyleClass(Class<?> clazz){
		if(clazz == Boolean.class || clazz == boolean.class){
			return "BOOLEAN";
		} else if(clazz == Integer.class || clazz == int.class
				||clazz == Long.class || clazz == long.class){
			return "INTEGER";
		} else if(clazz == Float.class || clazz == float.class
				||clazz == Double.class || clazz == double.class){
			return "REAL";
		} else {
			return "TEXT";
		}
	}
	
	public static String getDatabaseTableName(Class<?> clazz){
		return
			 clazz.isAnnotationPresent(Table.class)?
					clazz.getAnnotation(Table.class).name()
						:clazz.getSimpleName();
	}

	/**
	 * Both bounds are inclusive: with min 2 and max 5, "abc" passes while "a" and "abcdef" throw.
	 * A null value also throws, since it is not a String instance.
	 */
	public static Object validateSize(Field field,Object value) 
			throws IllegalArgumentException, IllegalAccessException, FieldValidationException {
		if(field.isAnnotationPresent(Size.class)){
			Size size = field.getAnnotation(Size.class);
			if(!(value instanceof String)){
				throw new FieldValidationException("Field is not String: ("+field.getName()+" = "+value+")");
			}
			if(((String)value).length()<size.min())
				throw new FieldValidationException("Value size ("+field.getName()+" = "+value+")  is too short!");
			if(((String)value).length()>size.max())
				throw new FieldValidationException("Value size ("+field.getName()+" = "+value+") is too long!");
		}
		return value;
	}

	/**
	 * The generated value replaces val; without the annotation, or with a strategy outside these
	 * three, val comes back unchanged.
	 */
	public static Object invokeGeneration(Field field,Object val) {
		if(field.isAnnotationPresent(GeneratedValue.class)){
			GeneratedValue generatedValue = field.getAnnotation(GeneratedValue.class);
			if(generatedValue.strategy() == GenerationStrategy.STRING){
				return generateRandomString(generatedValue.length());
			} else if( generatedValue.strategy() == GenerationStrategy.INTEGER){
				return gereateRandomInt();
			} else if(generatedValue.strategy() == GenerationStrategy.BOOLEAN){
				return generateRandomBoolean();
			}
		}
		return val;
	}

	/**
	 * The result spans the whole int range, negatives included.
	 */
	public static int gereateRandomInt() {
		Random rand = new Random();
		return rand.nextInt();
	}

	/**
	 * Letters are drawn with replacement, and a length of zero or less yields "".
	 */
	public static String generateRandomString(int lenght){
		char[] letters = "ABCDEFGHIJKLMNOPQRSTUVXYZabcdefghijklmnopqrstuvxyz".toCharArray();
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<lenght;i++){
			char c = letters[r.nextInt(letters.length)];
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Gives an int, 1 when the draw exceeds 0.5 and 0 otherwise, rather than a boolean.
	 */
	private static int generateRandomBoolean() {
		return Math.random()>0.5?1:0;
	}

	/**
	 * The class's own fields come first, then the superclass's, recursively; private, transient
	 * and non-final static fields are all kept.
	 */
	public static List<Field> getValidFields(Class<? extends Object> clazz) { 
		List<Field> fields = new ArrayList<Field>();
		Field[] declaredFields = clazz.getDeclaredFields();
		for(int i=0;i<declaredFields.length;i++){
			// Constants (static final) are not persisted
			if(Modifier.isStatic(declaredFields[i].getModifiers()) 
					&& Modifier.isFinal(declaredFields[i].getModifiers())){
				continue;
			}
			
			fields.add(declaredFields[i]);
			
		}
		if(clazz.getSuperclass() != null)fields.addAll(getValidFields(clazz.getSuperclass()));
		return fields;
	}

	/**
	 * Returns the first match in list order, so a subclass key shadows an inherited one; null if
	 * none is annotated.
	 */
	public static Field getPrimaryKey(List<Field> validFields) {
		 for(Field f:validFields)
	        	if(f.isAnnotationPresent(PrimaryKey.class)) return f;
		return null;
	}
	
	public static <T> T validateType(T entity) throws IllegalTypeException{
		if(!entity.getClass().isAnnotationPresent(Entity.class)){ 
			throw new IllegalTypeException();
		}
		return entity;
	}
}
