package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.user;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

import java.util.HashSet;
import java.util.Set;

/**
 * The authority types a user-first check found, as ComplexAuthorityItems reads them.
 */
public class UserFirstItemInfo {

    /**
     * Types where, for some user, a rejection lies under an acceptance from another of the user's sources.
     */
    private final Set<AuthorityType> inheritedInCompleteResourceTypes = new HashSet<>();
    /**
     * Types where a user's own rejection overrides what the user's roles accept.
     */
    private final Set<AuthorityType> userRejectTypes = new HashSet<>();

    public Set<AuthorityType> getInheritedInCompleteResourceTypes() {
        return inheritedInCompleteResourceTypes;
    }

    public Set<AuthorityType> getUserRejectTypes() {
        return userRejectTypes;
    }
}
