/*
 * Groups the five text parts codart, numbon, coddep, lot and numordre that together key a Mvtsto
 * line. It is serializable so it travels with the Mvtsto that holds it.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;

public class MvtstoPK implements Serializable {
    private String codart;
    private String numbon;
    private String coddep;
    private String lot;
    private String numordre;

    /**
     * Leaves all five parts null until their setters run.
     */
    public MvtstoPK() {
    }

    /**
     * All parameters are String and positional, so every caller must keep the order codart,
     * numbon, coddep, lot, numordre.
     */
    public MvtstoPK(String codart, String numbon, String coddep, String lot, String numordre) {
        this.codart = codart;
        this.numbon = numbon;
        this.coddep = coddep;
        this.lot = lot;
        this.numordre = numordre;
    }

    /**
     * Prints all five parts in quotes, and Mvtsto.toString embeds this text after "mvtstoPK=".
     */
    @Override
    public String toString() {
        return "MvtstoPK{" +
                "codart='" + codart + '\'' +
                ", numbon='" + numbon + '\'' +
                ", coddep='" + coddep + '\'' +
                ", lot='" + lot + '\'' +
                ", numordre='" + numordre + '\'' +
                '}';
    }

    public String getCodart() {
        return codart;
    }

    public void setCodart(String codart) {
        this.codart = codart;
    }

    public String getNumbon() {
        return numbon;
    }

    public void setNumbon(String numbon) {
        this.numbon = numbon;
    }

    public String getCoddep() {
        return coddep;
    }

    public void setCoddep(String coddep) {
        this.coddep = coddep;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getNumordre() {
        return numordre;
    }

    public void setNumordre(String numordre) {
        this.numordre = numordre;
    }
}
