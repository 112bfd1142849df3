package com.ixsalin.clinisys.webservice;

/**
 * Paths of the bon-commande-core REST server, appended to Clinique.getUrlCli(). Each one is
 * completed by what its caller appends after it.
 */
public class REST {
    public static final String API = "/bon-commande-core/api/";

    /* Authentification : + "username=...&password=..." */
    public static final String LOGIN = API + "users/login?";
    /* + userName */
    public static final String UPDATE_PASSWORD = API + "users/password/";

    /* Paramètres */
    public static final String FIND_PARAM = API + "params";
    public static final String FIND_PARAM_PASSWORD = API + "params/password";
    public static final String REMISE_EXCEPT = API + "remiseExceps";

    /* Articles */
    public static final String LIST_STOCK = API + "articles";
    public static final String GROUP_ART = API + "groupArts";

    /* Clients : + codResp */
    public static final String LIST_CLIENTS = API + "clients/findByCodResponsable?codResp=";

    /* Bons de commande */
    public static final String ADD_FACTURE_MVTSTO = API + "factures";
    /* + numbon */
    public static final String UPDATE_FACTURE_MVTSTO = API + "factures/";
    /* + codResp + "&date=yyyy-MM-dd&valid=true|false" */
    public static final String LIST_BC = API + "factures/findByCodeResponsableAndDateAndValid?codResp=";
    /* + numbon */
    public static final String LIST_MVTSTOS = API + "mvtstos/findByNumbon?numbon=";
    /* + "numaffiche=...&typbon=..." */
    public static final String FIND_BY_NUMAFFICHE = API + "factures/findByNumaffiche?";
    /* + "?codeClient=..." */
    public static final String BC_ENCOURS = API + "factures/bcEncours";
    /* + codResp + "&dateDebut=yyyy-MM-dd&dateFin=yyyy-MM-dd" */
    public static final String LIST_FACTURE_SUIVI = API + "factures/findByCodResponsableAndDate?codResp=";

    /* Fiche client : + codCli + "&dateDebut=dd/MM/yyyy" (+ "&dateFin=dd/MM/yyyy") */
    public static final String FICHE_CLIENT = API + "ficheClient?codCli=";
    public static final String FICHE_CLIENT_GROUPEE = API + "ficheClient/groupee?codCli=";
    public static final String ANCIEN_SOLDE = API + "ficheClient/ancienSolde?codCli=";

    /* Notifications : + codResp */
    public static final String LIST_NOTIFICATION = API + "notifications/findByCodResponsable?codResp=";
}
