// Stand-in for the maker's MyBatis support library, written from this project's calls: paged queries through any mapper.
package cog.mybatis.database.services;

import cog.support.util.common.model.DataPage;

public interface ICommonServices {

    /** pageNo counts from 1; past the last page the DataPage's list is null. */
    <T> DataPage<T> queryForDataPage(int pageNo, int pageSize, Object example, Object mapper);

    /** As above, with the total row count already known: no query is made past it. */
    <T> DataPage<T> queryForDataPage(int pageNo, int totalCount, int pageSize, Object example, Object mapper);
}
