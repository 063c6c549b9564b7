/*
 * Stores the metadata map, owner, start and end time strings and an optional single tag for an
 * events-list request.
 */
package com.calteto.syrifen_kernel.rest.requests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestEventsList {
  Map<String, Object> meta;
  String owner;
  String startTime, endTime;
  List<String> tags;

  public RequestEventsList(Map<String, Object> meta, String owner, String tag, String startTime, String endTime) {
    this.meta = meta;
    this.owner = owner;
    this.startTime = startTime;
    this.endTime = endTime;
    // A null tag leaves tags null rather than empty; any other tag becomes a one-element list.
    if (tag != null) {
      tags = new ArrayList<>();
      tags.add(tag);
    }
  }
}
