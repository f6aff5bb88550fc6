// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.product;

public enum Model {
    DJI_AIR_2S, DJI_MINI_2, INSPIRE_1, INSPIRE_1_PRO, INSPIRE_1_RAW, INSPIRE_2, MATRICE_100, MATRICE_200, MATRICE_200_V2, MATRICE_210, MATRICE_210_RTK, MATRICE_210_RTK_V2, MATRICE_210_V2, MATRICE_300_RTK, MATRICE_600, MATRICE_600_PRO, MAVIC_2_ENTERPRISE, MAVIC_2_ENTERPRISE_ADVANCED, MAVIC_2_ENTERPRISE_DUAL, MAVIC_2_PRO, MAVIC_2_ZOOM, MAVIC_AIR, MAVIC_AIR_2, MAVIC_PRO, PHANTOM_3_ADVANCED, PHANTOM_3_PROFESSIONAL, PHANTOM_3_STANDARD, PHANTOM_4, PHANTOM_4_ADVANCED, PHANTOM_4_PRO, PHANTOM_4_PRO_V2, PHANTOM_4_RTK;
    /** "PHANTOM_4_PRO" gives "Phantom 4 Pro". */
    public String getDisplayName() {
        StringBuilder name = new StringBuilder();
        for (String word : name().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return name.toString();
    }
}
