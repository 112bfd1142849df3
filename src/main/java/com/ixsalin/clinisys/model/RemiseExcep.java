/*
 * Holds an id, an integer remise and a nullable etat flag, filled by the constructor or the
 * setters with no checks on any value.
 */
package com.ixsalin.clinisys.model;

public class RemiseExcep {

    private String id;
    private int remise;
    private Boolean etat;

    public RemiseExcep(String id, int remise, Boolean etat) {
        this.id = id;
        this.remise = remise;
        this.etat = etat;
    }

    /**
     * Leaves id and etat null and remise at 0.
     */
    public RemiseExcep() {

    }

    @Override
    public String toString() {
        // remise is an int yet is printed inside quotes, so a value of 5 shows as remise='5'.
        return "RemiseExcep{" +
                "id='" + id + '\'' +
                ", remise='" + remise + '\'' +
                ", etat=" + etat +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemise() {
        return remise;
    }

    public void setRemise(int remise) {
        this.remise = remise;
    }

    public Boolean getEtat() {
        return etat;
    }

    public void setEtat(Boolean etat) {
        this.etat = etat;
    }
}
