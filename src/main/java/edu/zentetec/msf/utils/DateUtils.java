/*
 * Chooses how many steps to split a time span into, using coarser steps for longer spans, and
 * turns one step length in milliseconds into short text such as "2 hours". Both methods are static
 * and share the millisecond constants below.
 */
package edu.zentetec.msf.utils;

import java.util.Date;

public final class DateUtils {

	private static final long ONE_MIN_IN_MILIS = 1000 * 60 * 1;

	private static final long TEN_MIN_IN_MILIS = 1000 * 60 * 10;

	private static final long ONE_HOUR_IN_MILIS = 1000 * 60 * 60 * 1;
	private static final long TWO_HOUR_IN_MILIS = 1000 * 60 * 60 * 2;
	private static final long FIVE_HOUR_IN_MILIS = 1000 * 60 * 60 * 5;
	private static final long TEN_HOUR_IN_MILIS = 1000 * 60 * 60 * 10;

	private static final long ONE_DAY_IN_MILIS = 1000 * 60 * 60 * 24;

	private static final long ONE_WEEK_IN_MILIS = 1000 * 60 * 60 * 24 * 7;

	/**
	 * Divides the span by a step length that grows with the span, truncating; for example 3 days
	 * (259,200,000 ms) falls in the 2-to-4-day band and gives 259,200,000 / 18,000,000 = 14 parts.
	 */
	public static int getNumberOfPartsBetweenDates(Date start, Date end) {
		long difference = end.getTime() - start.getTime();

		if (difference > ONE_WEEK_IN_MILIS) {
			// do day steps
			return (int) (difference / ONE_DAY_IN_MILIS);
		}

		if (difference >= 4 * ONE_DAY_IN_MILIS && difference <= ONE_WEEK_IN_MILIS) {
			// do 10 hour steps
			return (int) (difference / TEN_HOUR_IN_MILIS);
		}

		if (difference >= 2 * ONE_DAY_IN_MILIS && difference < 4 * ONE_DAY_IN_MILIS) {
			// do 5 hour steps
			return (int) (difference / FIVE_HOUR_IN_MILIS);
		}

		if (difference >= ONE_DAY_IN_MILIS && difference < 2 * ONE_DAY_IN_MILIS) {
			// do 2 hour steps
			return (int) (difference / TWO_HOUR_IN_MILIS);
		}

		if (difference >= TEN_HOUR_IN_MILIS && difference < ONE_DAY_IN_MILIS) {
			// do one hour steps
			return (int) (difference / ONE_HOUR_IN_MILIS);
		}

		if (difference >= FIVE_HOUR_IN_MILIS && difference < TEN_HOUR_IN_MILIS) {
			// do half hour steps
			return (int) (difference / (ONE_HOUR_IN_MILIS / 2));
		}

		if (difference >= TWO_HOUR_IN_MILIS && difference < FIVE_HOUR_IN_MILIS) {
			// do 10 min steps
			return (int) (difference / TEN_MIN_IN_MILIS);
		}

		if (difference >= ONE_HOUR_IN_MILIS && difference < TWO_HOUR_IN_MILIS) {
			// do 5 min steps
			return (int) (difference / (TEN_MIN_IN_MILIS / 2));
		}

		if (difference >= ONE_HOUR_IN_MILIS / 2 && difference < ONE_HOUR_IN_MILIS) {
			// do 2 min steps
			return (int) (difference / (TEN_MIN_IN_MILIS / 5));
		}

		// A span under half an hour is counted in whole minutes (20 minutes gives 20); when end is
		// before start the difference is negative and also lands here, giving zero or a negative
		// count.
		if (difference < ONE_HOUR_IN_MILIS / 2) {
			// do min steps
			return (int) (difference / ONE_MIN_IN_MILIS);
		}

		// if nothing helps do 10 substeps
		return 10;
	}

	/**
	 * Uses the largest unit the step strictly exceeds and truncates: 7,200,000 ms is not over a
	 * day but is over an hour, giving "2 hours", while exactly 3,600,000 ms is not over an hour
	 * and gives "60 mins".
	 */
	public static String getStringRepresentationForNumberOfParts(long step) {

		if (step > ONE_DAY_IN_MILIS) {
			return step / ONE_DAY_IN_MILIS + " days";
		}

		if (step > ONE_HOUR_IN_MILIS) {
			return step / ONE_HOUR_IN_MILIS + " hours";
		}

		if (step > ONE_MIN_IN_MILIS) {
			return step / ONE_MIN_IN_MILIS + " mins";
		}

		return step / 1000 + " sec";

	}
}
