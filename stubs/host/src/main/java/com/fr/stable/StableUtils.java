// Stand-in of the host platform's path helpers: joins workspace paths with '/'.
package com.fr.stable;

public class StableUtils {

    public static String pathJoin(String... paths) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            String p = path.replace('\\', '/');
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && !p.startsWith("/")) {
                sb.append('/');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
