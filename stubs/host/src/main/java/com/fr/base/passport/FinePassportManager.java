// Stand-in of the host platform's passport manager: keeps the listeners told of a login.
package com.fr.base.passport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FinePassportManager {

    private static final FinePassportManager INSTANCE = new FinePassportManager();

    private final List<FinePassportListener> listeners = new CopyOnWriteArrayList<FinePassportListener>();

    public static FinePassportManager getInstance() {
        return INSTANCE;
    }

    public void addPassportListener(FinePassportListener listener) {
        listeners.add(listener);
    }
}
