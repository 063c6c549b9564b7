/*
 * Defines the macro placeholder tokens, each holding its bracketed raw string.
 * contextGeneratedValue works out the value that replaces one token. It reads the optional
 * MacroContext first. If that gives nothing, it falls back to SDK-wide state (the AdSDK integrator
 * or application context, OblenoCoreManager, the shared helper) or to a fixed default. The value's
 * type depends on the constant: a Date, Integer, List, String or enum. Null means there is no
 * value.
 */
package com.obleno.core.macro;

import android.content.Context;

import com.ad.core.AdSDK;
import com.ad.core.IntegratorContext;
import com.ad.core.adFetcher.model.Ad;
import com.ad.core.macro.MacroContext;
import com.ad.core.macro.ServerSide;
import com.ad.core.macro.VASTVersion;
import com.obleno.common.Utils;
import com.obleno.common.macro.PlayerCapabilities;
import com.obleno.common.macro.PlayerState;
import com.obleno.core.OblenoCoreManager;

import java.util.Date;
import java.util.List;

public enum MacroPlaceholder {
   TIMESTAMP("[TIMESTAMP]"),
   CACHE_BUSTING("[CACHEBUSTING]"),
   CONTENT_PLAYHEAD("[CONTENTPLAYHEAD]"),
   MEDIA_PLAYHEAD("[MEDIAPLAYHEAD]"),
   BREAK_POSITION("[BREAKPOSITION]"),
   BLOCKED_AD_CATEGORIES("[BLOCKEDADCATEGORIES]"),
   AD_CATEGORIES("[ADCATEGORIES]"),
   AD_COUNT("[ADCOUNT]"),
   TRANSACTION_ID("[TRANSACTIONID]"),
   PLACEMENT_TYPE("[PLACEMENTTYPE]"),
   AD_TYPE("[ADTYPE]"),
   UNIVERSAL_AD_ID("[UNIVERSALADID]"),
   BREAKMAXDURATION("[BREAKMAXDURATION]"),
   BREAKMINDURATION("[BREAKMINDURATION]"),
   BREAKMAXADS("[BREAKMAXADS]"),
   BREAKMINADLENGTH("[BREAKMINADLENGTH]"),
   BREAKMAXADLENGTH("[BREAKMAXADLENGTH]"),
   IFA("[IFA]"),
   IFA_TYPE("[IFATYPE]"),
   CLIENT_UA("[CLIENTUA]"),
   SERVER_UA("[SERVERUA]"),
   DEVICE_UA("[DEVICEUA]"),
   SERVER_SIDE("[SERVERSIDE]"),
   DEVICE_IP("[DEVICEIP]"),
   LAT_LONG("[LATLONG]"),
   DOMAIN("[DOMAIN]"),
   PAGE_URL("[PAGEURL]"),
   APP_BUNDLE("[APPBUNDLE]"),
   VAST_VERSIONS("[VASTVERSIONS]"),
   API_FRAMEWORKS("[APIFRAMEWORKS]"),
   EXTENSIONS("[EXTENSIONS]"),
   VERIFICATION_VENDORS("[VERIFICATIONVENDORS]"),
   OMID_PARTNER("[OMIDPARTNER]"),
   MEDIA_MIME("[MEDIAMIME]"),
   PLAYER_CAPABILITIES("[PLAYERCAPABILITIES]"),
   CLICK_TYPE("[CLICKTYPE]"),
   PLAYER_STATE("[PLAYERSTATE]"),
   INVENTORY_STATE("[INVENTORYSTATE]"),
   PLAYER_SIZE("[PLAYERSIZE]"),
   AD_PLAYHEAD("[ADPLAYHEAD]"),
   ASSET_URI("[ASSETURI]"),
   CONTENT_ID("[CONTENTID]"),
   CONTENT_URI("[CONTENTURI]"),
   POD_SEQUENCE("[PODSEQUENCE]"),
   AD_SERVING_ID("[ADSERVINGID]"),
   CLICK_POS("[CLICKPOS]"),
   ERROR_CODE("[ERRORCODE]"),
   REASON("[REASON]"),
   LIMIT_AD_TRACKING("[LIMITADTRACKING]"),
   REGULATIONS("[REGULATIONS]"),
   GDPR_CONSENT("[GDPRCONSENT]");

