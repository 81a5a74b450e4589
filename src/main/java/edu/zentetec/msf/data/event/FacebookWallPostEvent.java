package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

/**
 * Holds only the text of a wall post. No context type or time is set in this class.
 */
@Entity
public final class FacebookWallPostEvent extends BaseEvent implements Serializable {

    private static final long serialVersionUID = 500740123123526L;

    private static final String DUMP_HEADER = "ID,Post text";

    private String postText;

    public FacebookWallPostEvent()
    {
    }

    /**
     * This constructor sets no time stamp.
     */
    public FacebookWallPostEvent( String postText )
    {
        this.postText = postText;
    }

    @Override
    public String getEventName()
    {
        return "Facebook Wall Post Event";
    }

    @Override
    public String getEventDescription()
    {
        return "Post text: " + getPostText();
    }

    /**
     * Emits id then post text. The text is not wrapped in quotes, unlike the browser and
     * application log dumps.
     */
    @Override
    public List<String> getEventDump()
    {
        List<String> res = new ArrayList<String>();
        res.add( String.valueOf( getId() ) );
        res.add( getPostText() );
        return res;
    }

    @Override
    public String getEventDumpHeader()
    {
        return DUMP_HEADER;
    }

    public String getPostText()
    {
        return postText;
    }

    public void setPostText( String postText )
    {
        this.postText = postText;
    }
}
