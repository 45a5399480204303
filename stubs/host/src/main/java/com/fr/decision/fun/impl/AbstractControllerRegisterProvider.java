// Stand-in of the host platform's extension point that hands web controllers to the decision server.
package com.fr.decision.fun.impl;

public abstract class AbstractControllerRegisterProvider {

    public Class<?>[] getControllers() {
        return new Class<?>[0];
    }
}
