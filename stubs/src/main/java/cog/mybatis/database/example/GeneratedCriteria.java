// Stand-in for the maker's MyBatis support library, written from this project's calls: the and-conditions of one where group.
package cog.mybatis.database.example;

import java.util.ArrayList;
import java.util.List;

public class GeneratedCriteria<C extends GeneratedCriteria<C>> {

    private final List<Criterion> criteria = new ArrayList<>();

    public boolean isValid() {
        return !criteria.isEmpty();
    }

    public List<Criterion> getCriteria() {
        return criteria;
    }

    /** Adds "column op" with no value (e.g. "submit_status is null"). */
    @SuppressWarnings("unchecked")
    protected C addCriterion(String condition) {
        criteria.add(new Criterion(condition, null));
        return (C) this;
    }

    /** Adds "column op value"; a List value becomes an "in (...)" list. */
    @SuppressWarnings("unchecked")
    protected C addCriterion(String condition, Object value, String property) {
        if (value == null) {
            throw new RuntimeException("Value for " + property + " cannot be null");
        }
        criteria.add(new Criterion(condition, value));
        return (C) this;
    }
}
