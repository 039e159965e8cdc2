package com.calroria.pmp.i.structure;

import com.calroria.pmp.core.stat.Stat;

/**
 * Reports a structure's statistics table, or an error.
 */
public interface IStatListener {
    void onLoadStat(Stat stat);

    void onFailure(String errMsg);
}
