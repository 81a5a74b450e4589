package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.data.event.base.ILongEvent;
import edu.zentetec.msf.utils.EncryptionUtils;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IIncomingCallContextInfo;
import org.lanlavan.frieza.annotation.Entity;

/**
 * One incoming call. Only an MD5 hash of the caller's number is kept. The time stamp marks the end
 * of the call and duration, in milliseconds, reaches back to its start.
 */
@Entity
public final class IncomingCallEvent extends BaseEvent implements ILongEvent, IDynamixEvent, Serializable {

    private static final long serialVersionUID = 500745297026L;

    private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.incomingcall";

    private static final String DUMP_HEADER = "ID,Contact Number MD5 Hash,Duration,Start Time,End Time";

    private String contactNumberHash;

    private int duration;

    public IncomingCallEvent()
    {
    }

    /**
     * Takes a hash the caller already has and stores it as given, without hashing it again.
     */
    public IncomingCallEvent( final long timeStamp,
            final String contactNumberHash,
            final int duration )
    {
        this.timeStamp = timeStamp;
        setContactNumberHash( contactNumberHash );
        this.duration = duration;
    }

    /**
     * Hashes the raw number from the context info before storing it. The int cast narrows the
     * plugin's duration; a value past Integer.MAX_VALUE, about 24.8 days in ms, would wrap. With
     * no context info all fields stay at their defaults.
     */
    public IncomingCallEvent( final ContextEvent event )
    {
        if ( event.hasIContextInfo() ) {
            IIncomingCallContextInfo incomingCallContextInfo = (IIncomingCallContextInfo) event.getIContextInfo();
            setContactNumberHash( EncryptionUtils.md5( incomingCallContextInfo.getContactNumber() ) );
            setDuration( (int) incomingCallContextInfo.getDuration() );
            setTimeStamp( incomingCallContextInfo.getTime() );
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

    public String getContactNumberHash()
    {
        return contactNumberHash;
    }

    public void setContactNumberHash( String contactNumberHash )
    {
        this.contactNumberHash = contactNumberHash;
    }

    @Override
    public String getContextInfoName()
    {
        return CONTEXT_TYPE;
    }

    @Override
    public Date getStartDate()
    {
        // Example: an end at 100000 with duration 30000 gives a start of 70000.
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
        return "Incoming Call Event";
    }

    @Override
    public String getEventDescription()
    {
        // Integer division truncates, so 29999 ms shows as 29 sec.
        return "Encrypted phone number: " + getContactNumberHash() + ", duration: " + ( duration / 1000 ) + " sec";
    }

    /**
     * Values follow DUMP_HEADER order: id, hash, duration, start, end.
     */
    @Override
    public List<String> getEventDump()
    {
        List<String> res = new ArrayList<String>();
        res.add( String.valueOf( getId() ) );
        res.add( getContactNumberHash() );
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
