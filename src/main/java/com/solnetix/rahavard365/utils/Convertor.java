/*
 * Builds a filter string that groups entity codes by sector, and converts density-independent
 * pixels to screen pixels. getEntitiesRegex makes three passes over two parallel lists: it removes
 * repeated (entity, sector) pairs in place, puts entities into groups by lower-cased sector, then
 * writes each group as sector:entity;entity and joins the groups with commas.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Convertor {
    /**
     * The two lists are paired by index, so sectorCodes must be at least as long as entityCodes;
     * duplicates are removed from the caller's own lists.
     */
    public static String getEntitiesRegex(List<String> entityCodes, List<String> sectorCodes) {

        for (int i = 0; i < entityCodes.size(); i++) {
            for (int j = i + 1; j < entityCodes.size(); j++) {
                if (entityCodes.get(i).equals(entityCodes.get(j)) && sectorCodes.get(i).equals(sectorCodes.get(j))) {
                    entityCodes.remove(j);
                    sectorCodes.remove(j);
                    // Step back so slot j, which now holds the next element, is checked again.
                    j--;
                }
            }
        }
        ArrayList<ArrayList<String>> allGroups = new ArrayList<>();

        for (int i = 0; i < entityCodes.size(); i++) {
            boolean isDestination = false;

            for (int j = 0; j < allGroups.size(); j++) {
                // Slot 0 of each group is its lower-cased sector, so grouping ignores case,
                // although duplicate removal above compares sectors exactly.
                if (sectorCodes.get(i).toLowerCase().equals(allGroups.get(j).get(0).toLowerCase())) {
                    allGroups.get(j).add(entityCodes.get(i));
                    isDestination = true;
                    break;
                }
            }

            if (!isDestination) {
                ArrayList<String> newGroup = new ArrayList<>();
                newGroup.add(sectorCodes.get(i).toLowerCase());
                newGroup.add(entityCodes.get(i));
                allGroups.add(newGroup);
            }
        }
        // Example: entities [A, C] with sectors [X, x] form one group [x, A, C], which is written
        // as "x:A;C".
        String filterItems = "";
        for (int i = 0; i < allGroups.size(); i++) {
            for (int j = 0; j < allGroups.get(i).size(); j++) {

                filterItems += allGroups.get(i).get(j);
                if (j == 0)
                    filterItems += ":";
                else
                    filterItems += ";";


            }
            // Each group ends with a ";" after its last entity; that separator is stripped before
            // the "," between groups is added.
            while (filterItems.charAt(filterItems.length() - 1) == ';') {
                filterItems = filterItems.substring(0, filterItems.length() - 1);
            }
            filterItems += ",";

        }

        while (filterItems.length() > 0 && filterItems.charAt(filterItems.length() - 1) == ',') {
            filterItems = filterItems.substring(0, filterItems.length() - 1);
        }
        return filterItems;

    }
    public static int dip2Px(Context context, float dip){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.625 is
        // 26.25, which gives 26.
        return (int)(dip * density + 0.5f);
    }
}
