// Stand-in of the host platform's authority value: granted or rejected, stored as its integer.
package com.fr.decision.authority.base.constant;

public enum AuthorityValue {
    ACCEPT(1), REJECT(2);

    private final int value;

    AuthorityValue(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }
}
