package org.lanlavan.frieza.session;

import android.content.Context;
import android.util.Log;

import com.googlecode.openbeans.BeanInfo;
import com.googlecode.openbeans.IntrospectionException;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.NotBlank;
import org.lanlavan.frieza.annotation.PrimaryKey;
import org.lanlavan.frieza.annotation.Transient;
import org.lanlavan.frieza.database.SQLHandler;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.frieza.exception.AnnotatedClassesException;
import org.lanlavan.frieza.exception.CannotCreateEmptyTableException;
import org.lanlavan.frieza.exception.DatabaseDeleteFailException;
import org.lanlavan.frieza.exception.DatabaseInsertFailException;
import org.lanlavan.frieza.exception.DatabaseUpdateFailException;
import org.lanlavan.frieza.exception.FieldValidationException;
import org.lanlavan.frieza.exception.IllegalBeanAccessException;
import org.lanlavan.frieza.exception.IllegalTypeException;
import org.lanlavan.frieza.exception.MemberCannotBeEmptyException;
import org.lanlavan.frieza.exception.NoResultException;
import org.lanlavan.frieza.exception.PrimaryKeyAlreadyDefinedException;
import org.lanlavan.frieza.exception.PrimaryKeyNotFoundException;
import org.lanlavan.frieza.exception.SetterAccessException;
import org.lanlavan.frieza.exception.WhereClauseException;
import org.lanlavan.frieza.query.Query;

/**
 * <p>
 * Class that operates with database and objects.
 * </p>
 * <p>
 * Use {@link #beginTransaction()} and {@link #commit()} for bulk insertion.<br>
 * Every insertion in the both methods are done only after calling {@link #commit()}.<br>
 * You can also use the method {@link #update(Object)}. In this case, if some of the bulk update fails,<br>
 * the method {@link #commit()} and the rest of the updates are not handled.<br>
 * Use the method {@link #delete(Object)} only outside a transaction, if it fails the rest of the deletions in the bulk are not handled.
 * </p>
 */
@SuppressWarnings("unchecked")
public class Session {
    private static final String TAG = "Frieza-session";
    private final SQLHandler sql;
    private final List<Class<?>> annotatedClasses = new ArrayList<Class<?>>();
    private final List<Object> persistedObjects = new ArrayList<Object>();
    private final List<Object> insertQueue = new ArrayList<Object>();
    private final Map<Class<?>, BeanHandler> beanHandlerForClasses = new HashMap<Class<?>, BeanHandler>();

    /**
     * Classes are loaded before schema generation because createSchema works from
     * annotatedClasses. A name that fails to load is logged and skipped, so later save, update,
     * delete and load calls for that class fail with IllegalBeanAccessException.
     */
    Session(Context context, List<String> classNames) {
        sql = SQLHandler.getInstance(context);
        fillAnnotatedClasses(classNames);
        generateSchema();
    }

    private void fillAnnotatedClasses(List<String> classNames) {
        for (String className : classNames) {
            try {
                Class<?> clazz = Class.forName(className);
                annotatedClasses.add(clazz);
            } catch (ClassNotFoundException e) {
                Configuration.loge(e.getMessage(), e);
            }
        }
    }

    private void generateSchema () {
        Configuration.log("Schema generation strategy: "+ Configuration.getGenerationStrategy().getName());
            // With strategy NONE, sql.createSchema is never called.
            if (Configuration.getGenerationStrategy() == SchemaGenerationStrategy.NONE)
                return;
            try {
                // An empty class list is logged and no schema call is made.
                if(annotatedClasses.isEmpty())
                    throw new AnnotatedClassesException("Annotated classes list is empty!");
                sql.createSchema(annotatedClasses);
            } catch (CannotCreateEmptyTableException e) {
                Configuration.loge(e.getMessage(), e);
            } catch (PrimaryKeyAlreadyDefinedException e) {
                Configuration.loge(e.getMessage(), e);
            } catch (PrimaryKeyNotFoundException e) {
                Configuration.loge(e.getMessage(), e);
            } catch (AnnotatedClassesException e) {
                Configuration.loge(e.getMessage(), e);
            }
    }

