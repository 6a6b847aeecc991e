/*
 * Location listener that feeds fixes to the owning block. The first fix is always stored as
 * lastLocation and passed to onLocationUpdated; later fixes replace it only when isBetterLocation
 * judges them better than the stored one. A fix from the network provider also makes the listener
 * remove itself from the block's location manager, so updates stop after that. The provider
 * enable, disable and status callbacks do nothing.
 */
package cn.galvizo.ui.system;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class OthersLocationListener implements LocationListener {
   final CBlockSystemOthers others;

   private OthersLocationListener(CBlockSystemOthers others) {
      this.others = others;
   }

   /**
    * The byte argument is not read; this constructor only forwards to the private one.
    */
   OthersLocationListener(CBlockSystemOthers others, byte ignored) {
      this(others);
   }

   public final void onLocationChanged(Location location) {
      (new StringBuilder("Got New Location of provider:")).append(location.getProvider()).toString();
      if(this.others.lastLocation != null) {
         CBlockSystemOthers block = this.others;
         if(CBlockSystemOthers.isBetterLocation(location, this.others.lastLocation)) {
            this.others.lastLocation = location;
            this.others.onLocationUpdated(location);
         }
      } else {
         this.others.lastLocation = location;
         this.others.onLocationUpdated(location);
      }

      // a network fix is enough, stop listening afterwards
      if("network".equals(location.getProvider())) {
         this.others.locationManager.removeUpdates(this);
      }

   }

   public final void onProviderDisabled(String provider) {
   }

   public final void onProviderEnabled(String provider) {
   }

   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }
}
