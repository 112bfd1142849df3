/*
 * Forwards a permission request to the given activity, with one overload for each of three screen
 * types. The outcome comes back to that activity's onRequestPermissionsResult with the same
 * requestCode, and Activity.requestPermissions needs API 23 or later.
 */
package com.ixsalin.clinisys.helper;

import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.activity.LocalisationActivity;
import com.ixsalin.clinisys.activity.PositionClientActivity;

public final class OtherFunctionPermissions {

    // Request Permission ( from listBCActvity )
    public static void requestPermissions(ListBCActivity listBCActivity,
            String[] permissions,
            int requestCode) {
        listBCActivity.requestPermissions(permissions, requestCode);
    }

    // Request Permission ( from Localisation Activty )
    public static void requestPermissions(LocalisationActivity listBCActivity,
            String[] permissions,
            int requestCode) {
        listBCActivity.requestPermissions(permissions, requestCode);
    }

    // Request Permission ( from Position Activty )
    public static void requestPermissions(PositionClientActivity listBCActivity,
                                          String[] permissions,
                                          int requestCode) {
        listBCActivity.requestPermissions(permissions, requestCode);
    }

}
