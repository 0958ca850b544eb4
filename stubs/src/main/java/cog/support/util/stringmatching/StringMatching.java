// Stand-in for the maker's support library, written from this project's calls: a matcher holding the object it stands for.
package cog.support.util.stringmatching;

public abstract class StringMatching<T> {

    private final T object;

    protected StringMatching(T object) {
        this.object = object;
    }

    /** The object this matcher stands for (e.g. a content template). */
    public T getObject() {
        return object;
    }

    /** A "pattern" model for the match, or null when the content does not match. */
    public abstract StringMatchingModel<T> findReturn(String content) throws Exception;
}
