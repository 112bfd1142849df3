/*
 * Gathers one Facture-like record for follow-up: text identifiers, a date and an amount as
 * strings, two weight sums, and the list of MvtstoSuivi lines that belong to it. It relies on the
 * implicit no-argument constructor, so every field, the list included, is null until the setters
 * run.
 */
package com.ixsalin.clinisys.model;

import java.util.ArrayList;

public class FactureSuivi {

    private String numbon;
    private String typbon;
    private String numaffiche;
    private String datbon;
    private String raisoc;
    private String codResponsable;
    private String mntbon;
    private String numcmdint;
    /**
     * The list is held by reference: setMvtstoSuiviDTOs stores the caller's ArrayList and
     * getMvtstoSuiviDTOs returns that same object. Adding or removing lines through either
     * reference changes what this record holds.
     */
    private ArrayList<MvtstoSuivi> mvtstoSuiviDTOs;
    /**
     * sumPoiNet and sumPoiBrut are text and are not computed from the list. Nothing here keeps
     * them in step with the lines in mvtstoSuiviDTOs.
     */
    private String sumPoiNet;
    private String sumPoiBrut;


    /**
     * Prints every field, with the list shown through ArrayList.toString as [MvtstoSuivi{...},
     * MvtstoSuivi{...}], or null if it is unset. The two sums are printed without the quotes used
     * for the other text fields, e.g. sumPoiNet=12.5.
     */
    @Override
    public String toString() {
        return "FactureSuivi{" +
                "numbon='" + numbon + '\'' +
                ", typbon='" + typbon + '\'' +
                ", numaffiche='" + numaffiche + '\'' +
                ", datbon='" + datbon + '\'' +
                ", raisoc='" + raisoc + '\'' +
                ", codResponsable='" + codResponsable + '\'' +
                ", mntbon='" + mntbon + '\'' +
                ", numcmdint='" + numcmdint + '\'' +
                ", mvtstoSuiviDTOs=" + mvtstoSuiviDTOs +
                ", sumPoiNet=" + sumPoiNet +", sumPoiBrut=" +sumPoiBrut+
                '}';
    }

    public String getNumbon() {
        return numbon;
    }

    public void setNumbon(String numbon) {
        this.numbon = numbon;
    }

    public String getTypbon() {
        return typbon;
    }

    public void setTypbon(String typbon) {
        this.typbon = typbon;
    }

    public String getNumaffiche() {
        return numaffiche;
    }

    public void setNumaffiche(String numaffiche) {
        this.numaffiche = numaffiche;
    }


    public String getDatbon() {
        return datbon;
    }

    public void setDatbon(String datbon) {
        this.datbon = datbon;
    }

    public String getRaisoc() {
        return raisoc;
    }

    public void setRaisoc(String raisoc) {
        this.raisoc = raisoc;
    }

    public String getCodResponsable() {
        return codResponsable;
    }

    public void setCodResponsable(String codResponsable) {
        this.codResponsable = codResponsable;
    }

    public String getMntbon() {
        return mntbon;
    }

    public void setMntbon(String mntbon) {
        this.mntbon = mntbon;
    }

    public String getNumcmdint() {
        return numcmdint;
    }

    public void setNumcmdint(String numcmdint) {
        this.numcmdint = numcmdint;
    }

    public ArrayList<MvtstoSuivi> getMvtstoSuiviDTOs() {
        return mvtstoSuiviDTOs;
    }

    public void setMvtstoSuiviDTOs(ArrayList<MvtstoSuivi> mvtstoSuiviDTOs) {
        this.mvtstoSuiviDTOs = mvtstoSuiviDTOs;
    }

    public String getSumPoiNet() {
        return sumPoiNet;
    }

    public void setSumPoiNet(String sumPoiNet) {
        this.sumPoiNet = sumPoiNet;
    }

    public String getSumPoiBrut() {
        return sumPoiBrut;
    }

    public void setSumPoiBrut(String sumPoiBrut) {
        this.sumPoiBrut = sumPoiBrut;
    }
}
