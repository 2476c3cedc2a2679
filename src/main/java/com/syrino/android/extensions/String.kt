package com.syrino.android.extensions

import android.net.Uri
import android.webkit.MimeTypeMap
import com.syrino.android.TechDebt
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

const val ELLIPSIS = "…"

@Throws(URISyntaxException::class)
fun String.addQueryParameter(
	key: String,
	vararg values: String)
	: String {
	if (isBlank() || key.isBlank() || values.isEmpty()) return this

	val uri = URI(this)
	var query = String.empty()
	// With several values each one is added under "key[]", so ("id", "1", "2") appends
	// "id[]=1&id[]=2". A single value keeps the plain key.
	if (values.size > 1) {
		for (value in values) {
			query = query.appendQueryParameter("$key[]", value)
		}
	}
	else {
		query = query.appendQueryParameter(key, values.first())
	}

	// The multi-argument URI constructor quotes illegal characters in the new parameters, so
	// values are expected unencoded here. The existing query is joined as it was given, so its
	// escaped "&" and "=" stay escaped.
	query = URI(null, null, null, query, null).rawQuery
	if (!uri.rawQuery.isNullOrBlank()) query = "${uri.rawQuery}&$query"
	return URI(uri.scheme, uri.authority, uri.path, null, null).toString() + "?$query" +
		(uri.rawFragment?.let { "#$it" } ?: String.empty())
}

@Throws(URISyntaxException::class)
fun String.addQueryParameters(map: Map<String, List<String>>): String {
	var updated = this
	for ((k, v) in map) {
		updated = updated.addQueryParameter(k, *v.toTypedArray())
	}
	return updated
}

@Throws(URISyntaxException::class)
fun String.appendPathBeforeQuery(vararg paths: String): String {
	if (this.isBlank() || paths.isEmpty()) return this

	val uri = URI(this)
	var modifiedPath = uri.path
	val pathsNotBlank = paths.filter { it.isNotBlank() }
	for (s in pathsNotBlank) {
		// Segments are decoded first because the rebuilding URI constructor re-encodes the path;
		// an already encoded segment would otherwise be double-encoded.
		var decodedSegment = URLDecoder.decode(s, "UTF-8")
		// Ensures exactly one "/" at each join: "a" + "b" gives "a/b", and "a/" + "/b" gives
		// "a/b".
		if (!modifiedPath.endsWith("/") && !decodedSegment.startsWith("/")) {
			modifiedPath += "/$decodedSegment"
		}
		else if (modifiedPath.endsWith("/") && decodedSegment.startsWith("/")) {
			decodedSegment = decodedSegment.substring(1)
			modifiedPath += decodedSegment
		}
		else {
			modifiedPath += decodedSegment
		}
	}

	// The query and fragment are joined as they were given, so escaped "&" and "=" stay escaped.
	return URI(uri.scheme, uri.authority, modifiedPath, null, null).toString() +
		(uri.rawQuery?.let { "?$it" } ?: String.empty()) + (uri.rawFragment?.let { "#$it" } ?: String.empty())
}

fun String.appendQueryParameter(key: String, value: String): String {
	// Key and value are joined as given, with no encoding.
	return if (isBlank()) "$key=$value" else "$this&$key=$value"
}

inline fun String.doIfNotBlank(action: (String) -> Unit) {
	if (isNotBlank()) action(this)
}

inline fun String.doIfNotBlankOrNull(action: (String) -> Unit) {
	if (isNotBlankOrNull()) action(this)
}

fun String.Companion.empty() = ""

/**
 * Returns a given string if it is nonnull and not blank, or the supplied fallback value if it is
 * null or blank.
 *
 * If no fallback is provided, it defaults to "".
 */
fun String?.getIfNotBlank(
	fallback: String = String.empty()
): String {
	return if (this == null || isBlank()) fallback else this
}

