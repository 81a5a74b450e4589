package edu.zentetec.msf.data.selfreport;

import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.annotation.Transient;

/**
 * DaySelfReport. This class represents a self report made by the user at the end
 * of the day. The user may store more than a value for the day.
 */
@Entity
public final class DaySelfReport extends BaseSelfReport implements Serializable {

	private static final long serialVersionUID = -573950419120949L;

	/**
	 * Three columns, in the same order as getSelfReportDump.
	 */
	private static final String DUMP_HEADER = "Id,Values Map,Time";

	// String representing the values map.
	private String valuesString;

	// Contains a set of values chosen by the users.
	@Transient
	private Map<String, Integer> values;

	public DaySelfReport() {
	}

	
	@Override
	public List<String> getSelfReportDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		// A null map dumps as an empty string; the dump uses Map.toString(), not the stored
		// valuesString.
		res.add(this.values == null ? "" : this.values.toString());
		res.add(FileUtils.getDateStringForBackup(new Date(getTimeStamp())));
		return res;
	}

	
	@Override
	public String getSelfReportDumpHeader() {
		return  DUMP_HEADER;
	}
	
	public Map<String, Integer> getValues() {
		return values;
	}

	public void setValues(Map<String, Integer> values) {
		this.values = values;
		this.valuesString = createValuesString();
	}

	// Parses "key;;value;;key;;value..." back into a map; malformed input gives an empty map.
	private Map<String, Integer> createValuesMap(String valString) {
		Map<String, Integer> val = new HashMap<String, Integer>();
		// For example, "mood;;3;;sleep;;5" gives {mood=3, sleep=5}. An odd number of parts, such
		// as the one part from an empty string, gives an empty map. A value that is not an integer
		// throws NumberFormatException.
		String[] parts = valString.split(";;");
		if (parts.length % 2 == 0) {
			for (int i = 0; i < parts.length; i += 2)
				val.put(parts[i], Integer.parseInt(parts[i + 1]));
			return val;
		}
		return val;
	}

	// Serializes the values map as "key;;value;;key;;value...".
	private String createValuesString() {
		if (this.values == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Map.Entry<String, Integer> value : this.values.entrySet()) {
			sb.append(value.getKey());
			sb.append(";;");
			sb.append(value.getValue());
			// The separator goes only between entries, so there is no trailing ";;". A key holding
			// ";;" would not parse back the same way.
			if (i < this.values.size() - 1) {
				sb.append(";;");
			}
			i++;
		}
		return sb.toString();
	}

	public void addValue(String key, Integer value) {
		if (this.values == null) {
			this.values = new HashMap<String, Integer>();
			this.values.put(key, value);
		} else
			this.values.put(key, value);
		// Rebuilds valuesString after the map changes.
		this.setValues(this.values);
	}

	public String getValuesString() {
		return valuesString;
	}

	public void setValuesString(String valuesString) {
		this.valuesString = valuesString;
		// The map is rebuilt from the string, so the string must be non-null.
		this.values = createValuesMap(valuesString);

	}

	@Override
	public String toString() {
		return "MyDaySelfReport [time=" + timeStamp + ", values=" + values + "]";
	}

}
