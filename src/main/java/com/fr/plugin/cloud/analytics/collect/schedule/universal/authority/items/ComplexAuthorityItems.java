/*
 * Derives six 0/1 flags about the permission setup: view and authorize incompleteness at
 * resource-entry level and at department-role level, the inheritCross flag for view, and userPri
 * from user reject types. compute runs SQL from the current AuthoritySqlGenerator through
 * getAuthorityTypes, merges the results with what EntryUserFirstItem and GradeUserFirstItem
 * report, and writes the fields. The getters only read these fields, so compute must run first.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.base.constant.type.authority.AuthorizeAuthorityType;
import com.fr.decision.authority.base.constant.type.authority.ViewAuthorityType;
import com.fr.decision.db.DecisionDBEnv;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user.EntryUserFirstItem;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user.GradeUserFirstItem;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user.UserFirstItemInfo;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.AuthoritySqlGenerator;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;
import com.fr.stable.db.session.DBSession;
import com.fr.third.guava.collect.Sets;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;
import com.fr.third.org.hibernate.jdbc.Work;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ComplexAuthorityItems {

    /**
     * All six flags start at -1, which the getters return until compute has run; compute then sets
     * each one to 0 or 1.
     */
    private int incompleteResourceViewTree = -1;
    private int incompleteDepartmentViewTree = -1;

    private int incompleteResourceAuthTree = -1;
    private int incompleteDepartmentAuthTree = -1;

    private int inheritCross = -1;

    private int userPri = -1;

    public void compute() {
        final AuthoritySqlGenerator generator = DefaultAuthoritySqlGenerator.getCurrentSqlGenerator();

        // The set stays mutable because later steps add to it; it collects every type found
        // incomplete at entry level.
        Set<AuthorityType> entryUserFirstIncompleteTypes =
                getAuthorityTypes(generator.incompleteEntry());
        // 入口处尚未同时发现查看、授权权限不完整时，再按部门角色查询
        if (!entryUserFirstIncompleteTypes.containsAll(Sets.newHashSet(ViewAuthorityType.TYPE, AuthorizeAuthorityType.TYPE))) {
            entryUserFirstIncompleteTypes.addAll(getAuthorityTypes(generator.incompleteEntryByDepRole()));
        }

        final Set<AuthorityType> depRoleIncompleteTypes = getAuthorityTypes(generator.incompleteDepRole());
        incompleteDepartmentViewTree = depRoleIncompleteTypes.contains(ViewAuthorityType.TYPE) ? 1 : 0;
        incompleteDepartmentAuthTree = depRoleIncompleteTypes.contains(AuthorizeAuthorityType.TYPE) ? 1 : 0;

        final Set<AuthorityType> allIncompleteSet = getAuthorityTypes(generator.inheritCross());

        // Only the view type decides this flag; an authorize type in the result is ignored.
        inheritCross = allIncompleteSet.contains(ViewAuthorityType.TYPE) ? 1 : 0;

        final Set<AuthorityType> typeSet = Sets.newHashSet(ViewAuthorityType.TYPE, AuthorizeAuthorityType.TYPE);

        // Keeps only the types not yet found incomplete, so EntryUserFirstItem checks just those.
        // For example, if the entry queries returned only View, the array passed holds Authorize
        // alone; if both types were found, it is empty.
        Collection<AuthorityType> inCompleteTypes = CollectionUtils.removeAll(typeSet, entryUserFirstIncompleteTypes);

        UserFirstItemInfo userFirstItemInfo = new EntryUserFirstItem().compute(inCompleteTypes.toArray(new AuthorityType[0]));
        entryUserFirstIncompleteTypes.addAll(userFirstItemInfo.getInheritedInCompleteResourceTypes());
        incompleteResourceViewTree = entryUserFirstIncompleteTypes.contains(ViewAuthorityType.TYPE) ? 1 : 0;
        incompleteResourceAuthTree = entryUserFirstIncompleteTypes.contains(AuthorizeAuthorityType.TYPE) ? 1 : 0;

        this.userPri = userFirstItemInfo.getUserRejectTypes().contains(ViewAuthorityType.TYPE) ? 1 : 0;
        if (this.userPri == 0) {
            // 查看权限未命中时，再判断分级授权的授权权限
            this.userPri = new GradeUserFirstItem().compute().getUserRejectTypes().contains(AuthorizeAuthorityType.TYPE) ? 1 : 0;
        }
    }

    /**
     * Runs one query and turns every column of every row into an AuthorityType, so types may come
     * from any column, and duplicates collapse in the set. Any exception is logged and the set
     * gathered so far is returned, so a failed query reads as no incomplete types and yields 0
     * flags, not -1. A session that was opened is closed in finally.
     */
    private Set<AuthorityType> getAuthorityTypes(String sql) {
        final Set<AuthorityType> resultSet = new HashSet<>();
        DBSession session = null;
        try {
            session = DecisionDBEnv.getDBContext().openSession();
            session.doWork(new Work() {
                public void execute(Connection connection) throws SQLException {
                    try (PreparedStatement preparedStatement = connection.prepareStatement(sql);
                         ResultSet rs = preparedStatement.executeQuery()) {
                        ResultSetMetaData metaData = rs.getMetaData();
                        int cnt = metaData.getColumnCount();
                        while (rs.next()) {
                            for (int i = 1; i <= cnt; i++) {
                                resultSet.add(AuthorityType.fromInteger(rs.getInt(i)));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            if (session != null) {
                session.closeSession();
            }
        }

        return resultSet;
    }

    /**
     * Returns -1 before compute; otherwise returns 1 when view was found incomplete at entry
     * level, including the inherited types reported by EntryUserFirstItem.
     */
    public int getIncompleteResourceViewTree() {
        return incompleteResourceViewTree;
    }

    public int getIncompleteDepartmentViewTree() {
        return incompleteDepartmentViewTree;
    }

    public int getIncompleteResourceAuthTree() {
        return incompleteResourceAuthTree;
    }

    public int getIncompleteDepartmentAuthTree() {
        return incompleteDepartmentAuthTree;
    }

    public int getInheritCross() {
        return inheritCross;
    }

    public int getUserPri() {
        return userPri;
    }
}
