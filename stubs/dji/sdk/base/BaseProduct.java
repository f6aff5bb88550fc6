// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;
import java.util.List;

public class BaseProduct {
    public AirLink airLink;
    public AirLink getAirLink() { return airLink; }
    public Battery battery;
    public Battery getBattery() { return battery; }
    public Camera camera;
    public Camera getCamera() { return camera; }
    public List<Camera> cameras;
    public List<Camera> getCameras() { return cameras; }
    public String firmwarePackageVersion;
    public String getFirmwarePackageVersion() { return firmwarePackageVersion; }
    public Gimbal gimbal;
    public Gimbal getGimbal() { return gimbal; }
    public Model model;
    public Model getModel() { return model; }
    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback p0) {}
    public static class ComponentKey {
    }
}
