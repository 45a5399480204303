/*
 * Builds SQL text that finds conflicting or overlapping authority entries by self-joining the
 * authority table against itself. Each public query wraps two sub-selects, m and n, through join,
 * which returns the distinct authorityType values for which some pair of rows matches the extra
 * conditions appended afterwards. The fullPath and drPath columns build separator-terminated paths
 * so that hierarchy checks become prefix LIKE tests via startWith. getCurrentSqlGenerator picks a
 * dialect-specific subclass at run time, and the protected helpers concat, startWith and
 * emptyString are the points a subclass can change.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql;

import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.entity.AuthorityEntity;
import com.fr.decision.authority.entity.AuthorityObjectEntity;
import com.fr.decision.authority.entity.DepRoleEntity;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Table;

/**
 * Stateless, so the single shared KEY instance can serve every caller.
 */
public class DefaultAuthoritySqlGenerator implements AuthoritySqlGenerator {

    public static final DefaultAuthoritySqlGenerator KEY = new DefaultAuthoritySqlGenerator();

    /**
     * Matches by substring of the lowercased dialect class name, checked in the order oracle, db2,
     * sqlserver; a null name or no match falls back to this default generator.
     */
    public static AuthoritySqlGenerator getCurrentSqlGenerator() {

        String dialectClass = DBUtils.getDBOption().getDialectClass();
        if (dialectClass == null) {
            return KEY;
        }
        String dialectClassLower = dialectClass.toLowerCase();
        if (dialectClassLower.contains("oracle")) {
            return OracleAuthoritySqlGenerator.KEY;
        } else if (dialectClassLower.contains("db2")) {
            return DB2AuthoritySqlGenerator.KEY;
        } else if (dialectClassLower.contains("sqlserver")) {
            return SqlServerAuthoritySqlGenerator.KEY;
        }

        return KEY;
    }

    @Override
    public String incompleteEntry() {
        // m holds ACCEPT entries and n holds REJECT entries for the same role, and n's object path
        // must start with m's path, so a hit means a reject sits at or below an accepted object.
        String entrySql = join(authorityEntrySql(AuthorityValue.ACCEPT), authorityEntrySql(AuthorityValue.REJECT));

        entrySql += "AND n.roleType = m.roleType\n" +
                "AND n.roleId = m.roleId\n" +
                "AND " + startWith("n.fullPath", "m.fullPath");

        return entrySql;
    }

    @Override
    public String incompleteEntryByDepRole() {
        return incompleteDepRoleOrEntry(false);
    }


    @Override
    public String incompleteDepRole() {
        return incompleteDepRoleOrEntry(true);
    }

    /**
     * With matchRole true, pairs must differ in role; with false, they must differ in authority
     * object. Both require n to lie at or below m in the object tree and in the department/role
     * tree.
     */
    private String incompleteDepRoleOrEntry(boolean matchRole) {
        String entrySql = join(authorityEntrySqlByDepRole(AuthorityValue.ACCEPT), authorityEntrySqlByDepRole(AuthorityValue.REJECT));

        String specialCondition = matchRole ?
                "AND n.roleId != m.roleId \n" :
                "AND n.authorityEntityId != m.authorityEntityId \n";

        entrySql += specialCondition
                + "AND " + startWith("n.fullPath", "m.fullPath")
                + "AND " + startWith("n.drPath", "m.drPath");

        return entrySql;
    }

    @Override
    public String inheritCross() {
        // No authority value is passed, so both sides include every authority; the conditions then
        // keep only pairs with differing authority where m's object path extends n's while n's
        // department path extends m's.
        String entrySql = join(authorityEntrySqlByDepRole(), authorityEntrySqlByDepRole());

        entrySql += "AND n.authority != m.authority\n" +
                "AND " + startWith("m.fullPath", "n.fullPath")

                +"AND " + startWith("n.drPath", "m.drPath")

                +"AND n.roleId != m.roleId\n" +
                "AND n.authorityEntityId != m.authorityEntityId";

        return entrySql;

    }


    /**
     * Only rows with authorityEntityType 0, authorityType 1 or 2 and roleType 1 to 3 are kept, and
     * objects with expandType 1 are excluded.
     */
    private String authorityEntrySql(AuthorityValue... authorityValue) {
        return String.format("SELECT a.*, " + fullPath() + "\n"
                        + "FROM %s a \n"
                        + "INNER JOIN %s o \n"
                        + "ON a.authorityEntityId = o.id\n"
                        + "AND o.expandType != 1\n"
                        + "WHERE\n"
                        + "  a.authorityEntityType = 0\n"
                        + "  AND a.authorityType in (1, 2) \n"
                        + "  AND a.roleType IN (1,2,3)\n"
                        + authorityValueRes(authorityValue)

                , tableName(AuthorityEntity.class), tableName(AuthorityObjectEntity.class));
    }

