/*
 * Routes an insert-or-update request for one model object to the proxy class that writes objects
 * of that model's type. insertOrUpdate first reduces the object to its model class. It then
 * compares that class with each supported model in turn. On the first exact match it casts the
 * object and passes it, with the same Realm and cache, to the matching proxy's static
 * insertOrUpdate, returning that long result unchanged. No state is kept between calls; the only
 * shared data is the caller's cache map, passed through untouched, and a class with no branch ends
 * in an exception.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/**
 * Extends the library's mediator so the library can call into it for each model class; the class
 * holds no fields, and every model-specific choice is made inside insertOrUpdate.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Precondition: obj must be non-null, because null fails the instanceof test and then
     * obj.getClass() throws NullPointerException before any branch runs. The result is whatever
     * long the chosen proxy returns. This method neither reads nor writes the cache itself, so any
     * entries a proxy adds stay in the caller's map for later calls that pass the same map.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // Managed objects are proxy subclasses, so resolve them to their model class
        Class clazz = (obj instanceof RealmObjectProxy)
            ? obj.getClass().getSuperclass()
            : obj.getClass();

        // Matching uses equals on the resolved class rather than instanceof, so only the exact
        // model class is accepted. A managed proxy resolves to its model through getSuperclass,
        // one level up only. An unmanaged instance of a further subclass of a model keeps its own
        // class and falls through to the final exception. For example, a managed Message proxy
        // resolves to Message and takes the Message branch, and a plain Message matches there
        // directly.
        if (clazz.equals(com.calteto.syrifen_kernel.utils.MapListWrapper.class)) {
            // Each cast succeeds because clazz equals the cast target, either as obj's own class
            // or as its direct superclass when obj is a proxy. Every proxy name follows one
            // pattern: the model's fully qualified name with dots turned into underscores, plus
            // RealmProxy. That pattern is how a model's branch is paired with its proxy.
            return com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.utils.MapListWrapper) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.utils.MapEntry.class)) {
            // Branch order only sets how many equals checks run before a match, since the listed
            // classes are all distinct and at most one can equal clazz. There are 64 branches, so
            // APIResponseContestSubscribe, the last, is found after 63 failed comparisons. An
            // unlisted class costs all 64 before the exception.
            return com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.utils.MapEntry) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class)) {
            // A class from a UI package is handled exactly like the other models here, since only
            // its class identity decides the branch; its proxy name still mirrors the full package
            // path, fragments and event included.
            return com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.ui.fragments.event.EventReminder) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class)) {
            return com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.rest.requests.RequestData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.rest.requests.RequestAttributes) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.rest.requests.LanguageValueData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class)) {
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class)) {
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.User) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Meta) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Message) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.Event) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.VideoAds.class)) {
            return com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.VideoAds) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Video.class)) {
            return com_calteto_syrifen_kernel_model_VideoRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Video) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.UsersPinMessage.class)) {
            return com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.UsersPinMessage) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Twitter.class)) {
            return com_calteto_syrifen_kernel_model_TwitterRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Twitter) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.RealmString.class)) {
            return com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.RealmString) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PodcastTimeData.class)) {
            return com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.PodcastTimeData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Podcast.class)) {
            return com_calteto_syrifen_kernel_model_PodcastRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Podcast) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinMessageResponse.class)) {
            return com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.PinMessageResponse) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinData.class)) {
            return com_calteto_syrifen_kernel_model_PinDataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.PinData) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Page.class)) {
            return com_calteto_syrifen_kernel_model_PageRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Page) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.MessagePin.class)) {
            return com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.MessagePin) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.LocalAudioEvent.class)) {
            return com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.LocalAudioEvent) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Instagram.class)) {
            return com_calteto_syrifen_kernel_model_InstagramRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Instagram) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Facebook.class)) {
            return com_calteto_syrifen_kernel_model_FacebookRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Facebook) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Data.class)) {
            return com_calteto_syrifen_kernel_model_DataRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Data) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Banner.class)) {
            return com_calteto_syrifen_kernel_model_BannerRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Banner) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAds.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.AudioAds) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAd.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.AudioAd) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AttributesPin.class)) {
            return com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.AttributesPin) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Attributes.class)) {
            return com_calteto_syrifen_kernel_model_AttributesRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Attributes) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Ads.class)) {
            return com_calteto_syrifen_kernel_model_AdsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.Ads) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo) obj, cache);
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insertOrUpdate(realm, (com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe) obj, cache);
        } else {
            // Reached for any class without a branch: a model this mediator does not list, an
            // unmanaged subclass of a model, or a proxy whose direct superclass is not itself a
            // listed model. The exception comes from the inherited getMissingProxyClassException,
            // given the resolved class, and is thrown here, so no proxy is called and no long is
            // returned. Supporting another model means adding an equals branch and its proxy call
            // above this else.
            throw getMissingProxyClassException(clazz);
        }
    }

}
