/*
 * Holds one category with its id, name, display order and topic list. Gson fills it through the
 * annotated field names, while loadJSON fills it from differently named keys.
 */
package com.norvodex.noa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Category extends RealmObject {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("displayOrder")
    @Expose
    private Integer displayOrder;
    @SerializedName("topics")
    @Expose
    private RealmList<Topic> topics;

    public Category() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public RealmList<Topic> getTopics() {
        return topics;
    }

    public void setTopics(RealmList<Topic> topics) {
        this.topics = topics;
    }

    /**
     * Reads "categoryID" and "categoryName", not the Gson names. Absent keys leave the fields
     * unchanged, and a value that getInt cannot convert throws JSONException.
     */
    public void loadJSON(JSONObject categoryInfo) throws JSONException {
        if (categoryInfo.has("categoryID")) {
            this.id = categoryInfo.getInt("categoryID");
        }
        if (categoryInfo.has("categoryName")) {
            this.name = categoryInfo.getString("categoryName");
        }
    }

    /**
     * Compares id, name and display order but not topics. This object's three fields must be
     * non-null, while the other object's may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }

        Category category = (Category) o;

        return id.equals(category.id) && name.equals(category.name)
                && displayOrder.equals(category.displayOrder);
    }

    /**
     * Example output: [id:7, name:Business & Finance, displayOrder:30].
     */
    @Override
    public String toString() {
        return "[" + "id:" + id + ", name:" + name + ", displayOrder:" + displayOrder + "]";
    }
}
