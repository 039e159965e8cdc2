package com.calroria.pmp.core.project;

import java.util.List;

/**
 * A project's report data for a month: the year's plan, the month's actual value, next month's
 * plan and the year's monthly plan list.
 */
public class ProData {
    private String yearPlanValue;
    private String actualValue;
    private String planValue;
    private List<ProOutPutData> outputData;

    public String getYearPlanValue() {
        return yearPlanValue;
    }

    public String getActualValue() {
        return actualValue;
    }

    public String getPlanValue() {
        return planValue;
    }

    public List<ProOutPutData> getOutputData() {
        return outputData;
    }
}
