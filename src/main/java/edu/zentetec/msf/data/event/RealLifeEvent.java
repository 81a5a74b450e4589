/*
 * Stores an activity record that spans two timestamps and carries free-text category, activity,
 * place, people and description fields, all set through one constructor or the setters. The start
 * lives in the base-class timestamp and the end in its own field, and ILongEvent exposes both as
 * dates. Unlike the context-driven events, it has no ContextEvent constructor and does not
 * implement IDynamixEvent. The description joins the texts and drops optional parts that are null
 * or empty, while the dump writes every field unchanged in DUMP_HEADER order.
 */
package edu.zentetec.msf.data.event;

import edu.zentetec.msf.data.event.base.BaseEvent;
import edu.zentetec.msf.data.event.base.ILongEvent;
import edu.zentetec.msf.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanlavan.frieza.annotation.Entity;

@Entity
public final class RealLifeEvent extends BaseEvent implements ILongEvent,
		Serializable {

	private static final long serialVersionUID = 806154871885577325L;

	private static final String DUMP_HEADER = "Id,Category,Activity,Place,People,Description,Start Time,End Time";
	
	/**
	 * End of the span in the same unit as the base timestamp; nothing here checks that it is not
	 * before the start.
	 */
	private long endTimeStamp;

	private String activity;

	private String category;

	private String place;

	private String people;

	private String description;

	public RealLifeEvent() {
	}

	public RealLifeEvent(long startTimeStamp, long endTimeStamp,
			String activity, String category, String place, String people,
			String description) {
		// The start goes into the base-class timestamp; getStartDate returns the base class's
		// getDate.
		setTimeStamp(startTimeStamp);
		setEndTimeStamp(endTimeStamp);
		setActivity(activity);
		setCategory(category);
		setPeople(people);
		setPlace(place);
		setDescription(description);
	}

	@Override
	public Date getStartDate() {
		return getDate();
	}

	@Override
	public Date getEndDate() {
		return new Date(endTimeStamp);
	}

	@Override
	public String getEventName() {
		return "Real Life Event";
	}

	@Override
	public String getEventDescription() {
		StringBuilder sb = new StringBuilder();
		// Category and activity are always appended, and a null one prints as "null". People,
		// place and comment are added only when non-empty. For example, category "Work", activity
		// "Meeting", people "", place "Office" and description null give "Work: Meeting, at:
		// Office".
		sb.append(getCategory()).append(": ").append(getActivity())
				.append(getPeople()==null||"".equals(getPeople()) ? "" : new StringBuilder(
						", with: ").append(getPeople()).toString())
				.append(getPlace()==null||"".equals(getPlace()) ? "" : new StringBuilder(
						", at: ").append(getPlace()).toString())
				.append(getDescription()==null||"".equals(getDescription()) ? "" : new StringBuilder(
						", comment: ").append(getDescription()).toString());
		return sb.toString();
	}

	@Override
	public List<String> getEventDump() {
		List<String> res = new ArrayList<String>();
		res.add(String.valueOf(getId()));
		// The dump order is category, activity, place, people, description, which differs from the
		// constructor's argument order and must stay matched to DUMP_HEADER; null fields enter the
		// list as null.
		res.add(getCategory());
		res.add(getActivity());
		res.add(getPlace());
		res.add(getPeople());
		res.add(getDescription());
		res.add(FileUtils.getDateStringForBackup(getStartDate()));
		res.add(FileUtils.getDateStringForBackup(getEndDate()));
		return res;
	}

	@Override
	public String getEventDumpHeader() {
		return DUMP_HEADER;
	}

	public long getEndTimeStamp() {
		return endTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
}
