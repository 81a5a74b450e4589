/*
 * Wraps one pedometer reading from a Dynamix context event as a storable, serializable record. It
 * holds a single RMS step-force value alongside the inherited timestamp and id. The ContextEvent
 * constructor fills both fields. getEventDump turns the record into a row whose columns follow
 * DUMP_HEADER, and getContextInfoName reports the plugin context type this event class belongs to.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.IDynamixEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dallemex.api.application.ContextEvent;
import org.dallemex.contextplugins.pedometer.IPedometerStepInfo;
import org.lanlavan.frieza.annotation.Entity;

/**
 * Step Events. This class encapsulates the data about the physical activity of user.
 */
@Entity
public final class StepEvent extends BaseEvent implements IDynamixEvent, Serializable {

    private static final long serialVersionUID = 5007405212306L;
    /**
     * Column names for getEventDump; the three entries must stay in the same order as the values
     * added there, with the id first and the time last.
     */
    private static final String DUMP_HEADER =  "Id,Rms Step Force Value,Time";

    // Context type
    private static final String CONTEXT_TYPE = "org.dallemex.contextplugins.pedometer";

    // Rms force value
    private double rmsForceValue;

    public StepEvent() {
    }

    public StepEvent(ContextEvent event){
        // Extract timestamp
        this.timeStamp = event.getTimeStamp().getTime();
        // Without context info only the timestamp is set, and rmsForceValue keeps its default of
        // 0.0.
        if (event.hasIContextInfo()){
            // The info must be an IPedometerStepInfo, otherwise this cast throws
            // ClassCastException.
            IPedometerStepInfo stepInfo = (IPedometerStepInfo) event.getIContextInfo();
            setRmsForceValue(stepInfo.getRmsStepForce());
        }
    }

    @Override
    public String getContextInfoName() {
       return CONTEXT_TYPE;
    }


    @Override
    public String getEventName() {
        return "Pedometer Event";
    }


    @Override
    public String getEventDescription() {
        return "Rms force value: " + rmsForceValue;
    }


    @Override
    public List<String> getEventDump() {
        List<String> res = new ArrayList<String>();
        res.add(String.valueOf(getId()));
        res.add(String.valueOf(getRmsForceValue()));
        res.add(FileUtils.getDateStringForBackup(getDate()));
        return res;
    }


    @Override
    public String getEventDumpHeader() {
        return  DUMP_HEADER;
    }


    public double getRmsForceValue() {
        return rmsForceValue;
    }

    public void setRmsForceValue(double rmsForceValue) {
        this.rmsForceValue = rmsForceValue;
    }

}
