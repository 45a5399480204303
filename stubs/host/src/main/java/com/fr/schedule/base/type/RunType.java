// Stand-in of the host platform's schedule output types; a task's outputs are rows of fine_schedule_output.
package com.fr.schedule.base.type;

public enum RunType {
    FILE_PRINT, MOUNT_DIR, PUSH_MESSAGE, SEND_SMS, SEND_EMAIL, SEND_FTP, CUSTOM_CLASS, CLIENT_NOTIFICATION;

    public int getValue() {
        return ordinal();
    }
}
