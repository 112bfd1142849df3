/*
 * Round-trips payment choices and exceptional discounts through their DAOs on Robolectric's
 * application context. A stored true etat must read back true, and a discount stored with etat
 * false must be left out of the list read back.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;

import com.ixsalin.clinisys.model.ChoixPaiement;
import com.ixsalin.clinisys.model.RemiseExcep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The payment choices and exceptional discounts keep their etat flag through the database. */
@RunWith(RobolectricTestRunner.class)
public class FlagDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedFlagsReadBackTrueAndDisabledEntriesAreSkipped() {
        ChoixPaiement semaine = new ChoixPaiement();
        semaine.setDesignation("Espéce à la semaine");
        semaine.setEtat(true);
        ChoixPaiementDAO choixPaiementDAO = new ChoixPaiementDAO(context);
        assertTrue(choixPaiementDAO.addChoixPaiement(semaine));
        // get(0) is this choice only because the table held no other row before it.
        assertTrue(choixPaiementDAO.getAllChoixPaiement().get(0).getEtat());

        RemiseExcepDAO remiseExcepDAO = new RemiseExcepDAO(context);
        assertTrue(remiseExcepDAO.addListRemiseExcep(new ArrayList<>(Arrays.asList(
                new RemiseExcep(null, 5, true), new RemiseExcep(null, 10, false)))));
        ArrayList<RemiseExcep> remises = remiseExcepDAO.getAllRemiseExcep();
        // Only the 5 entry, stored with etat true, comes back; the 10 with etat false is skipped.
        assertEquals(1, remises.size());
        assertEquals(5, remises.get(0).getRemise());
        assertTrue(remises.get(0).getEtat());
    }
}
