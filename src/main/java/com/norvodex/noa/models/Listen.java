/*
 * Stores one listen record as an id string and an elapsed duration, as a Realm object with the
 * no-argument constructor Realm uses.
 */
package com.norvodex.noa.models;

import io.realm.RealmObject;

public class Listen extends RealmObject {

    private String id;
    private double elapsedDuration;

    public Listen() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(double elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }
}
