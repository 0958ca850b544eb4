// Stand-in for the maker's support library, written from this project's calls: the result of a string match.
package cog.support.util.stringmatching;

public class StringMatchingModel<T> {

    public static final String TYPE_PATTERN = "pattern";
    public static final String TYPE_CACHE = "cache";

    private final T matchingMode;
    private final String type;
    private final String cacheId;
    private final String matchingStrs;
    private int patternCount;

    /** A cache hit: the object found under cacheId (no matched text is known). */
    public StringMatchingModel(T matchingMode, String cacheId) {
        this(matchingMode, TYPE_CACHE, cacheId, null);
    }

    protected StringMatchingModel(T matchingMode, String type, String cacheId, String matchingStrs) {
        this.matchingMode = matchingMode;
        this.type = type;
        this.cacheId = cacheId;
        this.matchingStrs = matchingStrs;
    }

    /** A pattern match carrying the matched text. */
    public static <T> StringMatchingModel<T> pattern(T matchingMode, String matchingStrs) {
        return new StringMatchingModel<T>(matchingMode, TYPE_PATTERN, null, matchingStrs);
    }

    public T getMatchingMode() {
        return matchingMode;
    }

    public int getPatternCount() {
        return patternCount;
    }

    public void setPatternCount(int patternCount) {
        this.patternCount = patternCount;
    }

    public String getMatchingStrs() {
        return matchingStrs;
    }

    /** "pattern" for a pattern match, "cache" for a cache hit; never null. */
    public String getType() {
        return type;
    }

    public String getCacheId() {
        return cacheId;
    }
}
