// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.rtk;

public class NetworkServiceSettings {
    public String ip, mountPoint, userName, password;
    public int port;
    public static class Builder {
        private final NetworkServiceSettings settings = new NetworkServiceSettings();
        public Builder() { }
        public NetworkServiceSettings build() { return settings; }
        public NetworkServiceSettings.Builder ip(String ip) { settings.ip = ip; return this; }
        public NetworkServiceSettings.Builder mountPoint(String mountPoint) { settings.mountPoint = mountPoint; return this; }
        public NetworkServiceSettings.Builder password(String password) { settings.password = password; return this; }
        public NetworkServiceSettings.Builder port(int port) { settings.port = port; return this; }
        public NetworkServiceSettings.Builder userName(String userName) { settings.userName = userName; return this; }
    }
}
