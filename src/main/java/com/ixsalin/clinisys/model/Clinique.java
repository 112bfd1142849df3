package com.ixsalin.clinisys.model;

import java.io.Serializable;

/**
 * A clinic the app can log into. urlCli is the base URL of every REST call. Serializable so it can
 * travel in an Intent extra.
 */
public class Clinique implements Serializable {
    private int id;
    private String nomCli;
    private String codCli;
    private String urlCli;
    private String urlLocalCli;
    private Boolean active;

    public Clinique() {
    }

    public Clinique(int id, String nomCli, String codCli, String urlCli, String urlLocalCli, Boolean active) {
        this.id = id;
        this.nomCli = nomCli;
        this.codCli = codCli;
        this.urlCli = urlCli;
        this.urlLocalCli = urlLocalCli;
        this.active = active;
    }

    public String getCodCli() {
        return codCli;
    }

    public String getUrlCli() {
        return urlCli;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
