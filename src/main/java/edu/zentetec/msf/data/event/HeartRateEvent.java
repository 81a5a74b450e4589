package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.event.base.ILongEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

/**
 * Heart rate summary over a span: minimum, maximum and average. The time stamp marks the end of
 * the span. There is only a no-argument constructor, so every value comes from setters.
 */
@Entity
public final class HeartRateEvent extends BaseEvent implements ILongEvent, IDynamixEvent, Serializable {

    private static final long serialVersionUID = 500740123123526L;

    private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.zephyrhxm";

    private static final String DUMP_HEADER = "ID,Min Heart Rate,Max Heart Rate,Avg heart Rate,Start Time,End Time";

    private int minHeartRate;

    private int maxHeartRate;

    private int avgHeartRate;

    private long endTime;

    @Override
    public String getContextInfoName()
    {
        return CONTEXT_TYPE;
    }

    @Override
    public Date getStartDate()
    {
        return new Date( getTimeStamp() - getEndTime() );
    }

    /**
     * The end of the span is the time stamp itself.
     */
    @Override
    public Date getEndDate()
    {
        return new Date( getTimeStamp() );
    }

    @Override
    public String getEventName()
    {
        return "Heart Rate Event";
    }

    /**
     * The order here is average, min, max; the dump uses min, max, average.
     */
    @Override
    public String getEventDescription()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "Avg heart rate: " );
        sb.append( getAvgHeartRate() );
        sb.append( ", min: " );
        sb.append( getMinHeartRate() );
        sb.append( ", max: " );
        sb.append( getMaxHeartRate() );
        return sb.toString();
    }

    /**
     * Values must follow DUMP_HEADER order: id, min, max, average, start, end.
     */
    @Override
    public List<String> getEventDump()
    {
        List<String> res = new ArrayList<String>();
        res.add( String.valueOf( getId() ) );
        res.add( String.valueOf( getMinHeartRate() ) );
        res.add( String.valueOf( getMaxHeartRate() ) );
        res.add( String.valueOf( getAvgHeartRate() ) );
        res.add( FileUtils.getDateStringForBackup( getStartDate() ) );
        res.add( FileUtils.getDateStringForBackup( getEndDate() ) );
        return res;
    }

    @Override
    public String getEventDumpHeader()
    {
        return DUMP_HEADER;
    }

    public int getMinHeartRate()
    {
        return minHeartRate;
    }

    public void setMinHeartRate( int minHeartRate )
    {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxHeartRate()
    {
        return maxHeartRate;
    }

    public void setMaxHeartRate( int maxHeartRate )
    {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate()
    {
        return avgHeartRate;
    }

    public void setAvgHeartRate( int avgHeartRate )
    {
        this.avgHeartRate = avgHeartRate;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime( long endTime )
    {
        this.endTime = endTime;
    }
}
