/*
 * Supplies a user string, a pass string, a flag, and one method that returns a hard-coded JSON
 * array of two records. The method reads no fields and takes no input; it builds its text from
 * literals alone. Callers get the same text on every call, so any parsing, filtering or mapping
 * into objects happens in the code that consumes the returned string.
 */
package com.ixsalin.clinisys.param;

/**
 * Its members are all static, so they are reached through the class name and hold one value shared
 * across the whole process.
 */
public class DataMock {

    /**
     * Public, non-final static field: any code can reassign it at runtime, and every reader then
     * sees the new value.
     */
    public static String userMock = "admin";
    /**
     * Like userMock, mutable and public, so any code comparing against it sees whatever value was
     * last assigned.
     */
    public static String passMock = "123";
    /**
     * Defaults to false; as a non-final public static it can be changed at runtime, and the change
     * is visible to every reader.
     */
    public static boolean isMockVersion = false;

    /**
     * Takes no arguments, so despite the name it applies no responsable code, date or validity
     * filter and returns the same two records each time; both records do carry codResponsable
     * "020" and valid true. Because the whole expression joins only string literals, it is a
     * constant expression, so each call returns the same interned String rather than building a
     * new one.
     */
    public static String findByCodeResponsableAndDateAndValid() {
        // The text is a JSON array of two objects with identical keys in identical order, one key
        // per line. Codes such as codcli and codtva are strings, coordinates are strings while
        // distanceGps is a number, and amounts carry three decimals (cours six), so mapping into
        // double drops trailing zeros. Several keys are null, so target fields must be nullable.
        // Both "tTaxe" and "ttaxe" appear, which collide under case-insensitive key matching. Some
        // strings keep trailing spaces, as raisoc "CLIENT ALPHA ", and memop and codmel hold a
        // single space rather than being empty.
        return "[\n" +
                "    {\n" +
                "        \"numbon\": \"CVC2412908\",\n" +
                "        \"typbon\": \"CV\",\n" +
                "        \"numaffiche\": \"C2412908\",\n" +
                "        \"datbon\": \"2024-09-19\",\n" +
                "        \"numpiece\": \"\",\n" +
                "        \"datepiece\": null,\n" +
                "        \"codcli\": \"8829\",\n" +
                "        \"codfrs\": null,\n" +
                "        \"raisoc\": \"CLIENT ALPHA \",\n" +
                "        \"codResponsable\": \"020\",\n" +
                "        \"codtva\": \"0000001XXX000\",\n" +
                "        \"mntbon\": 1681.330,\n" +
                "        \"numcmdint\": \"I2412321\",\n" +
                "        \"cliLivCode\": \"8829\",\n" +
                "        \"cliLivRaisoc\": \"CLIENT ALPHA \",\n" +
                "        \"montantEscompte\": 73.624,\n" +
                "        \"agent\": null,\n" +
                "        \"coddep\": null,\n" +
                "        \"mvtstos\": null,\n" +
                "        \"exonCli\": false,\n" +
                "        \"fodecCli\": true,\n" +
                "        \"paiTvaCli\": true,\n" +
                "        \"satisfactionCmd\": \"Commande Satisfaite Total\",\n" +
                "        \"valid\": true,\n" +
                "        \"fodcli\": true,\n" +
                "        \"typexon\": 1,\n" +
                "        \"assujetti\": true,\n" +
                "        \"codrem\": \"0\",\n" +
                "        \"modreg\": \"\",\n" +
                "        \"adr\": \"RUE EXEMPLE 1\",\n" +
                "        \"ville\": \"VILLE A \",\n" +
                "        \"majoration\": 0.250,\n" +
                "        \"taufodec\": 1.000,\n" +
                "        \"timbre\": true,\n" +
                "        \"valtimbre\": 0.000,\n" +
                "        \"base0tva00\": 0.000,\n" +
                "        \"base1tva06\": 0.000,\n" +
                "        \"base1tva10\": 0.000,\n" +
                "        \"base1tva18\": 1412.882,\n" +
                "        \"base1tva29\": 0.000,\n" +
                "        \"base2tva06\": 0.000,\n" +
                "        \"base2tva10\": 0.000,\n" +
                "        \"base2tva18\": 0.000,\n" +
                "        \"base2tva29\": 0.000,\n" +
                "        \"memop\": \" \",\n" +
                "        \"datesys\": \"2024-09-19\",\n" +
                "        \"heuresys\": \"2024-09-19T10:26:33.793\",\n" +
                "        \"codutil\": \"user1\",\n" +
                "        \"codrep\": null,\n" +
                "        \"numfacbl\": null,\n" +
                "        \"numfacblaff\": null,\n" +
                "        \"etatbon\": false,\n" +
                "        \"smfodec\": 13.989,\n" +
                "        \"valrem\": 237.198,\n" +
                "        \"dateliv\": null,\n" +
                "        \"nomcamion\": null,\n" +
                "        \"nomchoffeur\": null,\n" +
                "        \"numserie\": null,\n" +
                "        \"totrem\": 237.198,\n" +
                "        \"numfac\": \"\",\n" +
                "        \"remExept\": 5.000,\n" +
                "        \"codmel\": \" \",\n" +
                "        \"sortie\": false,\n" +
                "        \"numimp\": null,\n" +
                "        \"devise\": null,\n" +
                "        \"numfacex\": null,\n" +
                "        \"cours\": 1.000000,\n" +
                "        \"adrliv\": \"RUE EXEMPLE 1\",\n" +
                "        \"typfac\": \"0\",\n" +
                "        \"tva6\": 0.000,\n" +
                "        \"tva10\": 0.000,\n" +
                "        \"tva18\": 0.000,\n" +
                "        \"tva29\": 0.000,\n" +
                "        \"remisettc\": \"0\",\n" +
                "        \"mntrttc\": 0.000,\n" +
                "        \"tvaDo\": 0.000,\n" +
                "        \"frsDouane\": \"\",\n" +
                "        \"manuel\": false,\n" +
                "        \"s1Tva6\": 0.000,\n" +
                "        \"s2Tva6\": 0.000,\n" +
                "        \"s1Tva10\": 0.000,\n" +
                "        \"s2Tva10\": 0.000,\n" +
                "        \"s1Tva18\": 268.448,\n" +
                "        \"s2Tva18\": 0.000,\n" +
                "        \"s1Tva29\": 0.000,\n" +
                "        \"s2Tva29\": 0.000,\n" +
                "        \"snetHt\": 1398.893,\n" +
                "        \"espLiv1\": false,\n" +
                "        \"espLiv\": \"R\",\n" +
                "        \"dernierModificateur\": \"\",\n" +
                "        \"tel\": \"\",\n" +
                "        \"fax\": \"\",\n" +
                "        \"libelle\": \"\",\n" +
                "        \"memoEntete\": \"\",\n" +
                "        \"commentaire1\": \"\",\n" +
                "        \"commentaire2\": \"\",\n" +
                "        \"commentaire3\": \"\",\n" +
                "        \"commentaire4\": \"\",\n" +
                "        \"pied1\": \"\",\n" +
                "        \"pied2\": \"\",\n" +
                "        \"pied3\": \"\",\n" +
                "        \"impEntete\": false,\n" +
                "        \"impTotaux\": false,\n" +
                "        \"impCommentaire1\": false,\n" +
                "        \"impCommentaire2\": false,\n" +
                "        \"impCommentaire3\": false,\n" +
                "        \"impCommentaire4\": false,\n" +
                "        \"impNote\": false,\n" +
                "        \"impPied1\": false,\n" +
                "        \"impPied2\": false,\n" +
                "        \"impPied3\": false,\n" +
                "        \"numexon\": \"\",\n" +
                "        \"datdebexon\": null,\n" +
                "        \"datfinexon\": null,\n" +
                "        \"tTaxe\": 0.000,\n" +
                "        \"mnTTaxe\": 0.000,\n" +
                "        \"taxeCli\": false,\n" +
                "        \"adresseGps\": \"Adresse Exemple 1\",\n" +
                "        \"distanceGps\": 222109.516,\n" +
                "        \"longitudeClient\": \"10.0000001\",\n" +
                "        \"latitudeClient\": \"36.0000001\",\n" +
                "        \"longitude\": \"10.0000003\",\n" +
                "        \"ttaxe\": 0.000,\n" +
                "        \"latitude\": \"34.0000003\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"numbon\": \"CVC2412907\",\n" +
                "        \"typbon\": \"CV\",\n" +
                "        \"numaffiche\": \"C2412907\",\n" +
                "        \"datbon\": \"2024-09-19\",\n" +
                "        \"numpiece\": \"\",\n" +
                "        \"datepiece\": null,\n" +
                "        \"codcli\": \"10220\",\n" +
                "        \"codfrs\": null,\n" +
                "        \"raisoc\": \"CLIENT BETA\",\n" +
                "        \"codResponsable\": \"020\",\n" +
                "        \"codtva\": \"0000002XXX000\",\n" +
                "        \"mntbon\": 743.604,\n" +
                "        \"numcmdint\": \"I2412320\",\n" +
                "        \"cliLivCode\": \"10220\",\n" +
                "        \"cliLivRaisoc\": \"CLIENT BETA\",\n" +
                "        \"montantEscompte\": 32.563,\n" +
                "        \"agent\": null,\n" +
                "        \"coddep\": null,\n" +
                "        \"mvtstos\": null,\n" +
                "        \"exonCli\": false,\n" +
                "        \"fodecCli\": true,\n" +
                "        \"paiTvaCli\": true,\n" +
                "        \"satisfactionCmd\": \"Commande non Satisfaite\",\n" +
                "        \"valid\": true,\n" +
                "        \"fodcli\": true,\n" +
                "        \"typexon\": 1,\n" +
                "        \"assujetti\": true,\n" +
                "        \"codrem\": \"0\",\n" +
                "        \"modreg\": \"\",\n" +
                "        \"adr\": \"RUE EXEMPLE 2\",\n" +
                "        \"ville\": \"VILLE B\",\n" +
                "        \"majoration\": 0.250,\n" +
                "        \"taufodec\": 1.000,\n" +
                "        \"timbre\": true,\n" +
                "        \"valtimbre\": 0.000,\n" +
                "        \"base0tva00\": 0.000,\n" +
                "        \"base1tva06\": 0.000,\n" +
                "        \"base1tva10\": 0.000,\n" +
                "        \"base1tva18\": 624.877,\n" +
                "        \"base1tva29\": 0.000,\n" +
                "        \"base2tva06\": 0.000,\n" +
                "        \"base2tva10\": 0.000,\n" +
                "        \"base2tva18\": 0.000,\n" +
                "        \"base2tva29\": 0.000,\n" +
                "        \"memop\": \" \",\n" +
                "        \"datesys\": \"2024-09-19\",\n" +
                "        \"heuresys\": \"2024-09-19T10:23:30.38\",\n" +
                "        \"codutil\": \"user1\",\n" +
                "        \"codrep\": null,\n" +
                "        \"numfacbl\": null,\n" +
                "        \"numfacblaff\": null,\n" +
                "        \"etatbon\": false,\n" +
                "        \"smfodec\": 6.187,\n" +
                "        \"valrem\": 104.928,\n" +
                "        \"dateliv\": null,\n" +
                "        \"nomcamion\": null,\n" +
                "        \"nomchoffeur\": null,\n" +
                "        \"numserie\": null,\n" +
                "        \"totrem\": 104.928,\n" +
                "        \"numfac\": \"\",\n" +
                "        \"remExept\": 5.000,\n" +
                "        \"codmel\": \" \",\n" +
                "        \"sortie\": false,\n" +
                "        \"numimp\": null,\n" +
                "        \"devise\": null,\n" +
                "        \"numfacex\": null,\n" +
                "        \"cours\": 1.000000,\n" +
                "        \"adrliv\": \"RUE EXEMPLE 2\",\n" +
                "        \"typfac\": \"0\",\n" +
                "        \"tva6\": 0.000,\n" +
                "        \"tva10\": 0.000,\n" +
                "        \"tva18\": 0.000,\n" +
                "        \"tva29\": 0.000,\n" +
                "        \"remisettc\": \"0\",\n" +
                "        \"mntrttc\": 0.000,\n" +
                "        \"tvaDo\": 0.000,\n" +
                "        \"frsDouane\": \"\",\n" +
                "        \"manuel\": false,\n" +
                "        \"s1Tva6\": 0.000,\n" +
                "        \"s2Tva6\": 0.000,\n" +
                "        \"s1Tva10\": 0.000,\n" +
                "        \"s2Tva10\": 0.000,\n" +
                "        \"s1Tva18\": 118.727,\n" +
                "        \"s2Tva18\": 0.000,\n" +
                "        \"s1Tva29\": 0.000,\n" +
                "        \"s2Tva29\": 0.000,\n" +
                "        \"snetHt\": 618.690,\n" +
                "        \"espLiv1\": false,\n" +
                "        \"espLiv\": \"R\",\n" +
                "        \"dernierModificateur\": \"\",\n" +
                "        \"tel\": \"\",\n" +
                "        \"fax\": \"\",\n" +
                "        \"libelle\": \"\",\n" +
                "        \"memoEntete\": \"\",\n" +
                "        \"commentaire1\": \"\",\n" +
                "        \"commentaire2\": \"\",\n" +
                "        \"commentaire3\": \"\",\n" +
                "        \"commentaire4\": \"\",\n" +
                "        \"pied1\": \"\",\n" +
                "        \"pied2\": \"\",\n" +
                "        \"pied3\": \"\",\n" +
                "        \"impEntete\": false,\n" +
                "        \"impTotaux\": false,\n" +
                "        \"impCommentaire1\": false,\n" +
                "        \"impCommentaire2\": false,\n" +
                "        \"impCommentaire3\": false,\n" +
                "        \"impCommentaire4\": false,\n" +
                "        \"impNote\": false,\n" +
                "        \"impPied1\": false,\n" +
                "        \"impPied2\": false,\n" +
                "        \"impPied3\": false,\n" +
                "        \"numexon\": \"\",\n" +
                "        \"datdebexon\": null,\n" +
                "        \"datfinexon\": null,\n" +
                "        \"tTaxe\": 0.000,\n" +
                "        \"mnTTaxe\": 0.000,\n" +
                "        \"taxeCli\": false,\n" +
                "        \"adresseGps\": \"Adresse Exemple 2\",\n" +
                "        \"distanceGps\": 226214.052,\n" +
                "        \"longitudeClient\": \"10.0000002\",\n" +
                "        \"latitudeClient\": \"36.0000002\",\n" +
                "        \"longitude\": \"10.0000004\",\n" +
                "        \"ttaxe\": 0.000,\n" +
                "        \"latitude\": \"34.0000004\"\n" +
                "    }\n" +
                "]\n";
    }


}
