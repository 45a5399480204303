// Stand-in of the host platform's entity of the fine_authority table (columns in DecisionDBEnv).
package com.fr.decision.authority.entity;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Table;

@Table(name = "fine_authority")
public class AuthorityEntity extends BaseEntity {
}
