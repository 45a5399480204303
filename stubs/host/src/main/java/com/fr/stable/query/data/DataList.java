// Stand-in of the host platform's query result: one page of records and the count of all that matched.
package com.fr.stable.query.data;

import java.util.List;

public class DataList<T> {

    private final List<T> list;
    private final long totalCount;

    public DataList(List<T> list, long totalCount) {
        this.list = list;
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
