// Stand-in for the maker's support library, written from this project's calls: string helpers.
package cog.support.util.common;

import cog.support.util.common.model.MapRecord;

import java.util.UUID;

public class StringKit {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 32 lowercase hex characters: no '-', '_', '&' or ';'. */
    public static String getUUId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** leftPad("62", 4, "0") gives "0062"; longer input comes back unchanged. */
    public static String leftPad(String s, int size, String pad) {
        String value = s == null ? "" : s;
        return padding(size - value.length(), pad) + value;
    }

    /** rightPad("139", 11, "0") gives "13900000000"; longer input comes back unchanged. */
    public static String rightPad(String s, int size, String pad) {
        String value = s == null ? "" : s;
        return value + padding(size - value.length(), pad);
    }

    private static String padding(int count, String pad) {
        StringBuilder sb = new StringBuilder();
        String unit = isEmpty(pad) ? " " : pad;
        while (sb.length() < count) {
            sb.append(unit);
        }
        return count > 0 ? sb.substring(0, count) : "";
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Splits a "【sign】" at the start or the end of the content from it: [0] is the sign with its
     * brackets ("" when there is none), [1] the remaining content (never null).
     */
    public static String[] cutSignatureFromContent(String content) {
        String text = content == null ? "" : content;
        if (text.startsWith("【")) {
            int end = text.indexOf('】');
            if (end > 0) {
                return new String[]{text.substring(0, end + 1), text.substring(end + 1)};
            }
        }
        if (text.endsWith("】")) {
            int start = text.lastIndexOf('【');
            if (start >= 0) {
                return new String[]{text.substring(start), text.substring(0, start)};
            }
        }
        return new String[]{"", text};
    }

    /**
     * Parses "k=v;k=v;" into a MapRecord. Never null and never throws: null/empty text gives an
     * empty record, entries without a key or separator are skipped.
     */
    public static MapRecord<String, Object> splitMapRecord(String text, String kvSeparator, String entrySeparator) {
        MapRecord<String, Object> record = new MapRecord<String, Object>();
        if (isEmpty(text) || isEmpty(kvSeparator) || isEmpty(entrySeparator)) {
            return record;
        }
        int from = 0;
        while (from <= text.length()) {
            int end = text.indexOf(entrySeparator, from);
            String entry = end < 0 ? text.substring(from) : text.substring(from, end);
            int kv = entry.indexOf(kvSeparator);
            if (kv > 0) {
                record.add(entry.substring(0, kv).trim(), entry.substring(kv + kvSeparator.length()).trim());
            }
            if (end < 0) {
                break;
            }
            from = end + entrySeparator.length();
        }
        return record;
    }
}
