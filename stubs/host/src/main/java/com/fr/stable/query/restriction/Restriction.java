// Stand-in of the host platform's query restriction: a test on a record's column values.
package com.fr.stable.query.restriction;

import com.fr.stable.query.data.Columns;

public interface Restriction {

    boolean accept(Object record);

    class Compare implements Restriction {

        private final String column;
        private final Object value;
        private final int[] accepted;

        Compare(String column, Object value, int... accepted) {
            this.column = column;
            this.value = value;
            this.accepted = accepted;
        }

        @Override
        public boolean accept(Object record) {
            int result = Columns.compare(Columns.value(record, column), value);
            for (int sign : accepted) {
                if (Integer.signum(result) == sign) {
                    return true;
                }
            }
            return false;
        }
    }
}