    /**
     * The extra join on the department/role table restricts rows to roleType 1 and supplies the dr
     * columns that drPath reads.
     */
    private String authorityEntrySqlByDepRole(AuthorityValue... authorityValue) {
        return String.format("SELECT a.*, " + drPath() + " ," + fullPath() + "\n"
                        + "FROM %s a\n"
                        + "INNER JOIN %s o \n"
                        + "ON a.authorityEntityId = o.id\n"
                        + "AND a.authorityType in (1, 2) \n"
                        + "AND o.expandType != 1\n"
                        + "INNER JOIN %s dr \n"
                        + "ON a.roleId = dr.id\n"
                        + "AND a.roleType = 1  \n"
                        + "WHERE\n"
                        + "  a.authorityEntityType = 0\n"
                        + authorityValueRes(authorityValue)
                , tableName(AuthorityEntity.class), tableName(AuthorityObjectEntity.class), tableName(DepRoleEntity.class));
    }

    /**
     * Only the first value is used; with no values the result is empty and no authority filter is
     * added.
     */
    private String authorityValueRes(AuthorityValue[] authorityValue) {
        return ArrayUtils.isNotEmpty(authorityValue) ? "  AND a.authority = " + authorityValue[0].toInteger() + " \n" : "";
    }


    /**
     * The root node yields an empty path, a node without fullPath starts from its departmentId,
     * and otherwise the path ends in the postId unless postId equals emptyString(), in which case
     * it ends in the departmentId.
     */
    private String drPath() {
        return String.format("(CASE WHEN dr.id = 'decision-dep-role-root' THEN ''\n"
                        + "WHEN dr.fullPath IS NULL THEN %s\n"
                        + "WHEN dr.postId != '%s' THEN %s\n"
                        + "ELSE %s END\n"
                        + ") AS drPath",
                concat("dr.departmentId", "'-_-'"), emptyString(),
                concat("dr.fullPath", "'-_-'", "dr.postId", "'-_-'"),
                concat("dr.fullPath", "'-_-'", "dr.departmentId", "'-_-'"));
    }

    private String fullPath() {
        // Each id is followed by the '-_-' separator, so an object "a" with no parent yields
        // "a-_-", and a prefix test on "a-_-" cannot also match a sibling "ab-_-".
        return String.format("(CASE WHEN o.fullPath IS NULL THEN %s ELSE %s END) AS fullPath",
                concat("o.id", "'-_-'"), concat("o.fullPath", "'-_-'", "o.id", "'-_-'"));
    }

    /**
     * Results depend only on authorityType, so duplicate matching pairs collapse to one row per
     * type.
     */
    private String join(String dataSource, String refered) {
        return new StringBuilder()
                .append("SELECT DISTINCT(m.authorityType) FROM \n(\n")
                .append(dataSource)
                .append(") m\n")
                .append("INNER JOIN \n(\n")
                .append(refered)
                .append(") n\n")
                .append("ON n.authorityType = m.authorityType\n")
                .toString();
    }


    public static String tableName(Class<? extends BaseEntity> entityClz) {
        Table table = entityClz.getAnnotation(Table.class);

        String tableName = table == null ? entityClz.getName() : table.name();
        Object defaultSchema = DBUtils.getDBOption().getRawProperty("default_schema");

        if (defaultSchema instanceof String && StringUtils.isNotEmpty((String) defaultSchema)) {
            return defaultSchema + "." + tableName;
        }

        return tableName;
    }

    /**
     * Produces "value LIKE concat(prefix,'%')" with no trailing newline, so callers place it last
     * or follow it with a token that begins with a space-free keyword such as AND.
     */
    protected String startWith(String value, String prefix) {
        return value + " LIKE " + concat(prefix, "'%'");
    }

    /**
     * Supplies the literal compared against postId in drPath; being protected, a subclass can
     * replace it.
     */
    protected String emptyString() {
        return "";
    }

    /**
     * Joins the arguments with commas inside concat(...); for example ("o.id", "'-_-'") gives
     * concat(o.id,'-_-'), and no arguments gives concat().
     */
    protected String concat(String... strings) {
        StringBuilder concatSql = new StringBuilder("concat(");

        for (int i = 0; i < strings.length; i++) {
            concatSql.append(strings[i]);
            if (i != strings.length - 1) {
                concatSql.append(",");
            }
        }
        concatSql.append(")");

        return concatSql.toString();
    }


}
