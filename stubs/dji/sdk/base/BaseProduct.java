// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;
import java.util.ArrayList;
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
    /**
     * There is always exactly one camera here, whereas the SDK lists every camera mounted on the
     * product.
     */
    public List<Camera> getCameras() { return Collections.singletonList(camera); }
    /**
     * This is a fixed version string, not the product's installed firmware.
     */
    public String getFirmwarePackageVersion() { return "01.00.0000"; }
    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback) { diagnosticsCallback = callback; }
    private String lastDiagnosis = "";
    /** Reports the diagnostics when they or the flying state change: a low battery (20% or less), a weak GPS signal (under 6 satellites). */
    protected void diagnose(int batteryPercent, int satellites, boolean flying) {
        List<DJIDiagnostics> diagnostics = new ArrayList<>();
        if (batteryPercent <= 20) diagnostics.add(new DJIDiagnostics("Low battery"));
        if (satellites < 6) diagnostics.add(new DJIDiagnostics("Weak GPS signal"));
        String diagnosis = flying + " " + diagnostics.size() + (batteryPercent <= 20) + (satellites < 6);
        if (diagnosis.equals(lastDiagnosis)) return;
        lastDiagnosis = diagnosis;
        if (diagnosticsCallback != null) diagnosticsCallback.onUpdate(diagnostics);
    }
    public static class ComponentKey {
    }
}
