package edu.zentetec.msf.data.event.base;

import java.util.Date;

/**
 * This interface represents an event that has a duration.
 */
public interface ILongEvent {

    /**
     * Get the start time of this event.
     * @return the start date
     */
    Date getStartDate();

    /**
     * Get the end time of this event.
     * @return the end date
     */
    Date getEndDate();

}
