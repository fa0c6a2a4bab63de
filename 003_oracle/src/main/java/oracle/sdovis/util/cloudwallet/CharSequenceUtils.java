/*
 * String helpers for any CharSequence, mostly converting the input to a String and delegating to
 * String methods, plus byte-budget truncation and regex selection. The strip methods build on
 * startsWith, endsWith and substring. truncateBytes skips encoding when a per-char byte bound
 * shows the input fits, and matchAny returns a reusable matching function. Results are Strings
 * typed as CharSequence.
 */
package oracle.sdovis.util.cloudwallet;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharSequenceUtils {

	// Fields ======================================================================================================

	static LinkedHashMap<Charset, Integer> CHARSETS_MAX_BYTES = new LinkedHashMap<Charset, Integer>() {{
		// Upper bound of bytes one char may need in each listed charset; charsets not listed
		// always take the encoding path of truncateBytes.
		put(StandardCharsets.UTF_8, 4);
		put(StandardCharsets.UTF_16, 4);
		put(StandardCharsets.UTF_16BE, 4);
		put(StandardCharsets.UTF_16LE, 4);
	}};


	// Public ======================================================================================================

	public static CharSequence unquote(CharSequence sequence) {
		// A quoted abc gives abc, while a lone quote character gives an empty result, since it
		// both starts and ends with the quote.
		return stripSurrounding(sequence, "\"");
	}

	public static CharSequence enquote(CharSequence sequence) {
		return "\"" + sequence + "\"";
	}

	/**
	 * Strips only when the delimiter sits at both ends, end first; a delimiter on one side only
	 * leaves the input as is.
	 */
	public static CharSequence stripSurrounding(CharSequence string, CharSequence characters) {
		return isDelimited(string, characters) ?
				stripStart(stripEnd(string, characters), characters):
				string;
	}

	public static CharSequence stripStart(CharSequence string, CharSequence prefix) {
		return startsWith(string, prefix) ?
				substring(string, prefix.length()):
				string;
	}

	public static CharSequence stripEnd(CharSequence string, CharSequence suffix) {
		return endsWith(string, suffix) ?
				substring(string, 0, string.length() - suffix.length()):
				string;
	}

	public static boolean isDelimited(CharSequence string, CharSequence delimiter) {
		return startsWith(string, delimiter) && endsWith(string, delimiter);
	}

	/**
	 * Clamps length into 0..input.length(), so truncate("abc", 5) returns abc and a negative
	 * length returns an empty string.
	 */
	public static CharSequence truncate(CharSequence input, int length) {
		return substring(input, 0, Math.min(input.length(), Math.max(0, length)));
	}

	/**
	 * Fast path: with UTF-8 a 10-char input needs at most 40 bytes, so a budget of 41 returns it
	 * unchanged, while 40 fails the strict test. Otherwise encoding stops once the next char no
	 * longer fits, the coder result is ignored, and only the bytes written are decoded back.
	 */
	public static CharSequence truncateBytes(CharSequence input, int availableBytes, Charset charset) {
		// Check if no remapping necessary by default
		if (CHARSETS_MAX_BYTES.containsKey(charset) &&
				input.length() * CHARSETS_MAX_BYTES.get(charset) < availableBytes) {
			return input;
		}

		// Target mapping buffer
		byte[] output = new byte[availableBytes];
		// Output buffer
		ByteBuffer outBuf = ByteBuffer.wrap(output);
		// Input buffer
		CharBuffer inBuf = CharBuffer.wrap(input);
		// Performing conversion
		charset.newEncoder().encode(inBuf, outBuf, true);
		// Create string for mapping
		return new String(output, 0, outBuf.position(), charset);
	}

	public static int getLengthBytes(CharSequence input, Charset charset) {
		return input.toString().getBytes(charset).length;
	}

	public static CharSequence substring(CharSequence input, int beginIndex) {
		return substring(input, beginIndex, input.length());
	}

	public static CharSequence substring(CharSequence string, int beginIndex, int endIndex) {
		return string.toString().substring(beginIndex, endIndex);
	}

	public static boolean contentEquals(CharSequence a, CharSequence b) {
		return a.toString().contentEquals(b);
	}

	public static boolean startsWith(CharSequence sequence, CharSequence prefix) {
		return sequence.toString().startsWith(prefix.toString());
	}

	public static boolean endsWith(CharSequence sequence, CharSequence suffix) {
		return sequence.toString().endsWith(suffix.toString());
	}


	public static byte[] getBytes(CharSequence seq, Charset charSet) {
		return seq.toString().getBytes(charSet);
	}


	public static int indexOf(CharSequence seq, CharSequence find) {
		return seq.toString().indexOf(find.toString());
	}


	public static boolean isEmpty(CharSequence seq) {
		return seq.length()==0;
	}

	public static String toUpperCase(CharSequence input) {
		// A fixed locale keeps case mapping independent of the default locale, which in Turkish,
		// for example, maps i differently.
		return input.toString().toUpperCase(Locale.ENGLISH);
	}

	public static String toLowerCase(CharSequence input) {
		return input.toString().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * A null array means no patterns, so the function always returns empty; each pattern must
	 * match the whole sequence, and the first in array order wins.
	 */
	public static Function<CharSequence, Optional<Matcher>> matchAny(Pattern... patterns) {
		List<Pattern> patternList = Optional.ofNullable(patterns)
				.map(Arrays::asList)
				.orElse(Collections.emptyList());

		return seq -> {
			// Searching for first matching pattern
			for (Pattern pattern : patternList) {
				Matcher matcher = pattern.matcher(seq);
				if (matcher.matches()) {
					return Optional.ofNullable(matcher);
				}
			}
			// If none matched -> negative result
			return Optional.empty();
		};
	}
}
