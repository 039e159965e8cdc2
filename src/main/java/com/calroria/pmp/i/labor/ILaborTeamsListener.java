/*
 * Callback for loading labor teams: the team list on success, or an error message.
 */
package com.calroria.pmp.i.labor;

import com.calroria.pmp.core.labor.LaborTeam;

import java.util.List;

public interface ILaborTeamsListener {
    void onLaborTeamsSuccess(List<LaborTeam> laborTeams);

    void onFailure(String errMsg);
}
