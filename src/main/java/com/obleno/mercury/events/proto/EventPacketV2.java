/*
 * Holds one event packet with two string fields and two byte fields, and encodes it without a
 * length prefix. EventFrameV2 adds the prefix and calls writeTo and getSerializedSize, which must
 * skip the same empty fields so that the size matches the bytes written. parseFrom reads fields up
 * to the limit that EventFrameV2 pushed, so it consumes exactly one packet. Builders start every
 * field at its empty default, so unset fields are never serialized.
 */
package com.obleno.mercury.events.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protocol buffers message, written by hand on the protobuf runtime:
 *
 * <pre>
 * message EventPacketV2 {
 *   string event_uuid = 1;
 *   bytes client_fields = 2;
 *   string payload_message_type = 3;
 *   bytes payload = 4;
 * }
 * </pre>
 */
public final class EventPacketV2 {
   private final String eventUuid;
   private final ByteString clientFields;
   private final String payloadMessageType;
   private final ByteString payload;

   private EventPacketV2(Builder builder) {
      this.eventUuid = builder.eventUuid;
      this.clientFields = builder.clientFields;
      this.payloadMessageType = builder.payloadMessageType;
      this.payload = builder.payload;
   }

   public String getEventUuid() { return eventUuid; }

   public ByteString getClientFields() { return clientFields; }

   public String getPayloadMessageType() { return payloadMessageType; }

   public ByteString getPayload() { return payload; }

   /** Fields at their default value are left out, as proto3 does. */
   void writeTo(CodedOutputStream output) throws IOException {
      if (!eventUuid.isEmpty()) output.writeString(1, eventUuid);
      if (!clientFields.isEmpty()) output.writeBytes(2, clientFields);
      if (!payloadMessageType.isEmpty()) output.writeString(3, payloadMessageType);
      if (!payload.isEmpty()) output.writeBytes(4, payload);
   }

   int getSerializedSize() {
      int size = 0;
      // Each compute call counts the tag, the length varint and the content. For example, a
      // 200-byte payload gives 1 + 2 + 200 = 203, because 200 needs two varint bytes.
      if (!eventUuid.isEmpty()) size += CodedOutputStream.computeStringSize(1, eventUuid);
      if (!clientFields.isEmpty()) size += CodedOutputStream.computeBytesSize(2, clientFields);
      if (!payloadMessageType.isEmpty()) size += CodedOutputStream.computeStringSize(3, payloadMessageType);
      if (!payload.isEmpty()) size += CodedOutputStream.computeBytesSize(4, payload);
      return size;
   }

   /**
    * EventFrameV2 calls this with a limit already pushed. readTag returns 0 at that limit just as
    * at the end of input, which ends the loop.
    */
   static EventPacketV2 parseFrom(CodedInputStream input) throws IOException {
      Builder builder = newBuilder();
      int tag;
      while ((tag = input.readTag()) != 0) {
         // The field number picks the setter, and a repeated field number overwrites the earlier
         // value.
         switch (tag >>> 3) {
            case 1: builder.setEventUuid(input.readStringRequireUtf8()); break;
            // An empty ByteString read here equals the default, so it is not written back out on
            // serialization.
            case 2: builder.setClientFields(input.readBytes()); break;
            case 3: builder.setPayloadMessageType(input.readStringRequireUtf8()); break;
            case 4: builder.setPayload(input.readBytes()); break;
            default:
               if (!input.skipField(tag)) {
                  throw new InvalidProtocolBufferException("Bad field in EventPacketV2");
               }
         }
      }
      return builder.build();
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static final class Builder {
      /**
       * Defaults are empty rather than null, so the isEmpty checks in writeTo and
       * getSerializedSize work on a builder that was never set.
       */
      private String eventUuid = "";
      private ByteString clientFields = ByteString.EMPTY;
      private String payloadMessageType = "";
      private ByteString payload = ByteString.EMPTY;

      private Builder() {
      }

      public Builder setEventUuid(String value) { eventUuid = value; return this; }

      public Builder setClientFields(ByteString value) { clientFields = value; return this; }

      public Builder setPayloadMessageType(String value) { payloadMessageType = value; return this; }

      public Builder setPayload(ByteString value) { payload = value; return this; }

      public EventPacketV2 build() {
         return new EventPacketV2(this);
      }
   }
}
