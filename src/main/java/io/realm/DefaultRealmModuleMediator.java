/*
 * Holds a fixed registry of 64 model classes and, for each one, supplies the expected object
 * schema taken from its matching generated proxy class. A static initializer fills a set once,
 * when the class is first initialized, and freezes it as the shared constant MODEL_CLASSES; the
 * class keeps no instance state. getExpectedObjectSchemaInfoMap walks the same 64 classes in the
 * same order and asks each proxy's static getExpectedObjectSchemaInfo for its schema, building a
 * new map on every call. The set and the map are two separate lists that must name the same
 * classes, so adding, renaming or removing a model means changing both.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Realm module mediator that maps each model class to its generated proxy.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Shared, read-only registry of every model class covered here; being static and final, every
     * instance and thread sees the one set assigned at the end of the static block below. Its 64
     * elements match the 64 entries built in getExpectedObjectSchemaInfoMap.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The JVM runs this static block once, under its class-initialization lock, before any
        // code can read MODEL_CLASSES, so no thread sees a half-filled set. The capacity 64 equals
        // the number of classes added, but the backing HashMap uses the default load factor 0.75,
        // giving a resize threshold of 64 × 0.75 = 48, so the 49th add grows the table to 128
        // buckets; the resulting set is the same either way.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(64);
        // HashSet ignores a second add of a class already present instead of failing, so a
        // repeated line would go unnoticed and leave fewer elements than lines. All 64 classes
        // here are distinct, including near-names such as Attribute, Attributes, Attributes_ and
        // Attributess, which sit in different packages or differ by a character.
        modelClasses.add(com.calteto.syrifen_kernel.utils.MapListWrapper.class);
        modelClasses.add(com.calteto.syrifen_kernel.utils.MapEntry.class);
        modelClasses.add(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class);
        modelClasses.add(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class);
        modelClasses.add(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class);
        modelClasses.add(com.calteto.syrifen_kernel.rest.requests.RequestData.class);
        modelClasses.add(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class);
        modelClasses.add(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class);
        // Classes from subpackages such as apipodcast and apiResponseUsers are registered
        // alongside those in the flat model package; membership depends only on the full class
        // literal, so the grouping and order of these lines do not affect the set's contents.
        modelClasses.add(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.VideoAds.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Video.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.UsersPinMessage.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Twitter.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.RealmString.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.PodcastTimeData.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Podcast.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.PinMessageResponse.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.PinData.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Page.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.MessagePin.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.LocalAudioEvent.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Instagram.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Facebook.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Data.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Banner.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.AudioAds.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.AudioAd.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.AttributesPin.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Attributes.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.Ads.class);
        // Each class is written with its full package path, so short simple names such as Users
        // and Datum never clash with same-named classes in other packages; Users here and User
        // under apiResponseMessage are separate entries.
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class);
        modelClasses.add(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class);
        // The unmodifiable view makes add, remove and clear on MODEL_CLASSES throw
        // UnsupportedOperationException. The view reads through to modelClasses, but that local
        // variable goes out of scope when the block ends, so no reference remains through which
        // the contents could change afterwards.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the schema map from scratch on each call, pairing every class in MODEL_CLASSES with
     * the schema its proxy reports. For example, the key
     * com.calteto.syrifen_kernel.model.RealmString.class gets the value returned by
     * com_calteto_syrifen_kernel_model_RealmStringRealmProxy.getExpectedObjectSchemaInfo(). The
     * returned HashMap is a new, modifiable object, so a caller that edits it changes only its own
     * copy and not the result of later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 64 matches the 64 puts below; as with the set, the resize threshold is 48, so
        // the map grows once to 128 buckets partway through. HashMap does not keep insertion
        // order, so the order of the puts has no effect on the order in which callers iterate the
        // entries.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(64);
        // Each key must be the model class and each value must come from the proxy generated for
        // that same class; the proxy name is the model's full package path with dots replaced by
        // underscores plus the suffix RealmProxy, for example MapListWrapper in
        // com.calteto.syrifen_kernel.utils pairs with
        // com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy. Pairing a class with another
        // class's proxy would report the wrong schema for it.
        map.put(com.calteto.syrifen_kernel.utils.MapListWrapper.class, com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.getExpectedObjectSchemaInfo());
        // Each value comes from a static method on the proxy class, so no model or proxy instance
        // is created to build the map; every call of this method repeats all 64 proxy calls.
        map.put(com.calteto.syrifen_kernel.utils.MapEntry.class, com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class, com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class, com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class, com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.rest.requests.RequestData.class, com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class, com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class, com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class, com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class, com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class, com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class, com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.getExpectedObjectSchemaInfo());
        // User here and Users under APIResponseQuestMyAnswer are different keys with different
        // proxies. Because map.put replaces the value for a key already present, listing one class
        // twice would keep only the later schema and leave 63 entries instead of 64.
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class, com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class, com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class, com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class, com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class, com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class, com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class, com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class, com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class, com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class, com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class, com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class, com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class, com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class, com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class, com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class, com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.VideoAds.class, com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Video.class, com_calteto_syrifen_kernel_model_VideoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.UsersPinMessage.class, com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Twitter.class, com_calteto_syrifen_kernel_model_TwitterRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.RealmString.class, com_calteto_syrifen_kernel_model_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.PodcastTimeData.class, com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Podcast.class, com_calteto_syrifen_kernel_model_PodcastRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.PinMessageResponse.class, com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.PinData.class, com_calteto_syrifen_kernel_model_PinDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Page.class, com_calteto_syrifen_kernel_model_PageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.MessagePin.class, com_calteto_syrifen_kernel_model_MessagePinRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.LocalAudioEvent.class, com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Instagram.class, com_calteto_syrifen_kernel_model_InstagramRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Facebook.class, com_calteto_syrifen_kernel_model_FacebookRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Data.class, com_calteto_syrifen_kernel_model_DataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Banner.class, com_calteto_syrifen_kernel_model_BannerRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.AudioAds.class, com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.AudioAd.class, com_calteto_syrifen_kernel_model_AudioAdRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.AttributesPin.class, com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Attributes.class, com_calteto_syrifen_kernel_model_AttributesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.Ads.class, com_calteto_syrifen_kernel_model_AdsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class, com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class, com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class, com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.getExpectedObjectSchemaInfo());
        // Underscores in a simple name carry into the proxy name unchanged: Meta_ pairs with
        // com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy, whose name ends in
        // Meta_RealmProxy, distinct from the MetaPollInfoRealmProxy used on the next line; Datum_
        // and Attributes_ follow the same pattern.
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class, com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.getExpectedObjectSchemaInfo());
        // Last of the 64 entries, matching the last class added to MODEL_CLASSES. Each new model
        // class needs both an add in the static block and a put here with its own proxy, or the
        // set and this map will list different classes.
        map.put(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class, com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.getExpectedObjectSchemaInfo());
        // The map holds one entry per distinct class put above, 64 in all, and is returned as it
        // is, without the unmodifiable wrapper applied to MODEL_CLASSES.
        return map;
    }
}
