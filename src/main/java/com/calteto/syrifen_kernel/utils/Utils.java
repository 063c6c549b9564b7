/*
 * Static helpers for an Android app that format times, phone numbers, names and song metadata,
 * open keyboards, browsers, dialers and email, and turn tweet text into clickable spans. Shared
 * state lives in public static fields: five feature flags and a few song values.
 * setSocketAndOtherApiCallNull clears the flags together and tears down the chat socket held by
 * HomeFragment. The two getTimeDifferenceString overloads both feed getTimeDiffString, which reads
 * localized strings from resources. The song-text helpers chain on stream metadata: getMetaData
 * reads raw ICY bytes, while the others split, clean or reorder "artist - title" strings.
 */
package com.calteto.syrifen_kernel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.Hashtag;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.Medium;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.TwitterDatum;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.Url;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.UserMention;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

public class Utils
{
	public static String LOG_TAG_YAN = "[Dev Log]";
	public static String songInfo;
	public static String songAlbumArt;
	/**
	 * Fully qualified class name, used as the log tag in getMetaData.
	 */
	private static final String TAG = Utils.class.getName();
	/**
	 * These five flags are process-wide and are only reset here as a group, by
	 * setSocketAndOtherApiCallNull.
	 */
	public static boolean isChatApiImplemented = false;
	public static boolean isEventsApiImplemented = false;
	public static boolean isPollListImplemented = false;
	public static boolean isPinnedMessageImplemented = false;
	public static boolean isContestImplemented = false;
	public static int timeLeft;
	// Hides the soft keyboard
	public static void hideKeyboard(View view) {
		if(view != null) {
			// The window token ties the hide request to the window that holds this view; a null
			// view is skipped so callers need no check.
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static String convertCustomTime(long timeLeft) {
		// The input is divided by 24 before the millisecond breakdown, so 89,352,000 becomes
		// 3,723,000 ms, which is 3723 s and gives "1:02:03".
		timeLeft /= 24;
		long seconds = timeLeft / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;

		seconds = seconds % 60;
		minutes = minutes % 60;

		// Hours are printed unpadded and only when nonzero, so 360,000 ms after the division gives
		// "06:00" rather than "0:06:00".
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	public static void setSocketAndOtherApiCallNull() {
		isChatApiImplemented = false;
		isEventsApiImplemented = false;
		isPollListImplemented = false;
		isContestImplemented = false;
		isPinnedMessageImplemented = false;
		// Disconnect comes before nulling so the socket is closed before the static reference to
		// it is dropped.
		if (HomeFragment.mChatSocketHelper != null) {
			HomeFragment.mChatSocketHelper.disconnect();
			HomeFragment.mChatSocketHelper = null;
		}
	}

	public static void showKeyboard(View v) {
		InputMethodManager mgr = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The input method is toggled rather than shown, and v must be non-null because its
		// context supplies the service.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}


	public static String getUserAgent(String siteTitle) {

		// Unlike the Context overload, this form carries neither the app version nor the Android
		// release.
		return siteTitle + "/ " + "(Linux;Android " + ") ";
	}

	public static String getPrettyPhone(String phoneNumber) {
		String prettyPhoneNumber;
		if (phoneNumber != null) {
			// The input must hold at least seven characters or substring throws; "12345678901"
			// becomes "+1 234-567-8901".
			prettyPhoneNumber = "+" + phoneNumber.substring(0, 1)
					+ " " + phoneNumber.substring(1, 4)
					+ "-" + phoneNumber.substring(4, 7)
					+ "-" + phoneNumber.substring(7);
		} else {
			prettyPhoneNumber = "NULL";
		}

		return prettyPhoneNumber;
	}

	public static String onlyDigits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	public static String getTimeDifferenceString(Context context, String date, boolean ommitUnits) {

		// The pattern expects milliseconds and a literal Z, and the zone is forced to UTC so the
		// parsed instant is not shifted by the device zone.
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d;

		try {
			d = iso8601Format.parse(date);

			GregorianCalendar greg = new GregorianCalendar();
			greg.setTime(d);
			return getTimeDiffString(context, greg, new GregorianCalendar(), ommitUnits);

		} catch (ParseException e) {
			e.printStackTrace();
			// A string that does not match the pattern yields null, not an empty string.
			return null;
		}

	}
	public static boolean isValidPhoneNumber(String phoneNumber) {

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// With no default region the number must be written in international form with a
			// leading plus; otherwise parsing throws and the method returns false.
			PhoneNumber number = phoneUtil.parse(phoneNumber, null);
			return phoneUtil.isValidNumber(number);
		} catch (NumberParseException e) {
			e.printStackTrace();
			return false;
		}


	}

	public static String getTimeDifferenceString(Context context,Date created_at) {

		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(created_at);
		return getTimeDiffString(context, greg, new GregorianCalendar(), false);
	}

	private static String getTimeDiffString(Context context, GregorianCalendar greg,
											GregorianCalendar now, boolean ommitUnits) {

		// A timestamp in the future, such as one from clock skew, is shown as one second ago
		// rather than as a negative span.
		if (greg.after(now)) {
			return context.getString(R.string.time_difference_seconds, 1);
		}

		String textToReturn = "";
		int toReturnId = 0;

		long milliSecs = now.getTimeInMillis() - greg.getTimeInMillis();
		long rem = milliSecs;
		// Calendar units are fixed-length blocks: a year is 336 days (12 blocks of 28) and a month
		// is 28 days, so spans are not aligned to real calendar dates.
		long years = rem / 29030400000L;
		rem = rem % 29030400000L;
		long months = rem / 2419200000L;
		rem = rem % 2419200000L;
		long weeks = rem / 604800000L;
		rem = rem % 604800000L;
		long days = rem / 86400000;
		rem = rem % 86400000;
		long hours = rem / 3600000;
		rem = rem % 3600000;
		long minutes = rem / 60000;
		rem = rem % 60000;
		long seconds = rem / 1000;

		long value = 0;

		// Spans under a day report only the largest nonzero unit: 90 minutes gives hours with
		// value 1, and under one second nothing matches and an empty string is returned.
		if (years == 0 && months == 0 && weeks == 0 && days == 0) {

			if (hours > 0) {
				value = hours;
				toReturnId = R.string.time_difference_hours;
			} else if (minutes > 0) {
				value = minutes;
				toReturnId = R.string.time_difference_minutes;
			} else if (seconds > 0) {
				value = seconds;
				toReturnId = R.string.time_difference_seconds;
			}
		} else if (!ommitUnits) {

			if (years > 0) {
				value = years;
				toReturnId = R.string.time_difference_year;
			} else if (months > 0) {
				value = months;
				toReturnId = R.string.time_difference_month;
			} else if (weeks > 0) {
				value = weeks;
				toReturnId = R.string.time_difference_week;
			} else if (days > 0) {
				value = days;
				toReturnId = R.string.time_difference_days;
			}
		}

		if (toReturnId != 0) {
			textToReturn = context.getString(toReturnId, value);
		}

		return textToReturn;
	}


	public static String getInitialsText(String name)
	{

		// Splitting on a single space means doubled inner spaces yield empty middle tokens, which
		// are ignored because only the first and last tokens are read; "alpha beta gamma" gives
		// "ag".
		String[] names = name.trim().split(" ");
		if (names.length > 0 && !names[0].isEmpty())
		{
			String initial1 = Character.toString(names[0].charAt(0));
			String initial2 = "";

			if (names.length > 1)
			{
				initial2 += Character.toString(names[names.length - 1].charAt(0));
			}
			return initial1 + initial2;
		}
		// A blank or empty name gives null; a null name throws before this point.
		return null;
	}

	public static String capitalizeFirstLetter(String original){

		if(original == null){
			return null;
		}

		if(original.length() == 1){
			return original.toUpperCase();
		}else if(original.length() > 1) {

			return original.substring(0, 1).toUpperCase() + original.substring(1);
		}
		// Only the empty string reaches here, and it comes back empty.
		return "";
	}

	public static void launchEmailApp(Context context) {
		String emailSupport = context.getString(R.string.support_email);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto",emailSupport, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Android Feedback");
		context.startActivity(Intent.createChooser(intent, "Send email..."));
	}

	public static String join(String delimiter, RealmList<String> s) {
		StringBuilder builder = new StringBuilder();
		boolean firstElement = true;

		for (String aS : s) {
			if (firstElement) {
				firstElement = false;
			} else {
				builder.append(delimiter);
			}

			// Each element is upper-cased as it is appended; an empty list gives "".
			builder.append(aS.toUpperCase());
		}

		return builder.toString();
	}

	public static void callPhone(Activity activity, String phoneNumber) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + phoneNumber));

