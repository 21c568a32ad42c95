/*
 * Builds a fixed set of six categories in code, each with an id, a display name and a display
 * order, and hands them out as a list.
 */
package com.norvodex.noa.fragment;

import com.norvodex.noa.models.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryCollection {

    public static final String LATEST = "LatestFragment";
    public static final String BUSINESS_AND_FINANCE = "Business & Finance";
    public static final String TECHNOLOGY_AND_SCIENCE = "Technology & Science";
    public static final String POLITICS = "Politics";
    public static final String LIFESTYLE = "Lifestyle";
    public static final String SPORT = "Sport";

    /**
     * Returns a new resizable ArrayList on each call, so callers may add or remove entries without
     * affecting later calls. LATEST has the smallest display order (2), so it sorts ahead of the
     * others (30 to 80) when ordered by that field.
     */
    static List<Category> getCategoryList() {
        Category latestFragmentCat = createCategory(60, LATEST, 2);
        Category business = createCategory(7, BUSINESS_AND_FINANCE, 30);
        Category tech = createCategory(13, TECHNOLOGY_AND_SCIENCE, 40);
        Category politics = createCategory(9, POLITICS, 60);
        Category lifestyle = createCategory(29, LIFESTYLE, 70);
        Category sports = createCategory(5, SPORT, 80);
        ArrayList<Category> sections = new ArrayList<>(
                Arrays.asList(latestFragmentCat, business, tech, politics, lifestyle, sports));

        return sections;
    }

    /**
     * Sets only id, name and display order; topics stay null.
     */
    private static Category createCategory(Integer id, String name, Integer displayOrder) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setDisplayOrder(displayOrder);
        return category;
    }
}
