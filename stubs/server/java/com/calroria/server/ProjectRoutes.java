// Backend stand-in for the app's server (the real one cannot be had): projects and their output values.
package com.calroria.server;

/**
 * Tables: projects {id, orgId, name, aliasName, state, maintainers: [userId], contract and actual
 * dates, contractSum, projectCom, designCom, controlCom, constructionCom, description, images},
 * outputs {projectId, year, month, planValue, actualValue} (one row per project and month) and
 * yearPlans {projectId, year, planValue}.
 */
final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-project.json");
    }
}
