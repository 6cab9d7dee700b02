/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package qrcodescanner.appworldsolution.allindiaradio;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.akashvani.onlineradio.allindiaradio.permission.C2D_MESSAGE";


    }
}
