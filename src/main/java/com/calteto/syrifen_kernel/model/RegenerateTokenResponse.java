package com.calteto.syrifen_kernel.model;

/**
 * The answer to a new activation code request; the app reads only its status.
 */
public class RegenerateTokenResponse {
}
