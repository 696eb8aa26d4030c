/*
 * Provides general string helpers: blankness checks, number formatting, Unicode and
 * character-range checks, character-code shifting, query parsing, truncation, name matching and
 * URL decoding. Most of them first run their input through isBlank, so its rule that the text
 * "null" counts as blank affects all of them. Number formatting uses shared static DecimalFormat
 * instances.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.support.annotation.NonNull;

import java.net.URI;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static Context appContext = null;
    private static FieldPosition fieldPosition = new FieldPosition(0);
    private static DecimalFormat numberFormat = new DecimalFormat("#,###.00");
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Treats null, whitespace-only text and the literal "null" after trimming as blank, so " null
     * " is blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().equals("") || value.trim().equals("null");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || isBlank(text.toString());
    }

    public static boolean contains(String value, String match) {
        if (isBlank(value) || isBlank(match)) {
            return false;
        }
        return value.contains(match);
    }

    /**
     * Accepts any non-blank string of exactly 11 characters; the characters themselves are not
     * inspected.
     */
    public static boolean isPhoneNumber(@NonNull String phone) {
        return !isBlank(phone) && !isBlank(phone) && phone.length() == 11;
    }

    /**
     * For 1234.5 the format gives "1,234.50", and the trailing zero is cut to "1,234.5". For 1234
     * the result is "1,234". For 0.5 the pattern yields ".50", which becomes "0.50" and then
     * "0.5". Negative numbers skip formatting, so -2.5 prints as "-2.5".
     */
    public static String formatNumber(double number) {
        String content;
        if (number < 0.0d) {
            content = number + "";
        } else if (number == 0.0d) {
            content = "0";
        } else {
            String formatted = numberFormat.format(number);
            if (number < 1.0d) {
                formatted = "0" + formatted;
            }
            if (formatted.endsWith(".00")) {
                formatted = formatted.substring(0, formatted.indexOf("."));
            } else if (formatted.endsWith("0")) {
                formatted = formatted.substring(0, formatted.indexOf(".") + 2);
            }
            content = formatted;
        }
        return content;
    }

    /**
     * Always shows exactly one decimal place, so 3 becomes "3.0".
     */
    public static String formatFloat(float number) {
        return oneDecimalFormat.format(number);
    }

    /**
     * codePointAt returns a surrogate value only when the surrogate is unpaired, so valid pairs
     * pass and stray halves fail. Blank input counts as valid.
     */
    public static boolean isValidText(String text) {
        int unicode;
        if (!isBlank(text)) {
            int i = 0;
            while (i < text.length()) {
                unicode = text.codePointAt(i);
                // unpaired surrogates and out-of-range code points are rejected
                if ((unicode >= Character.MIN_SURROGATE && unicode <= Character.MAX_SURROGATE) || unicode > Character.MAX_CODE_POINT) {
                    return false;
                }
                i += Character.charCount(unicode);
            }
            return true;
        }
        return true;
    }

    /**
     * Adds shift to each UTF-16 unit, so "ab" with shift 1 gives [98, 99]. Blank input yields an
     * empty array.
     */
    public static int[] shiftChars(String value, int shift) {
        int[] result;
        if (isBlank(value)) {
            result = new int[0];
        } else {
            char[] chars = value.toCharArray();
            result = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                result[i] = chars[i] + shift;
            }
        }
        return result;
    }

    /**
     * Each code is cast to char, keeping only the low 16 bits. Therefore [98, 99] gives "bc", and
     * shiftChars with the negated shift reverses it while values stay in 0..65535.
     */
    public static String codesToString(int[] codes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            buf.append((char) codes[i]);
        }
        return buf.toString();
    }

    /**
     * Uses the raw query, so values stay percent-encoded. For "a=b=c" only "b" is kept. A key with
     * no "=" maps to "", and empty pieces from "&&" are skipped. A repeated key keeps its last
     * value. An unparsable URI is logged and yields an empty map.
     */
    @NonNull
    public static Map<String, String> parseQueryParams(String urlValue) {
        Map<String, String> params = new HashMap<>();
        try {
            URI uri = new URI(urlValue);
            String query = uri.getRawQuery();
            if (!isBlank(query)) {
                String[] queries = query.split("&");
                for (String p : queries) {
                    String[] ps = p.split("=");
                    if (ps.length > 1) {
                        params.put(ps[0], ps[1]);
                    } else if (!ps[0].equals("")) {
                        params.put(ps[0], "");
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
        return params;
    }

    /**
     * Returns true as soon as any char falls outside the ranges accepted by isValidXmlChar. Blank
     * input returns false.
     */
    public static boolean hasPrintableChars(String value) {
        if (!isBlank(value)) {
            int len = value.length();
            for (int i = 0; i < len; i++) {
                char ch = value.charAt(i);
                if (!isValidXmlChar(ch)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Other control chars below
     * 0x20, surrogate units and 0xFFFE/0xFFFF fail.
     */
    private static boolean isValidXmlChar(char ch) {
        return ch == 0 || ch == '\t' || ch == '\n' || ch == '\r' || (ch >= ' ' && ch <= 55295) || ((ch >= 57344 && ch <= 65533) || (ch >= 65536 && ch <= 1114111));
    }

    /**
     * Returns the text unchanged when it is blank, when length is below 1, or when it is already
     * short enough. Otherwise it cuts to length UTF-16 units, which can split a surrogate pair.
     */
    public static String truncate(String text, int length) {
        return (isBlank(text) || length < 1 || text.length() <= length) ? text : text.substring(0, length);
    }

    /**
     * The whole string must consist of ASCII letters, digits, CJK ideographs U+4E00 to U+9FA5 and
     * the listed punctuation. The + quantifier makes an empty string fail, and null input throws.
     */
    public static boolean isValidName(String value) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4E00-\\u9FA5-_！·.]+$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * Blank input yields "". Otherwise "+" decodes to a space, and a malformed percent escape
     * throws IllegalArgumentException.
     */
    public static String urlDecode(String value) throws Exception {
        return isBlank(value) ? "" : URLDecoder.decode(value, "UTF-8");
    }
}
