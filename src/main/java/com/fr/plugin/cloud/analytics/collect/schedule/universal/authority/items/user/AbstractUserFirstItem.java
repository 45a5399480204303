/*
 * Checks each user's authority entries, gathered from all of the user's sources, for a reject and
 * an accept of the same type from two different sources where the reject lies on the accepted
 * object or below it. Entries come from the caller's query and are grouped by source; the
 * user-role table adds each user's linked sources to its own. Hits go into the returned info: a
 * reject on the user itself, and a reject on a descendant of the accepted object.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user;

import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.entity.UserRoleMiddleEntity;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares, user by user, the authorities set on the user itself (role type 3) with those its
 * department/roles and custom roles (the user-role links) give it.
 */
abstract class AbstractUserFirstItem {

    private static final int USER_ROLE_TYPE = 3;
    private static final String SEPARATOR = "-_-";

    /**
     * The query answers authorityType, authority, roleType, roleId, the object's ancestor path
     * (ids joined by SEPARATOR, or null) and the object's id. A failed read finds nothing.
     */
    protected UserFirstItemInfo compute(String sql, Object... params) {
        UserFirstItemInfo info = new UserFirstItemInfo();
        try {
            Map<String, List<Object[]>> bySource = new HashMap<>();
            for (Object[] row : DBUtils.query(sql, params)) {
                // For example ancestors 1-_-2 and id 3 give 1-_-2-_-3-_-, and no ancestors with id
                // 1 give 1-_-; the closing separator keeps 1-_- from being a prefix of 12-_-.
                String path = (row[4] == null ? "" : row[4] + SEPARATOR) + row[5] + SEPARATOR;
                String source = row[2] + ":" + row[3];
                if (!bySource.containsKey(source)) {
                    bySource.put(source, new ArrayList<Object[]>());
                }
                // Entry layout: authority type, authority value, source, path; the Number casts
                // accept whatever integer type the driver returns.
                bySource.get(source).add(new Object[]{((Number) row[0]).intValue(), ((Number) row[1]).intValue(), source, path});
            }
            Map<String, Set<String>> userSources = new HashMap<>();
            // Only users with at least one link are visited.
            for (Object[] link : DBUtils.query("SELECT userId, roleType, roleId FROM " + DefaultAuthoritySqlGenerator.tableName(UserRoleMiddleEntity.class))) {
                String own = USER_ROLE_TYPE + ":" + link[0];
                if (!userSources.containsKey(own)) {
                    // Seeded with the user's own source so its direct authorities join the
                    // inherited ones; the set merges duplicate links.
                    userSources.put(own, new HashSet<>(Collections.singleton(own)));
                }
                userSources.get(own).add(link[1] + ":" + link[2]);
            }
            for (Map.Entry<String, Set<String>> user : userSources.entrySet()) {
                List<Object[]> entries = new ArrayList<>();
                for (String source : user.getValue()) {
                    if (bySource.containsKey(source)) {
                        entries.addAll(bySource.get(source));
                    }
                }
                // Every ordered pair is tried, quadratic in the user's entries.
                for (Object[] rejected : entries) {
                    for (Object[] accepted : entries) {
                        // The source test also keeps an entry from pairing with itself.
                        if ((int) rejected[1] == AuthorityValue.REJECT.toInteger() && (int) accepted[1] == AuthorityValue.ACCEPT.toInteger()
                                && rejected[0].equals(accepted[0]) && !rejected[2].equals(accepted[2])
                                && ((String) rejected[3]).startsWith((String) accepted[3])) {
                            AuthorityType type = AuthorityType.fromInteger((int) rejected[0]);
                            if (rejected[2].equals(user.getKey())) {
                                info.getUserRejectTypes().add(type);
                            }
                            // Different paths mean the reject is on a descendant of the accepted
                            // object.
                            if (!rejected[3].equals(accepted[3])) {
                                info.getInheritedInCompleteResourceTypes().add(type);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Items added before a failure remain in the returned info.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return info;
    }
}
