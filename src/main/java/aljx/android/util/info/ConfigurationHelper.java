/*
 * Turns a Configuration into one line of space-separated "label:value" pairs: locale language and
 * country, mcc, mnc, font scale, screen density when the OS has it, and screen size in dp. The
 * Context overload reads the current configuration from the resources and passes it on to the
 * second overload.
 */
package aljx.android.util.info;

import aljx.android.util.OsVersionHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class ConfigurationHelper {
	private static final String SCREEN_DENSITY = "screen density:";
	private static final String COUNTRY = "country:";
	private static final String MNC = "mnc:";
	private static final String MCC = "mcc:";
	private static final char SPACE = ' ';
	private static final String SCREEN_SIZE = "screen size:";
	private static final String FONT_SCALE = "font scale:";
	private static final String LANGUAGE = "language:";

	public static String getConfigurationInfo(Context context) {
		return getConfigurationInfo(context.getResources().getConfiguration());
	}

	public static String getConfigurationInfo(Configuration config) {
		Locale locale = config.locale;

		//@formatter:off
	    StringBuilder res = new StringBuilder(); 
	    // For example, this gives "language:en country:US mcc:310 mnc:260 font scale:1.0" before
	    // the density and size are added.
	    res.append(LANGUAGE).append(locale.getLanguage()).append(SPACE)
	    .append(COUNTRY).append(locale.getCountry()).append(SPACE)
	    
	    .append(MCC).append(config.mcc).append(SPACE)
	    .append(MNC).append(config.mnc).append(SPACE)

	    .append(FONT_SCALE).append(config.fontScale);
		
	    // densityDpi was added to Configuration in Jelly Bean MR1 (API 17), so it is only read
	    // from that version on.
	    if(OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN_MR1)){
	    	res.append(SPACE).append(SCREEN_DENSITY)
			.append(config.densityDpi);
	    }
	    
	    // The width and height are joined as one string, such as "screen size:360x640dp".
	    res.append(SPACE).append(SCREEN_SIZE)
	    .append(config.screenWidthDp+"x"+config.screenHeightDp+"dp");
		//@formatter:on

		return res.toString();
	}
}
