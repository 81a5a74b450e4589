package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

/**
 * Battery level at a single moment, so the dump has one time column instead of a start and end
 * pair.
 */
@Entity
public final class BatteryLevelEvent extends BaseEvent implements Serializable {

    private static final long serialVersionUID = 5007401210526L;

    private static final String DUMP_HEADER = "ID,Battery level,Time";

    private int batteryLevel;

    @Override
    public String getEventName()
    {
        return "Battery Level Changed Event";
    }

    @Override
    public String getEventDescription()
    {
        return "battery level: " + batteryLevel;
    }

    /**
     * Values follow DUMP_HEADER order: id, level, time.
     */
    @Override
    public List<String> getEventDump()
    {
        List<String> res = new ArrayList<String>();
        res.add( String.valueOf( getId() ) );
        res.add( String.valueOf( getBatteryLevel() ) );
        res.add( FileUtils.getDateStringForBackup( getDate() ) );
        return res;
    }

    @Override
    public String getEventDumpHeader()
    {
        return DUMP_HEADER;
    }

    public int getBatteryLevel()
    {
        return batteryLevel;
    }

    public void setBatteryLevel( int batteryLevel )
    {
        this.batteryLevel = batteryLevel;
    }
}
