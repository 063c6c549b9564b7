/*
 * Serializes and parses a frame holding a uuid and a list of event packets, using protobuf's coded
 * streams directly. toByteArray computes the exact size first and then writes into an array of
 * that size, so the size pass and the write pass must agree field by field. parseFrom reads tags
 * until the data ends. It hands each length-delimited event to EventPacketV2 under a pushed limit,
 * so the packet parser stops at the packet's own end.
 */
package com.obleno.mercury.events.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protocol buffers message, written by hand on the protobuf runtime:
 *
 * <pre>
 * message EventFrameV2 {
 *   string frame_uuid = 1;
 *   repeated EventPacketV2 events = 2;
 * }
 * </pre>
 */
public final class EventFrameV2 {
   private final String frameUuid;
   private final List<EventPacketV2> events;

   private EventFrameV2(Builder builder) {
      this.frameUuid = builder.frameUuid;
      // The builder's list is copied and wrapped, so later builder calls do not change a built
      // frame.
      this.events = Collections.unmodifiableList(new ArrayList<>(builder.events));
   }

   public String getFrameUuid() { return frameUuid; }

   public List<EventPacketV2> getEventsList() { return events; }

   public byte[] toByteArray() {
      try {
         // An empty uuid is left out, as proto3 omits default values. For example, a 36-character
         // ASCII uuid takes 1 tag byte, 1 length byte and 36 content bytes, 38 in all.
         int size = frameUuid.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, frameUuid);
         for (EventPacketV2 event : events) {
            // Per event: one tag byte for field 2, a varint length, then the packet itself. A
            // 100-byte packet therefore costs 1 + 1 + 100 = 102 bytes.
            size += CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeUInt32SizeNoTag(event.getSerializedSize())
                    + event.getSerializedSize();
         }
         byte[] result = new byte[size];
         CodedOutputStream output = CodedOutputStream.newInstance(result);
         if (!frameUuid.isEmpty()) output.writeString(1, frameUuid);
         for (EventPacketV2 event : events) {
            // Wire type 2 marks a length-delimited field, which gives the tag byte 18 (2 << 3 |
            // 2).
            output.writeTag(2, 2);
            output.writeUInt32NoTag(event.getSerializedSize());
            event.writeTo(output);
         }
         output.checkNoSpaceLeft();
         return result;
      } catch (IOException e) {
         throw new RuntimeException("Serializing EventFrameV2 to a byte array threw an IOException", e);
      }
   }

   public static EventFrameV2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
      try {
         CodedInputStream input = CodedInputStream.newInstance(data);
         Builder builder = newBuilder();
         int tag;
         while ((tag = input.readTag()) != 0) {
            // The low three bits hold the wire type; shifting them off leaves the field number.
            // For example, tag 10 gives field 1.
            switch (tag >>> 3) {
               case 1: builder.setFrameUuid(input.readStringRequireUtf8()); break;
               case 2:
                  // The varint length bounds the nested read, so EventPacketV2's loop treats the
                  // limit as its end.
                  int limit = input.pushLimit(input.readRawVarint32());
                  builder.events.add(EventPacketV2.parseFrom(input));
                  input.popLimit(limit);
                  break;
               default:
                  // Unknown fields are skipped; skipField returns false only for an end-group tag.
                  if (!input.skipField(tag)) {
                     throw new InvalidProtocolBufferException("Bad field in EventFrameV2");
                  }
            }
         }
         return builder.build();
      } catch (InvalidProtocolBufferException e) {
         throw e;
      } catch (IOException e) {
         throw new InvalidProtocolBufferException(e);
      }
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static final class Builder {
      private String frameUuid = "";
      private final List<EventPacketV2> events = new ArrayList<>();

      private Builder() {
      }

      public Builder setFrameUuid(String value) { frameUuid = value; return this; }

      public Builder addEvents(EventPacketV2.Builder value) { events.add(value.build()); return this; }

      public EventFrameV2 build() {
         return new EventFrameV2(this);
      }
   }
}
