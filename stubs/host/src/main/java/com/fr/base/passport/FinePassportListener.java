// Stand-in of the host platform's passport login listener.
package com.fr.base.passport;

public interface FinePassportListener {

    void onLoginSuccess();
}
