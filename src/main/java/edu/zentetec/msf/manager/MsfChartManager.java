package edu.zentetec.msf.manager;

import android.annotation.SuppressLint;

import edu.zentetec.msf.data.event.ApplicationLogEvent;
import edu.zentetec.msf.data.event.HeartRateEvent;
import edu.zentetec.msf.data.event.IncomingCallEvent;
import edu.zentetec.msf.data.event.MissedCallEvent;
import edu.zentetec.msf.data.event.OutgoingCallEvent;
import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.data.event.ReceivedSmsEvent;
import edu.zentetec.msf.data.event.SentSmsEvent;
import edu.zentetec.msf.data.event.SoundPressureEvent;
import edu.zentetec.msf.data.event.StepEvent;
import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.model.MsfDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanlavan.frieza.query.Query;
import org.lanlavan.frieza.util.BaseFriezaDao;

/**
 * MsfChartManager class is a singleton that aggregates stored events into
 * data series for charts.
 *
 */
public class MsfChartManager {

	/**
	 * 60,000 ms; the hour is 3,600,000 and the day 86,400,000.
	 */
	public static final long ONE_MIN_IN_MILLISEC = 60*1000;
	public static final long ONE_HOUR_IN_MILLISEC = 60*ONE_MIN_IN_MILLISEC;
	public static final long ONE_DAY_IN_MILLISEC = 24*ONE_HOUR_IN_MILLISEC;

	private List<Class<? extends BaseEvent>> socialEvents;
	private List<Class<? extends BaseEvent>> physiologicalEvents;

	private static MsfChartManager instance = new MsfChartManager();
	/**
	 * getInstance returns null until init has run.
	 */
	private static boolean init = false;

	/**
	 * The MSF data access object that is associated to this chart manager object.
	 */
	private MsfDao dao;

	/**
	 * Gets the one and only instance of this class..
	 * @return The instance of this MsfChartManager.
	 */
	public static MsfChartManager getInstance() {
		if (init) {
			return instance;
		}
		return null;
	}

	/**
	 * Default private constructor for this class.
	 */
	private MsfChartManager(){
		socialEvents = new ArrayList<Class<? extends BaseEvent>>();
		socialEvents.add(IncomingCallEvent.class);
		socialEvents.add(OutgoingCallEvent.class);
		socialEvents.add(MissedCallEvent.class);
		socialEvents.add(ReceivedSmsEvent.class);
		socialEvents.add(SentSmsEvent.class);

		physiologicalEvents = new ArrayList<Class<? extends BaseEvent>>();
		physiologicalEvents.add(StepEvent.class);
		physiologicalEvents.add(HeartRateEvent.class);
	}

	/**
	 * Gets the one and only instance of this class or initialize if the instance does not
	 * yet initialized.
	 * @param dao The MSF data access object used by this manager.
	 * @return The instance of this MsfChartManager.
	 */
	public static MsfChartManager getInstanceAndInit(MsfDao dao) {
		if(!init){
			instance.init(dao);
		}
		return instance;
	}

	/**
	 * Public, so calling it again replaces the DAO for every user of the singleton.
	 */
	public void init(MsfDao dao){
		this.dao = dao;
		init = true;
	}

	public List<Double> getSocialEventsData(Date startDate, Date endDate, int numberOfParts){
		return getCountDataForClasses(startDate, endDate, numberOfParts, socialEvents);
	}

	public List<Double> getPhysiologicalEventsData(Date startDate, Date endDate, int numberOfParts){
		return getCountDataForClasses(startDate, endDate, numberOfParts, physiologicalEvents);
	}

	@SuppressLint("UseSparseArrays")
	private List<Double> getCountDataForClasses(Date startDate, Date endDate, int numberOfParts, List<Class<? extends BaseEvent>> eventClasses) {
		List<Double> result = new ArrayList<Double>();

		long start = startDate.getTime();
		// compute date gap
		long step = (endDate.getTime() - start)/numberOfParts;

		for(int i=0;i<numberOfParts;i++){
			// count the events of all given classes in this part
			int sum = 0;
			for(Class<? extends BaseEvent> eventClass : eventClasses){
				BaseFriezaDao baseDao = dao.getBaseFriezaDaoForEvent(eventClass);
				if (baseDao != null) {
					Query q = new Query();
					q.between("timeStamp", start, start+step);
					// Counts from all listed classes are summed. A class without a DAO adds
					// nothing.
					sum += baseDao.getCount(q);
				}
			}

			result.add((double)sum);
			start = start + step;
		}
		return result;
	}

