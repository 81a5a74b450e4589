package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.mooddetector.contextinfo.interfaces.IBrowserHistoryContextInfo;
import org.lanlavan.frieza.annotation.Entity;

/**
 * One visited page. Its time comes from the context info rather than from the event's own time
 * stamp.
 */
@Entity
public final class BrowserHistoryEvent extends BaseEvent implements IDynamixEvent, Serializable {

    private static final long serialVersionUID = 500740526L;

    private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.mooddetector.browserhistory";

    private static final String DUMP_HEADER = "ID,URL,Title,Time";

    private String url;

    private String title;

    public BrowserHistoryEvent()
    {
    }

    /**
     * With no context info, URL, title and time stamp all stay at their defaults.
     */
    public BrowserHistoryEvent( ContextEvent event )
    {
        if ( event.hasIContextInfo() ) {
            IBrowserHistoryContextInfo contextInfo = (IBrowserHistoryContextInfo) event.getIContextInfo();
            setUrl( contextInfo.getUrl() );
            setTitle( contextInfo.getTitle() );
            setTimeStamp( contextInfo.getTime() );
        }
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    @Override
    public String getEventName()
    {
        return "Browser History Event";
    }

    @Override
    public String getEventDescription()
    {
        return url + ", title: " + title;
    }

    /**
     * Values follow DUMP_HEADER order. URL and title are each quoted so commas inside them stay in
     * one column. A null URL or title is written as the text null between quotes.
     */
    @Override
    public List<String> getEventDump()
    {
        List<String> res = new ArrayList<String>();
        res.add( String.valueOf( getId() ) );
        StringBuilder sb = new StringBuilder();
        sb.append( "\"" );
        sb.append( url );
        sb.append( "\"" );
        res.add( sb.toString() );
        // A fresh builder keeps the URL out of the title column.
        sb = new StringBuilder();
        sb.append( "\"" );
        sb.append( title );
        sb.append( "\"" );
        res.add( sb.toString() );
        res.add( FileUtils.getDateStringForBackup( getDate() ) );
        return res;
    }

    @Override
    public String getEventDumpHeader()
    {
        return DUMP_HEADER;
    }

    @Override
    public String getContextInfoName()
    {
        return CONTEXT_TYPE;
    }
}
