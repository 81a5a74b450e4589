/*
 * Extends the arousal, valence and dominance self report with a free-text note for each of the
 * three scores. It adds a second set of float scores from an affect button, a note for that button
 * and a chosen emotion name. The three integer scores live in PadSelfReport and are reached only
 * through its setters and getters, while the rest are fields here. getSelfReportDump and
 * getSelfReportDumpHeader replace the parent's five-column layout with a thirteen-column one.
 */
package edu.zentetec.msf.data.selfreport;

import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

/**
 * Self Report. Represent a self report of the user.
 */
@Entity
public final class MoodSelfReport extends PadSelfReport implements Serializable {

    private static final long serialVersionUID = -5739504141199120949L;

    /**
     * Thirteen columns that match getSelfReportDump item for item: the id, each integer score
     * followed by its note, the three affect-button scores, the button note, the emotion name,
     * then the time. Keep both in step when adding a field.
     */
    private static final String DUMP_HEADER =  "Id,Arousal,Arousal Note,Valence,Valence Note,Dominance,Dominance Note,Affect Button Arousal," +
                                               "Affect Button Valence,Affect Button Dominance,Affect Button Note,Emotion Name,Time";

    // Arousal Note
    private String arousalNote;
    // Valence Note
    private String valenceNote;
    // Dominance Note
    private String dominanceNote;

    // Arousal according to Affection Button
    private float affBtnArousal;
    // Valence according to Affection Button
    private float affBtnValence;
    // Dominance according to Affection Button
    private float affBtnDominance;
    // Affection Button note
    private String affBtnNote;
    // Emotion name
    private String emotionName;

    /**
     * Takes the time as a long that the dump later wraps in a Date, so it is read as milliseconds
     * since the epoch.
     */
    public MoodSelfReport(long time, int arousal, String arousalNote, int valence, String valenceNote, int dominance,
                          String dominanceNote, float affBtnArousal, float affBtnValence, float affBtnDominance,
                          String affBtnNote, String emotionName) {
        this.timeStamp = time;
        // The parent's score fields are private, so they are set through its setters rather than
        // assigned here.
        this.setArousal(arousal);
        this.arousalNote=arousalNote;
        this.setValence(valence);
        this.valenceNote=valenceNote;
        this.setDominance(dominance);
        this.dominanceNote= dominanceNote;
        this.affBtnArousal = affBtnArousal;
        this.affBtnValence = affBtnValence;
        this.affBtnDominance = affBtnDominance;
        this.affBtnNote = affBtnNote;
        this.emotionName = emotionName;
    }

    public MoodSelfReport() {
        // Defaults are time 0, each integer score -1, each affect-button score -2 and every text
        // field empty. A report built here therefore dumps no null strings until a setter stores
        // one.
        this(0, -1, "", -1, "", -1, "", -2, -2, -2, "", "");
    }

    public String getArousalNote() {
        return arousalNote;
    }

    public void setArousalNote(String arousalNote) {
        this.arousalNote = arousalNote;
    }

    public String getValenceNote() {
        return valenceNote;
    }

    public void setValenceNote(String valenceNote) {
        this.valenceNote = valenceNote;
    }

    public String getDominanceNote() {
        return dominanceNote;
    }

    public void setDominanceNote(String dominanceNote) {
        this.dominanceNote = dominanceNote;
    }

    public float getAffBtnArousal() {
        return affBtnArousal;
    }

    public void setAffBtnArousal(float affBtnArousal) {
        this.affBtnArousal = affBtnArousal;
    }

    public float getAffBtnValence() {
        return affBtnValence;
    }

    public void setAffBtnValence(float affBtnValence) {
        this.affBtnValence = affBtnValence;
    }

    public float getAffBtnDominance() {
        return affBtnDominance;
    }

    public void setAffBtnDominance(float affBtnDominance) {
        this.affBtnDominance = affBtnDominance;
    }


    public String getAffBtnNote() {
        return affBtnNote;
    }

    public void setAffBtnNote(String affBtnNote) {
        this.affBtnNote = affBtnNote;
    }

    public String getEmotionName() {
        return emotionName;
    }

    public void setEmotionName(String emotionName) {
        this.emotionName = emotionName;
    }
    
    
    @Override
	public List<String> getSelfReportDump() {
    	List<String> res = new ArrayList<String>();
    	res.add(String.valueOf(getId()));
    	res.add(String.valueOf(getArousal()));
    	res.add(getArousalNote());
    	res.add(String.valueOf(getValence()));
    	res.add(getValenceNote());
    	res.add(String.valueOf(getDominance()));
    	res.add(getDominanceNote());
    	res.add(String.valueOf(getAffBtnArousal()));
    	res.add(String.valueOf(getAffBtnValence()));
    	res.add(String.valueOf(getAffBtnDominance()));
    	res.add(getAffBtnNote());
    	res.add(getEmotionName());
    	// The timestamp is read as milliseconds since the epoch and formatted by FileUtils for the
    	// backup file.
    	res.add(FileUtils.getDateStringForBackup(new Date(getTimeStamp())));
		return res;
	}

	@Override
	public String getSelfReportDumpHeader() {
		return  DUMP_HEADER;
	}

	@Override
    public String toString() {
        // Reads the scores through the super getters because the fields belong to PadSelfReport;
        // unlike the dump, this text leaves out the id and the time.
        return "MyMoodSelfReport [arousal=" + super.getArousal() + 
        				", arousalNote=" + arousalNote
                        + ", valence=" + super.getValence() + 
                        ", valenceNote="  + valenceNote
                        + ", dominance="+ super.getDominance() +
                        ", dominanceNote=" + dominanceNote
                        + ", affBtnArousal=" + affBtnArousal
                        + ", affBtnValence=" + affBtnValence
                        + ", affBtnDominance=" + affBtnDominance
                        + ", affBtnNote=" + affBtnNote
                        + ", emotionName=" + emotionName +"]";
    }

}
