package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql;

/**
 * Queries answering the distinct authority types (one column) that show each incomplete setting.
 */
public interface AuthoritySqlGenerator {

    String incompleteEntry();

    String incompleteEntryByDepRole();

    String incompleteDepRole();

    String inheritCross();
}
