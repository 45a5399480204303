package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

public class AccessorKey {

    /**
     * The key as one package name segment: each character a Java name cannot hold becomes '_'.
     */
    public static String createValidPackageName(String key) {
        StringBuilder name = new StringBuilder();
        if (key.isEmpty() || !Character.isJavaIdentifierStart(key.charAt(0))) {
            name.append('_');
        }
        for (char c : key.toCharArray()) {
            name.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        return name.toString();
    }
}
