/*
 * Finds the device's position and publishes it, with a coarse address, into the static
 * LocationInfo fields. When fine-location permission is granted, updateLocation first tries the
 * last GPS or network fix; otherwise it looks up the serving cell tower through a JSON web
 * geolocation service. The result is truncated to four decimals and, after the first fix, compared
 * with the LO and LA values in PrefStore, so a small move is not published again. A
 * reverse-geocoding request then fills province, city and district. Every HTTP call blocks the
 * calling thread, and failures end quietly with no location or with "0" placeholders.
 */
package com.mt.airad;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LocationResolver
{
	/**
	 * Fetched again on each lastKnownLocation call; the value set by the constructor is only the
	 * first one.
	 */
	private LocationManager locationManager;
	private Activity activity;
	private PrefStore prefs;
	/**
	 * True until the first fix has been published; see updateLocation.
	 */
	private boolean firstFix = true;

	protected LocationResolver(Activity activity)
	{
		this.activity = activity;
		this.locationManager = ((LocationManager)activity.getSystemService("location"));
		this.prefs = PrefStore.getOrCreate(activity);
	}

	/**
	 * Posts the request JSON and builds a network-provider Location from the reply's location
	 * object. A failure while sending, a non-200 status, or a missing or malformed body or field
	 * gives null.
	 */
	private static Location queryLocationService(String info)
	{
		HttpPost post = new HttpPost("http://www.google.com/loc/json");
		StringEntity entity;
		try {
			entity = new StringEntity(info);
		}
		catch (Exception ex) {
			return null;
		}
		post.setEntity(entity);

		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		try {
			response = client.execute(post);
		}
		catch (Exception ex) {
			return null;
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			return null;
		}

		String locationLookupResponseBody;
		try {
			locationLookupResponseBody = EntityUtils.toString(response.getEntity());
		}
		catch (Exception ex) {
			return null;
		}
		JSONObject jLocationLookupResponse;
		try
		{
			jLocationLookupResponse = new JSONObject(locationLookupResponseBody);
		}
		catch (JSONException ex)
		{
			return null;
		}

		JSONObject jLocation;
		try {
			jLocation = (JSONObject)jLocationLookupResponse.get("location");
		}
		catch (JSONException ex) {
			return null;
		}

		Location location = null;
		try {
			location = new Location("network");
			location.setLatitude((Double)jLocation.get("latitude"));
			location.setLongitude((Double)jLocation.get("longitude"));
			// Accuracy is read through its string form, so an integer or a decimal value both
			// parse; the fix time is set to now rather than taken from the reply.
			location.setAccuracy(Float.parseFloat(jLocation.get("accuracy").toString()));
			location.setTime(System.currentTimeMillis());
		} catch (JSONException ex) {
			return null;
		}

		return location;
	}

	/**
	 * Builds the lookup body for a single tower. Age, signal strength and timing advance are fixed
	 * values, not measured ones, and the home country and network codes are copied from the tower.
	 */
	private static JSONObject buildLocationRequest(CellTowerInfo tower) throws JSONException {
		JSONObject jLocationLookupRequest = new JSONObject();
		JSONArray jTowers = new JSONArray();
		JSONObject jTower = new JSONObject();
		jTower.put("cell_id", tower.cellId);
		jTower.put("location_area_code", tower.locationAreaCode);
		jTower.put("mobile_country_code", tower.mobileCountryCode);
		jTower.put("mobile_network_code", tower.mobileNetworkCode);
		jTower.put("age", 0);
		jTower.put("signal_strength", -60);
		jTower.put("timing_advance", 5555);
		jTowers.put(jTower);

		jLocationLookupRequest.put("version", "1.1.0");
		jLocationLookupRequest.put("host", "maps.google.com");
		jLocationLookupRequest.put("home_mobile_country_code", tower.mobileCountryCode);
		jLocationLookupRequest.put("home_mobile_network_code", tower.mobileNetworkCode);
		jLocationLookupRequest.put("request_address", true);

		// Any non-null radioType marks the request as cdma; GSM towers leave it null, so no
		// radio_type is sent for them.
		if (tower.radioType != null) {
			jLocationLookupRequest.put("radio_type", "cdma");
		}
		// Country code 460 selects Chinese address text, and any other code selects English.
		if ("460".equals(tower.mobileCountryCode))
			jLocationLookupRequest.put("address_language", "zh_CN");
		else {
			jLocationLookupRequest.put("address_language", "en_US");
		}
		jLocationLookupRequest.put("cell_towers", jTowers);
		return jLocationLookupRequest;
	}

	/**
	 * Returns three strings for province, city and district, each "0" unless found; outside China
	 * only the first slot is set, and it holds the country name.
	 */
	private static String[] reverseGeocode(Location location) {
		String[] results = { "0", "0", "0" };
		try {
			JSONObject json = fetchJson("http://maps.google.com/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&sensor=true" + "&language=en");

			// A null reply, from a network or parse failure, or any status other than OK keeps all
			// three placeholders.
			if ((json == null) || (!json.getString("status").equals("OK"))) {
				return results;
			}

			int formattedAddressCounter = 0;
			int componentsLen = 0;
			int countryCounter = 0;

			List tagsList = Arrays.asList(new String[] { "administrative_area_level_1", "locality", "sublocality" });

			JSONArray geocodeResults = json.getJSONArray("results");
			componentsLen = geocodeResults.length();
			JSONArray components = geocodeResults.getJSONObject(componentsLen - 1).getJSONArray("address_components");

			// The country name is the long_name of the last address component of the last result.
			String country = components.getJSONObject(components.length() - 1).getString("long_name");

			if (!country.equals("China")) {
				results[0] = country;
				return results;
			}

			// Walks at most four results from the end towards the start and fills the next free
			// slot with a result's first component long_name whenever that result's first type is
			// one of the three tags, stopping at three slots. For example, results typed
			// sublocality, locality, administrative_area_level_1 and country skip the country,
			// then fill slot 0 with the area, slot 1 with the locality and slot 2 with the
			// sublocality.
			for (countryCounter = 0; (countryCounter < Math.min(componentsLen, 4)) && 
					(formattedAddressCounter < 3); countryCounter++) {
				if (tagsList.contains(geocodeResults.getJSONObject(componentsLen - countryCounter - 1).getJSONArray("types").getString(0))) {
					results[formattedAddressCounter] = geocodeResults.getJSONObject(componentsLen - countryCounter - 1).getJSONArray("address_components").getJSONObject(0).getString("long_name");

					formattedAddressCounter++;
				}
			}
		}
		catch (Exception e)
		{
		}

		// An exception part-way, such as a missing key, returns whatever slots were already
		// filled.
		return results;
	}

	/**
	 * Prefers the last GPS fix and falls back to the last network fix only if GPS gave none; an
	 * exception leaves the result as found so far. A fix that is found has its provider copied to
	 * LocationInfo.provider.
	 */
	private Location lastKnownLocation()
	{
		Location location = null;

		this.locationManager = ((LocationManager)this.activity.getSystemService("location"));
		if (this.locationManager == null) {
			return location;
		}

		try {
			if (this.locationManager.isProviderEnabled("gps")) {
				location = this.locationManager.getLastKnownLocation("gps");
			}

			if ((location == null) && (this.locationManager.isProviderEnabled("network"))) {
				location = this.locationManager.getLastKnownLocation("network");
			}

		}
		catch (Exception e)
		{
		}

		if (location != null) {
			LocationInfo.provider = location.getProvider();
		}

		return location;
	}

	/**
	 * GETs the URL and parses the body as JSON only on status 200; any other status, or a
	 * protocol, I/O or JSON error, returns null.
	 */
	private static JSONObject fetchJson(String URL) {
		JSONObject json = null;
		HttpGet get = new HttpGet(URL);
		try {
			HttpClient client = new DefaultHttpClient();

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				String responseBody = EntityUtils.toString(response.getEntity());
				json = new JSONObject(responseBody);
			}
		} catch (ClientProtocolException ca) {
			return json;
		}
		catch (IOException ca) {
			return json;
		} catch (JSONException cc) {
			return json;
		}

		return json;
	}

	/**
	 * Locates the serving cell through the web lookup. It needs READ_PHONE_STATE and a SIM
	 * operator of at least five characters, whose first three are the country code. An exception
	 * returns the location found so far, which is null unless the lookup had finished.
	 */
	private Location lookupCellLocation()
	{
		Location location = null;
		try
		{
			if (!AdRegistry.hasPermission(this.activity, "android.permission.READ_PHONE_STATE"))
			{
				return null;
			}
			TelephonyManager tm = (TelephonyManager)this.activity.getSystemService("phone");
			if (tm == null) {
				return null;
			}
			String op = tm.getSimOperator();
			if ((op == null) || (op.equals("")) || (op.length() < 5)) {
				return null;
			}
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
			{
				GsmCellLocation loc = (GsmCellLocation)tm.getCellLocation();

				if (loc == null) {
					return null;
				}

				CellTowerInfo tower = new CellTowerInfo();
				tower.cellId = loc.getCid();
				tower.locationAreaCode = loc.getLac();
				// For GSM the network code is characters 3 and 4 of the operator, so operator
				// 46000 gives country code 460 and network code 00.
				tower.mobileCountryCode = 
						tm.getSimOperator().substring(0, 3);

				tower.mobileNetworkCode = 
						tm.getSimOperator().substring(3, 5);

				String locationLookup = buildLocationRequest(tower).toString();
				location = queryLocationService(locationLookup);

				if (location != null)
					LocationInfo.provider = "gsm";
			}
			else if ((tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) && 
					(AdRegistry.sdkVersion() >= 5)) {
				// CDMA is used only when AdRegistry.sdkVersion() is at least 5; the base station,
				// network and system ids are sent as cell id, area code and network code.
				CdmaCellLocation loc = (CdmaCellLocation)tm.getCellLocation();

				if (loc == null) {
					return null;
				}

				CellTowerInfo tower = new CellTowerInfo();
				tower.cellId = loc.getBaseStationId();
				tower.locationAreaCode = loc.getNetworkId();
				tower.mobileCountryCode = tm
						.getSimOperator().substring(0, 3);

				tower.mobileNetworkCode = String.valueOf(loc.getSystemId());
				tower.radioType = "cdma";

				String locationLookup = buildLocationRequest(tower).toString();
				location = queryLocationService(locationLookup);

				if (location != null)
					LocationInfo.provider = "cdma";
			}
		} catch (Exception e) {
		}
		return location;
	}

	/**
	 * Runs the whole resolve-and-publish sequence. Without fine-location permission it goes
	 * straight to the cell lookup, and if both sources give nothing, LocationInfo is left
	 * untouched.
	 */
	protected final void updateLocation()
	{
		Location location = null;
		boolean fineLocationEnabled = 
				AdRegistry.hasPermission(this.activity, 
						"android.permission.ACCESS_FINE_LOCATION");

		if (fineLocationEnabled) {
			location = lastKnownLocation();
		}

		if (location == null) {
			location = lookupCellLocation();
		}

		if (location == null) {
			return;
		}

		double lo = location.getLongitude();
		double la = location.getLatitude();
		// Truncates towards zero to four decimals: 116.40739 gives 116.4073 and -0.12345 gives
		// -0.1234.
		location.setLongitude((int)(lo * 10000.0D) / 10000.0D);

		location.setLatitude((int)(la * 10000.0D) / 10000.0D);

		if (!this.firstFix) {
			lo = location.getLongitude();
			la = location.getLatitude();
			// A later fix counts as the same place when both coordinates are within 0.5 degrees of
			// the stored LO and LA, and then nothing is published; otherwise the new values are
			// stored and published.
			boolean same = (Math.abs(this.prefs.getFloat("LO") - (float)lo) < 
					0.5F) && (Math.abs(this.prefs.getFloat("LA") - (float)la) < 
					0.5F);

			if (!same) {
				this.prefs.putValue("LO", Float.valueOf((float)lo));
				this.prefs.putValue("LA", Float.valueOf((float)la));
			}
			if (same)
				return;
		}
		else {
			// The first fix skips the comparison, is always published and leaves LO and LA
			// unwritten.
			this.firstFix = false;
		}

		LocationInfo.latitude = Double.toString(location.getLatitude());
		LocationInfo.longitude = Double.toString(location.getLongitude());
		// The three geocode slots map in order to province, city and district, so outside China
		// the country name lands in province.
		String[] detail = reverseGeocode(location);
		LocationInfo.province = detail[0];
		LocationInfo.city = detail[1];
		LocationInfo.district = detail[2];
	}
}
