// Stand-in of the host platform's data authority label service over the decision database.
package com.fr.decision.webservice.v10.label;

import com.fr.decision.db.DecisionDBEnv;

public class LabelService {

    private static final LabelService INSTANCE = new LabelService();

    public static LabelService getInstance() {
        return INSTANCE;
    }

    /**
     * Labels that some object carries.
     */
    public long getCurUseLabelNum() throws Exception {
        return DecisionDBEnv.count("SELECT COUNT(DISTINCT labelId) FROM fine_label_index");
    }
}
