/*
 * Checks NetworkUtil and TelephonyUtil against Robolectric's shadowed system services. setUp fills
 * the connectivity, telephony and Wi-Fi shadows with known values, and each test then changes
 * permissions or network state to see the helpers' answers change. The permission tests show the
 * same setup yielding nothing when the three permissions are denied and the set values when they
 * are granted.
 */
package com.dorrodor.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private Application application;
	private ConnectivityManager connectivity;
	private TelephonyManager telephony;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default active network is connected Wi-Fi, not roaming, which the helpers accept as
		// having internet.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
		telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		// A known device id that the granted-permission test expects back from getIMEI.
		shadowOf(telephony).setDeviceId("356938035643809");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
		// The Wi-Fi manager's connection info carries the MAC address that getMACAddress is
		// expected to return.
		shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
	}

	/**
	 * Builds a connected, available NetworkInfo of the given type with the given roaming flag.
	 */
	private static NetworkInfo network(int type, boolean roaming) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED);
		info.setRoaming(roaming);
		return info;
	}

	@Test
	public void withoutTheirPermissionsTheHelpersGiveNothing() {
		// With all three permissions denied, every helper falls back to false or null, even though
		// the shadows hold values.
		shadowOf(application).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);

		assertFalse(NetworkUtil.haveInternet(application));
		assertNull(NetworkUtil.getMACAddress(application));
		assertNull(TelephonyUtil.getIMEI(application));
	}

	@Test
	public void withTheirPermissionsTheHelpersAnswer() {
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);

		assertTrue(NetworkUtil.haveInternet(application));
		assertEquals("02:00:00:12:34:56", NetworkUtil.getMACAddress(application));
		assertEquals("356938035643809", TelephonyUtil.getIMEI(application));

		// A roaming mobile connection counts as no internet, unlike the non-roaming Wi-Fi from
		// setUp.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
		assertFalse(NetworkUtil.haveInternet(application));
	}

	@Test
	public void networkRules() {
		// No mobile NetworkInfo means no mobile network, and a connected one means there is one.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(TelephonyUtil.haveMobileNetwork(application));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		assertTrue(TelephonyUtil.haveMobileNetwork(application));

		shadowOf(telephony).setSimOperator("45204");
		// The SIM operator is reported only while the SIM state is ready; with the SIM absent the
		// provider is null.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals("45204", NetworkUtil.getNetworkProvider(application));
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertNull(NetworkUtil.getNetworkProvider(application));

		// An unknown host and any other IOException map to two set Vietnamese messages; any other
		// exception yields its own message.
		assertEquals("Không tìm thấy server!", NetworkUtil.getNetworkExceptionMsg(new UnknownHostException("x")));
		assertEquals("Lỗi kết nối mạng", NetworkUtil.getNetworkExceptionMsg(new IOException("x")));
		assertEquals("bad", NetworkUtil.getNetworkExceptionMsg(new IllegalStateException("bad")));
	}
}
