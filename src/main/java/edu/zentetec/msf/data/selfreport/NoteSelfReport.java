package edu.zentetec.msf.data.selfreport;

import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

/**
 * NoteSelfReport. This class represents a self report made by the user in the form of text.
 */
@Entity
public class NoteSelfReport extends BaseSelfReport implements Serializable {

	private static final long serialVersionUID = -7290038453061451822L;
	
	/**
	 * Four columns, in the same order as getSelfReportDump.
	 */
	private static final String DUMP_HEADER = "Id,Emotion Name,Note,Time";

	// The emotion name of this self report.
	private String emotionName;
	// The note of this self report.
	private String note;

	public NoteSelfReport() {
	}

	@Override
	public List<String> getSelfReportDump() {
		List<String> res = new ArrayList<String>();
        res.add(String.valueOf(getId()));
        res.add(getEmotionName());
        res.add(getNote());
        // The timestamp is read as milliseconds since the epoch.
        res.add(FileUtils.getDateStringForBackup(new Date(getTimeStamp())));
		return res;
	}

	@Override
	public String getSelfReportDumpHeader() {
		return  DUMP_HEADER;
	}

	public String getEmotionName() {
		return emotionName;
	}

	public void setEmotionName(String emotionName) {
		this.emotionName = emotionName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
