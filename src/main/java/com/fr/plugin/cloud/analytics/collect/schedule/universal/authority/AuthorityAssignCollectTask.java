/*
 * Collect task for authority assignment: data computes the authority items once and maps six of
 * their results to named keys, which the base class submits as one focus point with id FR-F2005.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.ComplexAuthorityItems;

import java.util.HashMap;
import java.util.Map;

public class AuthorityAssignCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = -2754281391905834419L;

    public AuthorityAssignCollectTask() {
        // The name also picks the text key Fine-Cloud_Analytics_Focus_Point_authorityAssign.
        super("authorityAssign", "FR-F2005");
    }

    @Override
    protected Map<String, Object> data() {
        // Fresh items on each run, so no result carries over between runs.
        ComplexAuthorityItems items = new ComplexAuthorityItems();
        items.compute();
        Map<String, Object> data = new HashMap<>();
        data.put("incompleteResourceViewTree", items.getIncompleteResourceViewTree());
        data.put("incompleteDepartmentViewTree", items.getIncompleteDepartmentViewTree());
        data.put("incompleteResourceAuthTree", items.getIncompleteResourceAuthTree());
        data.put("incompleteDepartmentAuthTree", items.getIncompleteDepartmentAuthTree());
        data.put("inheritCross", items.getInheritCross());
        data.put("userPri", items.getUserPri());
        return data;
    }
}
