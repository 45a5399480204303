// Stand-in of the host platform's restriction factory.
package com.fr.stable.query.restriction;

public class RestrictionFactory {

    public static Restriction and(final Restriction... restrictions) {
        return new Restriction() {
            @Override
            public boolean accept(Object record) {
                for (Restriction restriction : restrictions) {
                    if (!restriction.accept(record)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    public static Restriction eq(String column, Object value) {
        return new Restriction.Compare(column, value, 0);
    }

    public static Restriction gte(String column, Object value) {
        return new Restriction.Compare(column, value, 0, 1);
    }

    public static Restriction lt(String column, Object value) {
        return new Restriction.Compare(column, value, -1);
    }
}
