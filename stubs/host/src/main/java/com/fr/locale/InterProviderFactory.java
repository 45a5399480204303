// Stand-in of the host platform's locale provider factory.
package com.fr.locale;

public class InterProviderFactory {

    private static final LocaleProvider PROVIDER = new LocaleProvider();

    public static LocaleProvider getProvider() {
        return PROVIDER;
    }

    public static LocaleProvider getFrontProvider() {
        return PROVIDER;
    }
}
