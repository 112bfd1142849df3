/*
 * Holds two String values, nbrBC_Encours and montatntBC_Encours, with accessors and a toString
 * that prints both.
 */
package com.ixsalin.clinisys.model;

public class BC_Encours {


    /**
     * Both values are Strings with no parsing or checking, and unset ones print as null in
     * toString.
     */
    private String nbrBC_Encours;
    private String montatntBC_Encours;

    public String getNbrBC_Encours() {
        return nbrBC_Encours;
    }

    public void setNbrBC_Encours(String nbrBC_Encours) {
        this.nbrBC_Encours = nbrBC_Encours;
    }

    public String getMontatntBC_Encours() {
        return montatntBC_Encours;
    }

    public void setMontatntBC_Encours(String montatntBC_Encours) {
        this.montatntBC_Encours = montatntBC_Encours;
    }

    @Override
    public String toString() {
        return "BC_Encours{" +
                "nbrBC_Encours=" + nbrBC_Encours +
                ", montatntBC_Encours=" + montatntBC_Encours +
                '}';
    }
}
