// Stand-in for the maker's support library, written from this project's calls: an initialisable component.
package cog.support.util.interfaze;

public interface Init {

    void init() throws Exception;
}