		// The intent is built first, but without CALL_PHONE granted the method returns silently
		// and no call or permission request is made.
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		activity.startActivity(callIntent);
	}

	public static SpannableStringBuilder prettySocialMediaMessage(Context context, final TwitterDatum tweet, final String toolbarColor) {

		SpannableStringBuilder ssb = null;
		// Empty tweet text returns null, so callers must handle a null builder.
		if (tweet.getAttributes().getText().isEmpty()) {
			return ssb;
		}

		ssb = SpannableStringBuilder.valueOf(tweet.getAttributes().getText());

		if (tweet.getAttributes().getMeta().getEntities().getUrls() != null) {
			for (final Url url : tweet.getAttributes().getMeta().getEntities().getUrls()) {
				// Entity indices are a start and end pair over the tweet text; a pair beyond the
				// text length makes setSpan throw.
				int startIndex = url.getIndices().get(0);
				int endIndex = url.getIndices().get(1);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View textView) {
						// URL entities open inside the app's web view, tinted with toolbarColor,
						// while mentions and hashtags below go to an external browser.
						NavigationManager.getInstance().showWebView(context, url.getUrl(), toolbarColor);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						// The link style is kept but underlining is switched off; the same
						// override is repeated for every entity type.
						ds.setUnderlineText(false);
					}
				};

				ssb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (tweet.getAttributes().getMeta().getEntities().getMedia() != null) {
			for (final Medium media : tweet.getAttributes().getMeta().getEntities().getMedia()) {
				int startIndex = media.getIndices().get(0);
				int endIndex = media.getIndices().get(1);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View textView) {

						NavigationManager.getInstance().showWebView(context, media.getUrl(), toolbarColor);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				ssb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (tweet.getAttributes().getMeta().getEntities().getUserMentions() != null) {
			for (final UserMention mention : tweet.getAttributes().getMeta().getEntities().getUserMentions()) {
				int startIndex = mention.getIndices().get(0);
				int endIndex = mention.getIndices().get(1);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View textView) {
						// The profile link is built from the mention's screen name, not from a URL
						// in the tweet data.
						String twitterURL = "https://twitter.com/" + mention.getScreenName();
						sendToBrowser(context, twitterURL);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				ssb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (tweet.getAttributes().getMeta().getEntities().getHashtags() != null) {
			for (final Hashtag hashtag : tweet.getAttributes().getMeta().getEntities().getHashtags()) {
				int startIndex = hashtag.getIndices().get(0);
				int endIndex = hashtag.getIndices().get(1);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View textView) {
						String twiitterURL = "https://twitter.com/hashtag/" + hashtag.getText();
						sendToBrowser(context, twiitterURL);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				ssb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return ssb;
	}

	public static void sendToBrowser(Context context, String url) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {

			// Any failure to start the view activity, for example when no app can handle the URL,
			// falls back to a popup that shows the URL.
			PopupUtils.showNoBrowserPopup(context, url);
		}
	}

	public static boolean isInternetAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection, so it counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}



	public static String getSongTitle(IcyMetadataParser parser, UsersMetadata defaultMetadata) {

		// Order of choice: no metadata gives "", no parser gives school and station name, then
		// parser song info if it has at least 2 characters, then school plus parser title if that
		// has at least 4, and the station name otherwise.
		if (defaultMetadata == null) {
			return "";
		}

		if (parser == null) {
			return defaultMetadata.getAttributes().getStationSchool() + " : " + defaultMetadata.getAttributes().getStationName();
		}

		if (parser.getSongInfo().length() >= 2) {
			return parser.getSongInfo();
		} else if (parser.getTitle().length() >= 4) {
			return defaultMetadata.getAttributes().getStationSchool() + " : " + parser.getTitle();
		} else {
			return defaultMetadata.getAttributes().getStationSchool() + " : " + defaultMetadata.getAttributes().getStationName();
		}
	}

	public static String getMetaData(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		for (byte b : bytes) {
			// Each byte is cast directly to a char, so there is no character-set decoding and only
			// single-byte text comes through unchanged.
			stringBuilder.append((char) b);
		}

		String rawMetadata = stringBuilder.toString();
		Log.e(TAG, "getMetaData: "+rawMetadata);
		String streamTitle = "";

		// Common pattern: StreamTitle='Artist Name';StreamURL='http://example.com/';
		if (rawMetadata.contains("StreamTitle='")) {
			String[] parts = rawMetadata.split("StreamTitle='");
			// The title runs from the first StreamTitle=' up to the next "';"; "StreamTitle='A -
			// B';" gives "A - B".
			String songInfo = parts[1].split("';")[0];
			streamTitle = songInfo;
		}

		// The limit of 2 keeps later " - " separators inside the title; with no StreamTitle the
		// empty string splits into one empty part, giving an empty artist and "Unknown Title".
		String[] artistAndSong = streamTitle.split(" - ", 2);
		String artistName = artistAndSong.length > 0 ? artistAndSong[0] : "Unknown Artist";
		String songTitle = artistAndSong.length > 1 ? artistAndSong[1] : "Unknown Title";

		return "Artist: " + artistName + "   Song Title: " + songTitle;
	}
	public static String getUserAgent(Context context, String siteTitle) {
		String version = "?";
		try {
			String pkg = context.getPackageName();
			version = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}
		return siteTitle + " - VERSION : " + version
				+ " (Linux;Android " + Build.VERSION.RELEASE + ") ";
	}

	public static String removeAlphaNumericValues(String str) {
		String formattedText = "";

		if (str != null) {
			// Only the first two dash-separated parts are used; "Song Name - The Band!" gives
			// "Song+Name+The+Band", and input without a dash gives "".
			String[] title = str.split("-");

			if (title.length > 1) {
				String songTitle = title[0].trim().replaceAll("[^a-zA-Z0-9 ]", "");
				String songArtist = title[1].trim().replaceAll("[^a-zA-Z0-9 ]", "");
				formattedText = songTitle + "+" + songArtist;
			}
		}

		return formattedText.replaceAll(" ", "+");
	}



	public static String removeNonAlphaNumeric(String str) {
		// The result keeps only ASCII letters, digits and spaces; a null argument throws.
		String raw = str.trim();
		String track = raw.replaceAll("[^a-zA-Z0-9 ]", "");
		return track;
	}

	public static String removeSuffix(String artistName) {
		// Remove any information after specific connectors like "/", "ft.", "feat.", ","
		String[] parts = artistName.split("(\\s+/\\s+|\\s+ft\\.\\s+|\\s+feat\\.\\s+|\\s*,\\s+)", 2);
		return parts[0].trim(); // Return the part before the first occurrence of the connector
	}


	public static String getFormattedSongDetails(String details) {
		String[] parts;
		// Spaced " - " is preferred so hyphens inside names survive: "A-B - Track" gives "Track -
		// A-B", and only unspaced input like "Artist-Song" splits on the bare dash.
		if (details.contains(" - ")) {
			parts = details.split(" - ", 2);
		} else {
			parts = details.split("-", 2);
		}

		if (parts.length == 2) {
			String artist = parts[0].trim();
			String songTitle = parts[1].trim();
			return songTitle + " - " + artist;
		}

		// Details with no dash come back unchanged.
		return details;
	}

	public static byte[] compressImageToByteArray(Bitmap bm) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 60 for this format.
		bm.compress(Bitmap.CompressFormat.PNG, 60, bytes);
		return bytes.toByteArray();
	}


	public static String getRandomNumberString() {
		Random rnd = new Random();
		// The bound is exclusive, so values run from 0 to 999998 and are zero-padded to six
		// digits, for example 42 becomes "000042".
		int number = rnd.nextInt(999999);

		return String.format("%06d", number);
	}

	private String decodeAll(String encoded) {

		String decoded = encoded;

		return decoded;
	}



}
