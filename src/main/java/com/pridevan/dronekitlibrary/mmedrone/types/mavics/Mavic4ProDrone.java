/*
 * Configures a Mavic 4 Pro drone entirely in its constructor: it marks the drone as exporting with
 * export number 343, sets the three display names, attaches a new KMZ mission executioner, and
 * chooses a remote from the stored export remote setting.
 */
package com.pridevan.dronekitlibrary.mmedrone.types.mavics;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.N1N2Remote;
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEKMZMissionExecutioner;

public final class Mavic4ProDrone extends MMEDefaultDrone {

    public Mavic4ProDrone(MMEActivity activityInit) {
        super(activityInit);
        setExportingDrone(true);
        setExportNumber(343);
        setProductName("Mavic 4 Pro");
        setName("Mavic 4 Pro");
        setFriendlyName("Mavic 4 Pro");
        // The executioner is given this drone through setDrone.
        setMissionExecutioner(new MMEKMZMissionExecutioner());
        // Must follow setMissionExecutioner, because it reads back that instance.
        getMissionExecutioner().setDrone(this);
        int remoteQ = MMEUserDefaults.Companion.getInstance().getIntegerValue("settingExportRemoteControlSetting");
        // Only the value 2 selects DJIRC2; any other stored value falls through to N1N2Remote.
        if (remoteQ == 2) {
            setRemote(new DJIRC2(activityInit));
        } else {
            setRemote(new N1N2Remote(activityInit));
        }
    }
}
