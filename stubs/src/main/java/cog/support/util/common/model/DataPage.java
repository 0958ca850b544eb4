// Stand-in for the maker's support library, written from this project's calls: one page of rows.
package cog.support.util.common.model;

import java.util.List;

public class DataPage<T> {

    /** Null past the last page. */
    private final List<T> listData;

    public DataPage(List<T> listData) {
        this.listData = listData;
    }

    public List<T> getListData() {
        return listData;
    }
}
