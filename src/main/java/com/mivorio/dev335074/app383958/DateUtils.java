package com.mivorio.dev335074.app383958;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores them ("yyyy-MM-dd HH:mm:ss" in UTC, so text order is time order in SQL)
 * and as feeds write them (RFC 822 in RSS, ISO 8601 in Atom and Dublin Core).
 */
public final class DateUtils {

	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Tried in turn by parse. "yy" reads a four-digit year as written and a two-digit one in the
	 * current century. ISO zones reach these in RFC 822 form ("Z" and "+01:00" become "+0000" and
	 * "+0100").
	 */
	private static final String[] FORMATS = {
			STORED_FORMAT,
			"yyyy-MM-dd'T'HH:mm:ssZ",
			"yyyy-MM-dd'T'HH:mmZ",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd",
			"EEE, d MMM yy HH:mm:ss z",
			"EEE, d MMM yy HH:mm z",
			"d MMM yy HH:mm:ss z",
			"d MMM yy HH:mm z"
	};

	/**
	 * Units of getRelativeTime, largest first, in seconds.
	 */
	private static final long[] UNIT_SECONDS = { 365L * 86400, 30L * 86400, 86400, 3600, 60 };
	private static final String[] UNIT_NAMES = { "year", "month", "day", "hour", "minute" };

	private DateUtils() {
	}

	private static SimpleDateFormat createFormat(String pattern) {
		// Locale.US keeps English day and month names whatever the device locale. A new format is
		// made per call because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Texts without a zone (the stored format among them) are UTC.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * The date in the stored format.
	 */
	public static String format(Date date) {
		return createFormat(STORED_FORMAT).format(date);
	}

	/**
	 * The current time in the stored format.
	 */
	public static String getCurrentDate() {
		return format(new Date());
	}

	/**
	 * Same as getCurrentDate.
	 */
	public static String now() {
		return getCurrentDate();
	}

	/**
	 * Reads the stored format, RFC 822 ("Tue, 10 Jun 2003 04:00:00 GMT") and ISO 8601
	 * ("2003-12-13T18:30:02Z", "2003-12-13T18:30:02.25+01:00", "2003-12-13"). Null when the text
	 * is none of these.
	 */
	public static Date parse(String text) {
		if (text == null) {
			return null;
		}
		String value = text.trim();
		// Index 10 is 'T' in ISO date-times only. For example, "2003-12-13T18:30:02.25+01:00"
		// becomes "2003-12-13T18:30:02+0100".
		if (value.length() > 10 && value.charAt(10) == 'T') {
			// Fractions of a second are dropped; the zone is rewritten in RFC 822 form.
			value = value.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
					.replaceFirst("([+-]\\d\\d):?(\\d\\d)$", "$1$2");
		}
		// Order matters: the first pattern that matches the whole text wins.
		for (String pattern : FORMATS) {
			ParsePosition position = new ParsePosition(0);
			Date date = createFormat(pattern).parse(value, position);
			// The whole text must match, or "2003-12-13T18:30" would pass as "2003-12-13".
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Same as parse.
	 */
	public static Date parseDate(String text) {
		return parse(text);
	}

	/**
	 * How long before now the date is, in its largest whole unit: "5 minutes ago", "1 day ago";
	 * "just now" under a minute and for dates after now. Empty for no date.
	 */
	public static String getRelativeTime(Date date, Date now) {
		if (date == null || now == null) {
			return "";
		}
		// Integer division truncates, so 59 seconds gives 0. A future date gives a negative count,
		// which no unit matches.
		long seconds = (now.getTime() - date.getTime()) / 1000;
		for (int i = 0; i < UNIT_SECONDS.length; i++) {
			// For example, 90061 seconds gives 0 years and 0 months, then 90061 / 86400 = 1, so "1
			// day ago". A month is 30 days, so 40 days is "1 month ago".
			long count = seconds / UNIT_SECONDS[i];
			if (count > 0) {
				return count + " " + UNIT_NAMES[i] + (count > 1 ? "s" : "") + " ago";
			}
		}
		return "just now";
	}
}
