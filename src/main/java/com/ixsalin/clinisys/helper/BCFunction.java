package com.ixsalin.clinisys.helper;

/**
 * Maps a payment-mode label to its one-letter code. A null label throws NullPointerException.
 * Unlisted labels give "", and the empty label gives "R".
 */
public class BCFunction {

    /**
     * Convertit le libellé du mode de règlement en code
     * @param libMode = libellé du mode de règlement
     * @return nouveau format
     */
    public static String getEspLiv(String libMode){
        String result = "";

        switch (libMode) {
            case "Espéce à la semaine":
                result = "S";
                break;
            case "Espéce à la livraison":
                result = "E";
                break;
            case "Chéque à la livraison":
                result = "C";
                break;
            case "":
                result = "R";
                break;
        }

        return result;
    }
}