    /**
     * Enable/Disable the logging in the Session
     * 
     * @param log
     */
    public void setLoggingEnable(boolean log) {
        Configuration.setLoggingEnable(log);
    }

    /**
     * Begine transaction and queue all the {@link #save(Object)} between the pair <br>
     * <i>beginTransaction() -- commit()</i> <br>
     * {@link #save(Object)} methods executed after a commit() can be performed atomically <br>
     * calling again the {@link #beginTransaction()} in a Session.
     */
    public void beginTransaction() {
        // A second call while a transaction is open only logs; transactions are not nested.
        if (!sql.isInTransaction())
            sql.beginTransaction();
        else 
            Configuration.log("Transaction has already started!");
    }

    /**
     * Performe (or commit) all the object insertions called with the {@link #save(Object)} method 
     */
    public void commit() {
        try {
            // Queued saves run before sql.commit so their inserts fall inside the open
            // transaction.
            if (insertQueue.size() > 0)
                performSaveOnQueue();
            if (sql.isInTransaction())
                sql.commit();
            else
                Configuration.log("There is no active transaction!");
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (FieldValidationException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (MemberCannotBeEmptyException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (DatabaseInsertFailException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (SecurityException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        }
    }
    
    /**
     * Acts only inside a transaction. It also drops queued saves so that a later commit does not
     * insert them.
     */
    private void rollback() {
        if (sql.isInTransaction()) {
            sql.rollback();
            insertQueue.clear();
        }
    }
    
    /**
     * Save the object or lists (of bean) in the database. <br>
     * If the attribute of the bean is not a basic type, and the class is marked 
     * with the annotation at the top level @Entity, it is inserted as well. <br>
     * The primary key of the inner bean is an automatic foreign key in the outer table. 
     * 
     * @param entity
     *                - a single bean or a list of bean objects to save in the database
     */
    public <T> void save(T entity) {
    	Log.d(TAG, "save entity: "+entity);
        // Inside a transaction the entity, or each bean of a list, is only queued; no class or
        // field checks run until commit.
        if (sql.isInTransaction()) {
            if (entity instanceof List<?>)
                insertQueue.addAll((List<?>) entity);
            else
                insertQueue.add(entity);
            return;
        }
        try {
            if (entity instanceof List<?>)
                for (Object e : (List<?>) entity)
                    performSave(Utils.validateType(e));
            else
                performSave(entity);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (MemberCannotBeEmptyException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (DatabaseInsertFailException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (FieldValidationException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalTypeException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        }
    }
    
    /**
     * Save a list of objects
     * 
     * @param entities - List of objects to insert in the right tables
     */
    public <T> void save(List<T> entities) {
    	// This overload is chosen when the argument's static type is a List. It does not consult
    	// the transaction, and elements are inserted one by one in list order. A failure stops the
    	// loop, and elements already saved stay saved unless a transaction is rolled back.
    	Log.d(TAG, "save entities: "+entities);
        try {
            for (Object o : entities)
                performSave(Utils.validateType(o));
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (MemberCannotBeEmptyException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (DatabaseInsertFailException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (FieldValidationException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalTypeException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        }
    }

    
    /**
     * Java monitors are reentrant, so the recursive call for a nested entity on the same thread
     * does not block.
     */
    private synchronized <T> void performSave (T entity) throws IllegalArgumentException, IllegalAccessException, 
                                    FieldValidationException, MemberCannotBeEmptyException, DatabaseInsertFailException, 
                                    InvocationTargetException, IllegalBeanAccessException, SetterAccessException {
        Class<?> clazz = entity.getClass();
        if (!annotatedClasses.contains(clazz)) 
            throw new IllegalBeanAccessException(clazz.getName());
        // TreeMap keeps the columns ordered by field name, so every insert for a class lists them
        // in the same order.
        Map<String, Object> fieldValues = new TreeMap<String, Object>();
        List<Field> fields = Utils.getValidFields(clazz);
        for (Field field : fields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            Object fieldValue = field.get(entity);
            // checking if other entities are annotated by @Entity
            if (fieldValue != null && fieldValue.getClass().isAnnotationPresent(Entity.class)) {
                // Nested entities are saved before the outer row so that their primary keys exist
                // when the foreign key value is read. The contains check uses equals, so an entity
                // already saved or loaded in this session is not inserted again.
                if (!persistedObjects.contains(fieldValue))
                    performSave(fieldValue);
                String pk = Utils.getPrimaryKey(Utils.getValidFields(fieldValue.getClass())).getName();
                // The stored column value is the nested bean's primary key, read through its
                // getter, not the nested object itself.
                fieldValue = new BeanHandler(fieldValue).invokeGetter(pk);
            } else {
                fieldValue = Utils.invokeGeneration(field, fieldValue);
                fieldValue = Utils.validateSize(field, fieldValue);
            }
            // Transient and AutoIncrement fields are left out of the insert. NotBlank rejects both
            // null and "" but is checked only on fields that pass this test. Null values are
            // omitted, so those columns are absent from the row rather than set explicitly.
            if (!field.isAnnotationPresent(Transient.class) && !field.isAnnotationPresent(AutoIncrement.class)) {
                if (field.isAnnotationPresent(NotBlank.class) && (fieldValue == null || fieldValue.equals("")))
                    throw new MemberCannotBeEmptyException(fieldName);
                if (fieldValue != null)
                    fieldValues.put(fieldName, fieldValue);
            }
            field.setAccessible(false);
        }
        // The id returned by insert is written back to the primary key property as text and
        // converted again by the property's type. For example, 42 becomes "42" and then an int or
        // long value 42.
        long id = sql.insert(Utils.getDatabaseTableName(clazz), fieldValues);
        // updating the generated id on the entity being saved, not on the handler's own bean
        if (beanHandlerForClasses.containsKey(clazz))
            beanHandlerForClasses.get(clazz).invokeSetter(entity, Utils.getPrimaryKey(fields).getName(),
                                                         String.valueOf(id));
        else {
            BeanHandler bh = new BeanHandler(entity);
            beanHandlerForClasses.put(clazz, bh);
            bh.invokeSetter(Utils.getPrimaryKey(fields).getName(), String.valueOf(id));
        }
        // Recording the entity lets later saves that reference it reuse its key instead of
        // inserting it again.
        persistedObjects.add(entity);
    }

    /**
     * Builds every queued row first and inserts them with one sql.insert call, so a validation
     * failure throws before the batch insert runs. Nested entities are still inserted at once
     * through performSave and are not part of the batch.
     */
    private synchronized <T> void performSaveOnQueue () throws IllegalArgumentException, IllegalAccessException, 
        FieldValidationException, MemberCannotBeEmptyException, DatabaseInsertFailException, 
        InvocationTargetException, IllegalBeanAccessException, SetterAccessException, SecurityException {
        List<Map<String, Map<String, Object>>> toInsert = new ArrayList<Map<String,Map<String,Object>>>();
        for (Object entity : insertQueue) {
            Class<?> clazz = entity.getClass();
            if (!annotatedClasses.contains(clazz)) 
                throw new IllegalBeanAccessException(clazz.getName());
            Map<String, Object> fieldValues = new TreeMap<String, Object>();
            List<Field> fields = Utils.getValidFields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                field.setAccessible(true);
                String fieldName = field.getName();
                Object fieldValue = field.get(entity);
                // checking if other entities are annotated by @Entity
                if (fieldValue != null && fieldValue.getClass().isAnnotationPresent(Entity.class)) {
                    if (!persistedObjects.contains(fieldValue))
                        performSave(fieldValue);
                    String pk = Utils.getPrimaryKey(Utils.getValidFields(fieldValue.getClass())).getName();
                    fieldValue = new BeanHandler(fieldValue).invokeGetter(pk);
                } else {
                    fieldValue = Utils.invokeGeneration(field, fieldValue);
                    fieldValue = Utils.validateSize(field, fieldValue);
                }
                if (!field.isAnnotationPresent(Transient.class) && !field.isAnnotationPresent(AutoIncrement.class)) {
                    if (field.isAnnotationPresent(NotBlank.class) && (fieldValue == null || fieldValue.equals("")))
                        throw new MemberCannotBeEmptyException(fieldName);
                    if (fieldValue != null)
                        fieldValues.put(fieldName, fieldValue);
                }
                field.setAccessible(false);
            }
            // Each entity gets its own single-entry map rather than sharing one map keyed by
            // table. This keeps queue order and lets the same table appear many times.
            Map<String, Map<String, Object>> m = new HashMap<String, Map<String,Object>>();
            m.put(Utils.getDatabaseTableName(clazz), fieldValues);
            toInsert.add(m);
        }
        // insertedIds.get(i) is paired with insertQueue.get(i). That holds only because toInsert
        // was built in queue order, so reordering either list would assign keys to the wrong
        // beans.
        List<Long> insertedIds = sql.insert(toInsert);
        for (int i = 0; i < insertQueue.size(); i++) {
            Object entity = insertQueue.get(i);
            // updating the generated id on this entity, not on the handler's own bean
            if (beanHandlerForClasses.containsKey(entity.getClass()))
                beanHandlerForClasses.get(entity.getClass()).
                    invokeSetter(entity, Utils.getPrimaryKey(Utils.getValidFields(entity.getClass())).getName(),
                                                        String.valueOf(insertedIds.get(i)));
            else {
                BeanHandler bh = new BeanHandler(entity);
                beanHandlerForClasses.put(entity.getClass(), bh);
                bh.invokeSetter(Utils.getPrimaryKey(Utils.getValidFields(entity.getClass())).getName(), 
                                                                String.valueOf(insertedIds.get(i)));
            }
            persistedObjects.add(entity);
        }
        // The queue is cleared only after every step succeeds; on an exception commit's rollback
        // clears it.
        insertQueue.clear();
    }
    
    /**
     * Update properties of an already existing object (or a list of objects) <br>
     * Due to constraints, only simple object can be updated at once.<br> 
     * It's not possible to have the updated object as a foreign key in another table.
     * 
     * @param entity
     *              - the bean or the list of beans object to update in related tables
     */
    public <T> void update (T entity) {
        try {
            if (entity instanceof List<?>)
                for (Object e : (List<?>) entity) 
                    performUpdate(Utils.validateType(e));
            else 
                performUpdate(entity);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalTypeException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (MemberCannotBeEmptyException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (DatabaseUpdateFailException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        }
    }
    
    private synchronized <T> void performUpdate (T object) throws IllegalArgumentException, IllegalAccessException,
        MemberCannotBeEmptyException, DatabaseUpdateFailException, IllegalBeanAccessException {
        Class<?> clazz = object.getClass();
        if (!annotatedClasses.contains(clazz)) 
            throw new IllegalBeanAccessException(clazz.getName());
        Map<String, Object> fieldValues = new TreeMap<String, Object>();
        List<Field> fields = Utils.getValidFields(clazz);
        for (Field field : fields) {
            // Fields that are both static and final are skipped, as they hold no per-object value.
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()))
                continue;
            field.setAccessible(true);
            String fieldName = field.getName();
            Object fieldValue = field.get(object);
            // The primary key is kept out of the new values and used only to select the row. Null
            // values are left out of the update entirely.
            if (!field.isAnnotationPresent(Transient.class) && !field.isAnnotationPresent(PrimaryKey.class)) {
                if (field.isAnnotationPresent(NotBlank.class) && (fieldValue == null || fieldValue.equals("")))
                    throw new MemberCannotBeEmptyException(fieldName);
                if (fieldValue != null)
                    fieldValues.put(fieldName, fieldValue);
            }
            field.setAccessible(false);
        }
        Field primaryKey = Utils.getPrimaryKey(fields);
        primaryKey.setAccessible(true);
        // String.valueOf turns a null key into the text "null".
        String primaryValue = String.valueOf(primaryKey.get(object));
        primaryKey.setAccessible(false);
        sql.update(Utils.getDatabaseTableName(clazz), fieldValues, primaryKey.getName(), primaryValue);
    }
    
    /**
     * Delete the objects or the lists of object from the related tables
     * 
     * @param entity
     *              - the bean or list of beans object to delete from related tables
     */
    public <T> void delete (T entity) {
        try {
            if (entity instanceof List<?>)
                for (Object e : (List<?>) entity)
                    performDelete(Utils.validateType(e));
            else
                performDelete(entity);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalTypeException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (DatabaseDeleteFailException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
            rollback();
        }
    }
    
    private synchronized <T> void performDelete (T object) throws IllegalArgumentException, IllegalAccessException,
        DatabaseDeleteFailException, IllegalBeanAccessException {
        Class<?> clazz = object.getClass();
        if (!annotatedClasses.contains(clazz)) 
            throw new IllegalBeanAccessException(clazz.getName());
        Field primaryKey = Utils.getPrimaryKey(Utils.getValidFields(clazz));
        primaryKey.setAccessible(true);
        // A null key becomes the text "null" here as well.
        String primaryValue = String.valueOf(primaryKey.get(object));
        primaryKey.setAccessible(false);
        sql.delete(Utils.getDatabaseTableName(clazz), primaryKey.getName(), primaryValue);
        // Removal uses equals, like the contains checks elsewhere.
        persistedObjects.remove(object);
    }

    /**
     * Load an object (works for foreign key relationship too)
     *
     * @param clazz -
     *                the bean class we are loading
     * @param fieldName -
     *                name of the field in the where clause <i>field = value</i>
     * @param fieldValue -
     *                value of the field in the where clause <i>field = value</i>
     * @return the loaded object or null if there is something wrong
     */
    public <T> T load(Class<?> clazz, String fieldName, String fieldValue) {
        return load(clazz, new String[] {fieldName}, new String[] {fieldValue});
    }

    /**
     * Load an object with the desired query (works for foreign key relationship too)<br><br>
     * Note: the loaded object returned is the first matching with the query
     * 
     * @param clazz - the bean class we are loading
     * @param query - query for the load operation
     * @return the loaded object or null if there is something wrong
     */
    public <T> T load(Class<?> clazz, Query query) {
        T newInstance = null;
        try {
            if (!annotatedClasses.contains(clazz)) 
                throw new IllegalBeanAccessException(clazz.getName());
            Configuration.log("Load from "+ clazz.getSimpleName() +", with query: "+query.toString());
            List<Map<String, String>> result = sql.loadFromQuery(Utils.getDatabaseTableName(clazz), query);
            if (result.size() == 0)
                throw new NoResultException();
            // Only the first matching row is used. If a setter fails after this line, the partly
            // filled instance is returned instead of null.
            newInstance = (T) clazz.newInstance();
            BeanHandler beanHandler = new BeanHandler(newInstance);
            for (Map.Entry<String, String> entry : result.get(0).entrySet()) {
                beanHandler.invokeSetter(newInstance, entry.getKey(), entry.getValue());
            }
            persistedObjects.add(newInstance);
        } catch (InstantiationException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (NoResultException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
        }
        return newInstance;
    }
    
    /**
     * Load an object with the desired query (works for foreign key relationship too)
     *
     * @param clazz -
     *                the bean class we are loading
     * @param fieldNames -
     *                array of fields name in where clause <i>fieldName = fieldValue [AND] [fieldName = fieldValue [AND]..]</i>
     * @param fieldValues -
     *                array of fields value in where clause <i>fieldName = fieldValue [AND] [fieldName = fieldValue [AND]..]</i>
     * @return the loaded object or null if there is something wrong
     */
    public <T> T load(Class<?> clazz, String[] fieldNames, String[] fieldValues) {
        T newInstance = null;
        try {
            if (!annotatedClasses.contains(clazz)) 
                throw new IllegalBeanAccessException(clazz.getName());
            List<Map<String, String>> result = sql.load(Utils.getDatabaseTableName(clazz), fieldNames, fieldValues);
            if (result.size() == 0)
                throw new NoResultException();
            // Only the first row is used. A setter failure after instantiation returns the partly
            // filled instance.
            newInstance = (T) clazz.newInstance();
            BeanHandler beanHandler = new BeanHandler(newInstance);
            for (Map.Entry<String, String> entry : result.get(0).entrySet()) {
                beanHandler.invokeSetter(newInstance, entry.getKey(), entry.getValue());
            }
            persistedObjects.add(newInstance);
        } catch (InstantiationException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (NoResultException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (WhereClauseException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalBeanAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
        }
        return newInstance;
    }
    
    /**
     * Load a list of objects (works for foreign key relationship too)
     * 
     * @param clazz -
     *                the bean class we are loading
     * @param fieldName -
     *                name of the field in the where clause <i>field = value</i>
     * @param fieldValue -
     *                value of the field in the where clause <i>field = value</i>
     * @return the loaded list or an empty list
     */
    public <T> List<T> loadAsList (Class<?> clazz, String fieldName, String fieldValue) {
        return loadAsList(clazz, new String[] {fieldName}, new String[] {fieldValue});
    }
    
    /**
     * Load all the rows in the specified tables
     * 
     * @param clazz -
     *                the bean class we are loading
     * @return the the loaded list or an empty list
     */
    public <T> List<T> loadAllAsList (Class<?> clazz) {
        // The casts select the array overload; a bare null would match both three-argument
        // overloads.
        return loadAsList(clazz, (String[])null, (String[])null);
    }

    /**
     * Load a list of objects with the desired query (works for foreign key relationship too)
     *
     * @param clazz - the bean class we are loading
     * @param query - Query for the load operation
     * @return the loaded list or an empty list
     */
    public <T> List<T> loadAsList(Class<?> clazz, Query query) {
        List<T> newInstances = new ArrayList<T>();
        T newInstance = null;
        BeanHandler beanHandler = null;
        try {
            Configuration.log("Load with query: "+query.toString());
            List<Map<String, String>> result = sql.loadFromQuery(Utils.getDatabaseTableName(clazz), query);
            for (Map<String, String> r : result) {
                newInstance = (T) clazz.newInstance();
                // One handler is cached per class and reused for every row. This works because the
                // three-argument invokeSetter takes the target instance explicitly.
                if (beanHandlerForClasses.containsKey(clazz))
                    beanHandler = beanHandlerForClasses.get(clazz);
                else {
                    beanHandler = new BeanHandler(newInstance);
                    beanHandlerForClasses.put(clazz, beanHandler);
                }
                for (Map.Entry<String, String> entry : r.entrySet()) {
                    beanHandler.invokeSetter(newInstance, entry.getKey(), entry.getValue());
                }
                newInstances.add(newInstance);
                persistedObjects.add(newInstance);
            }
        } catch (InstantiationException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
        }
        return newInstances;
    }
    
    /**
     * Load a list of objects with the desired query (works for foreign key relationship too)
     *
     * @param clazz -
     *                the bean class we are loading
     * @param fieldNames -
     *                array of fields name in where clause <i>fieldName = fieldValue [AND] [fieldName = fieldValue [AND]..]</i>
     * @param fieldValues -
     *                array of fields value in where clause <i>fieldName = fieldValue [AND] [fieldName = fieldValue [AND]..]</i>
     * @return the loaded list or an empty list
     */
    public <T> List<T> loadAsList (Class<?> clazz, String[] fieldNames, String[] fieldValues) {
        List<T> newInstances = new ArrayList<T>();
        T newInstance = null;
        BeanHandler beanHandler = null;
        try {
            List<Map<String, String>> result = sql.load(Utils.getDatabaseTableName(clazz), fieldNames, fieldValues);
            for (Map<String, String> r : result) {
                newInstance = (T) clazz.newInstance();
                // The cached handler serves every instance because the target bean is passed with
                // each call.
                if (beanHandlerForClasses.containsKey(clazz))
                    beanHandler = beanHandlerForClasses.get(clazz);
                else {
                    beanHandler = new BeanHandler(newInstance);
                    beanHandlerForClasses.put(clazz, beanHandler);
                }
                for (Map.Entry<String, String> entry : r.entrySet()) {
                    beanHandler.invokeSetter(newInstance, entry.getKey(), entry.getValue());
                }
                newInstances.add(newInstance);
                persistedObjects.add(newInstance);
            }
        } catch (InstantiationException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (WhereClauseException e) {
            Configuration.loge(e.getMessage(), e);
        } catch (SetterAccessException e) {
            Configuration.loge(e.getMessage(), e);
        }
        return newInstances;
    }
    
    /**
     * Get the count of the rows who match the query 
     * 
     * @param clazz Class of the object
     * @param query Query-obj with the queried values
     * @return Count of the rows matching
     */
    public int getCount (Class<?> clazz, Query query) {
        return sql.loadCountFromQuery(Utils.getDatabaseTableName(clazz), query);
    }
    
    /**
     * @param entity
     *              - the generic entity to compare
     * @return true if the given object is still in session
     */
    public boolean isInSession (Object entity) {
        // Membership uses the entity class's equals.
        return persistedObjects.contains(entity);
    }
    
    /**
     * @return all the persisted objects in session
     */
    public List<Object> getPersistedObjects() {
        // The session's own list is returned, so changes made by the caller alter what isInSession
        // reports.
        return persistedObjects;
    }
    
    /**
     * Reads and writes bean properties through introspected getters and setters. Names used in
     * lookups must match bean property names, including the column names returned by loads.
     */
    private class BeanHandler {
        private final Object bean;
        private final Map<String, Method> getters = new TreeMap<String, Method>();
        private final Map<String, Method> setters = new TreeMap<String, Method>();
        private final Map<String, Class<?>> types = new TreeMap<String, Class<?>>();
        
        public BeanHandler(Object bean) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
            this.bean = bean;
            BeanInfo info;
            try {
                // Stopping at Object leaves out the "class" property that comes from getClass. On
                // IntrospectionException the maps stay empty.
                info = Introspector.getBeanInfo(bean.getClass(), Object.class);
                PropertyDescriptor propDesc[] = info.getPropertyDescriptors();
                for(PropertyDescriptor pd : propDesc) {
                    String name = pd.getName();
                    getters.put(name, pd.getReadMethod());
                    setters.put(name, pd.getWriteMethod());
                    types.put(name, pd.getPropertyType());
                }
                
            } catch (IntrospectionException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Targets the bean this handler was built with.
         */
        void invokeSetter(String name, String v) throws NumberFormatException, SetterAccessException {
            invokeSetter(bean, name, v);
        }
        
        void invokeSetter(Object bean, String name, String v) throws NumberFormatException, SetterAccessException {
            try {
                Method setter = this.setters.get(name);
                // The column text is converted by the property's declared type.
                // NumberFormatException is a subclass of IllegalArgumentException, so a malformed
                // number such as "12a" for an int property is caught below and surfaces as
                // SetterAccessException. Boolean.valueOf gives true only for "true" in any letter
                // case, so "1" becomes false. Property types not listed here are skipped without
                // error.
                if (types.get(name) == Integer.class || types.get(name) == int.class) 
                    setter.invoke(bean, Integer.parseInt(v));
                else if (types.get(name) == Long.class || types.get(name) == long.class) 
                    setter.invoke(bean, Long.parseLong(v));
                else if (types.get(name) == Double.class || types.get(name) == double.class) 
                    setter.invoke(bean, Double.parseDouble(v));
                else if (types.get(name) == Float.class || types.get(name) == float.class) 
                    setter.invoke(bean, Float.parseFloat(v));
                else if (types.get(name) == String.class)
                    setter.invoke(bean, v);
                else if (types.get(name) == Boolean.class || types.get(name) == boolean.class)
                    setter.invoke(bean, Boolean.valueOf(v));
                else if (types.get(name).isAnnotationPresent(Entity.class)) {
                    // nested entity: load it by its primary key
                    Class<?> clazz = types.get(name);
                    // The column holds the nested entity's primary key. The nested entity is
                    // fetched with a separate load, one query per nested reference. If that load
                    // finds nothing, the setter receives null.
                    Field primaryKey = Utils.getPrimaryKey(Utils.getValidFields(clazz));
                    Object innerObject = load(types.get(name), primaryKey.getName(), v);
                    setter.invoke(bean, innerObject);
                }
            } catch (IllegalArgumentException e) {
                throw new SetterAccessException();
            } catch (IllegalAccessException e) {
                throw new SetterAccessException();
            } catch (InvocationTargetException e) {
                throw new SetterAccessException();
            }
        }
        
        /**
         * The getter's result is returned unchanged; the property must have a read method.
         */
        Object invokeGetter(String name) throws NumberFormatException, IllegalArgumentException, IllegalAccessException,
                InvocationTargetException {
            Method getter = this.getters.get(name);
            return getter.invoke(this.bean);
        }
    }
}
