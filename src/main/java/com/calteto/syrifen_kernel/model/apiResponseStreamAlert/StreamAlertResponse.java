package com.calteto.syrifen_kernel.model.apiResponseStreamAlert;

/**
 * The answer to a stream failure report; the app reads only its status.
 */
public class StreamAlertResponse {
}
