// Stand-in of the host platform's view authority type.
package com.fr.decision.authority.base.constant.type.authority;

public class ViewAuthorityType extends AuthorityType {

    public static final ViewAuthorityType TYPE = new ViewAuthorityType();

    @Override
    public int toInteger() {
        return 1;
    }
}
