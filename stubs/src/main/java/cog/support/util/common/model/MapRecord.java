// Stand-in for the maker's support library, written from this project's calls: a chainable map.
package cog.support.util.common.model;

import java.util.HashMap;

public class MapRecord<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public MapRecord() {
        super();
    }

    /** put, returning this for chaining. */
    public MapRecord<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }

    /** The value as an Integer (Numbers and numeric Strings); defaultValue when absent or not a number. */
    public Integer getInteger(K key, Integer defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
