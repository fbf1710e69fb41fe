/*
 * Runs MainActivity under Robolectric against a loopback HTTP translation server that is started
 * fresh for each test. The server's address goes into the "yandex.url" system property before the
 * activity is built. Translation replies arrive from a worker thread through the main looper, so
 * the helpers type into the source field, click, and then poll the looper until the target field
 * changes or a toast appears. The tests cover the language spinners, the orientation layouts,
 * speech output, swapping, voice input, the menu and link pages, and the two ways a connection can
 * fail.
 */
package com.cylaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import yandex.TranslateStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	TranslateStandIn yandex;
	ActivityController<? extends MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		yandex = new TranslateStandIn();
		// Set before the activity is built, so the property is already in place when the activity
		// is created.
		System.setProperty("yandex.url", yandex.url());
		// The launcher activity of the package is looked up rather than named; asSubclass throws
		// ClassCastException if that class does not extend MainActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cylaza");
		Class<? extends MainActivity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
		// setup drives the activity through create, start and resume, so its views and speech
		// engine exist before any test runs.
		controller = Robolectric.buildActivity(main, launch).setup();
		activity = controller.get();
		// Runs tasks posted to the main looper during setup, such as the initial spinner
		// selections.
		idleMainLooper();
	}

	@After
	public void stop() {
		yandex.stop();
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private String hedef() {
		return text(R.id.hedef).getText().toString();
	}

	// The answer comes from a worker thread through the main looper: wait for it, or for a toast.
	private String reply(String before) throws InterruptedException {
		// The wait is capped at 500 rounds of 20 ms, about 10 seconds. It ends early once the
		// target text differs from before or any toast has been shown. On timeout or a toast, the
		// unchanged text is returned.
		for (int i = 0; i < 500 && before.equals(hedef()) && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(20);
			idleMainLooper();
		}
		return hedef();
	}

	private String translate(String source) throws InterruptedException {
		// Taken before the click so that reply can detect a change. If a translation equals the
		// previous target text, the loop waits until the cap.
		String before = hedef();
		text(R.id.kaynak).setText(source);
		activity.findViewById(R.id.button1).performClick();
		return reply(before);
	}

	private String spoken() {
		// Returns null when nothing has been spoken, which the no-speech tests rely on.
		return shadowOf(activity.tts).getLastSpokenText();
	}

	private Spinner spinner(int id) {
		return (Spinner) activity.findViewById(id);
	}

	@Test
	public void opensWithEnglishToTurkishInPortrait() {
		assertEquals(10, spinner(R.id.kat).getCount());
		assertEquals("ENGLISH", spinner(R.id.kat).getSelectedItem());
		assertEquals("TURKISH", spinner(R.id.kat2).getSelectedItem());
		assertEquals(200, text(R.id.kaynak).getMinHeight());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(new Locale("tr", "TR"), shadowOf(activity.tts).getCurrentLanguage());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeHidesTheAd() {
		assertEquals(100, text(R.id.hedef).getMinHeight());
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void choosingLanguagesSetsSourceTargetAndSpeech() {
		// Positions 2 and 3 select German and French, as the code "de" and "fr" checks below show.
		spinner(R.id.kat).setSelection(2);
		spinner(R.id.kat2).setSelection(3);
		idleMainLooper();
		assertEquals("de", activity.sl);
		assertEquals("fr", activity.tl);
		assertEquals(Locale.FRENCH, shadowOf(activity.tts).getCurrentLanguage());
		// the engine starts in its own language and reports ready after the first choice
		activity.tts.setLanguage(Locale.US);
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
		activity.onInit(TextToSpeech.SUCCESS);
		assertEquals(Locale.FRENCH, shadowOf(activity.tts).getCurrentLanguage());
	}

	@Test
	public void translatesThroughTheServiceAndSpeaks() throws Exception {
		text(R.id.kaynak).setText("Hello world");
		activity.findViewById(R.id.button1).performClick();
		// Read straight after the click, before the looper is idled, so the field must still be
		// empty.
		assertEquals("the click does not wait for the service", "", hedef());
		assertEquals("[merhaba dünya]", reply(""));
		assertTrue(spoken().endsWith("merhaba dünya"));
		// The "+" and "%" must survive query encoding. The server splits on spaces, and neither
		// "1+1" nor "100%" is in its word list, so both come back unchanged.
		assertEquals("[1+1 100%]", translate("1+1 100%"));
	}

	@Test
	public void soundButtonSwitchesSpeakingOffAndOn() throws Exception {
		ImageView sess = (ImageView) activity.findViewById(R.id.sess);
		sess.performClick();
		assertEquals(R.drawable.mute, shadowOf(sess.getDrawable()).getCreatedFromResId());
		// When muted, translation still happens but nothing reaches the speech engine.
		assertEquals("[iyi sabah]", translate("good morning"));
		assertNull(spoken());
		sess.performClick();
		assertEquals(R.drawable.sound, shadowOf(sess.getDrawable()).getCreatedFromResId());
		translate("water");
		// The server's word list maps "water" to "su".
		assertTrue(spoken().endsWith("su"));
	}

	@Test
	public void swapTurnsLanguagesAndTextsAround() throws Exception {
		translate("hello world");
		activity.findViewById(R.id.degistir).performClick();
		idleMainLooper();
		assertEquals("TURKISH", spinner(R.id.kat).getSelectedItem());
		assertEquals("ENGLISH", spinner(R.id.kat2).getSelectedItem());
		assertEquals("merhaba dünya", text(R.id.kaynak).getText().toString());
		assertEquals("hello world", text(R.id.hedef).getText().toString());
		// After the swap the pair is tr-en, so the server's reverse lookup maps "merhaba" back to
		// "hello".
		assertEquals("[hello world]", translate("merhaba dünya"));
	}

	@Test
	public void spokenTextIsTranslatedAtOnce() throws Exception {
		activity.findViewById(R.id.imageView1).performClick();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		assertEquals("en", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning")));
		// A cancelled result must leave the source field untouched, even though it carries
		// recognised text.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, heard);
		assertEquals("", text(R.id.kaynak).getText().toString());
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
		assertEquals("good morning", text(R.id.kaynak).getText().toString());
		assertEquals("[iyi sabah]", reply(""));
	}

	@Test
	public void yandexTextOpensTranslatePage() {
		activity.findViewById(R.id.yandex).performClick();
		assertEquals("http://translate.yandex.com/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuItemsOpenTheirPages() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Expected in menu order, one page per item.
		String[] pages = {"http://software-blog.example", "https://ceviri.yandex.com.tr/?ncrnd=2268", "http://icon-artist.example"};
		assertEquals(pages.length, menu.size());
		for (int i = 0; i < pages.length; i++) {
			assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}
	}

	@Test
	public void withoutNetworkItAsksForConnectionAndStops() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The loop in reply stops on the toast while the target field is still empty.
		assertEquals("", translate("hello"));
		assertEquals("Check internet connection please!.", ShadowToast.getTextOfLatestToast());
		assertNull(spoken());
	}

	@Test
	public void failedRequestAsksForConnectionAndStops() throws Exception {
		// With the server stopped, the request fails to connect and should produce the same toast.
		yandex.stop();
		assertEquals("", translate("hello"));
		assertEquals("Check internet connection please!.", ShadowToast.getTextOfLatestToast());
		assertNull(spoken());
	}

	@Test
	public void closingShutsSpeechDown() {
		// destroy runs onDestroy, which must both stop and shut down the speech engine.
		controller.destroy();
		assertTrue(shadowOf(activity.tts).isStopped());
		assertTrue(shadowOf(activity.tts).isShutdown());
	}
}
