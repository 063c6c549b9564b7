/*
 * Writes a collection of Realm model objects by handing them to the generated proxy class that
 * knows how to store that model type. The model class is read from one element, after unwrapping a
 * Realm proxy instance to the model class it extends. That class is then compared by exact
 * equality against each model class of the module, in two if-else chains that must list the same
 * classes in the same order. The first chain writes one object and the second writes the rest. A
 * class with no branch raises the mediator's missing-proxy exception, and an empty collection
 * writes nothing.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

// Bulk insert: the first model decides which proxy is used; it is inserted on its own,
// then the rest of the iterator goes to the same proxy, sharing one cache map.
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Expects every element to be of one model class, because only the first element's class is
     * examined and later elements go to that class's proxy without being checked here. Callers
     * with mixed types must split them into one call per class. The realm is passed straight
     * through and this method opens no transaction, so the caller must already be in a write
     * transaction, as Realm requires for inserts.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both phases. The next() call below consumes the first element, so
        // when this same iterator is later handed to a proxy, that proxy sees only the second
        // element onward and the first is not written twice.
        Iterator<? extends RealmModel> iter = objects.iterator();
        // Initial capacity follows the collection size. For example, 10 objects give a HashMap
        // table of 16 buckets with a resize threshold of 12, so ten top-level entries fit without
        // rehashing, though objects linked from them may still grow the map. The map is local to
        // this call, so nothing recorded in it outlives the insert.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class check, no exception and no write.
        if (iter.hasNext()) {
            //  Use first item to figure out the class
            RealmModel object = iter.next();
            // Realm-managed objects are instances of a generated proxy subclass, so their model
            // class is the superclass. For example, an instance of the Video proxy yields
            // Video.class, and a plain new Video() yields Video.class directly, so both reach the
            // same branch.
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            // Matching uses exact class equality, not isAssignableFrom. A plain subclass of a
            // model that is not itself a proxy matches no branch and ends in the exception, and
            // because of this, branch order never changes which proxy is chosen.
            if (clazz.equals(MapListWrapper.class)) {
                // The cast holds because clazz is MapListWrapper, either directly or as the
                // superclass of the object's proxy type. The same reasoning covers every cast in
                // this chain.
                com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insert(realm, (MapListWrapper) object, cache);
            } else if (clazz.equals(MapEntry.class)) {
                com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insert(realm, (MapEntry) object, cache);
            } else if (clazz.equals(EventReminder.class)) {
                com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insert(realm, (EventReminder) object, cache);
            } else if (clazz.equals(EventFollowing.class)) {
                com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insert(realm, (EventFollowing) object, cache);
            } else if (clazz.equals(RequestUserRegistration.class)) {
                com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insert(realm, (RequestUserRegistration) object, cache);
            } else if (clazz.equals(RequestData.class)) {
                com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insert(realm, (RequestData) object, cache);
            } else if (clazz.equals(RequestAttributes.class)) {
                com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insert(realm, (RequestAttributes) object, cache);
            } else if (clazz.equals(LanguageValueData.class)) {
                com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insert(realm, (LanguageValueData) object, cache);
            } else if (clazz.equals(PodcastEpisode.class)) {
                com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insert(realm, (PodcastEpisode) object, cache);
            } else if (clazz.equals(PodcastChannel.class)) {
                com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insert(realm, (PodcastChannel) object, cache);
            } else if (clazz.equals(UsersMetadata.class)) {
                com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insert(realm, (UsersMetadata) object, cache);
            } else if (clazz.equals(StreamAlertTime.class)) {
                com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insert(realm, (StreamAlertTime) object, cache);
            } else if (clazz.equals(User.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insert(realm, (User) object, cache);
            } else if (clazz.equals(PinMessage.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insert(realm, (PinMessage) object, cache);
            } else if (clazz.equals(Meta.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insert(realm, (Meta) object, cache);
            } else if (clazz.equals(Message.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insert(realm, (Message) object, cache);
            } else if (clazz.equals(Attributess.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insert(realm, (Attributess) object, cache);
            } else if (clazz.equals(ApiResponseMessages.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insert(realm, (ApiResponseMessages) object, cache);
            } else if (clazz.equals(GetUserData.class)) {
                com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insert(realm, (GetUserData) object, cache);
            } else if (clazz.equals(GetUserAttribute.class)) {
                com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insert(realm, (GetUserAttribute) object, cache);
            } else if (clazz.equals(MetaEvents.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insert(realm, (MetaEvents) object, cache);
            } else if (clazz.equals(Event.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insert(realm, (Event) object, cache);
            } else if (clazz.equals(Attribute.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insert(realm, (Attribute) object, cache);
            } else if (clazz.equals(ApiResponseEventsList.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insert(realm, (ApiResponseEventsList) object, cache);
            } else if (clazz.equals(ApiResponseActivateMeta.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insert(realm, (ApiResponseActivateMeta) object, cache);
            } else if (clazz.equals(ApiResponseActivateData.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insert(realm, (ApiResponseActivateData) object, cache);
            } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insert(realm, (ApiResponseActivateAttributes) object, cache);
            } else if (clazz.equals(ApiResponseActivate.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insert(realm, (ApiResponseActivate) object, cache);
            } else if (clazz.equals(VideoAds.class)) {
                com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insert(realm, (VideoAds) object, cache);
            } else if (clazz.equals(Video.class)) {
                com_calteto_syrifen_kernel_model_VideoRealmProxy.insert(realm, (Video) object, cache);
            } else if (clazz.equals(UsersPinMessage.class)) {
                com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insert(realm, (UsersPinMessage) object, cache);
            } else if (clazz.equals(Twitter.class)) {
                com_calteto_syrifen_kernel_model_TwitterRealmProxy.insert(realm, (Twitter) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
            } else if (clazz.equals(PodcastTimeData.class)) {
                com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insert(realm, (PodcastTimeData) object, cache);
            } else if (clazz.equals(Podcast.class)) {
                com_calteto_syrifen_kernel_model_PodcastRealmProxy.insert(realm, (Podcast) object, cache);
            } else if (clazz.equals(PinMessageResponse.class)) {
                com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insert(realm, (PinMessageResponse) object, cache);
            } else if (clazz.equals(PinData.class)) {
                com_calteto_syrifen_kernel_model_PinDataRealmProxy.insert(realm, (PinData) object, cache);
            } else if (clazz.equals(Page.class)) {
                com_calteto_syrifen_kernel_model_PageRealmProxy.insert(realm, (Page) object, cache);
            } else if (clazz.equals(MessagePin.class)) {
                com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insert(realm, (MessagePin) object, cache);
            } else if (clazz.equals(LocalAudioEvent.class)) {
                com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insert(realm, (LocalAudioEvent) object, cache);
            } else if (clazz.equals(Instagram.class)) {
                com_calteto_syrifen_kernel_model_InstagramRealmProxy.insert(realm, (Instagram) object, cache);
            } else if (clazz.equals(Facebook.class)) {
                com_calteto_syrifen_kernel_model_FacebookRealmProxy.insert(realm, (Facebook) object, cache);
            } else if (clazz.equals(Data.class)) {
                com_calteto_syrifen_kernel_model_DataRealmProxy.insert(realm, (Data) object, cache);
            } else if (clazz.equals(Banner.class)) {
                com_calteto_syrifen_kernel_model_BannerRealmProxy.insert(realm, (Banner) object, cache);
            } else if (clazz.equals(AudioAds.class)) {
                com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insert(realm, (AudioAds) object, cache);
            } else if (clazz.equals(AudioAd.class)) {
                com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insert(realm, (AudioAd) object, cache);
            } else if (clazz.equals(AttributesPin.class)) {
                com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insert(realm, (AttributesPin) object, cache);
            } else if (clazz.equals(Attributes.class)) {
                com_calteto_syrifen_kernel_model_AttributesRealmProxy.insert(realm, (Attributes) object, cache);
            } else if (clazz.equals(Ads.class)) {
                com_calteto_syrifen_kernel_model_AdsRealmProxy.insert(realm, (Ads) object, cache);
            } else if (clazz.equals(Users.class)) {
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insert(realm, (Users) object, cache);
            } else if (clazz.equals(MetaMyAnswer.class)) {
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insert(realm, (MetaMyAnswer) object, cache);
            } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insert(realm, (APIResponseGetMyAnswer) object, cache);
            } else if (clazz.equals(UsersRelation.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insert(realm, (UsersRelation) object, cache);
            } else if (clazz.equals(Relations.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insert(realm, (Relations) object, cache);
            } else if (clazz.equals(Meta_.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insert(realm, (Meta_) object, cache);
            } else if (clazz.equals(MetaPollInfo.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insert(realm, (MetaPollInfo) object, cache);
            } else if (clazz.equals(Datum_.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insert(realm, (Datum_) object, cache);
            } else if (clazz.equals(Datum.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insert(realm, (Datum) object, cache);
            } else if (clazz.equals(Attributes_.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insert(realm, (Attributes_) object, cache);
            } else if (clazz.equals(AttributesPolls.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insert(realm, (AttributesPolls) object, cache);
            } else if (clazz.equals(Answers.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insert(realm, (Answers) object, cache);
            } else if (clazz.equals(Answer.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insert(realm, (Answer) object, cache);
            } else if (clazz.equals(APIResponsePollInfo.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insert(realm, (APIResponsePollInfo) object, cache);
            } else if (clazz.equals(APIResponseContestSubscribe.class)) {
                com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insert(realm, (APIResponseContestSubscribe) object, cache);
            } else {
                // Reached when the first element's class has no branch. Nothing has been written
                // yet, but the iterator has already moved past the first element, so reusing it
                // after catching this exception would skip that element.
                throw getMissingProxyClassException(clazz);
            }
            // With exactly one element the bulk phase is skipped, so a one-element collection
            // costs a single proxy call. For example, a list holding one Podcast ends after the
            // Podcast proxy's single-object insert.
            if (iter.hasNext()) {
                // Repeats the first chain test for test and must stay in step with it. A class
                // listed above but missing here would have its first element written and then
                // throw, leaving that one element in the realm. A class listed only here can never
                // be reached, because the first chain throws before it.
                if (clazz.equals(MapListWrapper.class)) {
                    // The iterator form receives the remaining elements together with the cache
                    // the first call already wrote to, so what was recorded for the first element
                    // is visible while the rest are written.
                    com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(MapEntry.class)) {
                    com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(EventReminder.class)) {
                    com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(EventFollowing.class)) {
                    com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(RequestUserRegistration.class)) {
                    com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(RequestData.class)) {
                    com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(RequestAttributes.class)) {
                    com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(LanguageValueData.class)) {
                    com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PodcastEpisode.class)) {
                    com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PodcastChannel.class)) {
                    com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(UsersMetadata.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(StreamAlertTime.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(User.class)) {
                    // No cast happens in this chain. The proxy receives the iterator typed as
                    // RealmModel elements, so any element that is not a User reaches it without
                    // being checked by this method.
                    com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PinMessage.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Meta.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Message.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Attributess.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseMessages.class)) {
                    // A collection that starts with an ApiResponseMessages routes every later
                    // element here too, whatever their runtime class, because dispatch was fixed
                    // by the first element.
                    com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(GetUserData.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(GetUserAttribute.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(MetaEvents.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Event.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Attribute.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseEventsList.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseActivateMeta.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseActivateData.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(ApiResponseActivate.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(VideoAds.class)) {
                    com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Video.class)) {
                    // A collection mixing managed and unmanaged Video objects still lands here as
                    // a whole, since a proxy first element and a plain first element both resolve
                    // to Video.class.
                    com_calteto_syrifen_kernel_model_VideoRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(UsersPinMessage.class)) {
                    com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Twitter.class)) {
                    com_calteto_syrifen_kernel_model_TwitterRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PodcastTimeData.class)) {
                    com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Podcast.class)) {
                    com_calteto_syrifen_kernel_model_PodcastRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PinMessageResponse.class)) {
                    com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(PinData.class)) {
                    com_calteto_syrifen_kernel_model_PinDataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Page.class)) {
                    com_calteto_syrifen_kernel_model_PageRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(MessagePin.class)) {
                    com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(LocalAudioEvent.class)) {
                    com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Instagram.class)) {
                    com_calteto_syrifen_kernel_model_InstagramRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Facebook.class)) {
                    com_calteto_syrifen_kernel_model_FacebookRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Data.class)) {
                    // Dispatch stays on the first element's class, so a collection that starts
                    // with a Data and continues with Banner objects sends those Banners to the
                    // Data proxy as well.
                    com_calteto_syrifen_kernel_model_DataRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Banner.class)) {
                    com_calteto_syrifen_kernel_model_BannerRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(AudioAds.class)) {
                    com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(AudioAd.class)) {
                    com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(AttributesPin.class)) {
                    com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Attributes.class)) {
                    com_calteto_syrifen_kernel_model_AttributesRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Ads.class)) {
                    com_calteto_syrifen_kernel_model_AdsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Users.class)) {
                    // Paired with the Users branch of the first chain, the quest answer type, not
                    // the message response User.
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(MetaMyAnswer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(UsersRelation.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Relations.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Meta_.class)) {
                    // Uses the same proxy as the Meta_ branch above, with the underscore kept in
                    // the proxy name.
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(MetaPollInfo.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Datum_.class)) {
                    // Matches the Datum_ branch above exactly. Keeping this pair and the Datum
                    // pair aligned avoids writing one type's remaining elements through the
                    // other's proxy.
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Datum.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Attributes_.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(AttributesPolls.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Answers.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(Answer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(APIResponsePollInfo.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insert(realm, iter, cache);
                } else if (clazz.equals(APIResponseContestSubscribe.class)) {
                    // Closes the bulk chain in the same order as the single-object chain, so the
                    // two can be compared line by line when a branch is added or removed.
                    com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insert(realm, iter, cache);
                } else {
                    // Reachable only when a class is in the first chain but not in this one, since
                    // any unlisted class has already thrown above. By then the first element has
                    // been written through its proxy.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }
}
