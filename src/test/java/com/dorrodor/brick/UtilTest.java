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
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private Application application;
	private ConnectivityManager connectivity;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	private static NetworkInfo network(int type, boolean roaming) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED);
		info.setRoaming(roaming);
		return info;
	}

	@Test
	public void withoutTheirPermissionsTheHelpersGiveNothing() {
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
		WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), NetworkUtil.getMACAddress(application));
		assertEquals("356938035643809", TelephonyUtil.getIMEI(application));

		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
		assertFalse(NetworkUtil.haveInternet(application));
	}
}
