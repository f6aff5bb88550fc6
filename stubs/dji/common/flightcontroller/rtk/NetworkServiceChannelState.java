// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.rtk;

public enum NetworkServiceChannelState {
    ACCOUNT_ERROR, AIRCRAFT_DISCONNECTED, CONNECTING, DISABLED, DISCONNECTED, INVALID_REQUEST, LOGIN_FAILURE, NETWORK_NOT_REACHABLE, SERVER_NOT_REACHABLE, SERVICE_SUSPENSION, TRANSMITTING;
}
