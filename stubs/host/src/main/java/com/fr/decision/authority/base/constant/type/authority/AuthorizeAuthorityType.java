// Stand-in of the host platform's authorize authority type.
package com.fr.decision.authority.base.constant.type.authority;

public class AuthorizeAuthorityType extends AuthorityType {

    public static final AuthorizeAuthorityType TYPE = new AuthorizeAuthorityType();

    @Override
    public int toInteger() {
        return 2;
    }
}
