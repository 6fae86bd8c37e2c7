/*
 * Holds one entry of the command_groups list returned by ApiService.getMapping, linking a group id
 * and a make id to nested Company and Group objects parsed by Gson.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommandGroup {

    /**
     * This is a boxed Integer rather than an int, so a missing or null group_id stays null instead
     * of becoming 0; callers must check for null before unboxing.
     */
    @SerializedName("group_id")
    @Expose
    private Integer groupId;

    @SerializedName("make_id")
    @Expose
    private Integer makeId;

    @SerializedName("car_company")
    @Expose
    private Company carCompany;

    @SerializedName("group")
    @Expose
    private Group group;

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getMakeId() {
        return makeId;
    }

    public void setMakeId(Integer makeId) {
        this.makeId = makeId;
    }

    public Company getCarCompany() {
        return carCompany;
    }

    public void setCarCompany(Company carCompany) {
        this.carCompany = carCompany;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

}
