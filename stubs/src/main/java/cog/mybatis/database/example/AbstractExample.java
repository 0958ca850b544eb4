// Stand-in for the maker's MyBatis support library, written from this project's calls: what every Example holds.
package cog.mybatis.database.example;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExample<C extends GeneratedCriteria<C>> {

    private String orderByClause;

    private final List<C> oredCriteria = new ArrayList<>();

    /** First row of the page (MySQL "limit start, count"). */
    private Integer limitStart;

    /** Number of rows of the page, not an end row. */
    private Integer limitEnd;

    protected abstract C createCriteriaInternal();

    /** The first criteria created is the where clause; later ones are not added. */
    public C createCriteria() {
        C criteria = createCriteriaInternal();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public Integer getLimitStart() {
        return limitStart;
    }

    public void setLimitStart(Integer limitStart) {
        this.limitStart = limitStart;
    }

    public Integer getLimitEnd() {
        return limitEnd;
    }

    public void setLimitEnd(Integer limitEnd) {
        this.limitEnd = limitEnd;
    }
}
