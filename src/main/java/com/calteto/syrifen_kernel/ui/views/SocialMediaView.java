/*
 * Callbacks for a station's social page: one display method per network, each given that network's
 * parsed feed, and displayComingSoon for a network that has no feed.
 */
package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;

/**
 * A station's social page (SocialMediaFragment).
 */
public interface SocialMediaView extends BaseView {

    void displayFacebookFeed(APIResponseSocialMediaFacebook feed);

    void displayInstagramFeed(APIResponseSocialMediaInstagram feed);

    void displayTwitterFeed(APIResponseSocialMediaTwitter feed);

    /**
     * The station has no feed of that kind.
     */
    void displayComingSoon();
}
