package com.calroria.pmp.core.structure;

/**
 * One structure (a building, a tank, ...) of a project.
 */
public class Structure {
    private String id;
    private String name;
    private String projectId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
    }
}
