/*
 * Builds a Realm model object from a JSON stream by choosing a parser based on the requested model
 * class. The one method first runs the base mediator's class check. It then walks an if-else chain
 * that compares the requested Class against each known model class in turn. The first exact match
 * hands the realm and the JsonReader to that model's proxy, whose result is cast back to the
 * caller's type. A class that matches no branch ends in the exception built by
 * getMissingProxyClassException, and no state is kept between calls.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.io.IOException;

/**
 * Realm's module annotation is placed on the mediator itself. The class is package-private, so
 * only code in io.realm can name it, and it inherits checkClass and getMissingProxyClassException
 * from RealmProxyMediator.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns an instance of exactly the requested model class, read from reader into realm. The
     * unchecked warning is suppressed because the result is cast to the type variable E, which
     * erasure cannot verify, so clazz.cast supplies the real runtime check. There is no catch
     * here, so an IOException from a proxy escapes unchanged and leaves the reader wherever that
     * proxy stopped.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // The base-class check runs before any comparison, so a class it rejects never reaches the
        // chain and the reader is left untouched.
        checkClass(clazz);

        // Class.equals is identity on Class objects, so only the exact model class matches. A
        // subclass, including a proxy class, falls through every branch to the exception. Matching
        // is linear and the first match wins. With 64 branches, the last class costs 64
        // comparisons, and so does an unknown class before it throws.
        if (clazz.equals(com.calteto.syrifen_kernel.utils.MapListWrapper.class)) {
            // clazz.cast returns its argument unchanged when it is null or an instance of clazz,
            // and throws ClassCastException otherwise. A proxy result of the wrong type therefore
            // fails here rather than later at the caller.
            return (E) clazz.cast(com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.utils.MapEntry.class)) {
            // Every model class appears in exactly one comparison, so reordering branches changes
            // only how many comparisons run before a hit, never which proxy is chosen.
            return (E) clazz.cast(com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class)) {
            // The realm and reader are passed through as received. Which JSON fields are consumed,
            // and how nested objects are built, is decided inside the chosen proxy and not here.
            return (E) clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class)) {
            // User here and Users further down are different classes in different packages. Each
            // needs its own branch, because matching is on the Class object and not on a name or
            // prefix.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class)) {
            // This Meta class and the Meta_ class further down are told apart only by their Class
            // objects. The trailing underscore makes them separate types, each with its own proxy.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class)) {
            // Attributess, Attribute, Attributes and Attributes_ are four distinct classes.
            // Folding two of these branches together would send one type's JSON through another
            // type's proxy, and the call would then fail at clazz.cast unless that result happened
            // to be an instance of the requested class.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class)) {
            // Event is matched only by exact equality, so a request for one of its subclasses
            // would not stop here but would continue to the exception.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.VideoAds.class)) {
            // VideoAds is tested before Video, and AudioAds before AudioAd further down. Because
            // equality is exact, neither name shadows the other, as it could with a prefix or
            // instanceof test.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Video.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_VideoRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.UsersPinMessage.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Twitter.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_TwitterRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.RealmString.class)) {
            // Each proxy's createUsingJsonStream is a static call on the proxy class, so dispatch
            // needs no proxy instance and no lookup table.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_RealmStringRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PodcastTimeData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Podcast.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PodcastRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinMessageResponse.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PinDataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Page.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PageRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.MessagePin.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_MessagePinRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.LocalAudioEvent.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Instagram.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_InstagramRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Facebook.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_FacebookRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Data.class)) {
            // Worked count: Data is the 43rd branch, so a request for it performs 42 failed equals
            // checks before this call runs.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_DataRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Banner.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_BannerRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAds.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAd.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AttributesPin.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Attributes.class)) {
            // Worked count: Attributes is the 48th of the 64 branches. A request for it fails 47
            // equals checks, matches on the 48th, and hands the reader to the Attributes proxy.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AttributesRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Ads.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AdsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class)) {
            // Meta_ and MetaPollInfo share a package but are separate classes, each with its own
            // branch and proxy.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class)) {
            // Datum and the Datum_ branch above it are distinct classes, so the order between them
            // never decides which one is returned.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class)) {
            // This branch covers a class whose simple name equals its package's last segment. The
            // fully qualified Class object is what the comparison uses.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class)) {
            // As the last branch, this class is reached only after 63 failed comparisons. A new
            // model class needs a branch of this same form before the else, paired with its own
            // proxy, or requests for it end in the exception below.
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.createUsingJsonStream(realm,
                    reader));
        } else {
            // Reached only when no branch matched. The helper builds the exception, and this line
            // throws it. On this path the method has not read from the reader.
            throw getMissingProxyClassException(clazz);
        }
    }

}
