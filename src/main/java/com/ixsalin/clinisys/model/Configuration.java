package com.ixsalin.clinisys.model;

/**
 * A key and its value, kept in the app's shared preferences.
 */
public class Configuration {
    private String code;
    private String valeur;

    public Configuration() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValeur() {
        return valeur;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }
}
