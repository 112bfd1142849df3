/*
 * Describes one tracked movement line, holding the same five key parts as MvtstoPK as plain
 * fields. It adds typbon, datbon, article text, quantite, qtecom and weight values, all as String.
 * It has only the implicit no-argument constructor, so every field is null until set. It is the
 * line type held by CommandeSuivi and listed in FactureSuivi.
 */
package com.ixsalin.clinisys.model;

public class MvtstoSuivi {

    private String codart;
    private String numbon;
    private String coddep;
    private String lot;
    private String numordre;
    private String typbon;
    private String datbon;
    private String desart;
    private String quantite ;
    /**
     * pBrut and pNet are separate fields from pbrut and pnet below. getpBrut and setpBrut use
     * pBrut while getPbrut and setPbrut use pbrut, so a value written through one pair is not read
     * back through the other.
     */
    private String pBrut;
    private String pNet;
    /**
     * qtecom sits beside quantite as its own text value, and nothing here compares the two or
     * keeps them in step.
     */
    private String qtecom;
    private String pbrut;
    private String pnet;

    /**
     * Prints all fourteen fields in quotes, both weight pairs included. An object filled through
     * only one pair shows 'null' for the other.
     */
    @Override
    public String toString() {
        return "MvtstoSuivi{" +
                "codart='" + codart + '\'' +
                ", numbon='" + numbon + '\'' +
                ", coddep='" + coddep + '\'' +
                ", lot='" + lot + '\'' +
                ", numordre='" + numordre + '\'' +
                ", typbon='" + typbon + '\'' +
                ", datbon='" + datbon + '\'' +
                ", desart='" + desart + '\'' +
                ", quantite='" + quantite + '\'' +
                ", pBrut='" + pBrut + '\'' +
                ", pNet='" + pNet + '\'' +
                ", qtecom='" + qtecom + '\'' +
                ", pbrut='" + pbrut + '\'' +
                ", pnet='" + pnet + '\'' +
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

    public String getTypbon() {
        return typbon;
    }

    public void setTypbon(String typbon) {
        this.typbon = typbon;
    }

    public String getDatbon() {
        return datbon;
    }

    public void setDatbon(String datbon) {
        this.datbon = datbon;
    }

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getpBrut() {
        return pBrut;
    }

    public void setpBrut(String pBrut) {
        this.pBrut = pBrut;
    }

    public String getpNet() {
        return pNet;
    }

    public void setpNet(String pNet) {
        this.pNet = pNet;
    }

    public String getQtecom() {
        return qtecom;
    }

    public void setQtecom(String qtecom) {
        this.qtecom = qtecom;
    }

    public String getPbrut() {
        return pbrut;
    }

    public void setPbrut(String pbrut) {
        this.pbrut = pbrut;
    }

    public String getPnet() {
        return pnet;
    }

    public void setPnet(String pnet) {
        this.pnet = pnet;
    }
}
