// Stand-in of the host platform's entity of the fine_user_role_middle table (columns in DecisionDBEnv).
package com.fr.decision.authority.entity;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Table;

@Table(name = "fine_user_role_middle")
public class UserRoleMiddleEntity extends BaseEntity {
}
