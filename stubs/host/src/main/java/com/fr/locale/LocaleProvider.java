// Stand-in of the host platform's locale texts: no translations are shipped, the key is the text.
package com.fr.locale;

public class LocaleProvider {

    public String getLocText(String key) {
        return key;
    }
}
