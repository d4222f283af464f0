package ua.com.syravio.androidfilebrowser;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c0026;
        public static final int hello = 0x7f0c0072;
    }

    public static final class layout {
        private layout() {}

        public static final int ua_com_syravio_filebrowser_layout = 0x7f0a0091;
        public static final int main = 0x7f0a0071;
    }

    public static final class id {
        private id() {}

        public static final int selectCurrentDirectoryButton = 0x7f080116;
        public static final int currentDirectoryTextView = 0x7f080093;
        public static final int upDirectoryButton = 0x7f08016d;
        public static final int fileListView = 0x7f0800b7;
        public static final int startBrowse4FileHideNonReadButtonID = 0x7f08012d;
        public static final int startFileBrowserButtonID = 0x7f08012f;
        public static final int startFileBrowser4FileButtonID = 0x7f08012e;
    }

    public static final class drawable {
        private drawable() {}

        public static final int file_icon = 0x7f07006c;
        public static final int folder_icon = 0x7f07006d;
        public static final int folder_icon_light = 0x7f07006e;
        public static final int dir_up = 0x7f070069;
        public static final int ic_launcher = 0x7f070076;
    }
}
