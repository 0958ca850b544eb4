// Stand-in for the maker's MyBatis support library, written from this project's calls: builds the shared statements' SQL.
package cog.mybatis.database.mapper;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.Criterion;
import cog.mybatis.database.example.GeneratedCriteria;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.ibatis.builder.annotation.ProviderContext;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;

/**
 * The table of a mapper is its simple name without "Mapper" in snake case (SmsHeadInfoMapper ->
 * sms_head_info). Where the record or example carries a dynamicMonth, the table is the monthly one
 * (sms_head_info_4), and rows read from it get that dynamicMonth back. The columns are the model's
 * fields of plain value types in snake case, the first of them the primary key; dynamicMonth only
 * picks the table.
 */
public class BaseSqlProvider {

    private static final String DYNAMIC_MONTH = "dynamicMonth";

    public static String insert(Object record, ProviderContext context) {
        return insert(record, context, false);
    }

    public static String insertSelective(Object record, ProviderContext context) {
        return insert(record, context, true);
    }

    public static String selectByExample(Object example, ProviderContext context) {
        AbstractExample<?> ex = (AbstractExample<?>) example;
        // Rows read from a monthly table carry its month, as the rows written to it did.
        String select = month(example) == null ? "select * from " : "select *, #{dynamicMonth} as dynamic_month from ";
        StringBuilder sql = new StringBuilder(select).append(table(context, example));
        sql.append(where(ex, ""));
        if (ex.getOrderByClause() != null) {
            sql.append(" order by ").append(ex.getOrderByClause());
        }
        if (ex.getLimitStart() != null && ex.getLimitEnd() != null) {
            sql.append(" limit #{limitStart}, #{limitEnd}");
        }
        return sql.toString();
    }

    public static String returnPaginationCount(Object example, ProviderContext context) {
        return "select count(*) from " + table(context, example) + where((AbstractExample<?>) example, "");
    }

    public static String selectByPrimaryKey(Object key, ProviderContext context) {
        return "select * from " + table(context, null) + byKey(key, context);
    }

    public static String deleteByPrimaryKey(Object key, ProviderContext context) {
        return "delete from " + table(context, null) + byKey(key, context);
    }

    public static String updateByExampleSelective(Map<String, Object> params, ProviderContext context) {
        Object record = params.get("record");
        Object example = params.get("example");
        MetaObject meta = SystemMetaObject.forObject(record);
        StringJoiner set = new StringJoiner(", ");
        for (Field field : columns(modelType(context))) {
            if (meta.getValue(field.getName()) != null) {
                set.add(column(field.getName()) + " = #{record." + field.getName() + "}");
            }
        }
        Object monthSource = month(record) != null ? record : example;
        return "update " + table(context, monthSource) + " set " + set + where((AbstractExample<?>) example, "example.");
    }

    private static String insert(Object record, ProviderContext context, boolean selective) {
        MetaObject meta = SystemMetaObject.forObject(record);
        StringJoiner columns = new StringJoiner(", ");
        StringJoiner values = new StringJoiner(", ");
        for (Field field : columns(modelType(context))) {
            if (selective && meta.getValue(field.getName()) == null) {
                continue;
            }
            columns.add(column(field.getName()));
            values.add("#{" + field.getName() + "}");
        }
        return "insert into " + table(context, record) + " (" + columns + ") values (" + values + ")";
    }

    private static String byKey(Object key, ProviderContext context) {
        String property = columns(modelType(context)).get(0).getName();
        boolean keyObject = key != null && !isValueType(key.getClass());
        return " where " + column(property) + " = #{" + (keyObject ? property : "key") + "}";
    }

    /** The or-groups of the example; inside each group the conditions are joined by "and". */
    private static String where(AbstractExample<?> example, String prefix) {
        StringJoiner groups = new StringJoiner(" or ");
        List<? extends GeneratedCriteria<?>> ored = example.getOredCriteria();
        for (int i = 0; i < ored.size(); i++) {
            if (!ored.get(i).isValid()) {
                continue;
            }
            StringJoiner and = new StringJoiner(" and ", "(", ")");
            List<Criterion> criteria = ored.get(i).getCriteria();
            for (int j = 0; j < criteria.size(); j++) {
                Criterion criterion = criteria.get(j);
                String path = prefix + "oredCriteria[" + i + "].criteria[" + j + "].value";
                if (criterion.isNoValue()) {
                    and.add(criterion.getCondition());
                } else if (criterion.isSingleValue()) {
                    and.add(criterion.getCondition() + " #{" + path + "}");
                } else {
                    StringJoiner items = new StringJoiner(", ", "(", ")");
                    for (int k = 0; k < ((List<?>) criterion.getValue()).size(); k++) {
                        items.add("#{" + path + "[" + k + "]}");
                    }
                    and.add(criterion.getCondition() + " " + items);
                }
            }
            groups.add(and.toString());
        }
        return groups.length() == 0 ? "" : " where " + groups;
    }

    private static String table(ProviderContext context, Object monthSource) {
        String name = context.getMapperType().getSimpleName().replaceAll("Mapper$", "");
        Object month = monthSource == null ? null : month(monthSource);
        return column(name) + (month == null ? "" : "_" + month);
    }

    private static Object month(Object source) {
        MetaObject meta = SystemMetaObject.forObject(source);
        return meta.hasGetter(DYNAMIC_MONTH) ? meta.getValue(DYNAMIC_MONTH) : null;
    }

    private static Class<?> modelType(ProviderContext context) {
        for (Type type : context.getMapperType().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseMapper.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(context.getMapperType() + " does not extend BaseMapper");
    }

    /** The column fields, the top superclass's first. */
    private static List<Field> columns(Class<?> model) {
        LinkedList<Class<?>> hierarchy = new LinkedList<>();
        for (Class<?> c = model; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.addFirst(c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isValueType(field.getType())
                        && !DYNAMIC_MONTH.equals(field.getName())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isValueType(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || Temporal.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type);
    }

    /** smsHeadId -> sms_head_id */
    private static String column(String property) {
        return property.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }
}
