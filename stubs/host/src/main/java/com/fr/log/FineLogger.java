// Stand-in of the host platform's logger: writes to standard error.
package com.fr.log;

import java.text.MessageFormat;

public class FineLogger {

    private void print(String level, String msg, Object... args) {
        String text = msg;
        if (msg != null && args != null) {
            for (Object arg : args) {
                text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
        }
        System.err.println(MessageFormat.format("[{0}] {1}", level, text));
    }

    public void debug(String msg, Object... args) {
        if (Boolean.getBoolean("fine.log.debug")) {
            print("DEBUG", msg, args);
        }
    }

    public void info(String msg, Object... args) {
        print("INFO", msg, args);
    }

    public void warn(String msg, Object... args) {
        print("WARN", msg, args);
    }

    public void warn(String msg, Throwable e) {
        print("WARN", msg + " " + e);
    }

    public void error(String msg, Object... args) {
        print("ERROR", msg, args);
    }

    public void error(String msg, Throwable e) {
        print("ERROR", msg);
        e.printStackTrace();
    }
}