   /**
    * Shared helper that works out the user-agent fallbacks for CLIENT_UA and DEVICE_UA.
    */
   public static final PlaceholderHelper Companion = new PlaceholderHelper();
   /**
    * The literal token as it appears in a template, for example "[TIMESTAMP]" for TIMESTAMP.
    */
   private final String rawValue;

   public final String getRawValue() {
      return this.rawValue;
   }

   /**
    * Context may be null, and every branch checks for that before reading from it. For most
    * constants, a null getter result falls through to a fallback, but the playhead, count, id,
    * asset and error cases return the context value as it is, null included.
    */
   public final Object contextGeneratedValue(MacroContext context) {
      // Ad tracking counts as limited unless the context says otherwise.
      boolean limitAdTracking;
      // Breaking out of the labeled block keeps the context's flag. Falling through to the end
      // sets true. So a null context, or a context whose flag is null, makes IFA give "-2" and
      // LIMIT_AD_TRACKING give "1".
      limitAdTrackingResolved: {
         if (context != null) {
            Boolean contextLimitAdTracking = context.getLimitAdTracking();
            if (contextLimitAdTracking != null) {
               limitAdTracking = contextLimitAdTracking;
               break limitAdTrackingResolved;
            }
         }

         limitAdTracking = true;
      }

      Object result;
      switch(this) {
      case TIMESTAMP:
         if (context != null) {
            result = context.getTimestamp();
            if (result != null) {
               break;
            }
         }

         // The current time is used when no timestamp was supplied, so the value differs from one
         // call to the next.
         result = new Date();
         break;
      case CACHE_BUSTING:
         if (context != null) {
            Integer cacheBusting = context.getCacheBusting();
            if (cacheBusting != null) {
               result = cacheBusting;
               break;
            }
         }

         // A fresh random eight-digit number is drawn on each call that has no context value, so
         // two expansions of the same template differ.
         result = Utils.INSTANCE.random8Digits();
         break;
      case CONTENT_PLAYHEAD:
         if (context != null) {
            result = context.getContentPlayHead();
         } else {
            result = null;
         }
         break;
      case MEDIA_PLAYHEAD:
         if (context != null) {
            result = context.getMediaPlayHead();
         } else {
            result = null;
         }
         break;
      case BREAK_POSITION:
         if (context != null) {
            result = context.getBreakPosition();
            if (result != null) {
               break;
            }
         }

         // The SDK-wide integrator context is the second source. If it is not set, the result
         // stays null.
         IntegratorContext breakIntegratorContext = AdSDK.INSTANCE.getIntegratorContext();
         if (breakIntegratorContext != null) {
            result = breakIntegratorContext.getBreakPosition();
         } else {
            result = null;
         }
         break;
      case BLOCKED_AD_CATEGORIES:
         if (context != null) {
            List<String> blockedAdCategories = context.getBlockedAdCategories();
            if (blockedAdCategories != null) {
               result = blockedAdCategories;
               break;
            }
         }

         // An empty string rather than null is returned when the context has no list.
         result = "";
         break;
      case AD_COUNT:
         if (context != null) {
            result = context.getAdCount();
         } else {
            result = null;
         }
         break;
      case TRANSACTION_ID:
         if (context != null) {
            result = context.getTransactionId();
         } else {
            result = null;
         }
         break;
      case AD_TYPE:
         if (context != null) {
            result = context.getAdType();
            if (result != null) {
               break;
            }
         }

         IntegratorContext adTypeIntegratorContext = AdSDK.INSTANCE.getIntegratorContext();
         if (adTypeIntegratorContext != null) {
            result = adTypeIntegratorContext.getAdType();
         } else {
            result = null;
         }

         // AUDIO is the last default, used only when neither the context nor the integrator
         // context gives an ad type.
         if (result == null) {
            result = Ad.AdType.AUDIO;
         }
         break;
      case IFA:
         // Limited tracking overrides any IFA in the context. With the flag false, a context IFA
         // of null becomes "-1", and so does a null context. A null context, though, always sets
         // the flag true, so it reaches the "-2" branch first.
         if (limitAdTracking) {
            result = "-2";
         } else if (context != null) {
            result = context.getIfa();
            if (result == null) {
               result = "-1";
            }
         } else {
            result = "-1";
         }
         break;
      case IFA_TYPE:
         if (context != null) {
            result = context.getIfaType();
            if (result == null) {
               // "aaid" is the IFA type used whenever the context supplies none.
               result = "aaid";
            }
         } else {
            result = "aaid";
         }
         break;
      case CLIENT_UA:
         if (context != null) {
            result = context.getClientUA();
            if (result != null) {
               break;
            }
         }

         IntegratorContext clientIntegratorContext = AdSDK.INSTANCE.getIntegratorContext();
         // The integrator context's content player is passed to the helper, or null if there is no
         // integrator context.
         result = Companion.getClientUA$obleno_core_release(clientIntegratorContext != null ? clientIntegratorContext.getContentPlayer() : null);
         break;
      case DEVICE_UA:
         if (context != null) {
            result = context.getDeviceUA();
            if (result != null) {
               break;
            }
         }

         result = Companion.getDeviceUA$obleno_core_release();
         break;
      case SERVER_SIDE:
         if (context != null) {
            result = context.getServerSide();
            if (result != null) {
               break;
            }
         }

         // With no context value, the SERVER_SIDE default is that the client fired without a
         // server in between.
         result = ServerSide.CLIENT_WITHOUT_SERVER_INTERMEDIARY;
         break;
      case APP_BUNDLE:
         if (context != null) {
            result = context.getAppBundle();
            if (result != null) {
               break;
            }
         }

         Context applicationContext = AdSDK.INSTANCE.getApplicationContext();
         if (applicationContext != null) {
            // The app's package name is the fallback, or null if the SDK has no application
            // context yet.
            result = applicationContext.getPackageName();
         } else {
            result = null;
         }
         break;
      case VAST_VERSIONS:
         if (context != null) {
            result = context.getVastVersions();
            if (result != null) {
               break;
            }
         }

         // With no context list, the SDK's full list of supported versions is used.
         result = VASTVersion.Companion.supported();
         break;
      case API_FRAMEWORKS:
         // API_FRAMEWORKS and OMID_PARTNER ignore the context and read only from the core manager.
         result = OblenoCoreManager.INSTANCE.getApiFrameworks();
         break;
      case OMID_PARTNER:
         result = OblenoCoreManager.INSTANCE.getOmidPartner();
         break;
      case PLAYER_CAPABILITIES:
         if (context != null) {
            List<PlayerCapabilities> playerCapabilities = context.getPlayerCapabilities();
            if (playerCapabilities != null) {
               result = playerCapabilities;
               break;
            }
         }

         // The player capability and player state cases, like blocked categories, give an empty
         // string when the context has no list.
         result = "";
         break;
      case PLAYER_STATE:
         if (context != null) {
            List<PlayerState> playerState = context.getPlayerState();
            if (playerState != null) {
               result = playerState;
               break;
            }
         }

         result = "";
         break;
      case AD_PLAYHEAD:
         if (context != null) {
            result = context.getAdPlayHead();
         } else {
            result = null;
         }
         break;
      case ASSET_URI:
         if (context != null) {
            result = context.getAssetUri();
         } else {
            result = null;
         }
         break;
      case AD_SERVING_ID:
         if (context != null) {
            result = context.getAdServingId();
         } else {
            result = null;
         }
         break;
      case ERROR_CODE:
         if (context != null) {
            result = context.getErrorCode();
         } else {
            result = null;
         }
         break;
      case LIMIT_AD_TRACKING:
         // This gives "1" or "0" from the flag resolved above. For example, a context flag of
         // false gives "0", and a null context gives "1".
         if (limitAdTracking) {
            result = "1";
         } else {
            result = "0";
         }
         break;
      default:
         // Constants without a case here, such as AD_CATEGORIES or DOMAIN, give null.
         result = null;
      }

      return result;
   }

   private MacroPlaceholder(String rawValue) {
      this.rawValue = rawValue;
   }
}
