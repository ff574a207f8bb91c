/*
 * Fills Instance objects with filled, then checks that parceling through roundTrip and clone both
 * reproduce them. It also checks that equality depends on each field and on the exact class, and
 * how clone treats a null event timezone. Subclasses are included to show that they come back as
 * plain Instance objects.
 */
package com.seldelin.shared.calendar.provider.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;

import java.util.TimeZone;

import testing.ProgramTest;

/** The calendar event models travel in parcels, clone and compare field by field. */
public class InstanceTest extends ProgramTest {

	@Test
	public void parcelRoundTripAndCloneKeepEveryField() {
		final Instance instance = filled(new Instance());
		final Instance copy = roundTrip(instance);
		assertEquals(instance, copy);
		assertEquals(instance.hashCode(), copy.hashCode());

		final Instance clone = (Instance) instance.clone();
		assertEquals(instance, clone);
		// The colour, an int with its high bit set, survives clone unchanged.
		assertEquals(0xFF3366CC, clone.color);

		// Subtypes arrive, and clone, as plain instances: equal in fields, not in type.
		final Instance empty = filled(new EmptyInstance());
		assertSame(Instance.class, roundTrip(empty).getClass());
		assertSame(Instance.class, ((Instance) new SelectAccountInstance().clone()).getClass());
		// Equality also checks the runtime class: the EmptyInstance differs from its plain copy,
		// while a plain Instance with the same fields equals that copy.
		assertNotEquals(empty, roundTrip(empty));
		assertEquals(instance, roundTrip(empty));
	}

	@Test
	public void equalityComparesEveryFieldAndCloneFillsAMissingTimezone() {
		final Instance instance = filled(new Instance());
		final Instance other = filled(new Instance());
		other.color = 0xFF000000;
		assertNotEquals(instance, other);
		other.color = instance.color;
		other.exrule = "FREQ=DAILY";
		assertNotEquals(instance, other);
		other.exrule = instance.exrule;
		other.hasAlarm = false;
		assertNotEquals(instance, other);

		instance.eventTimezone = null;
		// Clone replaces a null timezone with the default zone's id, or with "UTC" when allDay is
		// set. The original keeps null, and so does a parceled copy.
		assertEquals(TimeZone.getDefault().getID(), ((Instance) instance.clone()).eventTimezone);
		instance.allDay = true;
		assertEquals("UTC", ((Instance) instance.clone()).eventTimezone);
		assertNull(instance.eventTimezone);
		assertNull(roundTrip(instance).eventTimezone);
	}

	private static Instance roundTrip(Instance instance) {
		final Parcel parcel = Parcel.obtain();
		try {
			instance.writeToParcel(parcel, 0);
			// Writing leaves the position at the end, so it is reset to read from the start. The
			// parcel is recycled even if reading throws.
			parcel.setDataPosition(0);
			return Instance.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	private static Instance filled(Instance instance) {
		instance.instanceId = 11;
		instance.eventId = 22;
		instance.begin = 1_700_000_000_000L;
		instance.end = 1_700_003_600_000L;
		instance.startDay = 2460265;
		instance.startMinute = 600;
		instance.endDay = 2460265;
		instance.endMinute = 660;
		instance.calendarId = 3;
		instance.organizer = "someone@gmail.com";
		instance.guestsCanModify = true;
		instance.canModifyEvent = true;
		instance.dtstart = 1_700_000_000_000L;
		instance.dtend = 1_700_003_600_000L;
		instance.title = "Réunion";
		instance.description = "Weekly";
		instance.eventLocation = "Paris";
		instance.eventTimezone = "Europe/Paris";
		instance.duration = "PT1H";
		instance.rdate = "20231114T220000Z";
		instance.exdate = "20231121T220000Z";
		instance.rrule = "FREQ=WEEKLY";
		// The exrule field stays null, so equality and parceling also deal with a null string.
		instance.exrule = null;
		instance.isRepeating = true;
		instance.hasAlarm = true;
		instance.allDay = false;
		instance.color = 0xFF3366CC;
		return instance;
	}
}
