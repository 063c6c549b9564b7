/*
 * Writes a collection of Realm model objects into a Realm by handing them to per-model proxy
 * classes. It picks the proxy from the runtime class of the first element only. The first element
 * goes through the proxy's single-object insertOrUpdate, and the rest of the same iterator goes
 * through that proxy's iterator overload, with one cache map shared by both calls. Routing is a
 * pair of matching if-else chains that compare the class by exact equality against each registered
 * model, and a class not listed ends in the exception from getMissingProxyClassException. Each
 * proxy name is the model's package and simple name with dots turned into underscores, followed by
 * RealmProxy.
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
import java.util.Map;

/**
 * Realm module mediator: the bulk insert-or-update dispatch routes each model
 * to its generated proxy class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Resolves the target proxy once, from the first element, and never checks the class of later
     * elements, so the collection must hold objects of a single model class. An empty collection
     * writes nothing and returns normally. A null collection fails with NullPointerException at
     * the iterator call. Nothing is returned; every effect goes through the realm passed in.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves the whole method. The next() call below consumes element one, so the
        // iterator overload later sees only the remaining elements and never the first one again.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Stays null only when the collection is empty, and in that case the whole block below is
        // skipped.
        RealmModel object = null;
        // Maps model objects to Long values recorded by the proxies. The same map goes to both the
        // single-object call and the iterator call, so both share one record of what has been
        // written. The initial capacity is the collection size, which HashMap rounds up to a power
        // of two: 100 objects give a table of 128 with a resize threshold of 96 at the default
        // load factor. Nested objects can add more entries than the element count.
        Map<RealmModel, Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // Guards the empty collection, where no class can be worked out and nothing is written. A
        // null first element passes this check and then fails with NullPointerException at
        // getClass, because instanceof is false for null and the else arm dereferences it.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<RealmModel>) object.getClass().getSuperclass()
                : (Class<RealmModel>) object.getClass();

            // Matches by exact equality, not isAssignableFrom, so only the listed model classes
            // themselves match. A subclass of a listed model is not routed to its parent's proxy
            // and falls through to the throw. Each branch casts object to the matched class, which
            // cannot fail because clazz came from object itself or its direct superclass. At most
            // one class can equal clazz, so branch order does not change which proxy runs.
            if (clazz.equals(MapListWrapper.class)) {
                // MapListWrapper and MapEntry live in the utils package rather than model, yet
                // they are routed like any other model. The proxy name mirrors that package,
                // com.calteto.syrifen_kernel.utils, with dots turned into underscores.
                com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insertOrUpdate(realm, (MapListWrapper) object, cache);
            } else if (clazz.equals(MapEntry.class)) {
                com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insertOrUpdate(realm, (MapEntry) object, cache);
            } else if (clazz.equals(EventReminder.class)) {
                // EventReminder and EventFollowing live in a UI fragment package, and their proxy
                // names carry that package the same way.
                com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insertOrUpdate(realm, (EventReminder) object, cache);
            } else if (clazz.equals(EventFollowing.class)) {
                com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insertOrUpdate(realm, (EventFollowing) object, cache);
            } else if (clazz.equals(RequestUserRegistration.class)) {
                // The request classes from rest.requests are written through the same route as the
                // response models. RequestUserRegistration, RequestData, RequestAttributes and
                // LanguageValueData each have their own proxy.
                com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insertOrUpdate(realm, (RequestUserRegistration) object, cache);
            } else if (clazz.equals(RequestData.class)) {
                com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insertOrUpdate(realm, (RequestData) object, cache);
            } else if (clazz.equals(RequestAttributes.class)) {
                com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insertOrUpdate(realm, (RequestAttributes) object, cache);
            } else if (clazz.equals(LanguageValueData.class)) {
                com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insertOrUpdate(realm, (LanguageValueData) object, cache);
            } else if (clazz.equals(PodcastEpisode.class)) {
                // PodcastEpisode and PodcastChannel come from apipodcast. They are separate from
                // Podcast and PodcastTimeData in the model package, which have their own branches
                // further down.
                com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insertOrUpdate(realm, (PodcastEpisode) object, cache);
            } else if (clazz.equals(PodcastChannel.class)) {
                com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insertOrUpdate(realm, (PodcastChannel) object, cache);
            } else if (clazz.equals(UsersMetadata.class)) {
                com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insertOrUpdate(realm, (UsersMetadata) object, cache);
            } else if (clazz.equals(StreamAlertTime.class)) {
                com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insertOrUpdate(realm, (StreamAlertTime) object, cache);
            } else if (clazz.equals(User.class)) {
                // User here is the apiResponseMessage type named in the imports, distinct from
                // Users in APIResponseQuestMyAnswer further down. Only the imports decide which
                // class a simple name means, so a new model that shares a simple name needs a
                // fully qualified reference in both chains.
                com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
            } else if (clazz.equals(PinMessage.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insertOrUpdate(realm, (PinMessage) object, cache);
            } else if (clazz.equals(Meta.class)) {
                // Meta is the apiResponseMessage class. Meta_, MetaEvents, MetaPollInfo,
                // MetaMyAnswer and ApiResponseActivateMeta are separate models, each with its own
                // proxy and its own branch.
                com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insertOrUpdate(realm, (Meta) object, cache);
            } else if (clazz.equals(Message.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
            } else if (clazz.equals(Attributess.class)) {
                // Attributess, Attribute, Attributes, Attributes_, AttributesPin and
                // AttributesPolls are six distinct classes, each matched by its own branch. Mixing
                // two of them up here would send objects to the wrong proxy.
                com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insertOrUpdate(realm, (Attributess) object, cache);
            } else if (clazz.equals(ApiResponseMessages.class)) {
                com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insertOrUpdate(realm, (ApiResponseMessages) object, cache);
            } else if (clazz.equals(GetUserData.class)) {
                com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insertOrUpdate(realm, (GetUserData) object, cache);
            } else if (clazz.equals(GetUserAttribute.class)) {
                com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insertOrUpdate(realm, (GetUserAttribute) object, cache);
            } else if (clazz.equals(MetaEvents.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insertOrUpdate(realm, (MetaEvents) object, cache);
            } else if (clazz.equals(Event.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, (Event) object, cache);
            } else if (clazz.equals(Attribute.class)) {
                com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insertOrUpdate(realm, (Attribute) object, cache);
            } else if (clazz.equals(ApiResponseEventsList.class)) {
                // ApiResponseEventsList and the classes from its package each get their own
                // branch, whether the object is the top-level response or one of its parts.
                com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insertOrUpdate(realm, (ApiResponseEventsList) object, cache);
            } else if (clazz.equals(ApiResponseActivateMeta.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insertOrUpdate(realm, (ApiResponseActivateMeta) object, cache);
            } else if (clazz.equals(ApiResponseActivateData.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insertOrUpdate(realm, (ApiResponseActivateData) object, cache);
            } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insertOrUpdate(realm, (ApiResponseActivateAttributes) object, cache);
            } else if (clazz.equals(ApiResponseActivate.class)) {
                com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insertOrUpdate(realm, (ApiResponseActivate) object, cache);
            } else if (clazz.equals(VideoAds.class)) {
                // VideoAds and Video are different classes with different proxies, as are AudioAds
                // and AudioAd below.
                com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insertOrUpdate(realm, (VideoAds) object, cache);
            } else if (clazz.equals(Video.class)) {
                com_calteto_syrifen_kernel_model_VideoRealmProxy.insertOrUpdate(realm, (Video) object, cache);
            } else if (clazz.equals(UsersPinMessage.class)) {
                com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insertOrUpdate(realm, (UsersPinMessage) object, cache);
            } else if (clazz.equals(Twitter.class)) {
                com_calteto_syrifen_kernel_model_TwitterRealmProxy.insertOrUpdate(realm, (Twitter) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
            } else if (clazz.equals(PodcastTimeData.class)) {
                com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insertOrUpdate(realm, (PodcastTimeData) object, cache);
            } else if (clazz.equals(Podcast.class)) {
                com_calteto_syrifen_kernel_model_PodcastRealmProxy.insertOrUpdate(realm, (Podcast) object, cache);
            } else if (clazz.equals(PinMessageResponse.class)) {
                // PinMessageResponse, PinData, MessagePin, UsersPinMessage and the
                // apiResponseMessage PinMessage are five separate models. Each one's exact class
                // picks its own proxy.
                com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insertOrUpdate(realm, (PinMessageResponse) object, cache);
            } else if (clazz.equals(PinData.class)) {
                com_calteto_syrifen_kernel_model_PinDataRealmProxy.insertOrUpdate(realm, (PinData) object, cache);
            } else if (clazz.equals(Page.class)) {
                com_calteto_syrifen_kernel_model_PageRealmProxy.insertOrUpdate(realm, (Page) object, cache);
            } else if (clazz.equals(MessagePin.class)) {
                com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insertOrUpdate(realm, (MessagePin) object, cache);
            } else if (clazz.equals(LocalAudioEvent.class)) {
                com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insertOrUpdate(realm, (LocalAudioEvent) object, cache);
            } else if (clazz.equals(Instagram.class)) {
                com_calteto_syrifen_kernel_model_InstagramRealmProxy.insertOrUpdate(realm, (Instagram) object, cache);
            } else if (clazz.equals(Facebook.class)) {
                com_calteto_syrifen_kernel_model_FacebookRealmProxy.insertOrUpdate(realm, (Facebook) object, cache);
            } else if (clazz.equals(Data.class)) {
                // Data is the model-package class, not RequestData from rest.requests, which has
                // its own branch near the top.
                com_calteto_syrifen_kernel_model_DataRealmProxy.insertOrUpdate(realm, (Data) object, cache);
            } else if (clazz.equals(Banner.class)) {
                com_calteto_syrifen_kernel_model_BannerRealmProxy.insertOrUpdate(realm, (Banner) object, cache);
            } else if (clazz.equals(AudioAds.class)) {
                com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insertOrUpdate(realm, (AudioAds) object, cache);
            } else if (clazz.equals(AudioAd.class)) {
                com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, (AudioAd) object, cache);
            } else if (clazz.equals(AttributesPin.class)) {
                com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insertOrUpdate(realm, (AttributesPin) object, cache);
            } else if (clazz.equals(Attributes.class)) {
                com_calteto_syrifen_kernel_model_AttributesRealmProxy.insertOrUpdate(realm, (Attributes) object, cache);
            } else if (clazz.equals(Ads.class)) {
                com_calteto_syrifen_kernel_model_AdsRealmProxy.insertOrUpdate(realm, (Ads) object, cache);
            } else if (clazz.equals(Users.class)) {
                // The proxy name follows the package APIResponseQuestMyAnswer, not the class names
                // inside it. APIResponseGetMyAnswer's proxy is therefore prefixed with
                // APIResponseQuestMyAnswer_.
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insertOrUpdate(realm, (Users) object, cache);
            } else if (clazz.equals(MetaMyAnswer.class)) {
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insertOrUpdate(realm, (MetaMyAnswer) object, cache);
            } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
                com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insertOrUpdate(realm, (APIResponseGetMyAnswer) object, cache);
            } else if (clazz.equals(UsersRelation.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insertOrUpdate(realm, (UsersRelation) object, cache);
            } else if (clazz.equals(Relations.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insertOrUpdate(realm, (Relations) object, cache);
            } else if (clazz.equals(Meta_.class)) {
                // Meta_ keeps its trailing underscore in the proxy name, giving
                // APIResponsePollInfo_Meta_RealmProxy next to the separate MetaRealmProxy for
                // apiResponseMessage.
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insertOrUpdate(realm, (Meta_) object, cache);
            } else if (clazz.equals(MetaPollInfo.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insertOrUpdate(realm, (MetaPollInfo) object, cache);
            } else if (clazz.equals(Datum_.class)) {
                // Datum_ and Datum are separate APIResponsePollInfo classes, told apart only by
                // the trailing underscore, and each has its own proxy.
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insertOrUpdate(realm, (Datum_) object, cache);
            } else if (clazz.equals(Datum.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insertOrUpdate(realm, (Datum) object, cache);
            } else if (clazz.equals(Attributes_.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insertOrUpdate(realm, (Attributes_) object, cache);
            } else if (clazz.equals(AttributesPolls.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insertOrUpdate(realm, (AttributesPolls) object, cache);
            } else if (clazz.equals(Answers.class)) {
                // Answers and Answer differ by one letter but are separate models with separate
                // proxies.
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insertOrUpdate(realm, (Answers) object, cache);
            } else if (clazz.equals(Answer.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insertOrUpdate(realm, (Answer) object, cache);
            } else if (clazz.equals(APIResponsePollInfo.class)) {
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insertOrUpdate(realm, (APIResponsePollInfo) object, cache);
            } else if (clazz.equals(APIResponseContestSubscribe.class)) {
                // APIResponseContestSubscribe is the last registered model. A class added to the
                // module needs a branch here and a matching branch in the iterator chain below.
                com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insertOrUpdate(realm, (APIResponseContestSubscribe) object, cache);
            } else {
                // Reached when the first element's class is none of the listed models. The
                // exception built for clazz is thrown before any element has been written, so this
                // call leaves the realm unchanged.
                throw getMissingProxyClassException(clazz);
            }
            // With a one-element collection this is false, and the method ends after the single
            // write. For three elements a, b and c, a has already gone through the single-object
            // overload above, and b and c go to the iterator overload below.
            if (iterator.hasNext()) {
                // Same classes in the same order as the first chain, now calling the overload that
                // takes the iterator and the shared cache. The remaining elements get no class
                // check here; each is assumed to be of clazz. Since clazz already matched a branch
                // above, the final else is reachable only if the two chains drift apart, so they
                // must be edited together.
                if (clazz.equals(MapListWrapper.class)) {
                    // The iterator is passed as it stands, already advanced past the first
                    // element.
                    com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MapEntry.class)) {
                    com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EventReminder.class)) {
                    com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EventFollowing.class)) {
                    com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequestUserRegistration.class)) {
                    // Request classes mirror their branches in the first chain, so a proxy missing
                    // either overload breaks routing for that class.
                    com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequestData.class)) {
                    com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequestAttributes.class)) {
                    com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LanguageValueData.class)) {
                    com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PodcastEpisode.class)) {
                    com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PodcastChannel.class)) {
                    com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UsersMetadata.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StreamAlertTime.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    // User again means the apiResponseMessage class, matching the first chain.
                    com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PinMessage.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Meta.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attributess.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseMessages.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GetUserData.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GetUserAttribute.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MetaEvents.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Event.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attribute.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseEventsList.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseActivateMeta.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseActivateData.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApiResponseActivate.class)) {
                    com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VideoAds.class)) {
                    // VideoAds mirrors the first chain, and every remaining element is handed to
                    // the VideoAds proxy without a per-element check.
                    com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Video.class)) {
                    com_calteto_syrifen_kernel_model_VideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UsersPinMessage.class)) {
                    com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Twitter.class)) {
                    com_calteto_syrifen_kernel_model_TwitterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_calteto_syrifen_kernel_model_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PodcastTimeData.class)) {
                    com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Podcast.class)) {
                    com_calteto_syrifen_kernel_model_PodcastRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PinMessageResponse.class)) {
                    com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PinData.class)) {
                    com_calteto_syrifen_kernel_model_PinDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Page.class)) {
                    com_calteto_syrifen_kernel_model_PageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MessagePin.class)) {
                    com_calteto_syrifen_kernel_model_MessagePinRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocalAudioEvent.class)) {
                    com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Instagram.class)) {
                    com_calteto_syrifen_kernel_model_InstagramRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Facebook.class)) {
                    com_calteto_syrifen_kernel_model_FacebookRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Data.class)) {
                    // Data here is the model-package class, as above, and the remaining elements
                    // are expected to be Data as well.
                    com_calteto_syrifen_kernel_model_DataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Banner.class)) {
                    com_calteto_syrifen_kernel_model_BannerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AudioAds.class)) {
                    com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AudioAd.class)) {
                    com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AttributesPin.class)) {
                    com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attributes.class)) {
                    com_calteto_syrifen_kernel_model_AttributesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Ads.class)) {
                    com_calteto_syrifen_kernel_model_AdsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Users.class)) {
                    // Users resolves to the APIResponseQuestMyAnswer class, matching its branch in
                    // the first chain.
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MetaMyAnswer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UsersRelation.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Relations.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Meta_.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MetaPollInfo.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Datum_.class)) {
                    // Datum_ comes before Datum, mirroring the first chain. Order is not
                    // significant here either, because only one class can equal clazz.
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Datum.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attributes_.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AttributesPolls.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Answers.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Answer.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(APIResponsePollInfo.class)) {
                    com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(APIResponseContestSubscribe.class)) {
                    // Last iterator branch, paired with the APIResponseContestSubscribe branch in
                    // the first chain.
                    com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Reachable only if a class appears in the first chain but not in this one.
                    // The exception comes from the same getMissingProxyClassException, but by then
                    // the first element has already been written while the rest were not.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

}
