/*
 * Stores a user's self report as three integer scores, arousal, valence and dominance, with the
 * inherited timestamp and id. It turns the report into a five-column row for export.
 * MoodSelfReport extends this class and replaces both the row and its header.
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
public class PadSelfReport extends BaseSelfReport implements Serializable {

    private static final long serialVersionUID = -5739504141199120949L;

    /**
     * The column order here must match the order of values in getSelfReportDump.
     */
    private static final String DUMP_HEADER =  "Id,Arousal,Valence,Dominance,Time";

    // Arousal
    private int arousal;
    // Valence
    private int valence;
    // Dominance
    private int dominance;

    /**
     * The time is later wrapped in a Date, so it is taken as milliseconds since the epoch.
     */
    public PadSelfReport(long time, int arousal, int valence, int dominance) {
        this.timeStamp = time;
        this.arousal = arousal;
        this.valence = valence;
        this.dominance = dominance;
    }

    /**
     * Leaves all three scores at 0, whereas MoodSelfReport's no-argument constructor sets them to
     * -1.
     */
    public PadSelfReport() {
    }


    public int getArousal() {
        return arousal;
    }

    public void setArousal(int arousal) {
        this.arousal = arousal;
    }

    public int getValence() {
        return valence;
    }

    public void setValence(int valence) {
        this.valence = valence;
    }

    public int getDominance() {
        return dominance;
    }

    public void setDominance(int dominance) {
        this.dominance = dominance;
    }

    @Override
	public List<String> getSelfReportDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		res.add(String.valueOf(getArousal()));
		res.add(String.valueOf(getValence()));
		res.add(String.valueOf(getDominance()));
		res.add(FileUtils.getDateStringForBackup(new Date(getTimeStamp())));
		return res;
	}

	@Override
	public String getSelfReportDumpHeader() {
		return  DUMP_HEADER;
	}

}
