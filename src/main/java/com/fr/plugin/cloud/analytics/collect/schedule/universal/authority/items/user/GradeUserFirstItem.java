/*
 * Runs the user-first check over authorize-type authorities held directly on authority entities of
 * type 1, with no join to authority objects.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user;

import com.fr.decision.authority.base.constant.type.authority.AuthorizeAuthorityType;
import com.fr.decision.authority.entity.AuthorityEntity;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;

/**
 * User-first check over graded authorisation: the authorize authorities on department/role
 * objects (authority entity type 1).
 */
public class GradeUserFirstItem extends AbstractUserFirstItem {

    private static final int GRADE_ENTITY_TYPE = 1;

    public UserFirstItemInfo compute() {
        // The fifth column is NULL because no object table is joined, which keeps the six-column
        // row layout that the entry check also feeds to the inherited compute.
        return compute("SELECT a.authorityType, a.authority, a.roleType, a.roleId, NULL, a.authorityEntityId FROM "
                + DefaultAuthoritySqlGenerator.tableName(AuthorityEntity.class) + " a WHERE a.authorityEntityType = ? AND a.authorityType = ?",
                GRADE_ENTITY_TYPE, AuthorizeAuthorityType.TYPE.toInteger());
    }
}
