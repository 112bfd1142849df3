/*
 * Carries one record of String, float and Boolean values with plain accessors and a toString that
 * prints every field. It adds two static lookups that scan a list of Mvtsto entries for the first
 * one whose key's codart matches a given code, ignoring case. findDetailsByCode reports only
 * whether such an entry exists, while findRemiseByCode returns that entry's remise as an int.
 * Neither lookup reads or changes any Article instance, and the class defines no equals or
 * hashCode, so equal-valued instances stay distinct in sets and maps.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {

    private String codart, desart, unimes;
    /**
     * Only priuni is a float; prittc, qtestk, priach and the other values on the next lines are
     * Strings, so any arithmetic on them needs parsing by the caller, which is where a null or
     * non-numeric value would fail.
     */
    private float priuni;
    private String prittc, qtestk, stkDep, codtva, priach, typArt, qtecom, codeBarre;
    /**
     * fodec and actif are Boolean wrappers, so they are null until set, and unboxing an unset one
     * into a boolean condition throws a NullPointerException.
     */
    private Boolean fodec;
    private String pbrut, pnet, famArt;

    private Boolean actif;



    public Article(String codart, String desart, String unimes, float priuni, String prittc, String qtestk, String stkDep, String codtva, String priach, String typArt, String qtecom, String codeBarre, Boolean fodec, String pbrut, String pnet, String famArt, Boolean actif) {
        this.codart = codart;
        this.desart = desart;
        this.unimes = unimes;
        this.priuni = priuni;
        this.prittc = prittc;
        this.qtestk = qtestk;
        this.stkDep = stkDep;
        this.codtva = codtva;
        this.priach = priach;
        this.typArt = typArt;
        this.qtecom = qtecom;
        this.codeBarre = codeBarre;
        this.fodec = fodec;
        this.pbrut = pbrut;
        this.pnet = pnet;
        this.famArt = famArt;
        this.actif = actif;
    }

    public Article() {

    }

    /**
     * Walks the list in order and returns true at the first entry whose key codart equals codart
     * ignoring case; an empty list yields false, and a null codart argument never matches because
     * equalsIgnoreCase(null) is false.
     */
    public static Boolean findDetailsByCode(ArrayList<Mvtsto> mvtstos, String codart){


        for (Mvtsto mvtsto : mvtstos) {

            if (mvtsto.getMvtstoPK().getCodart().equalsIgnoreCase(codart)) {

                return true;
            }

        }




        return false;
    }

    /**
     * Returns the remise of the first case-insensitive codart match cast to int, so a fractional
     * value is truncated toward zero: 12.9 gives 12 and -2.7 gives -2. No match returns 0, which a
     * caller cannot tell apart from a match whose remise is 0, and later entries with the same
     * code are ignored.
     */
    public static int findRemiseByCode(ArrayList<Mvtsto> mvtstos, String codart){


        for (Mvtsto mvtsto : mvtstos) {

            if (mvtsto.getMvtstoPK().getCodart().equalsIgnoreCase(codart)) {

                return (int)mvtsto.getRemise();
            }

        }




        return 0;
    }

    @Override
    public String toString() {
        // Prints actif inside quotes, unlike fodec, so an unset actif shows as 'null' in quotes
        // while an unset fodec shows as bare null.
        return "Article{" +
                "codart='" + codart + '\'' +
                ", desart='" + desart + '\'' +
                ", unimes='" + unimes + '\'' +
                ", priuni=" + priuni +
                ", prittc='" + prittc + '\'' +
                ", qtestk='" + qtestk + '\'' +
                ", stkDep='" + stkDep + '\'' +
                ", codtva='" + codtva + '\'' +
                ", priach='" + priach + '\'' +
                ", typArt='" + typArt + '\'' +
                ", qtecom='" + qtecom + '\'' +
                ", codeBarre='" + codeBarre + '\'' +
                ", fodec=" + fodec +
                ", pbrut='" + pbrut + '\'' +
                ", pnet='" + pnet + '\'' +
                ", famArt='" + famArt + '\'' +
                ", actif='" + actif + '\'' +
                '}';
    }

    public Boolean getActif() {
        return actif;
    }

    public void setActif(Boolean actif) {
        this.actif = actif;
    }

    public String getFamArt() {
        return famArt;
    }

    public void setFamArt(String famArt) {
        this.famArt = famArt;
    }

    public String getCodart() {
        return codart;
    }

    public void setCodart(String codart) {
        this.codart = codart;
    }

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public String getUnimes() {
        return unimes;
    }

    public void setUnimes(String unimes) {
        this.unimes = unimes;
    }

    public float getPriuni() {
        return priuni;
    }

    public void setPriuni(float priuni) {
        this.priuni = priuni;
    }

    public String getPrittc() {
        return prittc;
    }

    public void setPrittc(String prittc) {
        this.prittc = prittc;
    }

    public String getQtestk() {
        return qtestk;
    }

    public void setQtestk(String qtestk) {
        this.qtestk = qtestk;
    }

    public String getStkDep() {
        return stkDep;
    }

    public void setStkDep(String stkDep) {
        this.stkDep = stkDep;
    }

    public String getCodtva() {
        return codtva;
    }

    public void setCodtva(String codtva) {
        this.codtva = codtva;
    }

    public String getPriach() {
        return priach;
    }

    public void setPriach(String priach) {
        this.priach = priach;
    }

    public String getTypArt() {
        return typArt;
    }

    public void setTypArt(String typArt) {
        this.typArt = typArt;
    }

    public String getQtecom() {
        return qtecom;
    }

    public void setQtecom(String qtecom) {
        this.qtecom = qtecom;
    }

    public String getCodeBarre() {
        return codeBarre;
    }

    public void setCodeBarre(String codeBarre) {
        this.codeBarre = codeBarre;
    }

    public Boolean getFodec() {
        return fodec;
    }

    public void setFodec(Boolean fodec) {
        this.fodec = fodec;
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
