// Stand-in of the host platform's execute record types, each with its type mark.
package com.fr.general;

public enum DeclareRecordType {
    EXECUTE_TYPE_PAGE(0),
    EXECUTE_TYPE_WRITE(1),
    EXECUTE_TYPE_VIEW(2),
    EXECUTE_TYPE_BI_EDIT(100),
    EXECUTE_TYPE_BI_VIEW(101);

    private final int typeMark;

    DeclareRecordType(int typeMark) {
        this.typeMark = typeMark;
    }

    public int getTypeMark() {
        return typeMark;
    }
}
