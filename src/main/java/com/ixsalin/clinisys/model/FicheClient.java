/*
 * Holds one operation line for a client: identifiers and labels as text, debit, credit and solde
 * as float, and reste and restetraite as text. Instances are built either all at once through the
 * nineteen-argument constructor or empty and then filled by setters. No field is derived from
 * another, so solde is not recomputed from debit and credit here.
 */
package com.ixsalin.clinisys.model;

public class FicheClient {

    private String  numOpr	;
    private String  dateOpr	;
    private String  libOpr	;
    private String  codCli	;
    private String  numBon	;
    private String  numBonAff;
    private String  typBon	;
    /**
     * debit, credit and solde are float, which keeps about seven significant digits. For example,
     * 1234567.89 is stored as 1234567.875 and prints as 1234567.9, so large values lose their last
     * decimals before any sum is taken.
     */
    private float   debit	;
    private float   credit	;
    private String  sens	;
    /**
     * reste is a String while solde beside it is a float, so comparing or adding them needs reste
     * to be parsed first. A null or non-numeric reste fails at that parse, not when it is stored.
     */
    private String  reste	;
    private float   solde	;
    private String  etat	;
    private String  codsup	;
    private String  remiseExcep;
    private String  codRep	;
    private String  restetraite;
    private String	anRep;
    private String	classe;

    /**
     * Arguments are positional and many share the String type, so swapping two of them, such as
     * numBon and numBonAff, compiles without error and stores each value in the other's field. The
     * order here must match every caller.
     */
    public FicheClient(String numOpr, String dateOpr, String libOpr, String codCli, String numBon, String numBonAff, String typBon, float debit, float credit, String sens, String reste, float solde, String etat, String codsup, String remiseExcep, String codRep, String restetraite, String anRep, String classe) {
        this.numOpr = numOpr;
        this.dateOpr = dateOpr;
        this.libOpr = libOpr;
        this.codCli = codCli;
        this.numBon = numBon;
        this.numBonAff = numBonAff;
        this.typBon = typBon;
        this.debit = debit;
        this.credit = credit;
        this.sens = sens;
        this.reste = reste;
        this.solde = solde;
        this.etat = etat;
        this.codsup = codsup;
        this.remiseExcep = remiseExcep;
        this.codRep = codRep;
        this.restetraite = restetraite;
        this.anRep = anRep;
        this.classe = classe;
    }

    /**
     * Leaves every String field null and debit, credit and solde at 0.0f until their setters are
     * called.
     */
    public FicheClient() {
    }

    /**
     * Wraps every value in single quotes, the float fields included. A debit of 12.5 prints as
     * debit='12.5', and an unset String prints as 'null'.
     */
    @Override
    public String toString() {
        return "FicheClient{" +
                "numOpr='" + numOpr + '\'' +
                ", dateOpr='" + dateOpr + '\'' +
                ", libOpr='" + libOpr + '\'' +
                ", codCli='" + codCli + '\'' +
                ", numBon='" + numBon + '\'' +
                ", numBonAff='" + numBonAff + '\'' +
                ", typBon='" + typBon + '\'' +
                ", debit='" + debit + '\'' +
                ", credit='" + credit + '\'' +
                ", sens='" + sens + '\'' +
                ", reste='" + reste + '\'' +
                ", solde='" + solde + '\'' +
                ", etat='" + etat + '\'' +
                ", codsup='" + codsup + '\'' +
                ", remiseExcep='" + remiseExcep + '\'' +
                ", codRep='" + codRep + '\'' +
                ", restetraite='" + restetraite + '\'' +
                ", anRep='" + anRep + '\'' +
                ", classe='" + classe + '\'' +
                '}';
    }

    public String getNumOpr() {
        return numOpr;
    }

    public void setNumOpr(String numOpr) {
        this.numOpr = numOpr;
    }

    public String getDateOpr() {
        return dateOpr;
    }

    public void setDateOpr(String dateOpr) {
        this.dateOpr = dateOpr;
    }

    public String getLibOpr() {
        return libOpr;
    }

    public void setLibOpr(String libOpr) {
        this.libOpr = libOpr;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getNumBon() {
        return numBon;
    }

    public void setNumBon(String numBon) {
        this.numBon = numBon;
    }

    public String getNumBonAff() {
        return numBonAff;
    }

    public void setNumBonAff(String numBonAff) {
        this.numBonAff = numBonAff;
    }

    public String getTypBon() {
        return typBon;
    }

    public void setTypBon(String typBon) {
        this.typBon = typBon;
    }

    public float getDebit() {
        return debit;
    }

    public void setDebit(float debit) {
        this.debit = debit;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public String getSens() {
        return sens;
    }

    public void setSens(String sens) {
        this.sens = sens;
    }

    public String getReste() {
        return reste;
    }

    public void setReste(String reste) {
        this.reste = reste;
    }

    /**
     * Returns the float as stored, which is whatever the constructor or setSolde last put there,
     * with no check against debit or credit.
     */
    public float getSolde() {
        return solde;
    }

    public void setSolde(float solde) {
        this.solde = solde;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getCodsup() {
        return codsup;
    }

    public void setCodsup(String codsup) {
        this.codsup = codsup;
    }

    public String getRemiseExcep() {
        return remiseExcep;
    }

    public void setRemiseExcep(String remiseExcep) {
        this.remiseExcep = remiseExcep;
    }

    public String getCodRep() {
        return codRep;
    }

    public void setCodRep(String codRep) {
        this.codRep = codRep;
    }

    public String getRestetraite() {
        return restetraite;
    }

    public void setRestetraite(String restetraite) {
        this.restetraite = restetraite;
    }

    public String getAnRep() {
        return anRep;
    }

    public void setAnRep(String anRep) {
        this.anRep = anRep;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }
}
