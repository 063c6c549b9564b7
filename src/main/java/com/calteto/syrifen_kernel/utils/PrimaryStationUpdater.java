/*
 * Single-method callback that receives the id of the newly chosen station.
 */
package com.calteto.syrifen_kernel.utils;

/**
 * Told when the user picks another primary station in a station list.
 */
public interface PrimaryStationUpdater {
    void updatePrimaryStation(String stationId);
}
