/*
 * Sets up a DJI Mini 5 Pro drone in its constructor: exporting is enabled with export number 343,
 * the product, plain and friendly names are all set to the same text, and a new KMZ mission
 * executioner is attached.
 */
package com.pridevan.dronekitlibrary.mmedrone.types.minis;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2;
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.N1N2Remote;
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEKMZMissionExecutioner;

public final class Mini5Pro extends MMEDefaultDrone {
    public Mini5Pro(MMEActivity activityInit) {
        super(activityInit);
        setExportingDrone(true);
        setExportNumber(343);
        setProductName("DJI Mini 5 Pro");
        setName("DJI Mini 5 Pro");
        setFriendlyName("DJI Mini 5 Pro");
        // The drone is given to the executioner through setDrone.
        setMissionExecutioner(new MMEKMZMissionExecutioner());
        getMissionExecutioner().setDrone(this);
        // The setting is read from the shared user defaults each time a drone is built, so a later
        // change to it is picked up by drones created after that change.
        int remoteQ = MMEUserDefaults.Companion.getInstance().getIntegerValue("settingExportRemoteControlSetting");
        // 2 selects DJIRC2; anything else selects N1N2Remote.
        if (remoteQ == 2) {
            setRemote(new DJIRC2(activityInit));
        } else {
            setRemote(new N1N2Remote(activityInit));
        }
    }
}
