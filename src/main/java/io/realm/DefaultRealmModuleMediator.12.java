/*
 * Makes an unmanaged, detached copy of a Realm object by finding its model class and handing the
 * work to that class's proxy helper. The single method reads the superclass of the object's
 * runtime class and compares it, one class at a time, against the 64 imported model classes. On
 * the first exact match it passes the object, a starting depth of 0, the caller's maxDepth and the
 * caller's cache map to that helper's static createDetachedCopy, then casts the result back to the
 * caller's type. A class with no branch falls through to the exception from the inherited helper,
 * so each copyable model class needs both an import and a branch here.
 */
package io.realm;

import com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users;
import com.calteto.syrifen_kernel.model.Ads;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.AttributesPin;
import com.calteto.syrifen_kernel.model.AudioAd;
import com.calteto.syrifen_kernel.model.AudioAds;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.Data;
import com.calteto.syrifen_kernel.model.Facebook;
import com.calteto.syrifen_kernel.model.Instagram;
import com.calteto.syrifen_kernel.model.LocalAudioEvent;
import com.calteto.syrifen_kernel.model.MessagePin;
import com.calteto.syrifen_kernel.model.Page;
import com.calteto.syrifen_kernel.model.PinData;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.Podcast;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.RealmString;
import com.calteto.syrifen_kernel.model.Twitter;
import com.calteto.syrifen_kernel.model.UsersPinMessage;
import com.calteto.syrifen_kernel.model.Video;
import com.calteto.syrifen_kernel.model.VideoAds;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Meta;
import com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage;
import com.calteto.syrifen_kernel.model.apiResponseMessage.User;
import com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode;
import com.calteto.syrifen_kernel.rest.requests.LanguageValueData;
import com.calteto.syrifen_kernel.rest.requests.RequestAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestData;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;
import com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.utils.MapEntry;
import com.calteto.syrifen_kernel.utils.MapListWrapper;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns a copy of realmObject built by the proxy helper for its model class, with nesting
     * limited by maxDepth and nested objects recorded in cache. The same cache map is handed
     * unchanged to whichever helper is chosen, so a caller that copies several objects in a row
     * can pass one map and have the helpers share it. There is no null check: a null realmObject
     * fails on getClass with a NullPointerException before any branch runs.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Managed objects arrive as proxy instances whose runtime class extends the model class,
        // so the superclass, not getClass itself, is the key the branches compare. For example, an
        // object whose runtime class directly extends Podcast gives clazz equal to Podcast.class
        // and reaches the Podcast branch. An object whose runtime class is the model class itself
        // gets that class's own parent here, which matches no branch and ends in the exception at
        // the bottom.
        Class clazz = realmObject.getClass().getSuperclass();

        // Every test uses equals on Class objects, so the match is exact: a subclass of a model
        // class never matches its parent's branch. For the same reason the order of the branches
        // does not change which one runs, only how many comparisons are made first; a class near
        // the end, such as APIResponseContestSubscribe, is reached only after all 63 earlier tests
        // fail.
        if (clazz.equals(MapListWrapper.class)) {
            // The helper starts at depth 0 for the top object, so maxDepth counts levels of
            // nesting below it. clazz.cast checks at runtime that the returned copy is an instance
            // of clazz and throws ClassCastException if not; the outer (E) cast is unchecked and
            // only satisfies the generic return type.
            return (E) clazz.cast(com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.createDetachedCopy((MapListWrapper)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MapEntry.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.createDetachedCopy((MapEntry)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(EventReminder.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.createDetachedCopy((EventReminder)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(EventFollowing.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.createDetachedCopy((EventFollowing)realmObject, 0, maxDepth, cache));
        }
        // These four classes come from the rest.requests package, yet they are dispatched exactly
        // like the model classes. Any class imported here needs a proxy helper named after its
        // full package path, as in every branch.
        if (clazz.equals(RequestUserRegistration.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.createDetachedCopy((RequestUserRegistration)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequestData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.createDetachedCopy((RequestData)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequestAttributes.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.createDetachedCopy((RequestAttributes)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LanguageValueData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.createDetachedCopy((LanguageValueData)realmObject, 0, maxDepth, cache));
        }
        // Podcast data appears in two places, the apipodcast classes here and Podcast and
        // PodcastTimeData from the model package further down. Each has its own branch and helper,
        // so copying a PodcastEpisode never goes through the Podcast branch.
        if (clazz.equals(PodcastEpisode.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.createDetachedCopy((PodcastEpisode)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PodcastChannel.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.createDetachedCopy((PodcastChannel)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(UsersMetadata.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.createDetachedCopy((UsersMetadata)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StreamAlertTime.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.createDetachedCopy((StreamAlertTime)realmObject, 0, maxDepth, cache));
        }
        // User here resolves through the import to the apiResponseMessage package, and its helper
        // name says the same. Users, which is tested much later, is a different class from
        // APIResponseQuestMyAnswer. Simple names decide which class each branch means, so adding
        // another class with a clashing simple name needs a fully qualified reference.
        if (clazz.equals(User.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.createDetachedCopy((User)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PinMessage.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.createDetachedCopy((PinMessage)realmObject, 0, maxDepth, cache));
        }
        // Meta is the apiResponseMessage class, while Meta_, MetaEvents, MetaMyAnswer and
        // MetaPollInfo are separate classes with their own branches. Because equality is exact,
        // the similar names never steal each other's objects, whatever order the branches are in.
        if (clazz.equals(Meta.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.createDetachedCopy((Meta)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Message.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.createDetachedCopy((Message)realmObject, 0, maxDepth, cache));
        }
        // Attributess, Attribute, Attributes, Attributes_ and AttributesPin are five distinct
        // imported classes from different packages. Each one's copy goes only through the helper
        // whose name carries the same package path, so renaming or moving one of them means
        // updating both its import and its helper reference here.
        if (clazz.equals(Attributess.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.createDetachedCopy((Attributess)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApiResponseMessages.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.createDetachedCopy((ApiResponseMessages)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(GetUserData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.createDetachedCopy((GetUserData)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(GetUserAttribute.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.createDetachedCopy((GetUserAttribute)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MetaEvents.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createDetachedCopy((MetaEvents)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Event.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createDetachedCopy((Event)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attribute.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.createDetachedCopy((Attribute)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApiResponseEventsList.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.createDetachedCopy((ApiResponseEventsList)realmObject, 0, maxDepth, cache));
        }
        // The four apiResponseActivate classes each have their own branch, so copying an
        // ApiResponseActivate object only starts the top-level helper. How far its nested meta,
        // data or attributes objects are copied depends on that helper and on maxDepth, not on
        // these separate branches.
        if (clazz.equals(ApiResponseActivateMeta.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.createDetachedCopy((ApiResponseActivateMeta)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApiResponseActivateData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.createDetachedCopy((ApiResponseActivateData)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApiResponseActivateAttributes.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.createDetachedCopy((ApiResponseActivateAttributes)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApiResponseActivate.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.createDetachedCopy((ApiResponseActivate)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(VideoAds.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.createDetachedCopy((VideoAds)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Video.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_VideoRealmProxy.createDetachedCopy((Video)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(UsersPinMessage.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.createDetachedCopy((UsersPinMessage)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Twitter.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_TwitterRealmProxy.createDetachedCopy((Twitter)realmObject, 0, maxDepth, cache));
        }
        // RealmString has a branch like any other model class, so a detached copy of one is built
        // by its own helper rather than by whichever object holds it.
        if (clazz.equals(RealmString.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_RealmStringRealmProxy.createDetachedCopy((RealmString)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PodcastTimeData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.createDetachedCopy((PodcastTimeData)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Podcast.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PodcastRealmProxy.createDetachedCopy((Podcast)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PinMessageResponse.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.createDetachedCopy((PinMessageResponse)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PinData.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PinDataRealmProxy.createDetachedCopy((PinData)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Page.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_PageRealmProxy.createDetachedCopy((Page)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MessagePin.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_MessagePinRealmProxy.createDetachedCopy((MessagePin)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LocalAudioEvent.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.createDetachedCopy((LocalAudioEvent)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Instagram.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_InstagramRealmProxy.createDetachedCopy((Instagram)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Facebook.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_FacebookRealmProxy.createDetachedCopy((Facebook)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Data.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_DataRealmProxy.createDetachedCopy((Data)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Banner.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_BannerRealmProxy.createDetachedCopy((Banner)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AudioAds.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.createDetachedCopy((AudioAds)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AudioAd.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createDetachedCopy((AudioAd)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AttributesPin.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.createDetachedCopy((AttributesPin)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attributes.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AttributesRealmProxy.createDetachedCopy((Attributes)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Ads.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_AdsRealmProxy.createDetachedCopy((Ads)realmObject, 0, maxDepth, cache));
        }
        // This is the second class with a User-like name. It resolves to
        // APIResponseQuestMyAnswer.Users, and its helper name repeats that package, which tells it
        // apart from apiResponseMessage.User above.
        if (clazz.equals(Users.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.createDetachedCopy((Users)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MetaMyAnswer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.createDetachedCopy((MetaMyAnswer)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(APIResponseGetMyAnswer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.createDetachedCopy((APIResponseGetMyAnswer)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(UsersRelation.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createDetachedCopy((UsersRelation)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Relations.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.createDetachedCopy((Relations)realmObject, 0, maxDepth, cache));
        }
        // Meta_ and, below, Datum_ and Attributes_ differ from Meta, Datum and Attributes only by
        // a trailing underscore. The imports place all three in the APIResponsePollInfo package,
        // and the helper names keep the underscore before RealmProxy.
        if (clazz.equals(Meta_.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.createDetachedCopy((Meta_)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MetaPollInfo.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.createDetachedCopy((MetaPollInfo)realmObject, 0, maxDepth, cache));
        }
        // Datum_ is tested before Datum, but since each test is exact equality, swapping the two
        // branches would not change which helper an object reaches.
        if (clazz.equals(Datum_.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.createDetachedCopy((Datum_)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Datum.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.createDetachedCopy((Datum)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attributes_.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.createDetachedCopy((Attributes_)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AttributesPolls.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.createDetachedCopy((AttributesPolls)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Answers.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createDetachedCopy((Answers)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Answer.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.createDetachedCopy((Answer)realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(APIResponsePollInfo.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.createDetachedCopy((APIResponsePollInfo)realmObject, 0, maxDepth, cache));
        }
        // This is the last class the method recognises; an object of any model class not tested
        // above passes every branch and reaches the throw.
        if (clazz.equals(APIResponseContestSubscribe.class)) {
            return (E) clazz.cast(com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.createDetachedCopy((APIResponseContestSubscribe)realmObject, 0, maxDepth, cache));
        }
        // The exception is built by the inherited getMissingProxyClassException for clazz and
        // thrown here, so the method never returns null. The same path is taken when realmObject
        // is an unmanaged model instance, because its superclass is not one of the tested classes.
        throw getMissingProxyClassException(clazz);
    }

}
