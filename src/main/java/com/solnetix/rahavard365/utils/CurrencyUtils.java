/*
 * Converts between ASCII and Persian digits and formats numbers, percentages and abbreviated
 * magnitudes as Persian-digit strings for display. Each formatter first renders the number with a
 * DecimalFormat pattern and then passes the result through toFarsi, so grouping commas and the
 * decimal point also become Persian separators. The short-value methods pick a K, M or B scale,
 * divide by it, and reuse valueFormat, valueFormatForVolumes or format for the result.
 */
package com.solnetix.rahavard365.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CurrencyUtils {
	/**
	 * Indexes 0 to 9 hold the Persian digits in numeric order, index 10 replaces the comma and
	 * index 11 replaces the dot; every conversion method depends on this ordering.
	 */
	private static String[] farsiChars = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "٬", "٫"};

	/**
	 * Only digits are mapped back; the Persian separators at indexes 10 and 11 are left in place.
	 */
	public static String toEnglish(String number) {
		return number.replaceAll(farsiChars[0], "0")
				.replaceAll(farsiChars[1], "1")
				.replaceAll(farsiChars[2], "2")
				.replaceAll(farsiChars[3], "3")
				.replaceAll(farsiChars[4], "4")
				.replaceAll(farsiChars[5], "5")
				.replaceAll(farsiChars[6], "6")
				.replaceAll(farsiChars[7], "7")
				.replaceAll(farsiChars[8], "8")
				.replaceAll(farsiChars[9], "9");
	}

	public static String toFarsi(String source) {
		// Digits are literal as regex patterns, so replaceAll works for them; the dot goes through
		// replace because the regex "." would match every character.
		return source
				.replaceAll("0", farsiChars[0])
				.replaceAll("1", farsiChars[1])
				.replaceAll("2", farsiChars[2])
				.replaceAll("3", farsiChars[3])
				.replaceAll("4", farsiChars[4])
				.replaceAll("5", farsiChars[5])
				.replaceAll("6", farsiChars[6])
				.replaceAll("7", farsiChars[7])
				.replaceAll("8", farsiChars[8])
				.replaceAll("9", farsiChars[9])
				.replaceAll(",", farsiChars[10])
				.replace(".", farsiChars[11]);
	}
	/**
	 * Like toFarsi, but commas are left unchanged, so only the digits and the dot are converted.
	 */
	public static String toFarsiVersion(String source) {
		return source
				.replaceAll("0", farsiChars[0])
				.replaceAll("1", farsiChars[1])
				.replaceAll("2", farsiChars[2])
				.replaceAll("3", farsiChars[3])
				.replaceAll("4", farsiChars[4])
				.replaceAll("5", farsiChars[5])
				.replaceAll("6", farsiChars[6])
				.replaceAll("7", farsiChars[7])
				.replaceAll("8", farsiChars[8])
				.replaceAll("9", farsiChars[9])
				.replace(".", farsiChars[11]);
	}

	public static String toFarsiWithoutConvertDot(String source) {
		// Converts everything, then turns the Persian decimal separator back into a dot; any such
		// separator already present in source also becomes a dot.
		return toFarsi(source).replaceAll(farsiChars[11], ".");
	}

	public static String percentFormat(Double number) {
		// Scales a fraction to a percent: 0.1234 becomes 12.34, then ۱۲٫۳۴٪; at most two fraction
		// digits are kept, using DecimalFormat's default half-even rounding.
		return toFarsi(new DecimalFormat("###,###,###.##").format(number * 100)) + "٪";
	}
    public static String percentFormat(BigDecimal number) {
		// A null value gives an empty string instead of a formatted percent.
		if (number == null)
			return "";
        return toFarsi(new DecimalFormat("###,###,###.##").format(number.multiply(new BigDecimal("100")))) + "٪";
    }

	public static String percentDownloadFormat(Double number){
		// The "##" pattern keeps no fraction digits, so 0.456 becomes 45.6 and rounds to 46.
		return toFarsi(new DecimalFormat("##").format(number * 100)) + "٪";

	}

	public static String valueFormat(float number) {
		// The pattern has no grouping, so 12345.678 becomes 12345.68 with no thousands separators.
		return toFarsi(new DecimalFormat("###.##").format(number));
	}

	public static String valueFormatForVolumes(float number) {
		// Same as valueFormat, but it keeps up to three fraction digits instead of two.
		return toFarsi(new DecimalFormat("###.###").format(number));
	}

    public static String valueFormat(BigDecimal number) {
		return toFarsi(new DecimalFormat("###.##").format(number));
    }

    public static String valueFormatForVolumes(BigDecimal number) {
		return toFarsi(new DecimalFormat("###.###").format(number));
	}

	public static String format(Double number) {
		return toFarsi(new DecimalFormat("###,###,###.##").format(number));
	}

	public static String indexFormat(Double number) {
		return toFarsi(new DecimalFormat("###,###,###").format(number));
	}

	public static String indexFormat(BigDecimal number) {
		return toFarsi(new DecimalFormat("###,###,###").format(number));
	}

	public static String format(String number) {
		// The string must parse as a decimal number, or the BigDecimal constructor throws
		// NumberFormatException.
		return toFarsi(new DecimalFormat("###,###,###.##").format(new BigDecimal(number)));
	}

	public static String format(float number) {
		return toFarsi(new DecimalFormat("###,###,###.##").format(number));
	}

	public static String format(BigDecimal number) {
		if (number == null)
			return "";
		return toFarsi(new DecimalFormat("###,###,###.##").format(number));
	}

	public static String toShortValue(long number) {
		// Non-negative results start with a space and negative ones with "- ", and the magnitude
		// is formatted separately from its sign.
		String sign = " ";
		if (number < 0)
			sign = "- ";
		number = Math.abs(number);
		// Example: 1500000 is not below 1000000 but is below 1000000000, so it is divided as a
		// float to 1.5 and gives " ۱٫۵ M".
		if (number < 1000) return sign + valueFormat(number);
		else if (number < 1000000) return sign + valueFormat(number / (float) 1000) + " K";
		else if (number < 1000000000) return sign + valueFormat(number / (float) 1000000) + " M";
		else return sign + valueFormat(number / (float) 1000000000) + " B";
	}

	public static String toShortValueForTopVolumesD(long number) {
		String sign = " ";
		if (number < 0)
			sign = "- ";
		number = Math.abs(number);
		if (number < 1000) return sign + valueFormatForVolumes(number);
		else if (number < 1000000) return sign + valueFormatForVolumes(number / (float) 1000) + " K";
		else if (number < 1000000000) return sign + valueFormatForVolumes(number / (float) 1000000) + " M";
		else return sign + valueFormatForVolumes(number / (float) 1000000000) + " B";
	}

    /**
     * Uses the same thresholds as the long version but with exact BigDecimal arithmetic; dividing
     * by a power of ten always terminates, so divide without a scale does not throw.
     */
    public static String toShortValue(BigDecimal number) {
        String sign = " ";
        if (number.compareTo(BigDecimal.ZERO) == -1)
            sign = "- ";
        number = number.abs();
		if (number.compareTo(new BigDecimal("1000")) == -1)
			return sign + format(number);
		else if (number.compareTo(new BigDecimal("1000000"))  == -1)
			return sign + format(number.divide(new BigDecimal("1000"))) + " K";
		else if (number.compareTo(new BigDecimal("1000000000")) == -1)
			return sign + format(number.divide(new BigDecimal("1000000"))) + " M";
        else
            return sign + format(number.divide(new BigDecimal("1000000000"))) + " B";
	}

    /**
     * Same scaling as toShortValue(BigDecimal), but it uses up to three fraction digits and no
     * grouping in the output.
     */
    public static String toShortValueForTopVolumesD(BigDecimal number) {
        String sign = " ";
        if (number.compareTo(BigDecimal.ZERO) == -1)
            sign = "- ";
        number = number.abs();
        if (number.compareTo(new BigDecimal("1000")) == -1)
            return sign + valueFormatForVolumes(number);
        else if (number.compareTo(new BigDecimal("1000000"))  == -1)
            return sign + valueFormatForVolumes(number.divide(new BigDecimal("1000"))) + " K";
        else if (number.compareTo(new BigDecimal("1000000000")) == -1)
            return sign + valueFormatForVolumes(number.divide(new BigDecimal("1000000"))) + " M";
		else
            return sign + valueFormatForVolumes(number.divide(new BigDecimal("1000000000"))) + " B";
	}
}
