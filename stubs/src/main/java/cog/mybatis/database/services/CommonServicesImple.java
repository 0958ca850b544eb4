// Stand-in for the maker's MyBatis support library, written from this project's calls: pages any BaseMapper through its Example.
package cog.mybatis.database.services;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.mapper.BaseMapper;
import cog.support.util.common.model.DataPage;

import java.util.List;

public class CommonServicesImple implements ICommonServices {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> DataPage<T> queryForDataPage(int pageNo, int pageSize, Object example, Object mapper) {
        AbstractExample<?> page = (AbstractExample<?>) example;
        page.setLimitStart((pageNo - 1) * pageSize);
        page.setLimitEnd(pageSize);
        List<T> rows = ((BaseMapper) mapper).selectByExample(example);
        return new DataPage<>(rows.isEmpty() ? null : rows);
    }

    @Override
    public <T> DataPage<T> queryForDataPage(int pageNo, int totalCount, int pageSize, Object example, Object mapper) {
        if ((long) (pageNo - 1) * pageSize >= totalCount) {
            return new DataPage<>(null);
        }
        return queryForDataPage(pageNo, pageSize, example, mapper);
    }
}
