/*
 * Holds a list of HomeOutPutData entries together with plan and actual totals as floats, a
 * percentage as a double and an expand flag. Nothing here computes the totals or the percentage;
 * callers set each value through its setter, and the expand flag starts out false until setExpand
 * is called.
 */
package com.calroria.pmp.core.project;

import java.util.List;

public class HomeData {

    private List<HomeOutPutData> projectData;
    private float planTotal ;
    private float actualTotal ;
    private double percentage ;
    private boolean isExpand = false;

    public float getPlanTotal() {
        return planTotal;
    }

    public void setPlanTotal(float planTotal) {
        this.planTotal = planTotal;
    }

    public float getActualTotal() {
        return actualTotal;
    }

    public void setActualTotal(float actualTotal) {
        this.actualTotal = actualTotal;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<HomeOutPutData> getProjectData() {
        return projectData;
    }

    public void setProjectData(List<HomeOutPutData> projectData) {
        this.projectData = projectData;
    }
}
