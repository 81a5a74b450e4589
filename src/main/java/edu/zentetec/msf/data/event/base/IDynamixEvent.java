package edu.zentetec.msf.data.event.base;

/**
 * This interface represents an event from the Dynamix framework.
 */
public interface IDynamixEvent {

    /**
     * Get the unique name describing this event.
     * @return the name
     */
    String getContextInfoName();

}
