/*
 * Translates text that is typed or spoken in one language into another through a remote
 * translation service, then shows the result and can read it aloud. onCreate wires up the widgets.
 * The two spinners set the source code sl and the target code tl, and the target spinner also sets
 * the speech engine's language and stores that call's status in result. The translate button
 * builds a request URL, fetches it on a background thread through getHtml, and hands the parsed
 * reply back to the UI thread. The microphone image starts speech recognition through
 * CeviriBaslat, and onActivityResult feeds the first recognized phrase back into the translate
 * button. The shared fields text and ses decide what speakOut reads and whether it runs at all,
 * and onInit reapplies the target language once the engine is ready.
 */
package com.cylaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("CutPasteId")
public class MainActivity extends Activity implements OnInitListener{

	BufferedReader in;
	/**
	 * Candidate phrases from the last speech-recognition result; only the first entry is used.
	 */
	ArrayList<String> results;
	/**
	 * The last request URL that the translate button built.
	 */
	String cm;
	/**
	 * Holds the raw reply body at first, then only the part captured by the reply pattern.
	 */
	String hm;
	/**
	 * The string that speakOut reads aloud, set after each translation.
	 */
	String text;
	/**
	 * Whether translations are spoken; the sound icon flips it.
	 */
	Boolean ses=true;
	/**
	 * Status returned by the last tts.setLanguage call, checked in onInit.
	 */
	int result;
	/**
	 * Request code that links a speech-recognition launch to its onActivityResult callback.
	 */
	int check = 1000;
	/**
	 * Source and target language codes, written only by the spinner listeners.
	 */
	String sl;
	String tl;
	TextToSpeech tts;
	Spinner spnr;
	Spinner spnr2;
	ImageView image;
    ImageView image2;
    ImageView image3;
	/**
	 * Spinner labels; a spinner position indexes straight into this array. The == comparisons in
	 * the listeners match because these entries and the literals in the listeners are the same
	 * interned string constants.
	 */
	String[] kat = new String[]{"ENGLISH","TURKISH","GERMAN","FRENCH", "RUSSIAN","SPANISH","ITALIAN","UKRAINIAN","ROMANIAN","CZECH"};
	String[] kat2 = new String[]{"ENGLISH","TURKISH","GERMAN","FRENCH", "RUSSIAN","SPANISH","ITALIAN","UKRAINIAN","ROMANIAN","CZECH"};
			
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		Button cevir = (Button) findViewById(R.id.button1);
		EditText kaynak=(EditText) findViewById(R.id.kaynak); 
		TextView yan = (TextView) findViewById(R.id.yandex);
		yan.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				Uri adress = Uri.parse("http://translate.yandex.com/");
				Intent browser = new Intent(Intent.ACTION_VIEW, adress);
				startActivity(browser );
			}
		});

		EditText hedef=(EditText) findViewById(R.id.hedef);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Portrait gives both edit boxes a height of 200 and landscape a height of 100. On a
		// display 100 pixels wide or less, the width is used instead, so a portrait width of 80
		// gives both boxes a height of 80. Landscape also hides the ad.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			Display display = getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			EditText et=(EditText) findViewById(R.id.kaynak);
			EditText et2=(EditText) findViewById(R.id.hedef);
			if(width>100){
				et.setHeight(200);
				et2.setHeight(200);
			}
			else{
				et.setHeight(width);
				et2.setHeight(width);
			}
		}
		else{
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			EditText et=(EditText) findViewById(R.id.kaynak);
			EditText et2=(EditText) findViewById(R.id.hedef);
			if(width>100){
				et.setHeight(100);
				et2.setHeight(100);
			}
			else{
				et.setHeight(width);
				et2.setHeight(width);
			}
			adView.setVisibility(View.GONE);
		}
		
	        if ( (getResources().getConfiguration().screenLayout &
	                Configuration.SCREENLAYOUT_SIZE_MASK) ==
	                Configuration.SCREENLAYOUT_SIZE_LARGE ||
	           (getResources().getConfiguration().screenLayout &
	                   Configuration.SCREENLAYOUT_SIZE_MASK) ==
	                   Configuration.SCREENLAYOUT_SIZE_NORMAL) {
	        } else {        
	            int screenSize = getResources().getConfiguration().screenLayout;
	        }
	        
	        // The engine starts asynchronously and later calls onInit on this activity, so
	        // setLanguage calls made before that point cannot take effect.
	        tts = new TextToSpeech(this, this);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
			 
		this.image2 = (ImageView)findViewById(R.id.sess);
	    // The tag "acik" marks sound as on; the toggle reads the tag, not ses, to decide which way
	    // to switch.
	    this.image2.setTag("acik");
	    image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
               
                    if(image2.getTag().equals("acik")) {
                        image2.setTag("kapali");
                        ses=false;
                        image2.setImageResource(R.drawable.mute);
                       
                    } else {
                    	image2.setTag("acik");
                        ses=true;
                        image2.setImageResource(R.drawable.sound);
                       
                    }
            }
             
    }); 
	    
	    // The swap icon exchanges the two spinner positions and the two texts, so the last
	    // translation becomes the new source.
	    this.image3 = (ImageView)findViewById(R.id.degistir);
        image3.setOnClickListener(new OnClickListener() {
        		@Override
	            public void onClick(View arg0) {
        			Log.i(Integer.toString(spnr2.getSelectedItemPosition()), "=============================");
	            	// Both spinners are looked up again on every click rather than relying on the
	            	// fields.
	            	spnr= (Spinner) findViewById(R.id.kat);
	    			spnr2= (Spinner) findViewById(R.id.kat2);
	    	        int bir=spnr2.getSelectedItemPosition(); 
	    	        int iki=spnr.getSelectedItemPosition(); 
	            	// When a position changes, setSelection fires the spinner listeners again,
	            	// which updates sl, tl and the speech language to match the swapped choice.
	            	spnr.setSelection(bir);
	            	spnr2.setSelection(iki);
	            	String hdf = hedef.getText().toString();
	            	String kay= kaynak.getText().toString();
	            	// Displayed translations are wrapped as "[...]" by the translate handler, so
	            	// the brackets are stripped before the text becomes source input.
	            	hdf=hdf.replace("[", "").replace("]", "");
	            	kaynak.setText(hdf);
	            	hedef.setText(kay);
        			
        		}
	});
	    
        spnr=(Spinner) findViewById(R.id.kat);
        ArrayAdapter <String> adapter2 = new ArrayAdapter<String>(this,R.layout.spinnertxt, kat);

        spnr.setAdapter(adapter2);
        spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Turns the chosen label into a two-letter code. A label with no matching branch
			// leaves sl as it was.
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				int position = spnr.getSelectedItemPosition();
				String kategori = kat[position];
				if (kategori == "TURKISH") sl="tr";
				if (kategori == "ENGLISH") sl="en";
				if (kategori == "GERMAN") sl="de";
				if (kategori == "FRENCH") sl="fr";
				if (kategori == "RUSSIAN") sl="ru";
				if (kategori == "SPANISH") sl="es";
				if (kategori == "ITALIAN") sl="it";
				if (kategori == "UKRAINIAN") sl="uk";
				if (kategori == "POLISH") sl="po";
				if (kategori == "ROMANIAN") sl="ro";
				if (kategori == "SERBIAN") sl="sr";
				if (kategori == "CZECH") sl="cs";
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
        
        
		spnr2=(Spinner) findViewById(R.id.kat2);
		ArrayAdapter <String> adapter3 = new ArrayAdapter<String>(this,R.layout.spinnertxt, kat2);
		spnr2.setAdapter(adapter3);
		spnr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		   // Sets tl and also the speech language, keeping the status in result so that onInit can
		   // check it.
		   public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			int position = spnr2.getSelectedItemPosition();
			String kategori = kat2[position];
			if (kategori == "TURKISH") {tl="tr";	
							Locale locale = new Locale("tr", "TR");
				result = tts.setLanguage(locale);
						}
			if (kategori == "ENGLISH") {tl="en";
						result = tts.setLanguage(Locale.US);
						}
			if (kategori == "GERMAN") {tl="de";
						result = tts.setLanguage(Locale.GERMAN);} 
				if (kategori == "FRENCH") {tl="fr";
				result = tts.setLanguage(Locale.FRENCH);} 
			if (kategori == "RUSSIAN") {tl="ru";
					Locale locale = new Locale("ru", "RU");
					result = tts.setLanguage(locale); }
			if (kategori == "SPANISH") {tl="es";
				Locale locale = new Locale("es", "ES");
				result = tts.setLanguage(locale); }
			if (kategori == "ITALIAN") {tl="it";
				result = tts.setLanguage(Locale.ITALY);} 
			if (kategori == "UKRAINIAN") {tl="uk";
						Locale locale = new Locale("ru", "RU");
						result = tts.setLanguage(locale); }
			if (kategori == "RUSSIAN") {tl="ru";
							Locale locale = new Locale("ru", "RU");
							result = tts.setLanguage(locale); }
			if (kategori == "POLISH") {tl="po";
								Locale locale = new Locale("pt", "PT");
								result = tts.setLanguage(locale); }
			if (kategori == "ROMANIAN") {tl="ro";
										Locale locale = new Locale("ro", "RO");
										result = tts.setLanguage(locale); }
			if (kategori == "SERBIAN") {tl="sr";
												Locale locale = new Locale("sr", "SR");
												result = tts.setLanguage(locale); }
			if (kategori == "CZECH") {tl="cs";
												Locale locale = new Locale("cs", "CS");
												result = tts.setLanguage(locale); }
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		
			// Starts the target on position 1 (TURKISH), while the source spinner keeps its first
			// item (ENGLISH). This fires the listener before the engine is ready.
			spnr2=(Spinner) findViewById(R.id.kat2);
			spnr2.setSelection(1);


	        this.image = (ImageView) findViewById(R.id.imageView1);
	        this.image.setTag("acik");
	        
	        image.setOnClickListener(new OnClickListener() { 
	            
	            @Override
	            public void onClick(View v) {
	            	// Voice input starts here; the recognized phrase is later translated through
	            	// onActivityResult.
	            	CeviriBaslat();  
	              
	            }
					
	       
	        });
	        
	        
			cevir.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without an active network the request is not built at all.
					if(!var() ){
						Toast.makeText(getApplicationContext(), "Check internet connection please!." , Toast.LENGTH_SHORT).show();
						return;
					}
					// Newlines become spaces so that multi-line input travels as one query
					// parameter. If UTF-8 encoding were to throw, the unencoded text would be
					// sent.
					String src = kaynak.getText().toString().replaceAll("\\n"," "); 
			        try {
						src=URLEncoder.encode(src,"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// The base address can be overridden through a system property. The lang
					// parameter joins the codes as source-target, for example "en-tr" for English
					// to Turkish.
					cm=System.getProperty("yandex.url", "https://translate.yandex.net")+"/api/v1.5/tr.json/translate?key=YOUR_YANDEX_API_KEY&lang="+sl+"-"+tl+"&text="+src;
					final String url=cm;
					// The fetch runs off the main thread because Android rejects network calls
					// there. The reply is posted back through runOnUiThread because views may only
					// be changed on the UI thread.
					new Thread(new Runnable() {
					public void run() {
					String html=null;
					try{
						html=getHtml(url);
					}catch(IOException e3){
						e3.printStackTrace();
					}
					// A null reply means getHtml threw, and the user sees the same connection
					// toast as when there is no network.
					final String reply=html;
					runOnUiThread(new Runnable() {
					public void run() {
					hm=reply;
					if(hm==null){
						Toast.makeText(getApplicationContext(), "Check internet connection please!." , Toast.LENGTH_SHORT).show();
						return;
					}

				// The lazy group captures from just after text": up to the first "]. For a reply
				// containing "text":["merhaba"] the capture is ["merhaba.
				String pattern2 = "text\":(.+?)\"]";	

				Pattern r2=Pattern.compile(pattern2);
				Matcher m2=r2.matcher(hm);
				// With no match, hm keeps the whole reply and that is what gets shown.
				if(m2.find()){
					hm=m2.group(1);
				}else{
					System.out.println("NO MATCH");
				}
				// Continuing the example, removing quotes gives [merhaba and appending ] gives
				// [merhaba], the form the swap icon later strips.
				text=hm.replace("\"", "")+"]";
				Log.i(hm, "================================");
				hedef.setText(text);	
				// Speech uses the capture itself, quotes included, rather than the bracketed
				// display string.
				text=hm;
				if(ses) speakOut();
					}
					});
					}
					}).start();
				}
			});
	}

	/**
	 * Starts speech recognition in a language chosen from sl, with the request code check so that
	 * onActivityResult can recognize the reply.
	 */
	private  void CeviriBaslat() {
		if (sl.equals("tr")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-Tr");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);
		}
		if (sl.equals("en")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);
		}
		if (sl.equals("de")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.GERMAN.toString());
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);
		}
		if (sl.equals("fr")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.FRENCH.toString());
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);
		}
		if (sl.equals("ru")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ru-RU");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);
		}
		if (sl.equals("es")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"es-Es");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("it")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,Locale.ITALY.toString());
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("uk")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ru-RU");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("po")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"pl-PL");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("po")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"pl-PL");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("ro")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ro-RO");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("sr")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"sr-SR");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		if (sl.equals("cs")){
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"cs-CS");
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak-Konuş");
			startActivityForResult(i, check);	}
		
		}

	/**
	 * Only a successful result for the check request is handled. performClick runs the full
	 * translate flow, so spoken input is translated, displayed and, when sound is on, spoken.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == check && resultCode == RESULT_OK){
			results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			EditText kaynak = (EditText) findViewById(R.id.kaynak);
			if(results.get(0) != null)
			{
				kaynak.setText(results.get(0));
				Button cevir = (Button) findViewById(R.id.button1);
				cevir.performClick();
				
			}
		}
		

	}
	
	
	
	/**
	 * Reports true whenever the system has an active network entry; it does not test whether the
	 * service can be reached.
	 */
	public boolean var() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);     
        NetworkInfo ni = cm.getActiveNetworkInfo();     
        if (ni != null) {            
            return true;     
            } else { 
                return false; 
            }        
           
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}



	/**
	 * Three menu items open web pages in the browser; any other item goes to the default handling,
	 * whose return value is passed on.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean secildimi=true;
		switch(item.getItemId())
		{
		case R.id.anasayfa:
		Uri uri = Uri.parse("http://software-blog.example");
		Intent intenty = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intenty);
			break;
		case R.id.guncelle:
			Uri uri2 = Uri.parse("https://ceviri.yandex.com.tr/?ncrnd=2268");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
			startActivity(intent2);
			break;
		case R.id.ikon:
			Uri uri3 = Uri.parse("http://icon-artist.example");
			Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
			startActivity(intent3);
			break;
		default:
			secildimi=super.onOptionsItemSelected(item);
		}
		return secildimi;
	}


	/**
	 * The engine is stopped and shut down before the activity goes away, which releases its
	 * resources.
	 */
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * After the target language is reapplied, result reflects the current spinner choice. At
	 * startup text is still null, so the speakOut call here says nothing.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// a choice made before the engine was ready is set again now
			spnr2.getOnItemSelectedListener().onItemSelected(spnr2, null, spnr2.getSelectedItemPosition(), 0);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			} else {
				speakOut();
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}

/**
 * QUEUE_FLUSH drops anything still queued, so a new translation cuts off the previous one.
 */
private  void speakOut() {

		if(text !=null) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		
	}

//======================	Html kaynak ============================
public static String getHtml(String url) throws IOException {
    // Builds a new HttpClient, and defines a new HttpGet to get the page based on the URL
    HttpClient httpclient = new DefaultHttpClient();
    // Sends a plain GET request. Any response that arrives, whatever its status code, has its body
    // returned; transport failures surface as IOException.
    HttpGet httpget = new HttpGet(url);
    // Execute and get the response
    HttpResponse response = httpclient.execute(httpget);
    HttpEntity entity = response.getEntity();
    InputStream is = entity.getContent();
    // The body is decoded as UTF-8 no matter what charset the response declares.
    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
    StringBuilder sb = new StringBuilder();
    String line=null;
    // The content is read line-by-line, and appended to the StringBuilder
    while ((line=reader.readLine()) != null){
        // Each line gets a trailing newline, so a non-empty result always ends with one.
        sb.append(line+"\n");
    }
    String resString= sb.toString();
    is.close();
    return resString;
		}
}
