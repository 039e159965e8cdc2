/*
 * Holds one project as received: identity, state, persons in charge, contract and actual dates,
 * contract sum, the projectCom, designCom, controlCom and constructionCom texts, a description and
 * images. They are exposed through getters only.
 */
package com.calroria.pmp.core.project;

import com.calroria.user.core.login.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A building project. state: 0 not started, 1 in progress, 2 finished. users are the persons in
 * charge; maintainers their ids.
 */
public class Project {
    private String id;
    private String name;
    private String aliasName;
    private int state;
    /**
     * Declared as ArrayList, so callers get the concrete type; it starts null until filled.
     */
    private ArrayList<String> maintainers;
    /**
     * Starts as an empty list, so a project built without users yields an empty list rather than
     * null, unless deserialisation writes null over it.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Dates and the contract sum are kept as text; nothing here parses or checks them.
     */
    private String contractStartDate;
    private String contractEndDate;
    private String actualStartDate;
    private String actualEndDate;
    private String contractSum;
    private String projectCom;
    private String designCom;
    private String controlCom;
    private String constructionCom;
    private String description;
    private List<String> images;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getState() {
        return state;
    }

    public ArrayList<String> getMaintainers() {
        return maintainers;
    }

    public List<User> getUsers() {
        // Returns the live list, so adding to it changes this project.
        return users;
    }

    public String getContractStartDate() {
        return contractStartDate;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public String getActualEndDate() {
        return actualEndDate;
    }

    public String getContractSum() {
        return contractSum;
    }

    public String getProjectCom() {
        return projectCom;
    }

    public String getDesignCom() {
        return designCom;
    }

    public String getControlCom() {
        return controlCom;
    }

    public String getConstructionCom() {
        return constructionCom;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }
}
