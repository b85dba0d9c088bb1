/*
 * Static client for the selected server's REST API, built on one shared RestTemplate. That
 * template has a UTF-8 String converter, a Jackson converter, 5-second timeouts and an interceptor
 * that adds the token header. Each public call appends a relative path to AppSetting's current
 * server URL and goes through get or post. Those two log in lazily when no token is held and retry
 * on RestClientException. json2GenericObject then decodes the MessageBean envelope, and
 * checkResponse turns a missing or ERROR envelope into an exception. Token, LoginToken and the
 * retry counter are static state shared by all calls, and a current server must be set before any
 * call.
 */
package com.evrotec.drivertraining.utility;

import android.os.Build;
import android.util.Log;

import cn.evrotec.android.common.util.NetworkUtility;
import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.android.common.MainApplication;
import com.evrotec.webapi.beans.EncryptUtil;
import com.evrotec.webapi.beans.Greeting;
import com.evrotec.webapi.beans.LoginBean;
import com.evrotec.webapi.beans.LoginResponseBean;
import com.evrotec.webapi.beans.MessageBean;
import com.evrotec.webapi.beans.StudentInfo;
import com.evrotec.webapi.beans.fil_coach_bean;
import com.evrotec.webapi.beans.ph_coach_rating;
import com.evrotec.webapi.beans.ph_tr_data_bean;
import com.evrotec.webapi.beans.sys_unit_bean;
import com.evrotec.webapi.beans.user_card_register;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class RestWebApi {
	static RestTemplate restTemplate = null;

	public static LoginResponseBean LoginToken = null;

	/**
	 * Set by Login and read by the interceptor. While it is null, get and post call Login first.
	 */
	static String Token = null;

	/**
	 * Message ids put into the posted envelope. On the get path only LOGIN is compared, to skip
	 * the lazy login.
	 */
	static final String REGISTER = "REGISTER";

	static final String ERROR = "ERROR";

	static final String LOGIN = "LOGIN";

	static final String COACH = "COACH";

	static final String STUDENT = "STUDENT";

	static final String QUERY_UNIT = "QUERY_UNIT";

	static final String QUERY_SINGLE_UNIT = "QUERY_SINGLE_UNIT";

	static final String RATING = "RATING";

	static final String STUDENT_TR_DATA = "STUDENT_TR_DATA";

	final static ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Allows one first try plus five retries: times runs from 0 to 5 over six attempts before the
	 * exception is rethrown.
	 */
	static final int max_times = 5;

	static {
		restTemplate = new RestTemplate();
		restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		// The defaults are removed, so only the two converters added below apply.
		restTemplate.getMessageConverters().clear();
		StringHttpMessageConverter converter = new StringHttpMessageConverter();
		converter.setSupportedMediaTypes(Arrays.asList(new MediaType("text",
				"plain", Charset.forName("UTF-8")), new MediaType("*", "*",
				Charset.forName("UTF-8"))));
		restTemplate.getMessageConverters().add(converter);
		// after the String converter, so only typed reads such as getGreeting use it
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		((HttpComponentsClientHttpRequestFactory) restTemplate
				.getRequestFactory()).setReadTimeout(5000);
		((HttpComponentsClientHttpRequestFactory) restTemplate
				.getRequestFactory()).setConnectTimeout(5000);
		// Every request from this template passes through this interceptor.
		ClientHttpRequestInterceptor tokenHeader = new EvrotecHeaderHttpRequestInterceptor();
		List<ClientHttpRequestInterceptor> tokenHeaders = new ArrayList<ClientHttpRequestInterceptor>();
		tokenHeaders.add(tokenHeader);
		restTemplate.setInterceptors(tokenHeaders);
	}

	/**
	 * Calls restTemplate directly, so it has no lazy login and no retry.
	 */
	public static Greeting getGreeting() {
		String url = AppSetting.getCurrentServer().get_ServerUrl() + "greeting";
		return restTemplate.getForObject(url, Greeting.class);
	}

	/**
	 * A null envelope means the body was empty or absent. A messageId equal to ERROR becomes an
	 * exception carrying the server's error text.
	 */
	static <T> void checkResponse(MessageBean<T> response) throws Exception {
		if (response == null) {
			throw new Exception("未取得数据，你的网络可能不正常。");
		}
		if (response.getMessageId().equals(ERROR)) {
			throw new Exception(response.getError());
		}
	}

	/**
	 * The sign is the MD5 of the device id, and the model reads like brand, model, "@" and the
	 * app's versionName. If the call fails, Token stays null and the next get or post tries to log
	 * in again.
	 */
	public static void Login() throws Exception {
		String deviceId = AndroidHelper.getDeviceUniqueId();
		LoginBean login = new LoginBean();
		login.setId(deviceId);
		login.setSign(EncryptUtil.getMd5(deviceId));
		login.setModel(Build.BRAND + " " + Build.MODEL + "@"
				+ AndroidHelper.getPackageInfo().versionName);
		login.setAndroid_version(Build.VERSION.RELEASE);
		login.setNet_state(NetworkUtility.getNetWorkType(MainApplication
				.getInstance()));
		// With Token cleared, the interceptor sends no token header on the login request.
		Token = null;
		// The LOGIN id makes post skip its lazy-login check, which would otherwise recurse into
		// Login.
		String json = post(LOGIN, login, "login");
		MessageBean<LoginResponseBean> response = json2GenericObject(json,
						new TypeReference<MessageBean<LoginResponseBean>>() {
						});
		checkResponse(response);
		Token = response.getMessage().getToken();
		LoginToken = response.getMessage();
	}

	public static sys_unit_bean[] getUnits(String name) throws Exception {
		String url = "query_unit?name=" + name;
		String json = get(QUERY_UNIT, url);
		if (json == null) {
			// A null body gives an empty array here, unlike the other getters, which return null.
			return new sys_unit_bean[0];
		}
		MessageBean<sys_unit_bean[]> response = json2GenericObject(json,
						new TypeReference<MessageBean<sys_unit_bean[]>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static StudentInfo getStudentInfoBySfz(String sfz_id)
			throws Exception {
		// The id is upper-cased before it goes into the path, as is the card id below; the student
		// and coach ids are sent as given.
		String url = "student/sfz/" + sfz_id.toUpperCase();
		String json = get(STUDENT, url);
		if (json == null) {
			return null;
		}
		MessageBean<StudentInfo> response = json2GenericObject(json,
						new TypeReference<MessageBean<StudentInfo>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static StudentInfo getStudentInfo(String stdt_id) throws Exception {
		String url = "student/" + stdt_id;
		String json = get(STUDENT, url);
		if (json == null) {
			return null;
		}
		MessageBean<StudentInfo> response = json2GenericObject(json,
						new TypeReference<MessageBean<StudentInfo>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static StudentInfo getStudentInfoByCard(String card_qrid)
			throws Exception {
		String url = "student/card/" + card_qrid.toUpperCase();
		String json = get(STUDENT, url);
		if (json == null) {
			return null;
		}
		MessageBean<StudentInfo> response = json2GenericObject(json,
						new TypeReference<MessageBean<StudentInfo>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static fil_coach_bean getCoachInfo(String id) throws Exception {
		String url = "coach/" + id;
		String json = get(COACH, url);
		if (json == null) {
			return null;
		}
		MessageBean<fil_coach_bean> response = json2GenericObject(json,
						new TypeReference<MessageBean<fil_coach_bean>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static ph_coach_rating getRating(String id) throws Exception {
		String url = "rating/" + id;
		String json = get(RATING, url);
		if (json == null) {
			return null;
		}
		MessageBean<ph_coach_rating> response = json2GenericObject(json,
						new TypeReference<MessageBean<ph_coach_rating>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	/**
	 * A null body returns silently. Otherwise success is an empty message, and any message text is
	 * thrown as an exception.
	 */
	public static void saveRegister(user_card_register obj) throws Exception {
		String url = "register";
		String json = post(REGISTER, obj, url);
		if (json == null) {
			return;
		}
		MessageBean<String> response = json2GenericObject(json,
						new TypeReference<MessageBean<String>>() {
						});
		checkResponse(response);
		if (!StringUtils.isEmpty(response.getMessage())) {
			throw new Exception(response.getMessage());
		}
	}

	public static void saveRating(ph_coach_rating obj) throws Exception {
		String url = "rating";
		String json = post(RATING, obj, url);
		if (json == null) {
			return;
		}
		MessageBean<String> response = json2GenericObject(json,
						new TypeReference<MessageBean<String>>() {
						});
		checkResponse(response);
		if (!StringUtils.isEmpty(response.getMessage())) {
			throw new Exception(response.getMessage());
		}
	}

	/**
	 * stdt_id and km are placed into the query string as given; a null body returns null.
	 */
	public static List<ph_tr_data_bean> getTrData(String stdt_id, String km)
			throws Exception {
		String url = "trdata?stdt_id=" + stdt_id + "&km=" + km;
		String json = get(STUDENT_TR_DATA, url);
		if (json == null) {
			return null;
		}
		MessageBean<List<ph_tr_data_bean>> response = json2GenericObject(json,
						new TypeReference<MessageBean<List<ph_tr_data_bean>>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	public static sys_unit_bean getUnit(String id) throws Exception {
		String url = "unit?id=" + id;
		String json = get(QUERY_SINGLE_UNIT, url);
		if (json == null) {
			return null;
		}
		MessageBean<sys_unit_bean> response = json2GenericObject(json,
						new TypeReference<MessageBean<sys_unit_bean>>() {
						});
		checkResponse(response);
		return response.getMessage();
	}

	/**
	 * One counter is shared by every get and post. It resets to 0 after any success and after the
	 * final failure.
	 */
	static int times = 0;

	/**
	 * Serializes a MessageBean envelope to JSON, posts it to the current server and returns the
	 * raw response text. On RestClientException it retries by calling itself again.
	 */
	private static String post(String message_id, Object message, String url)
			throws Exception {
		if (!message_id.equals(LOGIN) && Token == null) {
			Login();
		}
		Log.v("NET_TEST", "retry times = " + times);
		MessageBean<Object> messagebean = new MessageBean<Object>(message_id,
				message);

		String post_url = AppSetting.getCurrentServer().get_ServerUrl() + url;
		String s = null;
		try {
			// The envelope is turned into a String here, so the String converter sends it; the
			// interceptor labels it as JSON.
			String message_json = objectMapper.writeValueAsString(messagebean);
			s = restTemplate.postForObject(post_url, message_json, String.class);
			times = 0;
		} catch (RestClientException ex) {
			// Only RestClientException is retried. Serialization errors and Login failures
			// propagate at once.
			if (times < max_times) {
				times++;
				s = post(message_id, message, url);
			} else {
				times = 0;
				throw ex;
			}
		}
		return s;
	}

	/**
	 * Same lazy-login and retry pattern as post, using a GET with no body.
	 */
	static String get(String message_id, String url) throws Exception {
		if (!LOGIN.equals(message_id) && Token == null) {
			Login();
		}
		String s = null;
		String get_url = AppSetting.getCurrentServer().get_ServerUrl() + url;
		try {
			s = restTemplate.getForObject(get_url, String.class);
			times = 0;
		} catch (RestClientException ex) {
			if (times < max_times) {
				times++;
				s = get(message_id, url);
			} else {
				times = 0;
				throw ex;
			}
		}

		return s;
	}

	/**
	 * A null or empty body gives null, which checkResponse then reports as no data.
	 */
	static <T> T json2GenericObject(String jsonString, TypeReference<T> tr)
			throws JsonParseException, JsonMappingException, IOException {
		if (jsonString == null || "".equals(jsonString)) {
			return null;
		}
		return objectMapper.readValue(jsonString, tr);

	}

	/**
	 * Adds the token and the content headers to every outgoing request.
	 */
	static class EvrotecHeaderHttpRequestInterceptor implements
			ClientHttpRequestInterceptor {

		public EvrotecHeaderHttpRequestInterceptor() {
		}

		public ClientHttpResponse intercept(HttpRequest request, byte[] body,
				ClientHttpRequestExecution execution) throws IOException {

			HttpRequestWrapper requestWrapper = new HttpRequestWrapper(request);
			// The header is added only once Login has stored a non-empty token.
			if (!StringUtils.isEmpty(Token)) {
				requestWrapper.getHeaders().add("EvrotecToken", Token);
			}
			// Every request, including bodiless GETs, is labelled application/json.
			requestWrapper.getHeaders().setContentType(
					MediaType.APPLICATION_JSON);

			requestWrapper.getHeaders().setContentEncoding(
					ContentCodingType.parseCodingType("UTF-8"));
			// The encoding header is set on the wrapped request as well as on the wrapper.
			requestWrapper.getRequest().getHeaders()
					.setContentEncoding(
							ContentCodingType.parseCodingType("UTF-8"));

			return execution.execute(requestWrapper, body);
		}

	}
}