	public Map<String, Integer> getDurationFrequencyDataForApplicationLog(Date startDate, Date endDate) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		BaseFriezaDao baseDao = dao.getBaseFriezaDaoForEvent(ApplicationLogEvent.class);
		Query q = new Query();
		q.between("timeStamp", startDate.getTime(), endDate.getTime());
		// Without a DAO the map stays empty.
		if (baseDao != null) {
			// get the list of events
			List<ApplicationLogEvent> events = baseDao.loadAsList(q);

			// collect all duration in these events
			for (ApplicationLogEvent event : events) {
				String appName = event.getApplicationName();
				// add to map
				if(result.get(appName) == null){
					result.put(appName, event.getDuration());
				} else {
					result.put(appName, result.get(appName) + event.getDuration());
				}
			}
			return result;
		} else {
			return result;
		}
	}

	public List<Double> getAveragePhotodetectorValue(Date startDate, Date endDate, int numberOfParts) {
		List<Double> result = new ArrayList<Double>();
		BaseFriezaDao baseDao = dao.getBaseFriezaDaoForEvent(PhotodetectorEvent.class);
		if (baseDao != null) {
			long start = startDate.getTime();
			// compute date gap
			long step = (endDate.getTime() - start)/numberOfParts;
			double blockSum=0;
			// Starts at 0, so time before the first reading in the range adds nothing.
			double lastValue=0;
			long lastTime = start;
			for(int i=0;i<numberOfParts;i++){
				blockSum = 0;
				Query q = new Query();
				q.between("timeStamp", start, start+step);
				// Ascending order is required, because each event closes the interval of the one
				// before it.
				q.orderByAsc("timeStamp");
				List<PhotodetectorEvent> events = baseDao.loadAsList(q);
				// time-weighted sum of the previous value
				for(int j=0;j<events.size();j++){
					PhotodetectorEvent event = events.get(j);
					// Each reading is weighted by how long it held. With step 200, readings 10 at
					// t=0 and 20 at t=100 give 0 + 100*10 + 100*20 (to the part's end) = 3000, so
					// the average is 3000/200 = 15.0.
					blockSum += ((double) event.getTimeStamp()-lastTime)*lastValue;
					lastTime = event.getTimeStamp();
					lastValue = event.getLuxValue();
				}
				// the last value holds to the end of the part
				blockSum += ((double) start+step-lastTime)*lastValue;
				// lastValue carries into the next part, while lastTime jumps to this part's end.
				lastTime = start+step;
				// Double division: a zero step gives NaN or infinity instead of throwing.
				result.add(blockSum/step);
				start = start + step;
			}
			return result;
		} else {
			return result;
		}
	}

	public List<Double> getAverageSoundPressureValue(Date startDate, Date endDate, int numberOfParts) {
		List<Double> result = new ArrayList<Double>();
		BaseFriezaDao baseDao = dao.getBaseFriezaDaoForEvent(SoundPressureEvent.class);
		if (baseDao != null) {
			long start = startDate.getTime();
			// compute date gap
			long step = (endDate.getTime() - start)/numberOfParts;
			double blockSum=0;
			double lastValue=0;
			long lastTime = start;
			for(int i=0;i<numberOfParts;i++){
				blockSum = 0;
				Query q = new Query();
				q.between("timeStamp", start, start+step);
				q.orderByAsc("timeStamp");
				List<SoundPressureEvent> events = baseDao.loadAsList(q);
				// time-weighted sum of the previous value
				for(int j=0;j<events.size();j++){
					SoundPressureEvent event = events.get(j);
					// Same time weighting as the photodetector average, using the dB value.
					blockSum += ((double) event.getTimeStamp()-lastTime)*lastValue;
					lastTime = event.getTimeStamp();
					lastValue = event.getDbValue();
				}
				// the last value holds to the end of the part
				blockSum += ((double) start+step-lastTime)*lastValue;
				lastTime = start+step;
				result.add(blockSum/step);
				start = start + step;
			}
			return result;
		} else {
			return result;
		}
	}
}
