package com.ixsalin.clinisys.model;

/**
 * A server parameter (code and its valeur), read from JSON with Gson.
 */
public class Param {
    private String code;
    private String valeur;

    public Param() {
    }

    public String getCode() {
        return code;
    }

    public String getValeur() {
        return valeur;
    }
}
