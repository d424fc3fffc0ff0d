/*
 * Collects hardware, OS, network, telephony and memory facts about the running Android device,
 * mostly as text for logs or a diagnostic report. Static helpers read Build constants, system
 * properties, /proc and /sys files and system services. The nested Device class calls many of
 * those helpers from its constructor to fill one snapshot, and its getFullInfo renders that
 * snapshot line by line. MemoryStat formats Java and native heap figures and can allocate until
 * the heap runs out. The only static state is the cached NEON answer, filled by the first
 * isNeonCPU call.
 */
package aljx.android.util.info;

import aljx.android.util.CryptoHelper;
import aljx.android.util.OsVersionHelper;
import aljx.android.util.PermissionHelper;
import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;
import aljx.java.util.file.FileHelper;
import aljx.java.util.text.TextHelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoHelper {

	/**
	 * Null until the first isNeonCPU call stores an answer; later calls reuse that answer and
	 * never reset it.
	 */
	private static Boolean hasNeonCpuFeature;

	/**
	 * Does the DNS work on a new background thread so the caller is not blocked, and returns at
	 * once with no result. It logs each address from getAllByName, then the single address from
	 * getByName.
	 */
	public static void printIpInfo(final String host) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// A failed lookup throws UnknownHostException and jumps to the catch, skipping
					// the remaining log lines.
					InetAddress addresses[] = InetAddress.getAllByName(host);
					Tracer.print("backend.example addresses: " + (addresses == null ? "null" : addresses.length));
					int i = 0;

					for (InetAddress address : addresses) {
						// Post-increment numbers the logged addresses from 0.
						Tracer.print(i++ + " " + (address == null ? "null" : address.getHostAddress()));
					}

					Tracer.print("current = " + InetAddress.getByName(host));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs the getprop tool for ro.build.display.id and returns the first line it prints. An
	 * IOException from exec or the read leaves the empty string; readLine gives null if the
	 * process prints nothing, so callers can see null as well as "".
	 */
	public static String getAndroidBuildNumber() {
		String build = "";

		try {
			Process process = Runtime.getRuntime().exec(new String[]{"getprop", "ro.build.display.id"});

			build = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			// Ends the child process once its single line has been read.
			process.destroy();
		} catch (IOException e) {
		}

		return build;
	}

	public static String readCPUinfo() {
		return FileHelper.readFile("/proc/cpuinfo");
	}

	/**
	 * Returns the raw text of the given CPU's current scaling frequency file. If reading it throws
	 * anything, cpu0's file is read instead, so a request for cpu3 can return cpu0's value. If
	 * that read also throws, the result is null.
	 */
	public static String readCPUFrequencyCurrent(int cpu_number) {
		String frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/scaling_cur_freq", cpu_number);
		try {
			return FileHelper.readFile(frequencyFileName);
		} catch (Throwable e) {
			frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/scaling_cur_freq", 0);
			try {
				return FileHelper.readFile(frequencyFileName);
			} catch (Throwable e1) {
				return null;
			}
		}
	}

	/**
	 * Same read with cpu0 fallback as readCPUFrequencyCurrent, applied to the hardware minimum
	 * frequency file.
	 */
	public static String readCPUFrequencyMin(int cpu_number) {
		String frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_min_freq", cpu_number);
		try {
			return FileHelper.readFile(frequencyFileName);
		} catch (Throwable e) {
			frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_min_freq", 0);
			try {
				return FileHelper.readFile(frequencyFileName);
			} catch (Throwable e1) {
				return null;
			}
		}
	}

	/**
	 * Same read with cpu0 fallback, applied to the hardware maximum frequency file.
	 */
	public static String readCPUFrequencyMax(int cpu_number) {
		String frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", cpu_number);
		try {
			return FileHelper.readFile(frequencyFileName);
		} catch (Throwable e) {
			frequencyFileName = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", 0);
			try {
				return FileHelper.readFile(frequencyFileName);
			} catch (Throwable e1) {
				return null;
			}
		}
	}

	/**
	 * Parses the first run of digits, with an optional leading minus, from the max-frequency text;
	 * for example "1804800\n" gives 1804800. Returns 0 when the text is null or contains no
	 * digits.
	 */
	public static long getCPUFrequencyMax(int cpu_number) {
		String s = readCPUFrequencyMax(cpu_number);
		if (s != null) {
			Pattern pattern = Pattern.compile("-?\\d+");
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
				return Long.parseLong(matcher.group());
			}
		}
		return 0;
	}

	/**
	 * Gets the number of cores available in this device, across all processors. Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	 *
	 * @return The number of cores, or 1 if failed to get result
	 */
	public static int getNumCores() {
		// listFiles returns null when the directory cannot be listed; files.length then throws
		// NullPointerException, which the catch turns into 1. A listing with cpu0 through cpu7
		// plus cpufreq and cpuidle counts 8.
		try {


			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());

			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Same filtered listing as getNumCores, but returns the entries themselves. The catch yields
	 * an empty array, yet listFiles can still return null without throwing, which is why the
	 * Device constructor checks for null.
	 */
	public static File[] getCpuFiles() {
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			return dir.listFiles(new CpuFilter());
		} catch (Exception e) {
			return new File[0];
		}
	}

	public static String isNeonCPUStr() {
		return isNeonCPU() ? "neon" : "no neon";
	}

	/**
	 * Scans /proc/cpuinfo line by line on the first call. A line counts only if it contains
	 * "Features" and " neon " with a space on each side, so a neon token at the very end of a line
	 * does not match.
	 */
	public static boolean isNeonCPU() {
		if (hasNeonCpuFeature == null) {
			// False is stored before reading, so a missing file or an IOException still leaves a
			// cached false and the file is not tried again.
			hasNeonCpuFeature = false;
			if ((new File("/proc/cpuinfo")).exists()) {
				try {
					BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
					String line;

					while ((line = br.readLine()) != null) {
						if (line != null) {
							if (line.contains("Features")) {
								if (line.contains(" neon ")) {
									hasNeonCpuFeature = true;
									// Stops at the first matching line, since one match settles
									// the answer.
									break;
								}
							}
						}
					}
					br.close();
				} catch (IOException e) {
					Tracer.e(e);
				}
			}
		}

		return hasNeonCpuFeature.booleanValue();
	}

	/**
	 * Returns the negation of isMobilePhone: true exactly when none of the three telephony
	 * features checked there is reported.
	 */
	public static boolean isTabletDevice(Context context) {
		return !isMobilePhone(context);
	}

	/**
	 * WifiInfo reports link speed in Mbps, so 72 becomes "72 Mbps", formatted with the default
	 * locale. The Device constructor calls this only after confirming ACCESS_WIFI_STATE.
	 */
	public static String getLinkRate(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return String.format(Locale.getDefault(), "%d Mbps", info.getLinkSpeed());
	}

	/**
	 * Filter to only accept the CPU devices. The regex pattern accepts only "cpu" followed by digits
	 */
	public static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// Pattern.matches anchors the regex to the whole name, so cpu0 and cpu12 pass while
			// cpufreq, cpuidle and a bare "cpu" are rejected.
			if (Pattern.matches("cpu\\d+", pathname.getName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Any one of generic, GSM or CDMA telephony is enough to return true.
	 */
	public static boolean isMobilePhone(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		boolean hasTelephonyGsm = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
		boolean hasTelephonyCdma = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
		return (hasTelephony || hasTelephonyGsm || hasTelephonyCdma);
	}

	/**
	 * Reports through log lines only and returns nothing. It logs "No connection" when there is no
	 * active network or it is neither connected nor connecting. For Wi-Fi it logs each stored scan
	 * result with its level; for mobile it logs only the type.
	 */
	public static void getWifiStrength(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			Tracer.print("No connection");
		} else {
			int netType = networkInfo.getType();
			int netSubtype = networkInfo.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				Tracer.print("Wifi connection");

				WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// getScanResults returns the results of the latest scan rather than starting a new
				// one, so the list can be empty or stale.
				List<ScanResult> wifiList = wifimanager.getScanResults();
				for (int i = 0; i < wifiList.size(); i++) {
					ScanResult wifi = wifiList.get(i);
					Tracer.print("SSID = " + wifi.SSID + " level = " + wifi.level + "  " + wifi);
				}
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				Tracer.print("mobile connection");
			}
		}
	}

	/**
	 * The strength arrives asynchronously: this method only registers the listener and returns,
	 * and the value is logged later from the callback. tm is final so the anonymous listener can
	 * call listen with LISTEN_NONE on the same manager.
	 */
	public static void getGsmStrength(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener pslistener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				Tracer.print("GsmSignalStrength = " + signalStrength.getGsmSignalStrength());
				// Unregistered once the strength is logged.
				tm.listen(this, PhoneStateListener.LISTEN_NONE);
			}
		};
		Tracer.print("GsmStrength:");

		tm.listen(pslistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

	}

	/**
	 * Returns the line-1 number with a "+" added when it lacks one, so "123456" becomes "+123456".
	 * Returns "" when the number is null or empty, or when the phone type is neither GSM nor CDMA.
	 */
	public static String getPhone(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		// Null becomes "" so the length check and the concatenation below never see null.
		if (number == null) number = "";
		switch (tm.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
			case TelephonyManager.PHONE_TYPE_CDMA:
				break;
			default:
				return "";
		}
		if (number.length() > 0 && number.charAt(0) != '+') number = "+" + number;
		return number;
	}

	public static String getUdid(Context context) {
		return getUdid(context, "");
	}

	/**
	 * Joins the prefix, Android ID, Wi-Fi MAC and telephony device ID, then hashes the joined text
	 * with CryptoHelper.getHexMd5String. A null part enters the text as "null" through string
	 * concatenation, so hashing still happens. The result changes whenever any of the three inputs
	 * changes. A SecurityException from getTelephonyDeviceId reaches the caller here; only the
	 * Device constructor catches it.
	 */
	public static String getUdid(Context context, String prefix) {
		String id = prefix + DeviceInfoHelper.getDeviceId(context) + DeviceInfoHelper.getWiFiMac(context) + DeviceInfoHelper.getTelephonyDeviceId(context);
		return CryptoHelper.getHexMd5String(id);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The Device constructor calls this only when ACCESS_WIFI_STATE is granted.
	 */
	public static String getWiFiMac(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * The Device constructor wraps this call and catches SecurityException; other callers get the
	 * exception.
	 */
	public static String getTelephonyDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Space-separates Java's os.name, os.version and os.arch properties, followed by "Android" and
	 * the release string; for example "Linux 4.14 aarch64 Android 10".
	 */
	public static String getOsInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("os.name")).append(" ");
		sb.append(System.getProperty("os.version")).append(" ");
		sb.append(System.getProperty("os.arch")).append(" ");
		sb.append("Android ").append(android.os.Build.VERSION.RELEASE);
		return sb.toString();
	}

	public static String getAbiString() {
		return Dumper.dump(getAbis());
	}

	/**
	 * Returns the full SUPPORTED_ABIS array when OsVersionHelper.have(LOLLIPOP) is true; otherwise
	 * it builds a two-element array from CPU_ABI and CPU_ABI2.
	 */
	public static String[] getAbis() {
		return (OsVersionHelper.have(Build.VERSION_CODES.LOLLIPOP)) ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
	}

	/**
	 * Snapshot of device facts gathered once, in the constructor. Its package-private field names
	 * double as the labels that getFullInfo prints.
	 */
	public static class Device {
		String model;
		String manufacturer;
		String os_version;
		String android_api_version;
		String platform_name;
		String build_id;
		String display_build_id;
		String product;
		String device;
		String brand;
		String bootloader;
		String hardware;
		String serial;

		String build_type;
		String build_tags;
		String build_fingerprint;
		String radio_firmware_version;
		ConfigurationInfo configuration_info;
		String sys_conf;
		String cpuinfo;
		String screen_info;

		String device_id;
		boolean can_call_in_mobile_network;
		String wi_fi_mac;
		String telephony_id;
		String link_rate;

		ArrayList<SimCard> sim_cards;

		String gl_es_version;
		/**
		 * processor_count falls back to 1 on failure while processors is then left empty, so the
		 * two can disagree.
		 */
		int processor_count;
		ArrayList<Processor> processors;

		String memoryInfo;

		String[] architecture;
		String[] system_shared_libraries;
		ArrayList<String> system_available_features;
		ArrayList<Application> installed_applications;

		/**
		 * Builds a fresh Device, so each call repeats every read, including the
		 * installed-application scan, and then prints one "name: value" line per field. List and
		 * array fields go through Dumper.dump; configuration_info uses its toString.
		 */
		public static String getFullInfo(Context context) {
			Device d = new Device(context);
			return "model: " + d.model + "\n" +
					"manufacturer: " + d.manufacturer + "\n" +
					"os_version: " + d.os_version + "\n" +
					"android_api_version: " + d.android_api_version + "\n" +
					"platform_name: " + d.platform_name + "\n" +
					"build_id: " + d.build_id + "\n" +
					"display_build_id: " + d.display_build_id + "\n" +
					"product: " + d.product + "\n" +
					"brand: " + d.brand + "\n" +
					"bootloader: " + d.bootloader + "\n" +
					"hardware: " + d.hardware + "\n" +
					"serial: " + d.serial + "\n" +

					"build_type: " + d.build_type + "\n" +
					"build_tags: " + d.build_tags + "\n" +
					"build_fingerprint: " + d.build_fingerprint + "\n" +
					"radio_firmware_version: " + d.radio_firmware_version + "\n" +

					"sys_conf: " + d.sys_conf + "\n" +
					"cpuinfo: " + d.cpuinfo + "\n" +
					"screen_info: " + d.screen_info + "\n" +

					"device_id: " + d.device_id + "\n" +
					"can_call_in_mobile_network: " + d.can_call_in_mobile_network + "\n" +
					"wi_fi_mac: " + d.wi_fi_mac + "\n" +
					"telephony_id: " + d.telephony_id + "\n" +
					"link_rate: " + d.link_rate + "\n" +

					"processor_count: " + d.processor_count + "\n" +
					"gl_es_version: " + d.gl_es_version + "\n" +
					"sim_cards: " + Dumper.dump(d.sim_cards) + "\n" +
					"configuration_info: " + d.configuration_info + "\n" +
					"architecture: " + Dumper.dump(d.architecture) + "\n" +
					"system_shared_libraries: " + Dumper.dump(d.system_shared_libraries) + "\n" +
					"system_available_features: " + Dumper.dump(d.system_available_features) + "\n" +
					"processors: " + Dumper.dump(d.processors) + "\n" +
					"installed_applications: " + Dumper.dump(d.installed_applications) + "\n" +
					"memoryInfo: " + d.memoryInfo + "\n";
		}

		/**
		 * Fills every field in one pass. Only some reads are guarded: the Wi-Fi MAC and link rate
		 * keep "(unknown)" without ACCESS_WIFI_STATE, and telephony_id keeps "(unknown)" if
		 * getDeviceId throws SecurityException. SimCard's telephony reads are unguarded, so a
		 * failure there propagates out of the constructor.
		 */
		public Device(Context context) {
			model = android.os.Build.MODEL;
			manufacturer = android.os.Build.MANUFACTURER;
			os_version = android.os.Build.VERSION.RELEASE;
			android_api_version = android.os.Build.VERSION.SDK_INT + "";
			platform_name = android.os.Build.BOARD;
			build_id = android.os.Build.ID;
			display_build_id = android.os.Build.DISPLAY;
			product = android.os.Build.PRODUCT;
			device = android.os.Build.DEVICE;
			brand = android.os.Build.BRAND;
			bootloader = Build.BOOTLOADER;
			hardware = Build.HARDWARE;
			serial = Build.SERIAL;

			configuration_info = new ConfigurationInfo(context);

			// Same version choice as getAbis.
			architecture = (OsVersionHelper.have(Build.VERSION_CODES.LOLLIPOP)) ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};

			build_type = Build.TYPE;
			build_tags = Build.TAGS;
			build_fingerprint = Build.FINGERPRINT;
			radio_firmware_version = Build.getRadioVersion();

			sys_conf = getOsInfo();
			cpuinfo = readCPUinfo();
			screen_info = DisplayHelper.getScreenInfo(context);

			sim_cards = new ArrayList<SimCard>();
			// Records one SimCard, built from the default TelephonyManager.
			sim_cards.add(new SimCard(context));

			device_id = getDeviceId(context);

			can_call_in_mobile_network = isMobilePhone(context);

			// Placeholder kept when the Wi-Fi state permission is missing.
			wi_fi_mac = "(unknown)";
			if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				wi_fi_mac = getWiFiMac(context);
			}
			// Stays "(unknown)" when the telephony read below throws SecurityException, which is
			// logged and then swallowed.
			telephony_id = "(unknown)";
			try {
				telephony_id = getTelephonyDeviceId(context);
			} catch (SecurityException exception) {
				Tracer.e(exception);
			}
			link_rate = "(unknown)";
			if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				link_rate = getLinkRate(context);
			}

			processor_count = getNumCores();

			processors = new ArrayList<Processor>();

			// A null from listFiles skips the loop. Each cpuN entry becomes a Processor that reads
			// its own frequency files.
			File[] files = getCpuFiles();

			if (files != null) {
				for (File f : files) {
					processors.add(new Processor(f));
				}
			}

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			android.content.pm.ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
			// getGlEsVersion returns the packed OpenGL ES version formatted as "major.minor".
			gl_es_version = configurationInfo.getGlEsVersion();

			PackageManager packageManager = context.getPackageManager();
			system_shared_libraries = packageManager.getSystemSharedLibraryNames();
			system_available_features = new ArrayList<String>();
			FeatureInfo[] systemAvailableFeatures = packageManager.getSystemAvailableFeatures();

			// getSystemAvailableFeatures includes an entry with no name that stands for the OpenGL
			// ES version; the empty check drops it and any other unnamed entry.
			for (FeatureInfo info : systemAvailableFeatures) {
				if (!TextUtils.isEmpty(info.name)) {
					system_available_features.add(info.name);
				}
			}

			installed_applications = extractPureApplicationList(context);

			// Wraps the full, non-simple memory report in a labelled block.
			memoryInfo = " MemoryStat {\n" + MemoryStat.getMemoryInfo(context) + "\n}";
		}

		/**
		 * Keeps only apps with a non-empty package name and a non-empty label. When two packages
		 * share a label, the one the package manager lists later replaces the earlier one.
		 * Ordering is String.compareTo, so it is case-sensitive: "Zebra" sorts before "alpha".
		 */
		public static ArrayList<Application> extractPureApplicationList(Context context) {
			PackageManager packageManager = context.getPackageManager();
			List<ApplicationInfo> packList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

			TreeMap<String, Application> map = new TreeMap<String, Application>();

			// map keeps one application per label, sorted by label
			for (ApplicationInfo ai : packList) {

				if (!TextUtils.isEmpty(ai.packageName)) {
					CharSequence applicationLabel = packageManager.getApplicationLabel(ai);

					if (!TextUtils.isEmpty(applicationLabel)) {
						String appName = applicationLabel.toString();
						map.put(appName, new Application(appName, ai.packageName));
					}

				}
			}

			// A TreeMap's key set iterates in ascending order, so the list inherits the label
			// sort.
			Set<String> keys = map.keySet();

			ArrayList<Application> applicationArrayList = new ArrayList<Application>();

			for (String key : keys) {
				applicationArrayList.add(map.get(key));
			}

			return applicationArrayList;
		}

		/**
		 * Reads the line-1 number, network operator name and SIM serial number; the imei field
		 * stores the getSimSerialNumber value. None of these reads catches SecurityException.
		 */
		public static class SimCard {
			String phone;
			String operator;
			String imei;

			public SimCard(Context context) {
				phone = getPhoneNumber(context);
				operator = getOperatorName(context);
				imei = getPhoneSimImei(context);
			}

			public static String getPhoneNumber(Context context) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			}

			public static String getOperatorName(Context context) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
			}

			public static String getPhoneSimImei(Context context) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			}

			@Override
			public String toString() {
				return "SimCard{" +
						"phone='" + phone + '\'' +
						", operator='" + operator + '\'' +
						", imei='" + imei + '\'' +
						'}';
			}
		}

		/**
		 * Copies language, country, mobile country and network codes, font scale, density and
		 * screen size in dp from the current resource Configuration.
		 */
		public static class ConfigurationInfo {
			String language;
			String country;
			int mcc;
			int mnc;
			float font_scale;
			int screen_density;
			String screen_size;

			public ConfigurationInfo(Context context) {
				Configuration config = context.getResources().getConfiguration();
				Locale locale = config.locale;
				language = locale.getLanguage();
				country = locale.getCountry();
				mcc = config.mcc;
				mnc = config.mnc;
				font_scale = config.fontScale;
				// densityDpi is read only when OsVersionHelper.have(JELLY_BEAN_MR1) is true;
				// otherwise screen_density keeps its default of 0.
				if (OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
					screen_density = config.densityDpi;
				}
				// Width and height in dp, so 411 and 731 give "411x731dp".
				screen_size = config.screenWidthDp + "x" + config.screenHeightDp + "dp";
			}

			@Override
			public String toString() {
				return "ConfigurationInfo{" +
						"language='" + language + '\'' +
						", country='" + country + '\'' +
						", mcc=" + mcc +
						", mnc=" + mnc +
						", font_scale=" + font_scale +
						", screen_density=" + screen_density +
						", screen_size='" + screen_size + '\'' +
						'}';
			}
		}

		public static class Processor {
			int cpu_number;
			String frequency_min;
			String frequency_max;
			String frequency_current;

			public Processor(File f) {
				// Derives the index from the file name, so cpu12 gives 12. The file must be a
				// CpuFilter match; a name with other text left after removing "cpu" makes parseInt
				// throw NumberFormatException.
				cpu_number = Integer.parseInt(f.getName().replace("cpu", ""));
				// Each raw read uses the cpu0 fallback, and its text is passed through
				// TextHelper.removeInvisibleChars before being stored.
				frequency_min = readCPUFrequencyMin(cpu_number);
				frequency_min = TextHelper.removeInvisibleChars(frequency_min);
				frequency_max = readCPUFrequencyMax(cpu_number);
				frequency_max = TextHelper.removeInvisibleChars(frequency_max);
				frequency_current = readCPUFrequencyCurrent(cpu_number);
				frequency_current = TextHelper.removeInvisibleChars(frequency_current);
			}

			@Override
			public String toString() {
				return "Processor{" +
						"cpu_number=" + cpu_number +
						", frequency_min='" + frequency_min + '\'' +
						", frequency_max='" + frequency_max + '\'' +
						", frequency_current='" + frequency_current + '\'' +
						'}';
			}
		}

		public static class Application {
			public String packageName;
			public String appName;

			public Application(String appName, String packageName) {
				this.appName = appName;
				this.packageName = packageName;
			}

			@Override
			public String toString() {
				return "Application{" +
						"packageName='" + packageName + '\'' +
						", appName='" + appName + '\'' +
						'}';
			}
		}
	}

	/**
	 * Logs each shared library name and each feature with its index. A null array is skipped
	 * rather than dereferenced.
	 */
	public static void printFeaturesAndSharedLibraries(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String[] systemSharedLibraryNames = packageManager.getSystemSharedLibraryNames();
		FeatureInfo[] systemAvailableFeatures = packageManager.getSystemAvailableFeatures();

		if (systemSharedLibraryNames != null) {
			for (int i = 0; i < systemSharedLibraryNames.length; i++) {
				Tracer.print("systemSharedLibraryNames = " + i + " " + systemSharedLibraryNames[i]);
			}
		}

		if (systemAvailableFeatures != null) {
			for (int i = 0; i < systemAvailableFeatures.length; i++) {
				Tracer.print("systemAvailableFeatures = " + i + " " + systemAvailableFeatures[i]);
			}
		}
	}

	public static class MemoryStat {
		public static String getMemoryInfo(Context context) {
			return getMemoryInfo(context, false);
		}

		/**
		 * Appends the app memory classes in MB, Java heap figures and native heap figures.
		 * simple=true returns at that point; otherwise a Dumper dump of ActivityManager.MemoryInfo
		 * is appended.
		 */
		public static String getMemoryInfo(Context context, boolean simple) {
			StringBuilder sb = new StringBuilder();

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			Runtime runtime = Runtime.getRuntime();

			sb.append("\nlargeMemoryClass:" + am.getLargeMemoryClass() + " MB");
			sb.append(", \nmemoryClass:" + am.getMemoryClass() + " MB");

			sb.append(", \nfree:" + TextHelper.humanReadableByteCount(freeMemory()));
			sb.append(", \nheapSize:" + TextHelper.humanReadableByteCount(runtime.totalMemory()));
			// Used heap is total minus free within the current heap; a 64 MB heap with 20 MB free
			// reports 44 MB.
			sb.append(", \nusedInHeap:" + TextHelper.humanReadableByteCount(runtime.totalMemory() - runtime.freeMemory()));
			sb.append(", \navailableInHeap:" + TextHelper.humanReadableByteCount(runtime.freeMemory()));
			sb.append(", \nmax:" + TextHelper.humanReadableByteCount(runtime.maxMemory()));

			sb.append(", \nnative heap size:" + TextHelper.humanReadableByteCount(Debug.getNativeHeapSize()));
			sb.append(", \nnative heap allocated:" + TextHelper.humanReadableByteCount(Debug.getNativeHeapAllocatedSize()));
			sb.append(", \nnative heap free:" + TextHelper.humanReadableByteCount(Debug.getNativeHeapFreeSize()));

			if (simple) {
				return sb.toString();
			}

			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);

			sb.append(", \ngetMemoryInfo = " + Dumper.dump(mi));

			return sb.toString();
		}

		/**
		 * Estimates headroom as max heap minus used Java heap minus allocated native heap. For
		 * example, max 256 MB, total 64 MB, free 20 MB and native 30 MB gives 256 - 44 - 30 = 182
		 * MB. The result can be negative when native allocations are large.
		 */
		public static long freeMemory() {
			return Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) - Debug.getNativeHeapAllocatedSize();
		}

		/**
		 * Holds the OutOfMemoryError and the last memory report taken before it; getInfo joins the
		 * report with a Dumper dump of the error.
		 */
		public static class OutOfMemoryInfo {
			Throwable e;
			String details;

			public String getInfo() {
				return details + "\n" + Dumper.dump(e);
			}
		}

		/**
		 * Allocates 1 MiB blocks until the Java heap throws OutOfMemoryError. Meant for
		 * diagnostics: the heap is nearly exhausted until the blocks become unreachable after
		 * return.
		 */
		public static OutOfMemoryInfo runOutOfMemory(Context context) {
			return getOutOfMemoryInfo(context, 1024 * 1024);
		}

		private static OutOfMemoryInfo getOutOfMemoryInfo(Context context, int block_size_bytes) {
			OutOfMemoryInfo oom = new OutOfMemoryInfo();

			// Holding every block in the list keeps them reachable, so garbage collection cannot
			// reclaim them and the heap must eventually run out.
			List<byte[]> list = new LinkedList<byte[]>();

			String details = null;
			long total = 0;

			try {
				for (; ; ) {
					byte[] array = new byte[block_size_bytes];
					list.add(array);
					// The report is refreshed after each successful block, so it shows the last
					// state before failure. If the first allocation fails, details stays null. If
					// the error is thrown inside getMemoryInfo, the previous report is kept.
					details = getMemoryInfo(context);
					total += block_size_bytes;
					// With 1 MiB blocks every total is a multiple of 1 MiB, so each block is
					// logged; with 512 KiB blocks only every second block is.
					if (total % (1024 * 1024) == 0)
						Tracer.print(TextHelper.humanReadableByteCount(total));
				}
			} catch (OutOfMemoryError e1) {
				oom.e = e1;
				oom.details = details;
			}

			return oom;
		}

	}

	/**
	 * Shorter report than Device.getFullInfo: Build fields read directly, plus the app version
	 * code, configuration, ABIs, OS properties, the whole /proc/cpuinfo text and screen info. It
	 * makes no telephony, Wi-Fi or package-list calls itself.
	 */
	public static String getFullInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("DEVICE: ").append(android.os.Build.MODEL).append("\n");
		sb.append("ANDROID VERSION: ").append(android.os.Build.VERSION.SDK_INT).append("\n");
		sb.append("Version: ").append(AppInfoHelper.getVersionCode(context)).append("\n");
		sb.append(ConfigurationHelper.getConfigurationInfo(context)).append("\n");
		sb.append("Architecture:\n").append(getAbiString()).append("\n");
		sb.append("Manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n");
		sb.append("Platform name: ").append(android.os.Build.BOARD).append("\n");
		sb.append("Build ID: ").append(android.os.Build.ID).append("\n");
		sb.append("Display build ID: ").append(android.os.Build.DISPLAY).append("\n");
		sb.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
		sb.append("Device: ").append(android.os.Build.DEVICE).append("\n");
		sb.append("Brand: ").append(android.os.Build.BRAND).append("\n");
		sb.append("Bootloader: ").append(Build.BOOTLOADER).append("\n");
		sb.append("Hardware: ").append(Build.HARDWARE).append("\n");
		sb.append("Serial: ").append(Build.SERIAL).append("\n");

		sb.append("\nsys_conf: ").append(getOsInfo()).append("\n");
		sb.append("\n/proc/cpuinfo:\n").append(readCPUinfo()).append("\n");
		sb.append("\nScreen info: ").append(DisplayHelper.getScreenInfo(context)).append("\n");

		return sb.toString();
	}
}
