/*
 * Holds one notification record as nine plain fields, set through the full constructor or the
 * setters, with toString giving a one-line dump for logs; no field is checked or converted, so the
 * date and time stay as whatever text the caller passed.
 */
package com.ixsalin.clinisys.model;

public class Notification {
    private String numCompt;
    private String codRep;
    private String codCli;
    private String raisoc;
    private String action;
    private String observation;
    /**
     * dateAct and heureAct are plain strings, and nothing here parses or validates their format.
     */
    private String dateAct;
    private String heureAct;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing getVu() into a boolean
     * while it is null throws NullPointerException.
     */
    private Boolean vu;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes but vu is not, so a null string prints as
        // 'null' while a null vu prints as bare null.
        return "Notification{" +
                "numCompt='" + numCompt + '\'' +
                ", codRep='" + codRep + '\'' +
                ", codCli='" + codCli + '\'' +
                ", raisoc='" + raisoc + '\'' +
                ", action='" + action + '\'' +
                ", observation='" + observation + '\'' +
                ", dateAct='" + dateAct + '\'' +
                ", heureAct='" + heureAct + '\'' +
                ", vu=" + vu +
                '}';
    }

    public String getNumCompt() {
        return numCompt;
    }

    public void setNumCompt(String numCompt) {
        this.numCompt = numCompt;
    }

    public String getCodRep() {
        return codRep;
    }

    public void setCodRep(String codRep) {
        this.codRep = codRep;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getRaisoc() {
        return raisoc;
    }

    public void setRaisoc(String raisoc) {
        this.raisoc = raisoc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getDateAct() {
        return dateAct;
    }

    public void setDateAct(String dateAct) {
        this.dateAct = dateAct;
    }

    public String getHeureAct() {
        return heureAct;
    }

    public void setHeureAct(String heureAct) {
        this.heureAct = heureAct;
    }

    public Boolean getVu() {
        return vu;
    }

    public void setVu(Boolean vu) {
        this.vu = vu;
    }

    public Notification(String numCompt, String codRep, String codCli, String raisoc, String action, String observation, String dateAct, String heureAct, Boolean vu) {
        this.numCompt = numCompt;
        this.codRep = codRep;
        this.codCli = codCli;
        this.raisoc = raisoc;
        this.action = action;
        this.observation = observation;
        this.dateAct = dateAct;
        this.heureAct = heureAct;
        this.vu = vu;
    }

    /**
     * Leaves every field null, vu included, until the setters are called.
     */
    public Notification() {
    }
}
