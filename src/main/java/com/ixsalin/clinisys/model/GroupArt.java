/*
 * Pairs a groupArt code with its desGroup text. It can be built empty, leaving both null, or with
 * both values, and either one can be changed later through its setter.
 */
package com.ixsalin.clinisys.model;

public class GroupArt {
    private String groupArt;
    private String desGroup;

    /**
     * Prints both values in single quotes, with an unset one shown as 'null'.
     */
    @Override
    public String toString() {
        return "GroupArt{" +
                "groupArt='" + groupArt + '\'' +
                ", desGroup='" + desGroup + '\'' +
                '}';
    }

    public GroupArt() {
    }

    public GroupArt(String groupArt, String desGroup) {
        this.groupArt = groupArt;
        this.desGroup = desGroup;
    }

    public String getGroupArt() {
        return groupArt;
    }

    public void setGroupArt(String groupArt) {
        this.groupArt = groupArt;
    }

    public String getDesGroup() {
        return desGroup;
    }

    public void setDesGroup(String desGroup) {
        this.desGroup = desGroup;
    }
}
