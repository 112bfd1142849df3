/*
 * Holds one row that pairs four text fields with a single MvtstoSuivi and two text sums, sumPoiNet
 * and sumPoiBrut. Values come in through the seven-argument constructor and can be replaced later
 * by setters. Nothing is parsed, checked or copied, so null and any text are kept exactly as
 * given.
 */
package com.ixsalin.clinisys.model;

public class CommandeSuivi {
    private String numaffiche;
    private String datbon;
    private String raisoc;
    private String numcmdint;
    private MvtstoSuivi mvtstoSuivi;
    private String  sumPoiNet;
    private String sumPoiBrut;

    /**
     * There is no no-argument constructor, so every instance is built with all seven values at
     * once. Passing null for any of them is accepted and leaves that field null.
     */
    public CommandeSuivi(String numaffiche, String datbon, String raisoc, String numcmdint, MvtstoSuivi mvtstoSuivi, String sumPoiNet, String sumPoiBrut) {
        this.numaffiche = numaffiche;
        this.datbon = datbon;
        this.raisoc = raisoc;
        this.numcmdint = numcmdint;
        this.mvtstoSuivi = mvtstoSuivi;
        this.sumPoiNet = sumPoiNet;
        this.sumPoiBrut = sumPoiBrut;
    }


    /**
     * Prints the four text fields in quotes and the nested MvtstoSuivi through its own toString,
     * or "null" if it is unset. The two sums are not part of the output.
     */
    @Override
    public String toString() {
        return "CommandeSuivi{" +
                "numaffiche='" + numaffiche + '\'' +
                ", datbon='" + datbon + '\'' +
                ", raisoc='" + raisoc + '\'' +
                ", numcmdint='" + numcmdint + '\'' +
                ", mvtstoSuivi=" + mvtstoSuivi +
                '}';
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

    public String getNumcmdint() {
        return numcmdint;
    }

    public void setNumcmdint(String numcmdint) {
        this.numcmdint = numcmdint;
    }

    public MvtstoSuivi getMvtstoSuivi() {
        return mvtstoSuivi;
    }

    public void setMvtstoSuivi(MvtstoSuivi mvtstoSuivi) {
        this.mvtstoSuivi = mvtstoSuivi;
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
