// Stand-in of the host platform's record store: submitted records kept in memory by type, queried by condition.
package com.fr.intelli.record;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.Columns;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.Restriction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Metric {

    private final Map<Class<?>, List<Object>> records = new ConcurrentHashMap<Class<?>, List<Object>>();

    public void submit(Object record) {
        if (record == null) {
            return;
        }
        List<Object> list = records.get(record.getClass());
        if (list == null) {
            records.putIfAbsent(record.getClass(), new CopyOnWriteArrayList<Object>());
            list = records.get(record.getClass());
        }
        list.add(record);
    }

    /**
     * Every record of the type submitted so far, in order.
     */
    public <T> List<T> records(Class<T> type) {
        List<T> result = new ArrayList<T>();
        List<Object> list = records.get(type);
        if (list != null) {
            for (Object record : list) {
                result.add(type.cast(record));
            }
        }
        return result;
    }

    /**
     * The records that pass the restrictions, sorted, then the page that skip and count select.
     */
    public <T> DataList<T> find(Class<T> type, final QueryCondition condition) {
        List<T> matched = new ArrayList<T>();
        for (T record : records(type)) {
            boolean accepted = true;
            for (Restriction restriction : condition.getRestrictions()) {
                accepted &= restriction.accept(record);
            }
            if (accepted) {
                matched.add(record);
            }
        }
        Collections.sort(matched, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (java.util.Map.Entry<String, Boolean> sort : condition.getSorts().entrySet()) {
                    int result = Columns.compare(Columns.value(a, sort.getKey()), Columns.value(b, sort.getKey()));
                    if (result != 0) {
                        return sort.getValue() ? result : -result;
                    }
                }
                return 0;
            }
        });
        int from = (int) Math.min(condition.getSkip(), matched.size());
        int to = condition.getCount() < 0 ? matched.size() : (int) Math.min(matched.size(), from + condition.getCount());
        return new DataList<T>(new ArrayList<T>(matched.subList(from, to)), matched.size());
    }

    /**
     * The asked columns of the records find selects, as a result set; dates come as timestamps.
     */
    public ResultSet findWithMetaData(Class<?> type, QueryCondition condition, List<DataColumn> columns) throws SQLException {
        javax.sql.rowset.CachedRowSet rowSet = javax.sql.rowset.RowSetProvider.newFactory().createCachedRowSet();
        javax.sql.rowset.RowSetMetaDataImpl meta = new javax.sql.rowset.RowSetMetaDataImpl();
        meta.setColumnCount(columns.size());
        for (int i = 0; i < columns.size(); i++) {
            Class<?> fieldType = Columns.field(type, columns.get(i).getName()).getType();
            meta.setColumnName(i + 1, columns.get(i).getName());
            meta.setColumnType(i + 1, sqlType(fieldType));
        }
        rowSet.setMetaData(meta);
        for (Object record : find(type, condition).getList()) {
            rowSet.moveToInsertRow();
            for (int i = 0; i < columns.size(); i++) {
                Object value = Columns.value(record, columns.get(i).getName());
                rowSet.updateObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value);
            }
            rowSet.insertRow();
        }
        rowSet.moveToCurrentRow();
        rowSet.beforeFirst();
        return rowSet;
    }

    private static int sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Types.INTEGER;
        }
        if (type == long.class || type == Long.class) {
            return Types.BIGINT;
        }
        if (type == double.class || type == Double.class) {
            return Types.DOUBLE;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Types.BOOLEAN;
        }
        if (Date.class.isAssignableFrom(type)) {
            return Types.TIMESTAMP;
        }
        return Types.VARCHAR;
    }
}
