package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.event.base.ILongEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IAppLogContextInfo;
import org.lanlavan.frieza.annotation.Entity;

/**
 * Time spent in one application. The time stamp marks the end of use and duration, in
 * milliseconds, reaches back to the start.
 */
@Entity
public final class ApplicationLogEvent extends BaseEvent implements ILongEvent, IDynamixEvent, Serializable {

    private static final long serialVersionUID = 500740526L;

    private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.applicationlog";

    private static final String DUMP_HEADER = "ID,Application Name,Duration,Start Time,End Time";

    private String applicationName;

    private int duration;

    public ApplicationLogEvent()
    {
    }

    /**
     * The time stamp is always copied from the event. Name and duration stay unset when the event
     * carries no context info. The cast expects IAppLogContextInfo; any other type throws
     * ClassCastException.
     */
    public ApplicationLogEvent( ContextEvent event )
    {
        timeStamp = event.getTimeStamp()
                         .getTime();
        if ( event.hasIContextInfo() ) {
            IAppLogContextInfo appLogContextInfo = (IAppLogContextInfo) event.getIContextInfo();
            setApplicationName( appLogContextInfo.getApplicationName() );
            duration = appLogContextInfo.getDuration();
        }
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration( int duration )
    {
        this.duration = duration;
    }

    @Override
    public String getContextInfoName()
    {
        return CONTEXT_TYPE;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public void setApplicationName( String applicationName )
    {
        this.applicationName = applicationName;
    }

    @Override
    public Date getStartDate()
    {
        // Example: time stamp 60000 with duration 15000 gives a start of 45000.
        return new Date( getTimeStamp() - duration );
    }

    @Override
    public Date getEndDate()
    {
        return new Date( getTimeStamp() );
    }

    @Override
    public String getEventName()
    {
        return "Application Log Event";
    }

    @Override
    public String getEventDescription()
    {
        // Integer division truncates, so 15999 ms shows as 15 sec.
        return applicationName + ", duration: " + ( duration / 1000 ) + " sec";
    }

    @Override
    public List<String> getEventDump()
    {
        // Values must follow DUMP_HEADER order. The name is wrapped in quotes so a comma in it
        // stays in one column.
        List<String> res = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append( "\"" );
        sb.append( applicationName );
        sb.append( "\"" );
        res.add( String.valueOf( getId() ) );
        res.add( sb.toString() );
        res.add( String.valueOf( duration ) );
        res.add( FileUtils.getDateStringForBackup( getStartDate() ) );
        res.add( FileUtils.getDateStringForBackup( getEndDate() ) );
        return res;
    }

    @Override
    public String getEventDumpHeader()
    {
        return DUMP_HEADER;
    }
}
