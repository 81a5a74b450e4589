/*
 * Wraps a Session as a data-access object for one entity class. Each write (save, saveAll, update,
 * delete) runs inside its own begin and commit pair, and each read passes the stored persistent
 * class to the matching session query call. All data methods are synchronized on the DAO, so
 * callers sharing one instance run one at a time.
 */
package org.lanlavan.frieza.util;

import java.util.List;

import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.query.Query;
import org.lanlavan.frieza.session.Session;

public class BaseFriezaDao {
	
	/**
	 * Null until setPersistentClass is called, and the read methods pass it to the session as is.
	 */
	private Class<?> persistentClass;
	private Session session;
	
	public BaseFriezaDao(Session s) {
		// Rejects a null session up front, because the data methods below use the field directly
		// rather than going through getSession.
		if(s == null) throw new IllegalStateException("Session has not been set on DAO before usage");
		this.session = s;
	}
	
	public void setPersistentClass(Class<?> clazz) {
		// Only classes carrying the Entity annotation are accepted; a rejected class leaves the
		// previous persistent class in place.
		if(!clazz.isAnnotationPresent(Entity.class))
			throw new IllegalStateException("The persistent class need the Entity annotation");
		this.persistentClass = clazz;
	}
	
	public void setSession(Session s) {
		this.session = s;
	}
	
	protected Session getSession() {
       	if(session == null) throw new IllegalStateException("Session has not been set on DAO before usage");
        return session;
    }
	
	public Class<?> getPersistentClass() {
		return persistentClass;
	}
	
	public synchronized <T> void save(final T entity) {
        session.beginTransaction();
        session.save(entity);
        session.commit();
    }
	
	public synchronized <T> void saveAll(List<T> listToSave) {
		session.beginTransaction();
		// The list itself is handed to session.save, all within one transaction.
		session.save(listToSave);
		session.commit();
	}
	
	public synchronized <T> void update(T entity) {
        session.beginTransaction();
        session.update(entity);
        session.commit();
	}
	
	public synchronized <T> void delete(T entity) {
		session.beginTransaction();
        session.delete(entity);
        session.commit();
	}
	
	public synchronized <T> List<T> loadAllAsList() {
		// Unchecked cast: the element type T is whatever the caller expects and is not checked
		// against persistentClass here.
		return (List<T>) session.loadAllAsList(persistentClass);
	}
	
	public synchronized int getCount(Query query) {
		return session.getCount(persistentClass, query);
	}
	
	public synchronized <T> List<T> loadAsList(Query query) {
		return (List<T>) session.loadAsList(persistentClass, query);
	}
	
	public synchronized <T> T load(Query query) {
		return (T) session.load(persistentClass, query);
	}
}
