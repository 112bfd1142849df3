/*
 * Holds a large record of mostly String values plus a few Boolean flags, two double values and a
 * list of Mvtsto entries, and exposes each through a getter and setter. It can be built empty,
 * from numbon and distanceGps alone, or from a 44-argument constructor that fills every field
 * except agent and montantEscompte. No method computes or checks anything: totals, coordinates and
 * distanceGps are stored exactly as given, and toString prints the fields with the list expanded
 * through each entry's own toString.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes its Mvtsto list, which only succeeds if Mvtsto itself
 * implements Serializable; the remaining fields are Strings, Boolean wrappers and doubles.
 */
public class BondCmd implements Serializable {

    /**
     * Every value on this line is a String, including mntbon, totrem and snetHt, so any sum or
     * comparison on them needs a parse by the caller. agent is set only through setAgent, since
     * the long constructor and toString both leave it out.
     */
    private String agent, numbon, typbon, numaffiche, datbon, codcli, raisoc, codResponsable, codtva, mntbon, numcmdint, cliLivCode, cliLivRaisoc, assujetti, adr, ville, taufodec, base1tva18, codutil, smfodec, valrem, totrem, remExept, s1Tva18, snetHt, espLiv, adrliv;

    /**
     * These Boolean wrappers stay null until set; unboxing an unset flag into a boolean throws a
     * NullPointerException, so code reading valid or the client flags should allow for null.
     */
    private Boolean valid, paiTvaCli, exonCli, fodecCli, taxeCli;
    private String dernierModificateur;

    private String nomcamion;
    private String satisfactionCmd, mnTTaxe, tTaxe, memop;

    /**
     * Two coordinate pairs are kept as Strings, longitude and latitude here and longitudeClient
     * and latitudeClient further down; nothing in the class relates them to distanceGps.
     */
    private String longitude, latitude, adresseGps;

    public double getMontantEscompte() {
        return montantEscompte;
    }

    public void setMontantEscompte(double montantEscompte) {
        this.montantEscompte = montantEscompte;
    }

    /**
     * Declared below its accessors; as a primitive double it reads 0.0 until set, so an unset
     * value cannot be told apart from a real zero, and neither the long constructor nor toString
     * touches it, so it travels only through this getter and setter.
     */
    private double montantEscompte;

    public double getDistanceGps() {
        return distanceGps;
    }

    public void setDistanceGps(double distanceGps) {
        this.distanceGps = distanceGps;
    }

    /**
     * Primitive double, so it is 0.0 unless a constructor or setDistanceGps supplies it; unlike
     * montantEscompte it is printed by toString and filled by both non-empty constructors.
     */
    private double distanceGps;

    private String longitudeClient, latitudeClient;
    /**
     * It is null after the empty and two-argument constructors, so callers iterating it must check
     * first, for example before passing it to Article.findDetailsByCode, whose for-each loop would
     * throw on null.
     */
    private ArrayList<Mvtsto> mvtstos;

