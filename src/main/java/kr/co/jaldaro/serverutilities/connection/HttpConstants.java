package kr.co.jaldaro.serverutilities.connection;

public final class HttpConstants{

        /**
         * Static and not final, so any code can reassign these at runtime and every later reader
         * sees the new value.
         */
        static public String SERVER_URL = "https://init.signage.example";
        static public String APP_NAME = "signage";

    static public String commPath = "comm";

	/**
	 * Enum used to track the state of http requests
	 */
	public enum EXECUTION_STATE {
		/**
		 * Outcome of one http request; only RESPONSE_SUCCESS means the call completed normally.
		 */
		RESPONSE_SUCCESS, RESPONSE_REDIRECT, RESPONSE_FAILURE, RESPONSE_CANCELLED, PARSER_FAILURE, NETWORK_ERROR, GENERAL_FAILURE, FILESYSTEM_ERROR, RESPONSE_ALREADY_DOWNLOADED, HTTP_ERROR_NOT_FOUND
	}

	/**
	 * Enum used to track the various types of http request available.
	 */
	public enum INVOCATION_TYPE {

		/**
		 * Kinds of request that can be made; each constant names one server call.
		 */
		REGISTER_CANVAS, GALLERY_XML, GALLERY_FILE,

		LOGIN, DELETE_UNIT,

		CC_ONLINE_LOGIN, SERVER_POLICY, CC_ONLINE_REGISTER_MAC, CC_ONLINE_GET_CANVAS,

		CC_ONLINE_SIGNUP, CC_ONLINE_CHECK_EMAIL, CC_ONLINE_SCHEDULE_TEMPLATES, CC_ONLINE_SEND_TO_STORAGE,

		CLIENT_POLICY,

		LOGOUT, DEVICE_REGISTRATION, INSERT_TEMPLATE, UPLOAD_FILE, UPDATE_TEMPLATE, GET_TEMPLATE, DELETE_TEMPLATE,

		ACCESSORY, ACCESSORY_FILE
	}

	/**
	 * Only GET and POST are supported.
	 */
	public enum METHOD_TYPE {
		GET, POST
	}
}