fun String.getMimeType(
	fallbackType: String = "*/*"
): String {
	// The string is lowercased so that extension lookup matches the lowercase keys in MimeTypeMap.
	val newString = lowercase()
	val extension = MimeTypeMap.getFileExtensionFromUrl(newString)
	val mimeTypeFromExtension =
		MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
	val mimeType = if (mimeTypeFromExtension.isNullOrBlank()) fallbackType else mimeTypeFromExtension
	Timber.d("Got mime type from String: '$newString', extension: '$extension', mime type: '$mimeType'")
	return mimeType
}

fun String.getURLQueryParam(key: String): String {
	val uri = Uri.parse(this)
	val values = uri.getQueryParameters(key)
	// When a key repeats, the last value wins; a missing key gives "".
	return values.lastOrNull() ?: ""
}

fun String.inTextEllipsis(
	frontCount: Int,
	endCount: Int
): String {
	// Shortens only when at least two characters would be dropped; with (3, 2), "abcdefg" becomes
	// "abc…fg" while "abcdef" is returned unchanged.
	return if (length > (frontCount + endCount + 1)) {
		"${take(frontCount)}$ELLIPSIS${takeLast(endCount)}"
	}
	else {
		this
	}
}

@JvmOverloads
fun String?.isEqualAny(
	vararg values: String,
	ignoreCase: Boolean = false
) = values.any { this.equals(it, ignoreCase) }

fun String?.isNotBlankOrNull(): Boolean {
	return this != null && this.isNotBlank()
}

fun String.isNumeric(): Boolean {
	// Accepts optionally negative integers and decimals such as "-12.5". It rejects "1.", ".5",
	// "+1" and exponents.
	val regex = "-?\\d+(\\.\\d+)?".toRegex()
	return regex.matches(this)
}

/** Joins the inputs that are neither null nor blank, separated by ", " */
fun joinNotBlankToCommaSeparatedString(vararg inputs: String): String {
	return buildString {
		for (input in inputs) {
			if (input.isNotBlankOrNull()) {
				append(input)
				append(", ")
			}
		}
		// Drop the trailing separator
		if (isNotBlank()) deleteLast(2)
	}
}

fun String?.notEquals(
	other: String?,
	ignoreCase: Boolean = false
): Boolean {
	return !this.equals(other, ignoreCase)
}

/**
 * Returns this instance if it is neither null nor blank, otherwise returns null.
 */
fun String?.orNullIfBlank(): String? {
	if (this.isNullOrBlank()) return null
	return this
}

fun String.parseAsHexColor(
	fallbackColor: Int = PLACEHOLDER_COLOR()
): Int {
	if (isBlank() || get(0) != '#') return fallbackColor

	// Parsing as Long is needed because "FF336699" exceeds Int range; toInt() then keeps the low
	// 32 bits as a signed ARGB int. Non-hex characters, or none, fall back.
	var hexColor = substring(1)
		.toLongOrNull(16) ?: return fallbackColor
	// A 7-character string such as "#336699" is RRGGBB, so 0xFF alpha is added to make it opaque.
	// A 9-character string already carries its alpha as AARRGGBB. Any other length falls back.
	if (this.length == 7) {
		// Adding the alpha if the string doesn't have it
		hexColor = hexColor or 0x00000000ff000000
	}
	else if (this.length != 9) return fallbackColor

	return hexColor.toInt()
}

/**
 * Parses the receiver with the ISO 8601 format as a UTC date time. Returns the current time if
 * the receiver is blank or cannot be parsed.
 *
 * @return The represented DateTime converted to the specified zoneId
 */
