/*
 * Holds one record of String values and Boolean flags with a getter and setter for each field and
 * a toString that prints them all. The 18-argument constructor fills everything except latitude,
 * longitude and adresseGps, which only their setters assign, and the empty constructor leaves
 * every field null. The class computes nothing and defines no equals or hashCode, so two instances
 * with equal values are still distinct in sets and maps, and unlike Article and BondCmd it does
 * not implement Serializable.
 */
package com.ixsalin.clinisys.model;

public class Client {

    /**
     * raiSoc, declared separately below, comes between codTVA and fodec in the constructor's
     * argument order, so positional callers must follow that order rather than the declaration
     * order.
     */
    private String codCli, nom, codRep, tel, adrFac, villeFac, adrLiv, villeLiv, codTVA;
    private String raiSoc;


    /**
     * The Boolean wrappers fodec, exon, paiTVA, assujetti, taxe and etat are null until set, and
     * unboxing a null one in a condition throws a NullPointerException.
     */
    private Boolean fodec, exon;

    /**
     * dFExo is kept as a String, so no date parsing or validation happens in this class; its
     * accessors are named getdFExo and setdFExo.
     */
    private String dFExo;
    private Boolean paiTVA;
    private String codrem;
    /**
     * assujetti is a Boolean here while BondCmd keeps its assujetti as a String, so copying one
     * into the other needs an explicit conversion.
     */
    private Boolean assujetti, taxe;

    private Boolean etat;
    /**
     * latitude and longitude are Strings, so any distance or map use needs parsing by the caller;
     * they share the String type of BondCmd's latitudeClient and longitudeClient.
     */
    private String latitude;
    private String longitude;

    private String adresseGps;

    public Client(){

    }

    /**
     * Assigns the 18 arguments to the same-named fields; since many are Strings, swapped arguments
     * still compile and land in the wrong fields.
     */
    public Client(String codCli, String nom, String codRep, String tel, String adrFac, String villeFac, String adrLiv, String villeLiv, String codTVA, String raiSoc, Boolean fodec, Boolean exon, String dFExo, Boolean paiTVA, String codrem, Boolean assujetti, Boolean taxe, Boolean etat) {
        this.codCli = codCli;
        this.nom = nom;
        this.codRep = codRep;
        this.tel = tel;
        this.adrFac = adrFac;
        this.villeFac = villeFac;
        this.adrLiv = adrLiv;
        this.villeLiv = villeLiv;
        this.codTVA = codTVA;
        this.raiSoc = raiSoc;
        this.fodec = fodec;
        this.exon = exon;
        this.dFExo = dFExo;
        this.paiTVA = paiTVA;
        this.codrem = codrem;
        this.assujetti = assujetti;
        this.taxe = taxe;
        this.etat = etat;
    }

    /**
     * Quotes the String fields and prints the Boolean flags bare, so an unset text shows as 'null'
     * in quotes and an unset flag as bare null.
     */
    @Override
    public String toString() {
        return "Client{" +
                "codCli='" + codCli + '\'' +
                ", nom='" + nom + '\'' +
                ", codRep='" + codRep + '\'' +
                ", tel='" + tel + '\'' +
                ", adrFac='" + adrFac + '\'' +
                ", villeFac='" + villeFac + '\'' +
                ", adrLiv='" + adrLiv + '\'' +
                ", villeLiv='" + villeLiv + '\'' +
                ", codTVA='" + codTVA + '\'' +
                ", raiSoc='" + raiSoc + '\'' +
                ", fodec=" + fodec +
                ", exon=" + exon +
                ", dFExo='" + dFExo + '\'' +
                ", paiTVA=" + paiTVA +
                ", codrem='" + codrem + '\'' +
                ", assujetti=" + assujetti +
                ", taxe=" + taxe +
                ", etat=" + etat +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", adresseGps='" + adresseGps + '\'' +
                '}';
    }

    public Boolean getFodec() {
        return fodec;
    }

    public void setFodec(Boolean fodec) {
        this.fodec = fodec;
    }

    public Boolean getExon() {
        return exon;
    }

    public void setExon(Boolean exon) {
        this.exon = exon;
    }

    public String getdFExo() {
        return dFExo;
    }

    public void setdFExo(String dFExo) {
        this.dFExo = dFExo;
    }

    public Boolean getPaiTVA() {
        return paiTVA;
    }

    public void setPaiTVA(Boolean paiTVA) {
        this.paiTVA = paiTVA;
    }

    public String getCodrem() {
        return codrem;
    }

    public void setCodrem(String codrem) {
        this.codrem = codrem;
    }

    public Boolean getAssujetti() {
        return assujetti;
    }

    public void setAssujetti(Boolean assujetti) {
        this.assujetti = assujetti;
    }

    public Boolean getTaxe() {
        return taxe;
    }

    public void setTaxe(Boolean taxe) {
        this.taxe = taxe;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }


    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getCodRep() {
        return codRep;
    }

    public void setCodRep(String codRep) {
        this.codRep = codRep;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdrFac() {
        return adrFac;
    }

    public void setAdrFac(String adrFac) {
        this.adrFac = adrFac;
    }

    public String getVilleFac() {
        return villeFac;
    }

    public void setVilleFac(String villeFac) {
        this.villeFac = villeFac;
    }

    public String getAdrLiv() {
        return adrLiv;
    }

    public void setAdrLiv(String adrLiv) {
        this.adrLiv = adrLiv;
    }

    public String getVilleLiv() {
        return villeLiv;
    }

    public void setVilleLiv(String villeLiv) {
        this.villeLiv = villeLiv;
    }

    public String getCodTVA() {
        return codTVA;
    }

    public void setCodTVA(String codTVA) {
        this.codTVA = codTVA;
    }

    public String getRaiSoc() {
        return raiSoc;
    }

    public void setRaiSoc(String raiSoc) {
        this.raiSoc = raiSoc;
    }


    public Boolean getEtat() {
        return etat;
    }

    public void setEtat(Boolean etat) {
        this.etat = etat;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAdresseGps() {
        return adresseGps;
    }

    public void setAdresseGps(String adresseGps) {
        this.adresseGps = adresseGps;
    }
}
