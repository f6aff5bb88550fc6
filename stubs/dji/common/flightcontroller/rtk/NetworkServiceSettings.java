// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.rtk;

public class NetworkServiceSettings {
    public static class Builder {
        public Builder() { }
        public NetworkServiceSettings build() { return null; }
        public NetworkServiceSettings.Builder ip(String p0) { return null; }
        public NetworkServiceSettings.Builder mountPoint(String p0) { return null; }
        public NetworkServiceSettings.Builder password(String p0) { return null; }
        public NetworkServiceSettings.Builder port(int p0) { return null; }
        public NetworkServiceSettings.Builder userName(String p0) { return null; }
    }
}
