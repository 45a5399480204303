// Stand-in of the BI host's record point: an id, a value and a time, stamped with project, version and company.
package com.finebi.honeypot.api.service.structure;

public class HoneypotItem {

    private final String id;
    private final String value;
    private final long time;
    private String projectName;
    private String version;
    private String companyName;

    public HoneypotItem(String id, String value, long time) {
        this.id = id;
        this.value = value;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
