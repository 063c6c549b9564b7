/*
 * Loads a paged social feed (Facebook, Twitter or Instagram) for one station, with the network
 * chosen by an action string. init fetches the first page, and onScroll asks for the next one once
 * the list end is visible. fetchSocialMediaFeed shows "coming soon" when the station lacks the
 * needed account data, and otherwise calls the matching load method. Each load sends the cursor
 * from the last stored meta and saves the new meta, and a page with zero items marks the cursor
 * NO_MORE_ITEMS to stop paging. All three networks share one loading flag, and terminate disposes
 * all three subscriptions.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.Meta;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.APIResponseInstagramMeta;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.SocialMediaView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public class SocialMediaPresenter extends BasePresenter<SocialMediaView> {

    private static final String TAG = SocialMediaPresenter.class.getName();
    private DisposableObserver<Response<APIResponseSocialMediaInstagram>> networkDisposableInstagram;
    private DisposableObserver<Response<APIResponseSocialMediaFacebook>> networkDisposableFacebook;
    private DisposableObserver<Response<APIResponseSocialMediaTwitter>> networkDisposableTwitter;

    /**
     * Matched against three action strings in fetchSocialMediaFeed; any other value loads nothing.
     */
    private String socialNetwork;
    private final UsersMetadata station;

    /**
     * Shared by all three load methods and onScroll, so at most one feed request runs at a time
     * across networks.
     */
    private boolean loading;
    /**
     * Cursor value written when a page reports a count of zero; fetchSocialMediaFeed compares
     * against it ignoring case and then stops pulling that network.
     */
    private static final String NO_MORE_ITEMS = "NO_MORE_ITEMS";
    /**
     * Null until the first successful Instagram page; while null, the next request goes out with a
     * null cursor for the first page.
     */
    public APIResponseInstagramMeta instagramMeta;
    private Meta facebookMeta;
    private com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.Meta twitterMeta;
    private Context mContext;

    @Override
    void init() {
        // Relies on the constructor having stored the context, network and station; requests the
        // first page or shows "coming soon".
        fetchSocialMediaFeed(mContext, this.socialNetwork);
    }

    private void fetchSocialMediaFeed(Context mContext, String socialNetwork) {
        // Each case pulls only while no meta is stored or the stored cursor is not NO_MORE_ITEMS;
        // once it is, the call does nothing and no loader appears.
        switch (socialNetwork) {
            case "com.calteto.syrifen_kernel.ACTION_FACEBOOK":
                if (isfacebookReadyForPull()) {
                    if (facebookMeta == null) {
                        loadFacebook();
                    } else if (!facebookMeta.getCursor().equalsIgnoreCase(NO_MORE_ITEMS)) {
                        loadFacebook();
                    }
                } else {
                    getView().displayComingSoon();
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_TWITTER":
                if (station.getAttributes().getTwitter() == null) {
                    getView().displayComingSoon();
                } else {
                    if (twitterMeta == null) {
                        loadTwitter();
                    } else if (!twitterMeta.getCursor().equalsIgnoreCase(NO_MORE_ITEMS)) {
                        loadTwitter();
                    }
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_INSTAGRAM":
                // Instagram needs both the account data and its username set, though the request
                // itself is made with the account id.
                if (station.getAttributes().getInstagram() == null || station.getAttributes().getInstagram().getUsername() == null) {
                    getView().displayComingSoon();
                } else {
                    if (instagramMeta == null) {
                        // Instagram gets the context passed in, while Facebook and Twitter read
                        // the mContext field; init and onScroll both pass that field, so they
                        // match.
                        loadInstagram(mContext);
                    } else if (!instagramMeta.getCursor().equalsIgnoreCase(NO_MORE_ITEMS)) {
                        loadInstagram(mContext);
                    }
                }
                break;
        }
    }

    /**
     * True only when the station has Facebook data whose pages value is non-null; loadFacebook
     * then uses the account id.
     */
    private boolean isfacebookReadyForPull() {
        if (station.getAttributes().getFacebook() == null){
            return false;
        } else {
            return station.getAttributes().getFacebook().getPages() != null;
        }
    }


    private void loadInstagram(final Context context) {
        // Returns without a request while any network's load is in flight, since the flag is
        // shared.
        if (loading) {
            return;
        }

        if (hasView()) {
            getView().showLoader();
        }
        loading = true;

        String cursorID;

        // No meta yet means a null cursor and the first page; after that the cursor from the last
        // successful response is sent.
        if (instagramMeta == null){
            cursorID = null;
        }else {
            cursorID = instagramMeta.getCursor();
        }

        networkDisposableInstagram = ApiManager.getInstagramSocialFeed(context, station.getAttributes().getInstagram().getId(), cursorID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseSocialMediaInstagram>>() {

                    @Override
                    public void onNext(Response<APIResponseSocialMediaInstagram> response) {
                        if (!hasView())
                            return;

                        // With no view the page is dropped and loading stays set until onComplete
                        // clears it; the stored meta is not updated, so the same cursor is
                        // requested next time.
                        loading = false;
                        getView().hideLoader();
                        if (isResponseSuccessful(response)) {
                            instagramMeta = response.body().getMeta();
                            // A page with zero items has its meta cursor set to NO_MORE_ITEMS
                            // before the feed is shown, which is the value fetchSocialMediaFeed
                            // checks to stop further Instagram pulls.
                            if (response.body().getMeta().getCount() == 0){
                                response.body().getMeta().setCursor(NO_MORE_ITEMS);
                            }
                            getView().displayInstagramFeed(response.body());
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check so a failed page can be retried on the
                        // next scroll; the meta is untouched, so the retry sends the same cursor.
                        loading = false;
                        if (!hasView())
                            return;

                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }

    private void loadFacebook() {
        if (loading) {
            return;
        }

        if (hasView()) {
            getView().showLoader();
        }
        loading = true;
        String cursorID;
        if (facebookMeta == null){
            cursorID = null;
        }else {
            cursorID = facebookMeta.getCursor();
        }
        networkDisposableFacebook = ApiManager.getFacebookSocialFeed(mContext, station.getAttributes().getFacebook().getId(), cursorID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseSocialMediaFacebook>>() {

                    @Override
                    public void onNext(Response<APIResponseSocialMediaFacebook> response) {
                        if (!hasView())
                            return;

                        loading = false;
                        getView().hideLoader();
                        if (isResponseSuccessful(response)) {
                            facebookMeta = response.body().getMeta();
                            // Same end-of-feed rule as Instagram: zero items turns the cursor into
                            // NO_MORE_ITEMS.
                            if (response.body().getMeta().getCount() == 0){
                                response.body().getMeta().setCursor(NO_MORE_ITEMS);
                            }
                            getView().displayFacebookFeed(response.body());
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (!hasView())
                            return;

                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }

    private void loadTwitter() {

        if (loading) {
            return;
        }

        if (hasView())
            getView().showLoader();

        loading = true;

        String cursorID;
        if (twitterMeta == null){
            cursorID = null;
        }else {
            cursorID = twitterMeta.getCursor();
        }

        // Twitter is requested by username, while Facebook and Instagram use the account id.
        String username = station.getAttributes().getTwitter().getUsername();

        networkDisposableTwitter = ApiManager.getTwitterSocial(mContext, username, cursorID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseSocialMediaTwitter>>() {

                    @Override
                    public void onNext(Response<APIResponseSocialMediaTwitter> response) {
                        if (!hasView())
                            return;

                        loading = false;

                        getView().hideLoader();
                        if (isResponseSuccessful(response)) {
                            twitterMeta = response.body().getMeta();
                            // Zero items ends Twitter paging the same way, through the
                            // NO_MORE_ITEMS cursor.
                            if (response.body().getMeta().getCount() == 0){
                                response.body().getMeta().setCursor(NO_MORE_ITEMS);
                            }
                            getView().displayTwitterFeed(response.body());
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }

    @Override
    void terminate() {
        // Each network's latest subscription is disposed if still active, so no callback reaches
        // the view after teardown.
        if (networkDisposableInstagram != null && !networkDisposableInstagram.isDisposed())
            networkDisposableInstagram.dispose();
        if (networkDisposableFacebook != null && !networkDisposableFacebook.isDisposed())
            networkDisposableFacebook.dispose();
        if (networkDisposableTwitter != null && !networkDisposableTwitter.isDisposed())
            networkDisposableTwitter.dispose();

    }

    /**
     * Only stores its arguments; no request is made until init runs.
     */
    public SocialMediaPresenter(Context mContext, String socialNetwork, UsersMetadata station) {
        this.socialNetwork = socialNetwork;
        this.station = station;
        this.mContext = mContext;
    }

    public void onScroll(LinearLayoutManager layoutManager) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            return;
        }

        // Loads the next page when the last item is in view; for example, 5 visible children from
        // position 15 with 20 items gives 5 + 15 = 20 >= 20, so a fetch runs, while a first
        // position of 14 gives 19 and does not.
        if (null != socialNetwork && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
            fetchSocialMediaFeed(mContext, socialNetwork);
        }
    }
}
