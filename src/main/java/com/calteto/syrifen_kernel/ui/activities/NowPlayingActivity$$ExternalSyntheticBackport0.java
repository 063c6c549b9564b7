/*
 * Declares an empty final class with no fields or methods.
 */
package com.calteto.syrifen_kernel.ui.activities;

public final class NowPlayingActivity$$ExternalSyntheticBackport0 {
}
