/*
 * Gathers app-wide constants and settings: preference keys, server addresses, a debug flag and
 * year strings.
 */
package com.ixsalin.clinisys.param;

import com.ixsalin.clinisys.helper.DateFunction;

public class Config {
    /*Préférences*/
    public static final String PARAM = "param";
    public static final String PARAM_VERSION = "V1.17";
    public static final String PREFERENCES = "BonDeCommande";

    /*Serveur*/
    public static String SERVEUR_CSYS_CORE = "http://203.0.113.10:8084/dmi-core/DossierSoinWSService?wsdl";
    public static String SERVEUR_BON_COMMANDE = "http://203.0.113.7";

    /*Parameters*/
    public static final Boolean IS_DEBUGGING = true;
    public static String MODULE = "Bon_De_Commande";
    /**
     * These three are computed once, when Config is first initialized, so they keep their values
     * even if the calendar year changes while the app runs.
     */
    public static String NEXTYEAR = String.valueOf(DateFunction.getPreviousYear(1));
    public static String LASTYEAR = String.valueOf(DateFunction.getPreviousYear(-1));
    public static String THISYEAR = String.valueOf(DateFunction.getPreviousYear(0));
}
