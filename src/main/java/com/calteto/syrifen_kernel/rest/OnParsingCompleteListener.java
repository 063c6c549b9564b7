/*
 * A single-method callback that hands over the parsed channels as a Realm list, so a lambda can
 * serve as the listener.
 */
package com.calteto.syrifen_kernel.rest;

import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;

import io.realm.RealmList;

/**
 * Called when a podcast feed has been parsed into its channels.
 */
public interface OnParsingCompleteListener {
    void onComplete(RealmList<PodcastChannel> channels);
}
