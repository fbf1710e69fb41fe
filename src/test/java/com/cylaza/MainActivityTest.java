package com.cylaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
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
		System.setProperty("yandex.url", yandex.url());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cylaza");
		Class<? extends MainActivity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
		controller = Robolectric.buildActivity(main, launch).setup();
		activity = controller.get();
		idleMainLooper();
	}

	@After
	public void stop() {
		yandex.stop();
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private String translate(String source) {
		text(R.id.kaynak).setText(source);
		activity.findViewById(R.id.button1).performClick();
		return text(R.id.hedef).getText().toString();
	}

	private String spoken() {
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
		spinner(R.id.kat).setSelection(2);
		spinner(R.id.kat2).setSelection(3);
		idleMainLooper();
		assertEquals("de", activity.sl);
		assertEquals("fr", activity.tl);
		assertEquals(Locale.FRENCH, shadowOf(activity.tts).getCurrentLanguage());
	}

	@Test
	public void translatesThroughTheServiceAndSpeaks() {
		assertEquals("[merhaba dünya]", translate("Hello world"));
		assertTrue(spoken().endsWith("merhaba dünya"));
	}

	@Test
	public void soundButtonSwitchesSpeakingOffAndOn() {
		ImageView sess = (ImageView) activity.findViewById(R.id.sess);
		sess.performClick();
		assertEquals(R.drawable.mute, shadowOf(sess.getDrawable()).getCreatedFromResId());
		assertEquals("[iyi sabah]", translate("good morning"));
		assertNull(spoken());
		sess.performClick();
		assertEquals(R.drawable.sound, shadowOf(sess.getDrawable()).getCreatedFromResId());
		translate("water");
		assertTrue(spoken().endsWith("su"));
	}

	@Test
	public void swapTurnsLanguagesAndTextsAround() {
		translate("hello world");
		activity.findViewById(R.id.degistir).performClick();
		idleMainLooper();
		assertEquals("TURKISH", spinner(R.id.kat).getSelectedItem());
		assertEquals("ENGLISH", spinner(R.id.kat2).getSelectedItem());
		assertEquals("merhaba dünya", text(R.id.kaynak).getText().toString());
		assertEquals("hello world", text(R.id.hedef).getText().toString());
		assertEquals("[hello world]", translate("merhaba dünya"));
	}

	@Test
	public void spokenTextIsTranslatedAtOnce() {
		activity.findViewById(R.id.imageView1).performClick();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		assertEquals("en", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning")));
		shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, heard);
		assertEquals("", text(R.id.kaynak).getText().toString());
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
		assertEquals("good morning", text(R.id.kaynak).getText().toString());
		assertEquals("[iyi sabah]", text(R.id.hedef).getText().toString());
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
	public void withoutNetworkItAsksForConnectionAndStops() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", translate("hello"));
		assertEquals("Check internet connection please!.", ShadowToast.getTextOfLatestToast());
		assertNull(spoken());
	}

	@Test
	public void closingShutsSpeechDown() {
		controller.destroy();
		assertTrue(shadowOf(activity.tts).isStopped());
		assertTrue(shadowOf(activity.tts).isShutdown());
	}
}
