// Stand-in of the host platform's authority type, stored as its integer.
package com.fr.decision.authority.base.constant.type.authority;

public abstract class AuthorityType {

    public abstract int toInteger();

    /**
     * Null for a code that is no known type.
     */
    public static AuthorityType fromInteger(int value) {
        for (AuthorityType type : new AuthorityType[]{ViewAuthorityType.TYPE, AuthorizeAuthorityType.TYPE}) {
            if (type.toInteger() == value) {
                return type;
            }
        }
        return null;
    }
}