@JvmOverloads
fun String.parseAsISO8601(
	zoneId: ZoneId = ZoneId.systemDefault()
): ZonedDateTime {
	return try {
		// Blank input and parse failures both yield "now" rather than throwing, so callers cannot
		// tell an invalid date apart from the current time.
		if (isBlank()) ZonedDateTime.now(zoneId)
		else {
			// The text is read as a zone-less local time, pinned to UTC, then converted.
			// "2020-01-01T12:00:00" with zone UTC+2 becomes 14:00.
			LocalDateTime.parse(this, DateTimeFormat.ISO_8601.getNewFormat(TechDebt.getContext()))
				.atZone(TimeKeeper.UTC_ZONE_ID)
				.withZoneSameInstant(zoneId)
		}

	}
	catch (e: DateTimeParseException) {
		Timber.e(e, "Failed to parse date: \'$this\'")
		ZonedDateTime.now(zoneId)
	}
}

/** Filters out all whitespace characters from this String */
fun String.removeAllSpaces() = replace("\\s".toRegex(), "")

/**
 * Removes the last word from the given string. Optionally begin word removal from the given offset
 * in the string (i.e. remove the last word if there was a character at offset positions from the end
 * of the string).
 */
fun String.removeLastWord(
	offset: Int = 0
): String {
	// An offset beyond the range leaves the string unchanged. Characters in the last offset
	// positions are always kept.
	if (offset < 0 || offset > this.length) return this

	val textBeforeOffset = this.substring(0, this.length - offset)
	val textAfterOffset = this.substring(this.length - offset)
	val lastWhitespaceIndex = textBeforeOffset.lastIndexOfAny(charArrayOf(' ', '\n'))
	// Without a space or newline before the offset, the whole head is one word, so everything is
	// dropped, including the text after the offset.
	if (lastWhitespaceIndex < 0) return String.empty()

	// The separating whitespace is removed along with the word, so "foo bar" becomes "foo".
	val retainedText = textBeforeOffset.substring(0, lastWhitespaceIndex)

	return retainedText + textAfterOffset
}

/**
 * Checks if the string starts with any given prefix in the provided list.
 */
fun String?.startsWithAny(
	vararg prefixes: String
): Boolean {
	// A null receiver matches no prefix. An empty prefix matches any non-null string.
	return prefixes.any { this?.startsWith(it) ?: false }
}

/** Returns an HttpUrl.Builder parsed from this String, or null if it is not a URL */
fun String.toHttpUrlBuilder() = this.toHttpUrlOrNull()?.newBuilder()

fun String.toMNString() = MNString.fromString(this)

/** Returns the current String as a date only */
fun String.toMonthDayYearDate() = TimeWizard.formatStandard(this, TimeFormat.Standard.SHORT_DATE)

fun String.toRelativeLongFutureTime() = TimeWizard.formatRelative(this, TimeFormat.Relative.LONG_FUTURE)

fun String.toRelativeLongPastTime() = TimeWizard.formatRelative(this, TimeFormat.Relative.LONG_PAST)

fun String.toRelativeShortPastTime() = TimeWizard.formatRelative(this, TimeFormat.Relative.SHORT_PAST)

/**
 * Given a short date string input with any supported delimiter such as '-' or '/' and in any
 * supported date order, return the long date representation in the current language.
 */
fun String.toSmartDateLong() = TimeWizard.formatSmart(this, TimeFormat.Smart.LONG_DATE)

/**
 * Given a short date string input with any supported delimiter such as '-' or '/' and in any
 * supported date order, return the medium date representation in the current language.
 */
fun String.toSmartDateMedium() = TimeWizard.formatSmart(this, TimeFormat.Smart.MEDIUM_DATE)

/**
 * Given a short date string input with any supported delimiter such as '-' or '/' and in any
 * supported date order, return the short date representation in the current language.
 */
fun String.toSmartDateShort() = TimeWizard.formatSmart(this, TimeFormat.Smart.SHORT_DATE)

/** Returns the current String as a time only */
fun String.toStandardTime(): String = TimeWizard.formatStandard(this, TimeFormat.Standard.TIME)

/** Returns the current String as a time only, including it's time zone */
fun String.toStandardTimeWithTimeZone(): String =
	TimeWizard.formatStandard(this, TimeFormat.Standard.TIME_TZ)
