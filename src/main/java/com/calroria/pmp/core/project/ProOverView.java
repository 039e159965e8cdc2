/*
 * Holds one month's plan and actual figures: the month as an int, and every value, cumulative
 * total, percentage and yearly plan value as a String. Because these are strings, any number
 * formatting has to happen before the setters are called, and readers get the text back unchanged.
 * No method derives one field from another; the cumulative and percentage strings are stored as
 * given, not computed from the monthly values.
 */
package com.calroria.pmp.core.project;

public class ProOverView {

    /**
     * Stored as a plain int with no range check, so whatever value the caller sets is kept.
     */
    private int month;

    private String actualValue;

    private String planValue;

    private String planCumulative;

    private String actualCumulative;

    private String actualPercentage;

    private String planPercentage;

    private String yearPlanValue;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public String getPlanValue() {
        return planValue;
    }

    public void setPlanValue(String planValue) {
        this.planValue = planValue;
    }

    public String getPlanCumulative() {
        return planCumulative;
    }

    public void setPlanCumulative(String planCumulative) {
        this.planCumulative = planCumulative;
    }

    public String getActualCumulative() {
        return actualCumulative;
    }

    public void setActualCumulative(String actualCumulative) {
        this.actualCumulative = actualCumulative;
    }

    public String getActualPercentage() {
        return actualPercentage;
    }

    public void setActualPercentage(String actualPercentage) {
        this.actualPercentage = actualPercentage;
    }

    public String getPlanPercentage() {
        return planPercentage;
    }

    public void setPlanPercentage(String planPercentage) {
        this.planPercentage = planPercentage;
    }

    public String getYearPlanValue() {
        return yearPlanValue;
    }

    public void setYearPlanValue(String yearPlanValue) {
        this.yearPlanValue = yearPlanValue;
    }
}
