// Stand-in for the maker's MyBatis support library, written from this project's calls: one condition of a criteria.
package cog.mybatis.database.example;

import java.util.List;

public class Criterion {

    private final String condition;

    private final Object value;

    private final boolean noValue;

    private final boolean singleValue;

    public Criterion(String condition, Object value) {
        this.condition = condition;
        this.value = value;
        this.noValue = value == null;
        this.singleValue = !noValue && !(value instanceof List);
    }

    public String getCondition() {
        return condition;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNoValue() {
        return noValue;
    }

    public boolean isSingleValue() {
        return singleValue;
    }
}
