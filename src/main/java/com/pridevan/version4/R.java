package com.pridevan.version4;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int camera_not_available = 2132020249;
        public static int failed_to_process_media_files = 2132020250;
        public static int failed_to_refresh_file_list = 2132020251;
        public static int failed_to_set_camera_mode = 2132020252;
        public static int media_download_mode_failed = 2132020253;
        public static int media_download_mode_not_supported = 2132020254;
        public static int no_drone_found = 2132020255;
        public static int no_media_files_found = 2132020256;
    }
}
