// Backend stand-in for the app's server (the real one cannot be had): the home dashboard's output figures.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.function.Predicate;

/**
 * An organisation's output for a month of this year, for a year and over all stored months, summed
 * from ProjectRoutes' tables projects and outputs: per project {name, actualValue, planValue,
 * percentage} and planTotal, actualTotal, percentage (actual / plan * 100, 0 without a plan).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        String org = "/api/pmp/project/org/{orgId}/";
        server.route("GET", org + "all/month_value", req -> {
            int month = req.queryInt("month", 0), year = LocalDate.now().getYear();
            if (month < 1 || month > 12) {
                throw new ApiException("月份不正确");
            }
            return homeData(req, row -> num(row, "year") == year && num(row, "month") == month);
        });
        server.route("GET", org + "all/year_value", req -> {
            int year = req.queryInt("year", 0);
            return homeData(req, row -> num(row, "year") == year);
        });
        server.route("GET", org + "build/total_value", req -> homeData(req, row -> true));
    }

    /** The figures of the organisation's projects over the output rows that pass the filter. */
    private static JsonObject homeData(Request req, Predicate<JsonObject> rows) {
        Store store = req.server().store();
        String orgId = req.path("orgId");
        store.require("organizations", orgId, "组织");
        JsonArray projectData = new JsonArray();
        double planTotal = 0, actualTotal = 0;
        for (JsonObject project : store.where("projects", "orgId", orgId)) {
            double plan = 0, actual = 0;
            for (JsonObject row : store.where("outputs", "projectId", Store.str(project, "id"))) {
                if (rows.test(row)) {
                    plan += num(row, "planValue");
                    actual += num(row, "actualValue");
                }
            }
            String alias = Store.str(project, "aliasName");
            JsonObject item = new JsonObject();
            item.addProperty("name", alias == null || alias.isEmpty() ? Store.str(project, "name") : alias);
            item.addProperty("actualValue", actual);
            item.addProperty("planValue", plan);
            item.addProperty("percentage", percentage(actual, plan));
            projectData.add(item);
            planTotal += plan;
            actualTotal += actual;
        }
        JsonObject out = new JsonObject();
        out.add("projectData", projectData);
        out.addProperty("planTotal", planTotal);
        out.addProperty("actualTotal", actualTotal);
        out.addProperty("percentage", percentage(actualTotal, planTotal));
        return out;
    }

    /** actual / plan * 100 rounded to two decimals; 0 when there is no plan. */
    private static double percentage(double actual, double plan) {
        return plan == 0 ? 0 : Math.round(actual / plan * 10000) / 100.0;
    }

    /** A numeric field (numbers or numeric strings); 0 when absent, blank or not a number. */
    private static double num(JsonObject row, String field) {
        String v = Store.str(row, field);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
