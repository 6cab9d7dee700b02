/*
 * Narrows the inherited list to one category by comparing each station's radioType with
 * HomeActivity.titile, a static that must be set before this fragment's read answers. The
 * comparison is exact, so "Goa " with its trailing space matches only "Goa ".
 */
package qrcodescanner.appworldsolution.allindiaradio.Fragment;

import qrcodescanner.appworldsolution.allindiaradio.DataObject;
import qrcodescanner.appworldsolution.allindiaradio.HomeActivity;

/**
 * The station list of one category: the stations whose radioType is the key that the drawer left
 * in HomeActivity.titile, matched as given.
 */
public class ChatFragment extends ChampionsFragment {

    @Override
    boolean shows(DataObject station) {
        return station.getIndex().equals(HomeActivity.titile);
    }
}
