/*
 * Callback for home value requests, with one method each for month, year and total values, plus
 * failure.
 */
package com.calroria.pmp.i.project;

import com.calroria.pmp.core.project.HomeData;

public interface IHomeListener {
    void monthValue(HomeData homeData);

    void yearValue(HomeData homeData);

    void totalValue(HomeData homeData);

    void onFailure(String errMsg);
}
