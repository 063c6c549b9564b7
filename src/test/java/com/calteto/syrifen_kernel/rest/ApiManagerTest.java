/*
 * Exercises ApiManager's network calls against the local BackendServer under Robolectric, blocking
 * on each Rx result so the assertions run in a fixed order. setUp re-initialises LibCore with the
 * server's base address before every test, because every ApiManager call depends on that shared
 * configuration. signIn chains the temporary-password request and the login to obtain a JWT, which
 * the poll test passes to the poll calls. answers indexes a poll response by answer id so counts
 * can be compared. The push test polls PreferencesManager, because the registration result is
 * written there after callPushApi has returned.
 */
package com.calteto.syrifen_kernel.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseUsers.ApiResponseUsers;
import com.calteto.syrifen_kernel.rest.requests.RequestDataTempPassword;
import com.calteto.syrifen_kernel.rest.requests.RequestLogin;
import com.calteto.syrifen_kernel.rest.requests.RequestLoginAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestLoginData;
import com.calteto.syrifen_kernel.rest.requests.RequestTempPassword;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.syrifen.backend.BackendServer;
import com.syrifen.syrifen.BuildConfig;
import com.syrifen.syrifen.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    /**
     * Evaluated once when the class loads; setUp reuses this base URL for every test.
     */
    private static final String BASE = BackendServer.start();

    private Application app;

    @Before
    public void setUp() {
        // As SyriFenApplication.initializeCoreComponents does, at the stand-in's address:
        // BuildConfig keeps the address it read when first loaded, which an earlier test may
        // have done before the stand-in ran.
        app = RuntimeEnvironment.getApplication();
        // Must run before any ApiManager call in a test. The toggle file, app name and share link
        // come from the app's own resources, so only the base address differs from the normal
        // start.
        LibCore.initCore(new GlobalAppToggle(app, R.raw.global_toggle), app.getString(R.string.app_name),
                app.getString(R.string.share_link), BASE, BuildConfig.stationGroup,
                BuildConfig.APPLICATION_ID);
    }

    @Test
    public void theStationListComesBackPageByPage() {
        // Read from the assertions, the second and third arguments act as offset and page size.
        // Offset 0 with size 2 gives page 1 of 12, holding two stations.
        Response<ApiResponseUsers> first = ApiManager.getUsers(app, 0, 2, null, false).blockingGet();

        assertTrue(first.isSuccessful());
        assertEquals(2, first.body().getData().size());
        // The stream URL is the configured stream endpoint followed by the station id, so the
        // property has to be set for the test JVM.
        assertEquals(System.getProperty("syrifen.stream.endpoint") + "/kbolt",
                first.body().getData().get(0).getAttributes().getStream());
        assertEquals(1, first.body().getMeta().getPage());
        assertEquals(12, first.body().getMeta().getPages());

        // Worked example: offset 22 at 2 per page is 22 / 2 + 1 = page 12, the last one. Twelve
        // pages whose last page holds one item means the group has 23 stations.
        Response<ApiResponseUsers> last = ApiManager.getUsers(app, 22, 2, null, false).blockingGet();
        assertEquals(12, last.body().getMeta().getPage());
        assertEquals("gbristol", last.body().getData().get(0).getId());
        assertEquals(1, last.body().getData().size());
    }

    /**
     * The order matters. requestTempPassword makes the server issue a code, and only then does
     * lastCode(phone) return it. The login then sends that code as the password. Returns the bare
     * JWT from the login response's meta.
     */
    private String signIn(String phone) {
        RequestTempPassword ask = new RequestTempPassword();
        RequestDataTempPassword askData = new RequestDataTempPassword();
        askData.setType("user");
        askData.setId(phone);
        ask.setData(askData);
        assertTrue(ApiManager.requestTempPassword(app, ask).blockingFirst().isSuccessful());

        RequestLogin login = new RequestLogin();
        RequestLoginData data = new RequestLoginData();
        RequestLoginAttributes attributes = new RequestLoginAttributes();
        // No message is delivered here; the code is read straight from the server's state.
        attributes.password = BackendServer.get().state().lastCode(phone);
        data.setId(phone);
        data.setType("user");
        data.setAttributes(attributes);
        login.setData(data);
        Response<ApiResponseActivate> session = ApiManager.login(app, login).blockingFirst();
        assertTrue(session.isSuccessful());
        return session.body().getMeta().getJwt();
    }

    /**
     * A duplicate answer id would keep only the last answer with that id.
     */
    private static Map<Integer, Answer> answers(APIResponseGetMyAnswer body) {
        Map<Integer, Answer> answers = new HashMap<>();
        for (Answer answer : body.getMeta().getAnswers()) answers.put(answer.getId(), answer);
        return answers;
    }

    @Test
    public void aSignedInVoteMovesTheCountsToTheChosenAnswer() {
        String jwt = signIn("15550100001");
        // The header value carries the "JWT " scheme prefix here, whereas voteOnPoll is handed the
        // bare token.
        Map<Integer, Answer> before = answers(ApiManager.getPollInfoLoggedIn(app, "JWT " + jwt, "11").blockingFirst().body());

        // Answer 111 of poll 11, matching the poll id queried above. The response already carries
        // the updated counts, so no second fetch is needed.
        Map<Integer, Answer> voted = answers(ApiManager.voteOnPoll(app, jwt, 111, 11).blockingFirst().body());
        assertEquals(before.get(111).getVotesCount() + 1, voted.get(111).getVotesCount());
        assertTrue(voted.get(111).isUserAnswered());

        // A second vote replaces the first one.
        Map<Integer, Answer> changed = answers(ApiManager.voteOnPoll(app, jwt, 112, 11).blockingFirst().body());
        // Everything is compared with the snapshot taken before voting. The first choice is back
        // to its starting count, and only the new choice gained one, so the vote moved rather than
        // adding up.
        assertEquals(before.get(111).getVotesCount(), changed.get(111).getVotesCount());
        assertEquals(before.get(112).getVotesCount() + 1, changed.get(112).getVotesCount());
        assertTrue(changed.get(112).isUserAnswered());
    }

    @Test
    public void anAcceptedPushRegistrationIsRecordedInThePreferences() throws InterruptedException {
        ApiResponseUsers stations = ApiManager.getUsers(app, 0, 1, null, false).blockingGet().body();

        // The call has no result to block on. Its outcome is stored in the preferences later,
        // which is why the loop below waits.
        ApiManager.callPushApi(app, "fcm-token", "123456", BuildConfig.stationGroup, stations.getData().get(0));

        // Waits at most 100 × 50 ms = 5 s for the station's name to appear as a key in the
        // preferences map.
        for (int i = 0; i < 100 && !PreferencesManager.getHashMap(app).containsKey("Thunderbolt 101.5"); i++) Thread.sleep(50);
        assertEquals("1", PreferencesManager.getHashMap(app).get("Thunderbolt 101.5"));
        // A successful registration also records the flag that marks the global notification call
        // as done.
        assertTrue(PreferencesManager.isGlobalNotificationApiImplemented(app));
    }
}
