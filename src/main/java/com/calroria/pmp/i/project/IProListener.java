/*
 * Callback for project requests: the project list, a single project, a success message or an error
 * message.
 */
package com.calroria.pmp.i.project;

import com.calroria.pmp.core.project.Project;

import java.util.List;

public interface IProListener {
    void proList(List<Project> projects);

    void proInfo(Project project);

    void onSuccess(String message);

    void onFailure(String errMsg);
}
