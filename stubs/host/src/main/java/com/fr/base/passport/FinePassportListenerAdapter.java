// Stand-in of the host platform's passport listener base.
package com.fr.base.passport;

public class FinePassportListenerAdapter implements FinePassportListener {

    @Override
    public void onLoginSuccess() {
    }
}
