package com.ixsalin.clinisys.model;

/**
 * A payment choice: its designation and whether it is offered (etat).
 */
public class ChoixPaiement {
    private String designation;
    private Boolean etat;

    public ChoixPaiement() {
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Boolean getEtat() {
        return etat;
    }

    public void setEtat(Boolean etat) {
        this.etat = etat;
    }
}
