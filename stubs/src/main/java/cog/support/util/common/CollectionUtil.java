// Stand-in for the maker's support library, written from this project's calls: list helpers.
package cog.support.util.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    /** Consecutive chunks of at most size elements, in order; an empty list gives no chunk. */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> chunks = new ArrayList<List<T>>();
        if (list == null) {
            return chunks;
        }
        int step = size > 0 ? size : 1;
        for (int i = 0; i < list.size(); i += step) {
            chunks.add(new ArrayList<T>(list.subList(i, Math.min(i + step, list.size()))));
        }
        return chunks;
    }

    /** Elements separated by sep, e.g. "a,b,c"; null or empty gives "". */
    public static String join(Collection<?> c, String sep) {
        StringBuilder sb = new StringBuilder();
        if (c != null) {
            boolean first = true;
            for (Object item : c) {
                if (!first) {
                    sb.append(sep);
                }
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }

    public static String join(Object[] arr, String sep) {
        return arr == null ? "" : join(Arrays.asList(arr), sep);
    }
}
