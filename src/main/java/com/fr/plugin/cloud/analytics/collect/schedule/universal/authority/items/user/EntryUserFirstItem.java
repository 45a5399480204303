/*
 * Builds the SQL for a user-first authority check over the entry authorities of the given types.
 * It then passes that SQL to the inherited compute, with the type codes as bound parameters, and
 * compute turns the rows into a UserFirstItemInfo.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.entity.AuthorityEntity;
import com.fr.decision.authority.entity.AuthorityObjectEntity;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;

/**
 * User-first check over the entry (directory and template) authorities of the given types.
 */
public class EntryUserFirstItem extends AbstractUserFirstItem {

    public UserFirstItemInfo compute(AuthorityType... types) {
        // With no types there is nothing to match, so an empty result is returned and no query
        // runs.
        if (types.length == 0) {
            return new UserFirstItemInfo();
        }
        // This makes one placeholder per type: the first comes from the initial "?" and each later
        // index adds ",?", so three types give "?,?,?" for the IN list.
        StringBuilder marks = new StringBuilder("?");
        Object[] codes = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            codes[i] = types[i].toInteger();
            marks.append(i == 0 ? "" : ",?");
        }
        // Only rows with authorityEntityType 0 are kept, joined to authority objects whose
        // expandType is not 1.
        return compute("SELECT a.authorityType, a.authority, a.roleType, a.roleId, o.fullPath, o.id FROM "
                + DefaultAuthoritySqlGenerator.tableName(AuthorityEntity.class) + " a INNER JOIN " + DefaultAuthoritySqlGenerator.tableName(AuthorityObjectEntity.class)
                + " o ON a.authorityEntityId = o.id AND o.expandType != 1"
                + " WHERE a.authorityEntityType = 0 AND a.authorityType IN (" + marks + ")", codes);
    }
}
