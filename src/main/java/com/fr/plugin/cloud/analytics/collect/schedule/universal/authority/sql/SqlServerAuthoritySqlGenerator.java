/*
 * Builds SQL Server concatenations with the + operator instead of a concat function, so three
 * parts become (a + b + c).
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql;

public class SqlServerAuthoritySqlGenerator extends DefaultAuthoritySqlGenerator {

    public static final SqlServerAuthoritySqlGenerator KEY = new SqlServerAuthoritySqlGenerator();

    /**
     * SQL Server before 2012 has no concat.
     */
    @Override
    protected String concat(String... strings) {
        return "(" + String.join(" + ", strings) + ")";
    }
}
