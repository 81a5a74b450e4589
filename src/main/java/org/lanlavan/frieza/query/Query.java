/*
 * Builds the parts of a parameterised SQL query. Each condition method appends one fragment with ?
 * placeholders to wheres and the matching values, in the same order, to whereArgs, then returns
 * this so calls chain. getWhereCommand joins the fragments with AND and getWhereArgs returns the
 * values as an array, so the two line up only when both come from the same instance. Limit and
 * ordering are kept separately and read back as strings. Field names go into the SQL text as
 * given; only values are bound.
 */
package org.lanlavan.frieza.query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Query
  
{
	/**
	 * Parallel lists: the n-th ? across the joined fragments binds the n-th entry of whereArgs, so
	 * any new condition must add exactly as many args as it has placeholders.
	 */
	private final List<String> wheres, whereArgs;
	public enum likeType { ANYWHERE, EXACT, START, END };
	/**
	 * -1 marks a limit that was never set; getLimit then returns "-1".
	 */
	private int limit = -1;
	/**
	 * Holds only the latest ordering; null until orderByAsc or orderByDesc is called.
	 */
	private String orderBy;

	public Query() 
	{
		wheres = new ArrayList<String>();
		whereArgs = new ArrayList<String>();
	}
	
	/**
	 * Adds "field = ? " and binds value, e.g. eq("age", "30") gives the fragment "age = ? " and
	 * the arg "30".
	 */
	public Query eq(String field, String value)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(field);
		sb.append(" = ? ");
		wheres.add(sb.toString());
		whereArgs.add(value);
		
		return this;
	}
	
	/**
	 * Numeric overloads bind the decimal text from String.valueOf, so eq("price", 2.5) binds "2.5"
	 * and eq("n", 3.0f) binds "3.0"; notEq, gt, lt and between follow the same pattern.
	 */
	public Query eq(String field, int value)
	{
		eq(field, String.valueOf(value));
		return this;
	}
	
	public Query eq(String field, long value)
	{
		eq(field, String.valueOf(value));
		return this;
	}
	
	public Query eq(String field, double value)
	{
		eq(field, String.valueOf(value));
		return this;
	}
	
	public Query eq(String field, float value)
	{
		eq(field, String.valueOf(value));
		return this;
	}
	
	/**
	 * Under SQL's three-valued logic, rows whose column is NULL match neither <> nor =.
	 */
	public Query notEq(String field, String value)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(field);
		sb.append(" <> ? ");
		wheres.add(sb.toString());
		whereArgs.add(value);

		return this;
	}
	
	public Query notEq(String field, int value)
	{
		notEq(field, String.valueOf(value));
		return this;
	}
	
	public Query notEq(String field, long value)
	{
		notEq(field, String.valueOf(value));
		return this;
	}
	
	public Query notEq(String field, double value)
	{
		notEq(field, String.valueOf(value));
		return this;
	}
	
	public Query notEq(String field, float value)
	{
		notEq(field, String.valueOf(value));
		return this;
	}

	public Query gt(String field, String value)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(field);
		sb.append(" > ? ");
		wheres.add(sb.toString());
		whereArgs.add(value);

		return this;
	}
	
	public Query gt(String field, int value)
	{
		gt(field, String.valueOf(value));
		return this;
	}
	
	public Query gt(String field, long value)
	{
		gt(field, String.valueOf(value));
		return this;
	}
	
	public Query gt(String field, double value)
	{
		gt(field, String.valueOf(value));
		return this;
	}
	
	public Query gt(String field, float value)
	{
		gt(field, String.valueOf(value));
		return this;
	}

	public Query lt(String field, String value)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(field);
		sb.append(" < ? ");
		wheres.add(sb.toString());
		whereArgs.add(value);

		return this;
	}
	
	public Query lt(String field, int value)
	{
		lt(field, String.valueOf(value));
		return this;
	}
	
	public Query lt(String field, long value)
	{
		lt(field, String.valueOf(value));
		return this;
	}
	
	public Query lt(String field, double value)
	{
		lt(field, String.valueOf(value));
		return this;
	}
	
	public Query lt(String field, float value)
	{
		lt(field, String.valueOf(value));
		return this;
	}

	/**
	 * Any int is stored as given, including zero or negatives; getLimit only turns it into text.
	 */
	public Query limit(int limit)
	{
		this.limit = limit;
		return this;
	}

	/**
	 * Replaces any earlier ordering, e.g. orderByAsc("name") stores name wrapped in double quotes
	 * followed by ASC.
	 */
	public Query orderByAsc(String field)
	{
		StringBuilder sb = new StringBuilder();
		// Quoted as an identifier; single quotes would make a constant that orders nothing.
		sb.append("\"");
		sb.append(field);
		sb.append("\"");
		sb.append(" ASC");
		this.orderBy = sb.toString();
		
		return this;
	}
	
	public Query orderByDesc(String field)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\"");
		sb.append(field);
		sb.append("\"");
		sb.append(" DESC");
		this.orderBy = sb.toString();
		
		return this;
	}

	/**
	 * The pattern is built from value and like: ANYWHERE gives %v%, START gives v%, END gives %v
	 * and EXACT leaves v alone; a % or _ inside value still acts as a LIKE wildcard, and a null
	 * like throws NullPointerException at the first equals check.
	 */
	public Query like(String field, String value, likeType like)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(field);
		sb.append(" LIKE ? ");

		// the pattern is bound as an argument instead of being inlined into the SQL
		StringBuilder pattern = new StringBuilder();
		if (like.equals(likeType.ANYWHERE) || like.equals(likeType.END))
		{
			pattern.append("%");
		}
		pattern.append(value);
		if (like.equals(likeType.ANYWHERE) || like.equals(likeType.START))
		{
			pattern.append("%");
		}

		wheres.add(sb.toString());
		whereArgs.add(pattern.toString());
		
		return this;
	}

	/**
	 * Adds one fragment with two placeholders and two args, low bound first; BETWEEN includes both
	 * ends.
	 */
	public Query between(String field, String value1, String value2)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(field);
		sb.append(" BETWEEN ? AND ? ");
		wheres.add(sb.toString());
		whereArgs.add(value1);
		whereArgs.add(value2);
		
		return this;
	}
	
	public Query between(String field, int value1, int value2)
	{
		between(field, String.valueOf(value1), String.valueOf(value2));
		return this;
	}
	
	public Query between(String field, long value1, long value2)
	{
		between(field, Long.toString(value1), Long.toString(value2));
		return this;
	}
	
	public Query between(String field, double value1, double value2)
	{
		between(field, String.valueOf(value1), String.valueOf(value2));
		return this;
	}
	
	public Query between(String field, float value1, float value2)
	{
		between(field, String.valueOf(value1), String.valueOf(value2));
		return this;
	}
	
	/**
	 * Dates bind as epoch milliseconds from getTime, so the range matches only a column holding
	 * millisecond numbers; a null date throws NullPointerException.
	 */
	public Query between(String field, Date value1, Date value2)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(field);
		sb.append(" BETWEEN ? AND ? ");
		wheres.add(sb.toString());
		whereArgs.add(String.valueOf(value1.getTime()));
		whereArgs.add(String.valueOf(value2.getTime()));
		
		return this;
	}

	/**
	 * Returns null rather than an empty string when no condition was added; otherwise the
	 * fragments in call order joined by AND, e.g. eq("a", 1) then gt("b", 2) gives "a = ?  AND b >
	 * ? ".
	 */
	public String getWhereCommand()
	{
		if (wheres.isEmpty())
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < wheres.size() ; i++)
		{
			sb.append(wheres.get(i));
			if (i < wheres.size() - 1)
			{
				sb.append(" AND ");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Also null when empty, matching getWhereCommand, and otherwise the values in the order they
	 * were added.
	 */
	public String[] getWhereArgs()
	{
		if (whereArgs.isEmpty())
		{
			return null;
		}
		
		String[] stockArr = new String[whereArgs.size()];
		stockArr = whereArgs.toArray(stockArr);
		
		return stockArr;
	}

	/**
	 * Always returns text, never null: "-1" when limit was never set.
	 */
	public String getLimit()
	{
		return String.valueOf(limit);
	}
	
	public String getOrderBy()
	{
		return orderBy;
	}

	@Override
	public String toString()
	{
		// The where part prints as "null" when no condition exists, because getWhereCommand
		// returns null in that case.
		return new StringBuilder("[Frieza Query, where: \"")
				.append(getWhereCommand())
				.append("\", where args: ")
				.append(whereArgs)
				.append(", order by: ")
				.append(orderBy)
				.append(", limit: ")
				.append(limit)
				.append("]").toString();
	}
}
