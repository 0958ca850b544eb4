// Stand-in for the maker's MyBatis support library, written from this project's calls: the generator-style statements every mapper shares.
package cog.mybatis.database.mapper;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * T is the row model, E its Example, K the primary key (a value or a key object). The table is the
 * mapper's name in snake case without "_mapper"; see {@link BaseSqlProvider}.
 */
public interface BaseMapper<T, E, K> {

    @InsertProvider(type = BaseSqlProvider.class, method = "insert")
    int insert(T record);

    @InsertProvider(type = BaseSqlProvider.class, method = "insertSelective")
    int insertSelective(T record);

    @SelectProvider(type = BaseSqlProvider.class, method = "selectByExample")
    List<T> selectByExample(E example);

    @SelectProvider(type = BaseSqlProvider.class, method = "selectByPrimaryKey")
    T selectByPrimaryKey(K key);

    @DeleteProvider(type = BaseSqlProvider.class, method = "deleteByPrimaryKey")
    int deleteByPrimaryKey(K key);

    @UpdateProvider(type = BaseSqlProvider.class, method = "updateByExampleSelective")
    int updateByExampleSelective(@Param("record") T record, @Param("example") E example);

    @SelectProvider(type = BaseSqlProvider.class, method = "returnPaginationCount")
    int returnPaginationCount(E example);
}
