package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql;

public class DB2AuthoritySqlGenerator extends DefaultAuthoritySqlGenerator {

    public static final DB2AuthoritySqlGenerator KEY = new DB2AuthoritySqlGenerator();

    /**
     * DB2 wants a constant LIKE pattern, so the prefix is located instead.
     */
    @Override
    protected String startWith(String value, String prefix) {
        return "(LOCATE(" + prefix + ", " + value + ") = 1)";
    }

    /**
     * DB2's concat takes two arguments only.
     */
    @Override
    protected String concat(String... strings) {
        return "(" + String.join(" || ", strings) + ")";
    }
}