    /**
     * Concatenates every field except agent and montantEscompte; a null mvtstos prints as null,
     * otherwise ArrayList prints its entries in brackets through each Mvtsto's toString, so the
     * output grows with the list.
     */
    @Override
    public String toString() {
        return "BondCmd{" +
                "numbon='" + numbon + '\'' +
                ", typbon='" + typbon + '\'' +
                ", numaffiche='" + numaffiche + '\'' +
                ", datbon='" + datbon + '\'' +
                ", codcli='" + codcli + '\'' +
                ", raisoc='" + raisoc + '\'' +
                ", codResponsable='" + codResponsable + '\'' +
                ", codtva='" + codtva + '\'' +
                ", mntbon='" + mntbon + '\'' +
                ", numcmdint='" + numcmdint + '\'' +
                ", cliLivCode='" + cliLivCode + '\'' +
                ", cliLivRaisoc='" + cliLivRaisoc + '\'' +
                ", assujetti='" + assujetti + '\'' +
                ", adr='" + adr + '\'' +
                ", ville='" + ville + '\'' +
                ", taufodec='" + taufodec + '\'' +
                ", base1tva18='" + base1tva18 + '\'' +
                ", codutil='" + codutil + '\'' +
                ", smfodec='" + smfodec + '\'' +
                ", valrem='" + valrem + '\'' +
                ", totrem='" + totrem + '\'' +
                ", remExept='" + remExept + '\'' +
                ", s1Tva18='" + s1Tva18 + '\'' +
                ", snetHt='" + snetHt + '\'' +
                ", espLiv='" + espLiv + '\'' +
                ", adrliv='" + adrliv + '\'' +
                ", valid=" + valid +
                ", paiTvaCli=" + paiTvaCli +
                ", exonCli=" + exonCli +
                ", fodecCli=" + fodecCli +
                ", taxeCli=" + taxeCli +
                ", dernierModificateur='" + dernierModificateur + '\'' +
                ", nomcamion='" + nomcamion + '\'' +
                ", satisfactionCmd='" + satisfactionCmd + '\'' +
                ", mnTTaxe='" + mnTTaxe + '\'' +
                ", tTaxe='" + tTaxe + '\'' +
                ", memop='" + memop + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", adresseGps='" + adresseGps + '\'' +
                ", distanceGps=" + distanceGps +
                ", longitudeClient='" + longitudeClient + '\'' +
                ", latitudeClient='" + latitudeClient + '\'' +
                ", mvtstos=" + mvtstos +
                '}';
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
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

    public String getCodResponsable() {
        return codResponsable;
    }

    public void setCodResponsable(String codResponsable) {
        this.codResponsable = codResponsable;
    }

    public String getCodtva() {
        return codtva;
    }

    public void setCodtva(String codtva) {
        this.codtva = codtva;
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

    public String getCliLivCode() {
        return cliLivCode;
    }

    public void setCliLivCode(String cliLivCode) {
        this.cliLivCode = cliLivCode;
    }

    public String getCliLivRaisoc() {
        return cliLivRaisoc;
    }

    public void setCliLivRaisoc(String cliLivRaisoc) {
        this.cliLivRaisoc = cliLivRaisoc;
    }

    public String getAssujetti() {
        return assujetti;
    }

    public void setAssujetti(String assujetti) {
        this.assujetti = assujetti;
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

    public String getTaufodec() {
        return taufodec;
    }

    public void setTaufodec(String taufodec) {
        this.taufodec = taufodec;
    }

    public String getBase1tva18() {
        return base1tva18;
    }

    public void setBase1tva18(String base1tva18) {
        this.base1tva18 = base1tva18;
    }

    public String getCodutil() {
        return codutil;
    }

    public void setCodutil(String codutil) {
        this.codutil = codutil;
    }

    public String getSmfodec() {
        return smfodec;
    }

    public void setSmfodec(String smfodec) {
        this.smfodec = smfodec;
    }

    public String getValrem() {
        return valrem;
    }

    public void setValrem(String valrem) {
        this.valrem = valrem;
    }

    public String getTotrem() {
        return totrem;
    }

    public void setTotrem(String totrem) {
        this.totrem = totrem;
    }

    public String getRemExept() {
        return remExept;
    }

    public void setRemExept(String remExept) {
        this.remExept = remExept;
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

    public String getEspLiv() {
        return espLiv;
    }

    public void setEspLiv(String espLiv) {
        this.espLiv = espLiv;
    }

    public String getAdrliv() {
        return adrliv;
    }

    public void setAdrliv(String adrliv) {
        this.adrliv = adrliv;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Boolean getPaiTvaCli() {
        return paiTvaCli;
    }

    public void setPaiTvaCli(Boolean paiTvaCli) {
        this.paiTvaCli = paiTvaCli;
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

    public String getDernierModificateur() {
        return dernierModificateur;
    }

    public void setDernierModificateur(String dernierModificateur) {
        this.dernierModificateur = dernierModificateur;
    }

    public String getNomcamion() {
        return nomcamion;
    }

    public void setNomcamion(String nomcamion) {
        this.nomcamion = nomcamion;
    }

    public String getSatisfactionCmd() {
        return satisfactionCmd;
    }

    public void setSatisfactionCmd(String satisfactionCmd) {
        this.satisfactionCmd = satisfactionCmd;
    }

    public String getMnTTaxe() {
        return mnTTaxe;
    }

    public void setMnTTaxe(String mnTTaxe) {
        this.mnTTaxe = mnTTaxe;
    }

    /**
     * Named gettTaxe, with a lowercase t, because the accessor keeps the field name tTaxe as
     * written; code that looks the property up by name must use this spelling.
     */
    public String gettTaxe() {
        return tTaxe;
    }

    public void settTaxe(String tTaxe) {
        this.tTaxe = tTaxe;
    }

    public String getMemop() {
        return memop;
    }

    public void setMemop(String memop) {
        this.memop = memop;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAdresseGps() {
        return adresseGps;
    }

    public void setAdresseGps(String adresseGps) {
        this.adresseGps = adresseGps;
    }

    public String getLongitudeClient() {
        return longitudeClient;
    }

    public void setLongitudeClient(String longitudeClient) {
        this.longitudeClient = longitudeClient;
    }

    public String getLatitudeClient() {
        return latitudeClient;
    }

    public void setLatitudeClient(String latitudeClient) {
        this.latitudeClient = latitudeClient;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this record's list.
     */
    public ArrayList<Mvtsto> getMvtstos() {
        return mvtstos;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setMvtstos(ArrayList<Mvtsto> mvtstos) {
        this.mvtstos = mvtstos;
    }

    /**
     * Leaves every String, Boolean and list field null and both doubles at 0.0, to be filled
     * through setters.
     */
    public BondCmd() {
    }

    /**
     * Sets only numbon and distanceGps; all other fields stay null and montantEscompte stays 0.0.
     */
    public BondCmd(String numbon, double distanceGps) {
        this.numbon = numbon;
        this.distanceGps = distanceGps;
    }

    /**
     * Assigns the 44 arguments to the same-named fields in the order listed; since most are
     * Strings, two swapped arguments still compile and land in the wrong fields, so callers must
     * follow this order exactly. The list is stored by reference.
     */
    public BondCmd(String numbon, String typbon, String numaffiche, String datbon, String codcli, String raisoc, String codResponsable, String codtva, String mntbon, String numcmdint, String cliLivCode, String cliLivRaisoc, String assujetti, String adr, String ville, String taufodec, String base1tva18, String codutil, String smfodec, String valrem, String totrem, String remExept, String s1Tva18, String snetHt, String espLiv, String adrliv, Boolean valid, Boolean paiTvaCli, Boolean exonCli, Boolean fodecCli, Boolean taxeCli, String dernierModificateur, String nomcamion, String satisfactionCmd, String mnTTaxe, String tTaxe, String memop, String longitude, String latitude, String adresseGps, double distanceGps, String longitudeClient, String latitudeClient, ArrayList<Mvtsto> mvtstos) {
        this.numbon = numbon;
        this.typbon = typbon;
        this.numaffiche = numaffiche;
        this.datbon = datbon;
        this.codcli = codcli;
        this.raisoc = raisoc;
        this.codResponsable = codResponsable;
        this.codtva = codtva;
        this.mntbon = mntbon;
        this.numcmdint = numcmdint;
        this.cliLivCode = cliLivCode;
        this.cliLivRaisoc = cliLivRaisoc;
        this.assujetti = assujetti;
        this.adr = adr;
        this.ville = ville;
        this.taufodec = taufodec;
        this.base1tva18 = base1tva18;
        this.codutil = codutil;
        this.smfodec = smfodec;
        this.valrem = valrem;
        this.totrem = totrem;
        this.remExept = remExept;
        this.s1Tva18 = s1Tva18;
        this.snetHt = snetHt;
        this.espLiv = espLiv;
        this.adrliv = adrliv;
        this.valid = valid;
        this.paiTvaCli = paiTvaCli;
        this.exonCli = exonCli;
        this.fodecCli = fodecCli;
        this.taxeCli = taxeCli;
        this.dernierModificateur = dernierModificateur;
        this.nomcamion = nomcamion;
        this.satisfactionCmd = satisfactionCmd;
        this.mnTTaxe = mnTTaxe;
        this.tTaxe = tTaxe;
        this.memop = memop;
        this.longitude = longitude;
        this.latitude = latitude;
        this.adresseGps = adresseGps;
        this.distanceGps = distanceGps;
        this.longitudeClient = longitudeClient;
        this.latitudeClient = latitudeClient;
        this.mvtstos = mvtstos;
    }
}
