/*
 * Gson fills id and name from the server's group object, and the setters let the same type be
 * built or changed in code. id is a primitive int, so a group without "id" reads as 0.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The command group a make is mapped to; the commands of every make in the group are stored under
 * its id and name.
 */
public class Group {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
