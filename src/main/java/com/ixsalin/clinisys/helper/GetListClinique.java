/*
 * Returns a new list holding one Clinique built from fixed values, passing
 * Config.SERVEUR_BON_COMMANDE as both its fourth and fifth arguments.
 */
package com.ixsalin.clinisys.helper;

import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.param.Config;

import java.util.ArrayList;

public class GetListClinique {

    public static ArrayList<Clinique> getListCliniqueStatique (){
        ArrayList<Clinique> listClinique = new ArrayList<>();
        Clinique clinique = new Clinique(1,"Exemplia","DEM01",Config.SERVEUR_BON_COMMANDE,Config.SERVEUR_BON_COMMANDE,false);
        listClinique.add(clinique);
        return listClinique;
    }
}
