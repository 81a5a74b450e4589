/*
 * Acts as a single shared SQLite helper that turns Entity-annotated classes into CREATE TABLE
 * statements and runs inserts, updates, deletes and reads against tables named by the caller.
 * createSchema gives each class its own transaction through beginTransaction, commit and rollback,
 * which share the db field and the inTransaction flag. commit and rollback close the database, so
 * every write method reopens it with getWritableDatabase before use. Column values are written as
 * strings, and reads return each row as a map from column name to string value.
 */
package org.lanlavan.frieza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.lanlavan.frieza.annotation.AutoIncrement;
import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.NotNull;
import org.lanlavan.frieza.annotation.PrimaryKey;
import org.lanlavan.frieza.annotation.Transient;
import org.lanlavan.frieza.annotation.Unique;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.frieza.exception.CannotCreateEmptyTableException;
import org.lanlavan.frieza.exception.DatabaseDeleteFailException;
import org.lanlavan.frieza.exception.DatabaseInsertFailException;
import org.lanlavan.frieza.exception.DatabaseUpdateFailException;
import org.lanlavan.frieza.exception.PrimaryKeyAlreadyDefinedException;
import org.lanlavan.frieza.exception.PrimaryKeyNotFoundException;
import org.lanlavan.frieza.exception.WhereClauseException;
import org.lanlavan.frieza.query.Query;
import org.lanlavan.frieza.session.Configuration;
import org.lanlavan.frieza.session.Utils;

