// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;
import java.util.Collections;
import java.util.List;

public class BaseProduct {
    protected final Model model;
    protected final Battery battery = new Battery();
    protected final Gimbal gimbal = new Gimbal();
    protected final AirLink airLink = new AirLink();
    protected final Camera camera;
    protected DJIDiagnostics.DiagnosticsInformationCallback diagnosticsCallback;

    protected BaseProduct(Model model) {
        this.model = model;
        camera = new Camera(model);
    }
    public Model getModel() { return model; }
    public Battery getBattery() { return battery; }
    public Gimbal getGimbal() { return gimbal; }
    public AirLink getAirLink() { return airLink; }
    public Camera getCamera() { return camera; }
    public List<Camera> getCameras() { return Collections.singletonList(camera); }
    public String getFirmwarePackageVersion() { return "01.00.0000"; }
    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback) { diagnosticsCallback = callback; }
    public static class ComponentKey {
    }
}
