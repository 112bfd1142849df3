/*
 * Holds one stock movement line as a serializable bean: a composite MvtstoPK key, article text,
 * quantity and weights as strings, and prices, amounts, discount and escompte as double. The
 * fifteen-argument constructor fills every field except codtva and escompte, which are set only by
 * their own setters. The no-argument constructor leaves all fields at their defaults. No value is
 * computed from the others, so montht and TotPUHt are kept exactly as passed.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;

/**
 * Java serialization of a Mvtsto also writes its mvtstoPK. That works because MvtstoPK is itself
 * Serializable; a key class that was not serializable would make writing fail with
 * NotSerializableException.
 */
public class Mvtsto implements Serializable {
    private MvtstoPK mvtstoPK;
    private String desart;
    /**
     * quantite, pnet and pbrut are text while priuni, montht and remise are double, so multiplying
     * a quantity by a price requires parsing quantite first.
     */
    private String quantite;
    private double priuni;
    private double montht;
    private double remise;
    private String typmvt;
    private String typbon;
    private String tautva;
    private String codutil;
    private String numaffiche;
    private String pnet;
    private String pbrut;
    /**
     * TotPUHt starts with a capital letter, unlike the other fields. The constructor assigns it
     * through this. from its totPUHt parameter, and setTotPUHt can assign it bare because the
     * parameter name differs in case.
     */
    private double TotPUHt ;
    private String datbon;

    private String codtva;
    private double escompte;

    public double getEscompte() {
        return escompte;
    }

    public void setEscompte(double escompte) {
        this.escompte = escompte;
    }


    public String getCodtva() {
        return codtva;
    }

    public void setCodtva(String codtva) {
        this.codtva = codtva;
    }



    public Mvtsto() {
    }


    /**
     * codtva and escompte are not among the parameters, so an object made here has codtva null and
     * escompte 0.0 until setCodtva and setEscompte are called.
     */
    public Mvtsto(MvtstoPK mvtstoPK, String desart, String quantite, double priuni, double montht, double remise, String typmvt, String typbon, String tautva, String codutil, String numaffiche, String pnet, String pbrut,double totPUHt, String datbon) {
        this.mvtstoPK = mvtstoPK;
        this.desart = desart;
        this.quantite = quantite;
        this.priuni = priuni;
        this.montht = montht;
        this.remise = remise;
        this.typmvt = typmvt;
        this.typbon = typbon;
        this.tautva = tautva;
        this.codutil = codutil;
        this.numaffiche = numaffiche;
        this.pnet = pnet;
        this.pbrut = pbrut;
        this.TotPUHt=totPUHt;
        this.datbon =datbon;
    }

    @Override
    public String toString() {
        return "Mvtsto{" +
                "mvtstoPK=" + mvtstoPK +
                ", desart='" + desart + '\'' +
                ", quantite='" + quantite + '\'' +
                ", priuni=" + priuni +
                ", montht=" + montht +
                ", remise=" + remise +
                ", typmvt='" + typmvt + '\'' +
                ", datbon='" + datbon + '\'' +
                ", typbon='" + typbon + '\'' +
                ", tautva='" + tautva + '\'' +
                ", codutil='" + codutil + '\'' +
                ", numaffiche='" + numaffiche + '\'' +
                ", pnet='" + pnet + '\'' +
                ", pbrut='" + pbrut + '\'' +
                ", codtva='" + codtva + '\'' +
                ", TotPUHt=" + TotPUHt +
                ", escompte=" + escompte +
                '}';
    }

    public String getDatbon() {
        return datbon;
    }

    public void setDatbon(String datbon) {
        this.datbon = datbon;
    }

    public MvtstoPK getMvtstoPK() {
        return mvtstoPK;
    }

    public void setMvtstoPK(MvtstoPK mvtstoPK) {
        this.mvtstoPK = mvtstoPK;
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

    public double getPriuni() {
        return priuni;
    }

    public void setPriuni(double priuni) {
        this.priuni = priuni;
    }

    public double getMontht() {
        return montht;
    }

    public void setMontht(double montht) {
        this.montht = montht;
    }

    public double getRemise() {
        return remise;
    }

    public void setRemise(double remise) {
        this.remise = remise;
    }

    public String getTypmvt() {
        return typmvt;
    }

    public void setTypmvt(String typmvt) {
        this.typmvt = typmvt;
    }

    public String getTypbon() {
        return typbon;
    }

    public void setTypbon(String typbon) {
        this.typbon = typbon;
    }

    public String getTautva() {
        return tautva;
    }

    public void setTautva(String tautva) {
        this.tautva = tautva;
    }

    public String getCodutil() {
        return codutil;
    }

    public void setCodutil(String codutil) {
        this.codutil = codutil;
    }

    public String getNumaffiche() {
        return numaffiche;
    }

    public void setNumaffiche(String numaffiche) {
        this.numaffiche = numaffiche;
    }

    /**
     * getpNet and setpNet read and write the pnet field, and getpBrut and setpBrut do the same for
     * pbrut. The lowercase p followed by a capital is the accessor spelling callers must use.
     */
    public String getpNet() {
        return pnet;
    }

    public void setpNet(String pnet) {
        this.pnet = pnet;
    }

    public String getpBrut() {
        return pbrut;
    }

    public void setpBrut(String pbrut) {
        this.pbrut = pbrut;
    }

    public double getTotPUHt() {
        return TotPUHt;
    }

    public void setTotPUHt(double totPUHt) {
        TotPUHt = totPUHt;
    }
}
