// Stand-in of the host platform's base of the decision database entities.
package com.fr.stable.db.entity;

public abstract class BaseEntity {
}
