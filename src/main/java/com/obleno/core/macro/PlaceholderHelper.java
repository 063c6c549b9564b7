/*
 * Supplies user agents and fills the [MACRO] placeholders of a tracking URL. replaceMacros walks
 * every MacroPlaceholder in declaration order and asks it for its value in the given MacroContext.
 * It turns that value into text through format and URL-encodes it before substituting it. format
 * handles null, Date, List and enum values, and recurses into list items.
 */
package com.obleno.core.macro;

import com.ad.core.macro.MacroContext;
import com.obleno.core.OblenoCoreManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper of MacroPlaceholder (its Companion): the user agents it falls back to, and the
 * replacement of every [MACRO] in a tracking URL.
 */
public final class PlaceholderHelper {

   public final String getClientUA$obleno_core_release(Object contentPlayer) {
      // "player/version plugin/version": the SDK, then the content player when one is known.
      String sdk = "OblenoSDK/" + OblenoCoreManager.SDK_VERSION;
      // A known player's toString comes first, e.g. "MyPlayer/2.0 OblenoSDK/1.0.0". Without a
      // player, only the SDK part is sent.
      return contentPlayer != null ? contentPlayer + " " + sdk : sdk;
   }

   public final String getDeviceUA$obleno_core_release() {
      // http.agent holds the platform's default HTTP user agent; when it is unset, empty text is
      // returned.
      String agent = System.getProperty("http.agent");
      return agent != null ? agent : "";
   }

   /**
    * Replaces each macro found in the URL with its URL-encoded value; a macro without a value
    * becomes empty.
    */
   public final String replaceMacros(String url, MacroContext context) {
      String result = url;
      for (MacroPlaceholder placeholder : MacroPlaceholder.values()) {
         // A macro's value is computed only when the macro appears in the URL.
         if (result.contains(placeholder.getRawValue())) {
            // replace swaps every occurrence. Encoding turns '[' and ']' into %5B and %5D, so a
            // value that contains another macro's text is not expanded by a later pass.
            result = result.replace(placeholder.getRawValue(), encode(format(placeholder.contextGeneratedValue(context))));
         }
      }
      return result;
   }

   private static String format(Object value) {
      if (value == null) {
         return "";
      }
      if (value instanceof Date) {
         // A new formatter is made per call. In UTC, the XXX zone pattern prints "Z", which gives
         // ISO 8601 text with milliseconds.
         SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
         iso.setTimeZone(TimeZone.getTimeZone("UTC"));
         return iso.format((Date) value);
      }
      if (value instanceof List) {
         // Items are joined with commas, and the whole string is encoded once afterwards. E.g.
         // [SKIP, MUTE] becomes "skip,mute", then "skip%2Cmute".
         StringBuilder joined = new StringBuilder();
         for (Object item : (List<?>) value) {
            if (joined.length() > 0) {
               joined.append(',');
            }
            joined.append(format(item));
         }
         return joined.toString();
      }
      // Enums that override toString, such as PlayerCapabilities, skip this branch and keep their
      // own text.
      if (value instanceof Enum && value.toString().equals(((Enum<?>) value).name())) {
         // Plain enum constants are sent as their lower-case names, e.g. "audio".
         return ((Enum<?>) value).name().toLowerCase(Locale.US);
      }
      return value.toString();
   }

   private static String encode(String value) {
      try {
         // URLEncoder encodes a space as '+', not as %20.
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return value;
      }
   }
}
