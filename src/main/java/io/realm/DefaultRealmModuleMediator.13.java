/*
 * Reports, for each Realm model class it lists, whether that class is an embedded type, and
 * refuses embedded-object updates, by overriding RealmProxyMediator hooks with long equality
 * chains over class literals. isEmbedded takes a model class and walks its chain until a literal
 * matches. updateEmbeddedObject does the same walk on the superclass of the managed object's
 * runtime class. Both chains list the same 64 classes in the same order: for each of them
 * isEmbedded yields false and updateEmbeddedObject throws, so the two methods agree that none of
 * these types is embedded. A class absent from a chain falls through to the missing-proxy
 * exception, and transformerApplied reports a fixed true; no fields or shared state exist, so each
 * call depends only on its arguments.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;
import java.util.Set;

/**
 * The class is package-private, so only code inside the io.realm package can name it directly. The
 * exception helpers getMissingProxyClassException and getNotEmbeddedClassException, used
 * unqualified by the branches below, are not declared here and come from its superclass chain.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns false for every listed model class and throws for anything else, so no input makes
     * it return true. The argument must be the model class itself, not a managed proxy subclass,
     * because the match is by exact Class equality and a proxy class would reach the final else
     * and throw. A null clazz fails with a NullPointerException on the first equals call, before
     * any branch is chosen.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Class.equals is an identity comparison for Class objects, so each test is exact: a
        // subclass of MapListWrapper does not match here and keeps falling through the chain.
        // Branches are tried top to bottom and the first match wins. Because no class appears
        // twice, the order affects only how many comparisons are made, not the answer.
        if (clazz.equals(com.calteto.syrifen_kernel.utils.MapListWrapper.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.utils.MapEntry.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.VideoAds.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Video.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.UsersPinMessage.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Twitter.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.RealmString.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PodcastTimeData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Podcast.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinMessageResponse.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.PinData.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Page.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.MessagePin.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.LocalAudioEvent.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Instagram.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Facebook.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Data.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Banner.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAds.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AudioAd.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.AttributesPin.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Attributes.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.Ads.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class)) {
            return false;
        } else if (clazz.equals(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class)) {
            return false;
        } else {
            // Any class not listed above ends here, including a proxy subclass of a listed class
            // or any other RealmModel type. The method throws the exception built by
            // getMissingProxyClassException instead of returning a default, so an unknown type is
            // never reported as non-embedded.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Rejects every request to update an embedded object: each listed class throws
     * getNotEmbeddedClassException and any other class throws the missing-proxy exception, so the
     * method never completes normally. managedObject must not be null, because its class is read
     * before any branch is tried.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of a Realm proxy that extends the model class, so
        // getSuperclass() recovers the model class to compare against the literals below. For a
        // managed Video, for example, getClass() is its proxy class and getSuperclass() is Video.
        // If the object passed is not a proxy, its own direct superclass is compared instead, and
        // unless that is a listed class the call ends in the missing-proxy exception.
        Class modelClz = managedObject.getClass().getSuperclass();
        // Each match throws with the fully qualified name of the matched class given as a string
        // literal. The literal and the class reference in the same branch must name the same
        // class, or the exception message will identify the wrong type.
        if (modelClz.equals(com.calteto.syrifen_kernel.utils.MapListWrapper.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.utils.MapListWrapper");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.utils.MapEntry.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.utils.MapEntry");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventReminder.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.ui.fragments.event.EventReminder");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.rest.requests.RequestData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.rest.requests.RequestData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.rest.requests.RequestAttributes.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.rest.requests.RequestAttributes");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.rest.requests.LanguageValueData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.rest.requests.LanguageValueData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.User.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.User");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Meta.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.Meta");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Message.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.Message");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Event.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseEventsList.Event");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.VideoAds.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.VideoAds");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Video.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Video");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.UsersPinMessage.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.UsersPinMessage");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Twitter.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Twitter");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.RealmString.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.RealmString");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.PodcastTimeData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.PodcastTimeData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Podcast.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Podcast");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.PinMessageResponse.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.PinMessageResponse");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.PinData.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.PinData");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Page.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Page");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.MessagePin.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.MessagePin");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.LocalAudioEvent.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.LocalAudioEvent");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Instagram.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Instagram");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Facebook.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Facebook");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Data.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Data");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Banner.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Banner");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.AudioAds.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.AudioAds");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.AudioAd.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.AudioAd");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.AttributesPin.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.AttributesPin");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Attributes.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Attributes");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.Ads.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.Ads");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo");
        } else if (modelClz.equals(com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe.class)) {
            throw getNotEmbeddedClassException("com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe");
        } else {
            // Reached when the superclass is none of the listed model classes. modelClz is passed
            // so that the exception can name the class that found no match.
            throw getMissingProxyClassException(modelClz);
        }
    }

    /**
     * Overrides the base mediator's query with a constant. Nothing is inspected, so the result is
     * the same on every call and for every model class handled above.
     */
    @Override
    public boolean transformerApplied() {
        // The method takes no parameter, so this single value applies to the whole mediator rather
        // than to any one class.
        return true;
    }
}
