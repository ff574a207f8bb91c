/*
 * Holds one calendar occurrence together with fields copied from its parent event. The object can
 * be copied with clone and passed between components as a Parcelable. writeToParcel and CREATOR
 * must read and write the fields in exactly the same order; booleans travel as single bytes. A
 * null eventTimezone is reported to ErrorReporter, and clone also replaces it.
 */
package com.seldelin.shared.calendar.provider.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import app.crashreport.ErrorReporter;

import com.seldelin.shared.BaseApplication;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class Instance implements Cloneable, Parcelable {

	//================================================================================================
	// Fields
	//================================================================================================
	
	//From Instance
	public long instanceId;
	public long eventId;
	
	public long begin;
	public long end;
	public int startDay;
	public int startMinute;
	public int endDay;
	public int endMinute;
	
	//From Event
	public long calendarId;
	public String organizer;
	public boolean guestsCanModify;
	public boolean canModifyEvent;
	
	public long dtstart;
	public long dtend;
	public String title;
	public String description;
	public String eventLocation;
	public String eventTimezone;
	public String duration;
	public String rdate;
	public String exdate;
	public String rrule;
	public String exrule;
	
	public boolean isRepeating;
	public boolean hasAlarm;
	public boolean allDay;
	public int color;
	
	static {
		Calendar.getInstance();
	}
	
	/**
	 * Returns the raw millis followed by a formatted date and time in parentheses, with noon and
	 * midnight shown as times. It is used only by toString for readable dumps.
	 */
	public static String formatMillis(long timeMillis) {
		return timeMillis + " ( "+ DateUtils.formatDateRange(
			BaseApplication.instance, timeMillis, timeMillis,
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
			      | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT
		)+ " ) ";
	}
	
	public Instance() {
	}

	@Override
	public final Object clone() {
		
		try {
			super.clone();
		} catch (CloneNotSupportedException ignored) {
		}
		
		Instance instance = new Instance();
		instance.instanceId = instanceId;
		instance.eventId = eventId;
		instance.begin = begin;
		instance.end = end;
		instance.startDay = startDay;
		instance.startMinute = startMinute;
		instance.endDay = endDay;
		instance.endMinute = endMinute;
		instance.calendarId = calendarId;
		instance.organizer = organizer;
		instance.guestsCanModify = guestsCanModify;
		instance.canModifyEvent = canModifyEvent;
		instance.dtstart = dtstart;
		instance.dtend = dtend;
		instance.title = title;
		instance.description = description;
		instance.eventLocation = eventLocation;
		instance.eventTimezone = eventTimezone;
		// The copy gets UTC for all-day events and the device default zone otherwise. The original
		// keeps its null.
		if (eventTimezone == null) {
			Exception exception = new Exception("eventTimezone is null!!");
			ErrorReporter.getInstance().reportException(
			  exception, "Instance.clone", exception.getMessage(), false);
			if (allDay) {
				instance.eventTimezone = TimeZone.getTimeZone("UTC").getID();
			} else {
				instance.eventTimezone = TimeZone.getDefault().getID();
			}
		}
		instance.duration = duration;
		instance.rdate = rdate;
		instance.exdate = exdate;
		instance.rrule = rrule;
		instance.exrule = exrule;
		instance.isRepeating = isRepeating;
		instance.hasAlarm = hasAlarm;
		instance.allDay = allDay;
		instance.color = color;
		
		return instance;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Instance instance = (Instance) o;
		return instanceId == instance.instanceId && eventId == instance.eventId
		       && begin == instance.begin && end == instance.end
		       && startDay == instance.startDay && startMinute == instance.startMinute
		       && endDay == instance.endDay && endMinute == instance.endMinute
		       && calendarId == instance.calendarId
		       && guestsCanModify == instance.guestsCanModify
		       && canModifyEvent == instance.canModifyEvent
		       && dtstart == instance.dtstart && dtend == instance.dtend
		       && isRepeating == instance.isRepeating && hasAlarm == instance.hasAlarm
		       && allDay == instance.allDay && color == instance.color
		       && Objects.equals(organizer, instance.organizer)
		       && Objects.equals(title, instance.title)
		       && Objects.equals(description, instance.description)
		       && Objects.equals(eventLocation, instance.eventLocation)
		       && Objects.equals(eventTimezone, instance.eventTimezone)
		       && Objects.equals(duration, instance.duration)
		       && Objects.equals(rdate, instance.rdate)
		       && Objects.equals(exdate, instance.exdate)
		       && Objects.equals(rrule, instance.rrule)
		       && Objects.equals(exrule, instance.exrule);
	}

	@Override
	public final int hashCode() {
		// Hashes the same fields that equals compares, keeping equal objects at equal hashes.
		return Objects.hash(
		  instanceId, eventId, begin, end, startDay, startMinute, endDay,
		  endMinute, calendarId, organizer, guestsCanModify, canModifyEvent, dtstart,
		  dtend, title, description, eventLocation,
		  eventTimezone, duration, rdate, exdate, rrule, exrule, isRepeating,
		  hasAlarm, allDay, color
		);
	}

	@Override
	public final String toString() {
		return "Instance{" +
		  "\n\tid=" + instanceId +
		  ",\n\teventId=" + eventId +
		  ",\n\tbegin=" + formatMillis(begin) +
		  ",\n\tend=" + formatMillis(end) +
		  ",\n\tstartDay=" + startDay +
		  ",\n\tstartMinute=" + startMinute +
		  ",\n\tendDay=" + endDay +
		  ",\n\tendMinute=" + endMinute +
		  ",\n\tcalendarId=" + calendarId +
		  ",\n\torganizer='" + organizer + '\'' +
		  ",\n\tguestsCanModify=" + guestsCanModify +
		  ",\n\tcanModifyEvent=" + canModifyEvent +
		  ",\n\tdtstart=" + formatMillis(dtstart) +
		  ",\n\tdtend=" + formatMillis(dtend) +
		  ",\n\ttitle='" + title + '\'' +
		  ",\n\tdescription='" + description + '\'' +
		  ",\n\teventLocation='" + eventLocation + '\'' +
		  ",\n\teventTimezone='" + eventTimezone + '\'' +
		  ",\n\tduration='" + duration + '\'' +
		  ",\n\trdate='" + rdate + '\'' +
		  ",\n\texdate='" + exdate + '\'' +
		  ",\n\trrule='" + rrule + '\'' +
		  ",\n\texrule='" + exrule + '\'' +
		  ",\n\tisRepeating=" + isRepeating +
		  ",\n\thasAlarm=" + hasAlarm +
		  ",\n\tallDay=" + allDay +
		  ",\n\tcolor=" + color +
		  '}';
	}
	
	/**
	 * Reads back in the order writeToParcel writes. Adding or reordering a field requires the same
	 * change in both places, or later fields are misread. It always recreates a plain Instance, so
	 * subclass types are lost across a parcel.
	 */
	public static final Creator<Instance> CREATOR = new Creator<Instance>() {
		@Override
		public Instance createFromParcel(Parcel in) {
			Instance instance = new Instance();
			instance.instanceId = in.readLong();
			instance.eventId = in.readLong();
			instance.begin = in.readLong();
			instance.end = in.readLong();
			instance.startDay = in.readInt();
			instance.startMinute = in.readInt();
			instance.endDay = in.readInt();
			instance.endMinute = in.readInt();
			instance.calendarId = in.readLong();
			instance.organizer = in.readString();
			// Any byte other than 1 reads as false; writeToParcel writes only 1 or 0.
			instance.guestsCanModify = in.readByte() == 1;
			instance.canModifyEvent = in.readByte() == 1;
			instance.dtstart = in.readLong();
			instance.dtend = in.readLong();
			instance.title = in.readString();
			instance.description = in.readString();
			instance.eventLocation = in.readString();
			instance.eventTimezone = in.readString();
			instance.duration = in.readString();
			instance.rdate = in.readString();
			instance.exdate = in.readString();
			instance.rrule = in.readString();
			instance.exrule = in.readString();
			instance.isRepeating = in.readByte() == 1;
			instance.hasAlarm = in.readByte() == 1;
			instance.allDay = in.readByte() == 1;
			instance.color = in.readInt();
			return instance;
		}
		
		@Override
		public Instance[] newArray(int size) {
			return new Instance[size];
		}
	};
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		
		parcel.writeLong(instanceId);
		parcel.writeLong(eventId);
		parcel.writeLong(begin);
		parcel.writeLong(end);
		parcel.writeInt(startDay);
		parcel.writeInt(startMinute);
		parcel.writeInt(endDay);
		parcel.writeInt(endMinute);
		parcel.writeLong(calendarId);
		parcel.writeString(organizer);
		parcel.writeByte(guestsCanModify ? (byte) 1 : (byte) 0);
		parcel.writeByte(canModifyEvent ? (byte) 1 : (byte) 0);
		parcel.writeLong(dtstart);
		parcel.writeLong(dtend);
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(eventLocation);
		parcel.writeString(eventTimezone);
		// Only reports the problem; the null is still written, and CREATOR reads it back as null.
		// EmptyInstance is exempt from the report.
		if (!(this instanceof EmptyInstance) && eventTimezone == null) {
			ErrorReporter.getInstance().reportThrowable(
			  "Instance.writeToParcel",
			  new Exception("eventTimezone is null!!")
			);
		}
		parcel.writeString(duration);
		parcel.writeString(rdate);
		parcel.writeString(exdate);
		parcel.writeString(rrule);
		parcel.writeString(exrule);
		parcel.writeByte(isRepeating ? (byte) 1 : (byte) 0);
		parcel.writeByte(hasAlarm ? (byte) 1 : (byte) 0);
		parcel.writeByte(allDay ? (byte) 1 : (byte) 0);
		parcel.writeInt(color);
	}
}
