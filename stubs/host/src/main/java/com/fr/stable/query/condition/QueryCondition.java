// Stand-in of the host platform's query condition: restrictions, sorts, skip and count.
package com.fr.stable.query.condition;

import com.fr.stable.query.restriction.Restriction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryCondition {

    private final List<Restriction> restrictions = new ArrayList<Restriction>();
    private final Map<String, Boolean> sorts = new LinkedHashMap<String, Boolean>();
    private long skip = 0;
    private long count = -1;

    public QueryCondition skip(long skip) {
        this.skip = skip;
        return this;
    }

    public QueryCondition count(long count) {
        this.count = count;
        return this;
    }

    public QueryCondition addSort(String column, boolean ascending) {
        sorts.put(column, ascending);
        return this;
    }

    public QueryCondition addRestriction(Restriction restriction) {
        restrictions.add(restriction);
        return this;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public Map<String, Boolean> getSorts() {
        return sorts;
    }

    public long getSkip() {
        return skip;
    }

    public long getCount() {
        return count;
    }
}
