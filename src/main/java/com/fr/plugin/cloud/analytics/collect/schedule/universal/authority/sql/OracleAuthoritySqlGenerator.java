package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql;

public class OracleAuthoritySqlGenerator extends DefaultAuthoritySqlGenerator {

    public static final OracleAuthoritySqlGenerator KEY = new OracleAuthoritySqlGenerator();

    /**
     * Oracle reads '' as null, so no value differs from it; a blank does.
     */
    @Override
    protected String emptyString() {
        return " ";
    }

    /**
     * Oracle's concat takes two arguments only.
     */
    @Override
    protected String concat(String... strings) {
        return "(" + String.join(" || ", strings) + ")";
    }
}
