/*
 * Sends one model object to the generated proxy class that writes that model's fields into the
 * realm. The insert method first works out the model class, unwrapping a managed proxy instance to
 * its superclass. It then compares that class against each of 64 listed model classes in turn. On
 * a match it forwards the realm, the object cast to that model type, and the caller's cache map to
 * the proxy's static insert. The proxy's long result is returned unchanged, and a class with no
 * branch ends in the exception that getMissingProxyClassException builds.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/**
 * The class declares no fields, so insert keeps no state between calls. Everything a call needs
 * arrives as arguments, and the only shared object is the cache map the caller supplies.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Picks the generated proxy for the model's class and delegates the insert to it.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // Objects read from a realm are instances of a generated proxy subclass, so getSuperclass
        // steps back to the model class the branches test. Unmanaged objects are the model class
        // itself and are used as is. The cast is unchecked because getSuperclass is typed only as
        // a supertype, and the annotation silences that warning for this declaration alone. A null
        // object fails the instanceof test and then throws NullPointerException at getClass,
        // before any branch is tried.
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        // Each test is exact class equality, so a subclass of a listed model does not match its
        // parent's branch, and at most one branch can be taken. The order of the chain changes
        // only how many comparisons run, not which proxy is chosen. For example, a managed
        // MapListWrapper is unwrapped above to MapListWrapper and stops at this first comparison.
        if (clazz.equals(com.calteto.syrifen_kernel.utils.MapListWrapper.class)) {
            // The cast cannot fail here because the test above just established the class, or its
            // proxy subclass. The realm and cache references are passed on exactly as received.
            return com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insert(realm, (com.calteto.syrifen_kernel.utils.MapListWrapper) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.utils.MapEntry.class)) {
            // This method never reads or writes the cache map itself; any lookups or additions
            // happen inside the proxy. Because the same map instance reaches whichever proxy is
            // chosen, a caller holding one map across several inserts gives each proxy the same
            // view of it.
            return com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insert(realm, (com.calteto.syrifen_kernel.utils.MapEntry) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class)) {
            // EventReminder and EventFollowing sit in a UI package, yet they are dispatched like
            // every other model. Only class identity decides the branch, not where the class
            // lives.
            return com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insert(realm, (com.calteto.syrifen_kernel.ui.fragments.event.EventReminder) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class)) {
            return com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insert(realm, (com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class)) {
            // The request classes in this group each get their own proxy insert. The next three
            // branches follow the same test-then-forward pattern.
            return com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insert(realm, (com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.rest.requests.RequestData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insert(realm, (com.calteto.syrifen_kernel.rest.requests.RequestAttributes) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.rest.requests.LanguageValueData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class)) {
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class)) {
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class)) {
            // Every branch repeats one shape: an equality test on the model class, a cast, and a
            // call to the static insert of the proxy whose name mirrors the model's full name.
            return com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class)) {
            // This User and the Users class under APIResponseQuestMyAnswer further down are
            // separate classes with separate proxies. Fully qualified names keep the two tests
            // apart.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.User) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class)) {
            // Meta here is a different class from MetaEvents, MetaMyAnswer, Meta_ and MetaPollInfo
            // below. Each has its own branch, so an object of one is never written by another's
            // proxy.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Meta) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Message) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class)) {
            // Attributess is matched by its exact name and is unrelated to Attributes in the model
            // package or Attributes_ under APIResponsePollInfo. Three distinct tests lead to three
            // distinct proxies.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class)) {
            // Event, MetaEvents, Attribute and ApiResponseEventsList share a package, but they are
            // still compared one by one. Nothing groups classes by package.
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.Event) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class)) {
            // The four apiResponseActivate classes each resolve to a proxy named from their own
            // full class name, following the same naming pattern as the rest of the chain.
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.VideoAds.class)) {
            return com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.VideoAds) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Video.class)) {
            // Worked case: a Video created with new has Video as its runtime class and matches
            // directly. A Video read from a realm is a proxy subclass, is unwrapped to Video
            // above, and lands here too. Both therefore reach the same proxy insert.
            return com_calteto_syrifen_kernel_model_VideoRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Video) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.UsersPinMessage.class)) {
            return com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.UsersPinMessage) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Twitter.class)) {
            return com_calteto_syrifen_kernel_model_TwitterRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Twitter) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.RealmString.class)) {
            // RealmString gets its own branch like any other model. Wrapper-style classes are not
            // treated specially by the dispatch.
            return com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.RealmString) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PodcastTimeData.class)) {
            return com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.PodcastTimeData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Podcast.class)) {
            return com_calteto_syrifen_kernel_model_PodcastRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Podcast) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinMessageResponse.class)) {
            return com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.PinMessageResponse) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinData.class)) {
            return com_calteto_syrifen_kernel_model_PinDataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.PinData) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Page.class)) {
            // Reaching a branch this deep means all earlier comparisons ran and failed first.
            // Lookup cost grows with the position of the class in the chain.
            return com_calteto_syrifen_kernel_model_PageRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Page) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.MessagePin.class)) {
            return com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.MessagePin) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.LocalAudioEvent.class)) {
            return com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.LocalAudioEvent) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Instagram.class)) {
            return com_calteto_syrifen_kernel_model_InstagramRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Instagram) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Facebook.class)) {
            return com_calteto_syrifen_kernel_model_FacebookRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Facebook) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Data.class)) {
            // Data in the model package is distinct from Datum and Datum_ under
            // APIResponsePollInfo. Each name is tested on its own.
            return com_calteto_syrifen_kernel_model_DataRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Data) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Banner.class)) {
            return com_calteto_syrifen_kernel_model_BannerRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Banner) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAds.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.AudioAds) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAd.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.AudioAd) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AttributesPin.class)) {
            return com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.AttributesPin) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Attributes.class)) {
            // Attributes and AttributesPin above are separate classes; matching one never falls
            // through to the other because every test is exact equality.
            return com_calteto_syrifen_kernel_model_AttributesRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Attributes) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Ads.class)) {
            return com_calteto_syrifen_kernel_model_AdsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.Ads) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class)) {
            // Users under APIResponseQuestMyAnswer and UsersMetadata, UsersPinMessage and
            // UsersRelation elsewhere are all separate classes. Each is tested and forwarded
            // independently.
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class)) {
            // Meta_ and Datum_ with a trailing underscore are different classes from MetaPollInfo
            // and Datum in the same package. Equality does not look past the exact name, so each
            // pair needs both branches.
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class)) {
            // The class APIResponsePollInfo shares its name with its own package segment. The test
            // uses the full name, so it matches only this class.
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo) object, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class)) {
            // The last listed model; an object whose class has failed all earlier tests is
            // compared one final time here before the fall-through.
            return com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insert(realm, (com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe) object, cache);
        } else {
            // Reached for any class not in the chain, including an unmanaged subclass of a listed
            // model. In that case the exception is thrown, no proxy runs, and nothing is written
            // or returned.
            throw getMissingProxyClassException(clazz);
        }
    }

}