public class SQLHandler extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "freezaDatabase.db";
	/**
	 * Holds the one helper returned by every getInstance call; only the Context passed on the
	 * first call is used to build it.
	 */
	private static SQLHandler instance;
	
	/**
	 * Shared by the transaction methods and the write methods; onCreate and each
	 * getWritableDatabase call reassign it.
	 */
	private SQLiteDatabase db;
	/**
	 * Set only when this class starts a transaction and cleared by commit or rollback;
	 * isInTransaction reports it.
	 */
	private boolean inTransaction;
	
	public static SQLHandler getInstance(Context context){
		if(instance == null){
			instance = new SQLHandler(context);
		}
		return instance;
	}
	
	private SQLHandler(Context context) { 
		// The version comes from Configuration as a string, so a non-numeric value makes
		// construction throw NumberFormatException.
		super(context, DATABASE_NAME, null, Integer.parseInt(Configuration.getDatabaseVersion()));
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only keeps the database reference; tables are built later by createSchema, not here.
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Start the transaction process
	 */
	public synchronized void beginTransaction(){
		// commit and rollback close the database, so a later transaction must reopen it first.
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}
		// A transaction already running on this database is reused rather than nested, and the
		// flag is left as it is.
		if(!db.inTransaction()){
			db.beginTransaction();
			inTransaction = true;
			Configuration.log("Transaction has been started...");			
		}
	}
	
	
	/**
	 * Save all changes that has been made during the transaction
	 * 
	 */
	public synchronized void commit(){
		if(db.isOpen() && db.inTransaction()){
			// Marking the transaction successful before endTransaction is what keeps the changes;
			// closing afterwards means the next call must reopen the database.
			db.setTransactionSuccessful();			
			db.endTransaction();			
			db.close();
			inTransaction = false;
			Configuration.log("Commit...");
		}
	}
	
	/**
	 * Rollback if something went wrong during transaction
	 */
	public synchronized void rollback(){
		if(db.isOpen() && db.inTransaction()){
			// Without setTransactionSuccessful, endTransaction discards every change made since
			// beginTransaction.
			db.endTransaction();
			db.close();
			inTransaction = false;
			Configuration.log("Rollback :(");
		}
	}
	
	/**
	 * Create database schema from list that is created from session
	 * @param list objectList 
	 */	
	public synchronized void createSchema(List<Class<?>> list) throws
	CannotCreateEmptyTableException, PrimaryKeyAlreadyDefinedException, PrimaryKeyNotFoundException{

		// Each class runs in its own transaction, so a failure undoes only that class's table,
		// while classes committed earlier remain; classes without Entity are skipped without
		// opening a transaction.
		for(Class<?> clazz: list){

			try{

				// TreeMap orders columns by field name, so fields declared as name then id become
				// columns id then name; a repeated field name keeps the last field.
				Map<String, Field> fieldMap = new TreeMap<String, Field>();
				if(clazz.isAnnotationPresent(Entity.class)){

					//then table is going to be created, so begin the transaction
					beginTransaction();
					
					//now get all valid fields
					List<Field> fields = Utils.getValidFields(clazz);

					for(int i=0; i<fields.size(); i++) {
						Field f = fields.get(i);
						fieldMap.put(f.getName(), f);
					}

					// Under RECREATE the table is dropped first so the following CREATE TABLE IF
					// NOT EXISTS builds it fresh; otherwise an existing table is kept unchanged.
					if(Configuration.getGenerationStrategy() == SchemaGenerationStrategy.RECREATE){
						StringBuilder sb = new StringBuilder();
						sb.append("DROP TABLE IF EXISTS ");
						sb.append(Utils.getDatabaseTableName(clazz));
						sb.append(";");
						
						db = getWritableDatabase();
						db.execSQL(sb.toString());	
						Configuration.log("Executed SQL: " + sb.toString());
					}	

					String sql = getTableSql(Utils.getDatabaseTableName(clazz), fieldMap);
					db.execSQL(sql);
					Configuration.log("Executed SQL: " + sql);					

					commit();
				}
			}catch(IllegalArgumentException e){
				// Reflection failures are logged and rolled back, and the loop continues with the
				// next class.
				Configuration.log(e.getMessage());
				rollback();
			}catch(IllegalAccessException e){
				Configuration.log(e.getMessage());
				rollback();
			}catch(InstantiationException e){
				Configuration.log(e.getMessage());
				rollback();
			}catch(CannotCreateEmptyTableException | PrimaryKeyAlreadyDefinedException | PrimaryKeyNotFoundException e){
				// The refused class's transaction is ended too, so later saves are not left queued.
				rollback();
				// Schema-rule failures are rethrown after rollback, so any classes later in the
				// list get no table.
				throw e;
			}
		}
	}
	
	/**
	 * Builds the table sql for creating new tables
	 * @param tableName
	 * @param fieldMap
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws CannotCreateEmptyTableException
	 * @throws PrimaryKeyAlreadyDefinedException
	 * @throws PrimaryKeyNotFoundException
	 */
	private synchronized String getTableSql(String tableName, Map<String, Field> fieldMap) throws IllegalArgumentException, IllegalAccessException, InstantiationException,
	CannotCreateEmptyTableException, PrimaryKeyAlreadyDefinedException, PrimaryKeyNotFoundException{

		// Transient fields still count here; a class whose only fields are Transient passes this
		// check and then fails with PrimaryKeyNotFoundException.
		if(fieldMap.size() == 0) {
			throw new CannotCreateEmptyTableException(tableName);
		}

		boolean pkSet = false;
		// True until the first column is written, so the separator goes before every later column
		// only.
		boolean firstCommaApplied = true;
		
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		for(Map.Entry<String, Field> field: fieldMap.entrySet()) {
			
			//do not use transient annotated fields
			if(field.getValue().isAnnotationPresent(Transient.class)) { continue; }


			if(firstCommaApplied){
				firstCommaApplied = false;
			}else{
				sb.append(", ");
			}
			field.getValue().setAccessible(true);
			
			//get sql specific type
			sb.append(field.getKey()).append(" ").append(Utils.getDatabaseElementStyleClass(field.getValue().getType()));
			
			//checking primary key
			if(field.getValue().isAnnotationPresent(PrimaryKey.class)){
				// Because columns come in name order, the alphabetically later of two PrimaryKey
				// fields is the one that throws.
				if(pkSet){
					throw new PrimaryKeyAlreadyDefinedException();
				}
				sb.append(" ").append(" PRIMARY KEY ");

				// AUTOINCREMENT is only considered on the primary key field and is ignored on any
				// other field.
				if(field.getValue().isAnnotationPresent(AutoIncrement.class)){
					sb.append(" ").append(" AUTOINCREMENT ");	
				}

				pkSet = true;
			}//is not null field
			if(field.getValue().isAnnotationPresent(NotNull.class)) {
				sb.append(" ").append(" NOT NULL ");
			}
			//is unique field
			if(field.getValue().isAnnotationPresent(Unique.class)) {
				sb.append(" ").append(" UNIQUE ");
			}

		}
		// For fields id with PrimaryKey and name with NotNull the result is "CREATE TABLE IF NOT
		// EXISTS t (id <type>  PRIMARY KEY , name <type>  NOT NULL );".
		if(!pkSet){
			throw new PrimaryKeyNotFoundException();
		}
		sb.append(");");
		return sb.toString();
	}
	
	public synchronized long insert(String tableName, Map<String, Object> fieldMap) throws DatabaseInsertFailException{
		try{
			db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			for(Map.Entry<String, Object> entry: fieldMap.entrySet()){
				// Every value is bound as its String.valueOf form, and SQLite column affinity
				// decides the stored type; a null value is stored as SQL NULL.
				cv.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
			
			Configuration.log("Executed insert on " + tableName + " VALUES " + cv.toString());
			
			// Returns the new rowid, or -1 when SQLite rejects the row without raising an
			// exception.
			return db.insert(tableName, null, cv);
		}catch(SQLException e){
			throw new DatabaseInsertFailException(e.getMessage());
		}
	}
	
	/**
	 * Each queue element maps table names to column values; one rowid is returned per table entry,
	 * in iteration order, and the batch runs inside a transaction only if the caller began one.
	 */
	public synchronized List<Long> insert(List<Map<String, Map<String, Object>>> insertQueue) throws DatabaseInsertFailException{
		List<Long> ret = new ArrayList<Long>();
		try{
			db = getWritableDatabase();
			for(Map<String, Map<String, Object>> iq : insertQueue){
				for(Map.Entry<String, Map<String, Object>> e : iq.entrySet()){
					String tableName = e.getKey();
					ContentValues cv = new ContentValues();
					
					Map<String, Object> m = e.getValue();
					for(Map.Entry<String, Object> entry : m.entrySet()){
						cv.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
					}
					Configuration.log("Executed insert on " + tableName + " VALUES " + cv.toString());
					ret.add(db.insert(tableName, null, cv));
					
				}
			}			
			return ret;
		}catch(SQLException e){
			throw new DatabaseInsertFailException(e.getMessage());
		}
	}
	
	public synchronized void update(String tableName, Map<String, Object> fieldMap, String primaryKey, String primaryValue) throws DatabaseUpdateFailException {
		try{
			db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			for(Map.Entry<String, Object> entry: fieldMap.entrySet()){
				cv.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
			Configuration.log("Executed update on " + tableName + " SET " + cv.toString() + " WHERE " + primaryKey + "=" + primaryValue);
			// The key value is bound as an argument; the matched-row count is discarded, so
			// matching no row is not reported.
			db.update(tableName, cv, primaryKey + "=?", new String[]{primaryValue});
		}catch(SQLException sqle){
			throw new DatabaseUpdateFailException(sqle.getMessage());
		}
	}
	
	/**
	 * whereClause and value are parallel arrays joined with AND; {"name","age"} and {"a","3"} give
	 * "name = ?  AND age = ? " with arguments a and 3.
	 */
	public synchronized List<Map<String, String>> load(String tableName, String[] whereClause, String[] value) throws WhereClauseException{
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		
		StringBuilder sb = new StringBuilder();
		String[] whereArgs = null;
		// If either array is null, the selection stays empty and every row of the table is
		// returned.
		if(whereClause != null && value != null){
			if(whereClause.length != value.length){
				throw new WhereClauseException();
			}
			
			//values are passed as bound arguments
			whereArgs = new String[value.length];
			for(int i=0; i<whereClause.length; i++){
				sb.append(whereClause[i]).append(" = ").append("? ");
				whereArgs[i] = String.valueOf(value[i]);
				if(i+1 < whereClause.length){
					sb.append(" AND ");
				}
			}
		}
		
		Cursor c = getReadableDatabase().query(tableName, new String[]{"*"}, sb.toString(), whereArgs, null, null, null);
		Configuration.log("Reading database " + tableName + " : " + sb.toString());
		if(c.moveToFirst()){
			
			do{
				Map<String, String> map = new HashMap<String, String>();
				for(int i=0; i<c.getColumnCount(); i++){
					String propery = c.getColumnName(i);
					// Every column is read as a string, and an SQL NULL becomes a null map value.
					String v = c.getString(i);					
					map.put(propery, v);
				}
				ret.add(map);
			}while(c.moveToNext());
		}
		
		
		c.close();
		return ret;
	}
	
	public synchronized void delete(String tableName, String primaryKey, String primaryValue) throws DatabaseDeleteFailException{
		try{
			db = getWritableDatabase();			
			Configuration.log("Executed delete on " + tableName + " WHERE " + primaryKey + "=" + primaryValue);			
			// As with update, deleting where no row matches raises no exception.
			db.delete(tableName, primaryKey + "=?", new String[]{primaryValue});
		}catch(SQLException sqle){
			throw new DatabaseDeleteFailException(sqle.getMessage());
		}
	}
	
	/**
	 * Not synchronized; it reads the flag kept by this class rather than asking the database.
	 */
	public boolean isInTransaction(){
		return inTransaction;
	}

	public synchronized int loadCountFromQuery(String tableName, Query query){
		int ret = 0;
		
		Cursor c;
		
		// The string "-1" is taken to mean no limit, so the overload without a limit argument is
		// used.
		String limit = query.getLimit();
		if(!limit.equals("-1")){
			c = getReadableDatabase().query(tableName, new String[]{"COUNT(*)"}, query.getWhereCommand(), query.getWhereArgs(), null, null, query.getOrderBy(), query.getLimit());
		}else{
			c = getReadableDatabase().query(tableName, new String[]{"COUNT(*)"}, query.getWhereCommand(), query.getWhereArgs(), null, null, query.getOrderBy());
		}
		
		// The count is read from the single COUNT(*) row; if there is no row the result stays 0.
		if(c.moveToFirst()){
			ret = c.getInt(0);
		}
		c.close();
		return ret;
	}
	
	/**
	 * Works like load, except that the filter, ordering and limit come from the Query object.
	 */
	public synchronized List<Map<String, String>> loadFromQuery(String tableName, Query query) {
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		
		Cursor c;
		
		String limit = query.getLimit();
		if(!limit.equals("-1")){
			c = getReadableDatabase().query(tableName, new String[]{"*"}, query.getWhereCommand(), query.getWhereArgs(), null, null, query.getOrderBy(), query.getLimit());
		}else{
			c = getReadableDatabase().query(tableName, new String[]{"*"}, query.getWhereCommand(), query.getWhereArgs(), null, null, query.getOrderBy());
		}
	
		
		if(c.moveToFirst()){
			
			do{
				Map<String, String> map = new HashMap<String, String>();
				for(int i=0; i<c.getColumnCount(); i++){
					String propery = c.getColumnName(i);
					String v = c.getString(i);					
					map.put(propery, v);
				}
				ret.add(map);
			}while(c.moveToNext());
		}
		
		
		c.close();
		return ret;
		
	}
}
