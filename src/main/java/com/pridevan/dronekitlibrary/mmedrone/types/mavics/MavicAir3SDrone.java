/*
 * Configures a DJI Air 3S drone in its constructor, using the same steps as the other exporting
 * models: the export flag and number 343, the product, plain and friendly names, a new KMZ mission
 * executioner linked back to this drone, and a remote picked from stored settings.
 */
package com.pridevan.dronekitlibrary.mmedrone.types.mavics;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.N1N2Remote;
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEKMZMissionExecutioner;

public final class MavicAir3SDrone extends MMEDefaultDrone {

    public MavicAir3SDrone(MMEActivity activityInit) {
        super(activityInit);
        setExportingDrone(true);
        setExportNumber(343);
        setProductName("DJI Air 3S");
        setName("DJI Air 3S");
        setFriendlyName("DJI Air 3S");
        setMissionExecutioner(new MMEKMZMissionExecutioner());
        getMissionExecutioner().setDrone(this);
        int remoteQ = MMEUserDefaults.Companion.getInstance().getIntegerValue("settingExportRemoteControlSetting");
        // A stored value of 2 gives DJIRC2; every other value gives N1N2Remote.
        if (remoteQ == 2) {
            setRemote(new DJIRC2(activityInit));
        } else {
            setRemote(new N1N2Remote(activityInit));
        }
     }

}
