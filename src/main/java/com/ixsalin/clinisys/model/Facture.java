/*
 * Carries the header of a Facture as one mutable, serializable bean: identifiers, party names and
 * addresses, amounts held as text, and five Boolean flags. It has only the implicit no-argument
 * constructor, so each field starts null and is filled one by one through its setter. Nothing is
 * converted, validated or cross-checked between fields.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization. Every field is a
 * String or a Boolean, and both of those are serializable, so no field blocks writing the object.
 */
public class Facture implements Serializable {

    //Entete
    private String numbon;
    private String typbon;
    private String numaffiche;
    private String numpiece;
    private String codcli;
    private String raisoc;
    /**
     * cliLivRaisoc and adrliv are stored apart from raisoc and adr, so a second name and address
     * can be kept beside the first. Setting one pair does not touch the other.
     */
    private String cliLivRaisoc;
    private String adr;
    private String ville;
    private String adrliv;
    private String codtva;
    private String memop;
    /**
     * Amount fields such as s1Tva18, snetHt, mntbon, smfodec, totrem and mnTTaxe are kept as
     * String. Any arithmetic on them needs parsing first, and null or non-numeric text fails at
     * that parse rather than when it is stored.
     */
    private String s1Tva18;
    private String snetHt;
    private String mntbon;
    private String smfodec;
    private String totrem;
    private String mnTTaxe;
    /**
     * etatbon and the four flags below use Boolean rather than boolean, so each can be true,
     * false, or null while unset. Unboxing a null one in a boolean condition throws
     * NullPointerException.
     */
    private Boolean etatbon;
    private String remExept;
    /**
     * remExept and espLiv are free text like the amounts, and no default is applied when they are
     * left null.
     */
    private String espLiv;
    private Boolean exonCli;
    private Boolean fodecCli;
    private Boolean taxeCli;
    private Boolean paiTvaCli;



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

    public String getNumpiece() {
        return numpiece;
    }

    public void setNumpiece(String numpiece) {
        this.numpiece = numpiece;
    }

    public String getCodcli() {
        return codcli;
    }

    public void setCodcli(String codcli) {
        this.codcli = codcli;
    }

    public String getRaisoc() {
        return raisoc;
    }

    public void setRaisoc(String raisoc) {
        this.raisoc = raisoc;
    }

    public String getCliLivRaisoc() {
        return cliLivRaisoc;
    }

    public void setCliLivRaisoc(String cliLivRaisoc) {
        this.cliLivRaisoc = cliLivRaisoc;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getAdrliv() {
        return adrliv;
    }

    public void setAdrliv(String adrliv) {
        this.adrliv = adrliv;
    }

    public String getCodtva() {
        return codtva;
    }

    public void setCodtva(String codtva) {
        this.codtva = codtva;
    }

    public String getMemop() {
        return memop;
    }

    public void setMemop(String memop) {
        this.memop = memop;
    }

    public String getS1Tva18() {
        return s1Tva18;
    }

    public void setS1Tva18(String s1Tva18) {
        this.s1Tva18 = s1Tva18;
    }

    public String getSnetHt() {
        return snetHt;
    }

    public void setSnetHt(String snetHt) {
        this.snetHt = snetHt;
    }

    public String getMntbon() {
        return mntbon;
    }

    public void setMntbon(String mntbon) {
        this.mntbon = mntbon;
    }

    public String getSmfodec() {
        return smfodec;
    }

    public void setSmfodec(String smfodec) {
        this.smfodec = smfodec;
    }

    public String getTotrem() {
        return totrem;
    }

    public void setTotrem(String totrem) {
        this.totrem = totrem;
    }

    public String getMnTTaxe() {
        return mnTTaxe;
    }

    public Boolean getEtatbon() {
        return etatbon;
    }

    public void setEtatbon(Boolean etatbon) {
        this.etatbon = etatbon;
    }

    public String getRemExept() {
        return remExept;
    }

    public void setRemExept(String remExept) {
        this.remExept = remExept;
    }

    public String getEspLiv() {
        return espLiv;
    }

    public void setEspLiv(String espLiv) {
        this.espLiv = espLiv;
    }

    public Boolean getExonCli() {
        return exonCli;
    }

    public void setExonCli(Boolean exonCli) {
        this.exonCli = exonCli;
    }

    public Boolean getFodecCli() {
        return fodecCli;
    }

    public void setFodecCli(Boolean fodecCli) {
        this.fodecCli = fodecCli;
    }

    public Boolean getTaxeCli() {
        return taxeCli;
    }

    public void setTaxeCli(Boolean taxeCli) {
        this.taxeCli = taxeCli;
    }

    public Boolean getPaiTvaCli() {
        return paiTvaCli;
    }

    public void setPaiTvaCli(Boolean paiTvaCli) {
        this.paiTvaCli = paiTvaCli;
    }
}
